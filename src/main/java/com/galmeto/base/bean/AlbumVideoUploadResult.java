package com.galmeto.base.bean;

/**
 * The reply of an album video upload: code 200 and the stored video (data.data).
 */
public class AlbumVideoUploadResult {
    public int code;
    public String message;
    public Data data = new Data();

    public static class Data {
        public Video data = new Video();
    }

    public static class Video {
        public int id;
    }
}

package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of an album photo upload: code 200 and the stored photos (data.data).
 */
public class AlbumImgUploadResult {
    public int code;
    public String message;
    public Data data = new Data();

    public static class Data {
        public List<Photo> data = new ArrayList<>();
    }

    public static class Photo {
        public int id;
    }
}

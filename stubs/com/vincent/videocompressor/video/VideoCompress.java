// A plain stand-in for VideoCompressor (com.vincent.videocompressor, not served): compressing needs the device's codecs, so the video is left as it is.
package com.vincent.videocompressor.video;

public class VideoCompress {

    /** Returns the path of the video to upload: here the given one, uncompressed. */
    public static String a(String path) {
        return path;
    }
}

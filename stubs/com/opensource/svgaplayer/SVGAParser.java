// A plain stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): "parses" by completing with an entity that holds the source.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Decodes nothing and fetches nothing: a named source completes with an entity holding its
 * name; a missing source or an unreadable stream calls onError. Like the real parser, the
 * result arrives later on the main thread.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(@NonNull SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        deliver(name, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        deliver(url == null ? null : url.toString(), callback);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        String source = cacheKey;
        try {
            if (inputStream == null) {
                source = null;
            } else {
                byte[] buffer = new byte[8192];
                while (inputStream.read(buffer) != -1) {
                    // read through, as a decoder would
                }
            }
        } catch (IOException e) {
            source = null;
        } finally {
            if (closeInputStream && inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        deliver(source, callback);
    }

    private void deliver(final String source, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            if (source == null || source.isEmpty()) {
                callback.onError();
            } else {
                callback.onComplete(new SVGAVideoEntity(source));
            }
        });
    }
}

package com.tortenex.spider;

/**
 * Turns the text after the marker on the scraped page back into a host. That text is the app's
 * own host address kept hidden from a reader of the page; the project decodes none of its hidden
 * strings, so no decoder stands here: decode refuses, and SpiderBuilder reports the fetch through
 * SpiderCallback.onError, the path it takes for any unreadable page.
 */
public class Base64Utils {

    private Base64Utils() {
    }

    public static String decode(String text) {
        throw new UnsupportedOperationException("decoding the hidden host text is not provided");
    }
}

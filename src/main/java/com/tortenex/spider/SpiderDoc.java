package com.tortenex.spider;

import org.jsoup.nodes.Document;

/**
 * The page a fetch read, handed to SpiderCallback.onSuccess beside the host found in it.
 */
public class SpiderDoc {
    private final Document document;

    public SpiderDoc(Document document) {
        this.document = document;
    }
}

// A plain stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): a parsed animation, holding only where it came from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    /** The asset name, URL or cache key the entity was made from. */
    private final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }
}

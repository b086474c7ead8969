/*
 * Describes one share: the platform is fixed at construction, and the card fields are set
 * afterwards and start null. UShare.share reads the platform from it and logs it through toString.
 */
package com.quararen.share;

/**
 * One share: the platform and the card shown there (title, description, text, image, link).
 */
public class UShareEntity {
    private final Platform platform;
    private String title;
    private String description;
    private String content;
    private String imageUrl;
    private String targetUrl;

    public UShareEntity(Platform platform) {
        this.platform = platform;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null, so a Wechat share with no title shows Wechat
        // "null" followed by the link.
        return platform + " \"" + title + "\" " + targetUrl;
    }
}

/*
 * Plain holder for one strategy entry with getters and setters and no logic; every field, id
 * included, is a String and stays null until set.
 */
package com.galmeto.base.bean;

/**
 * A strategy in the helper list; outside_url "1" means it opens href as a web page.
 */
public class StrategyModel {
    /**
     * id is text; compare ids with equals.
     */
    private String id;
    private String title;
    private String summary;
    private String pic;
    private String href;
    /**
     * Kept as text, so a check for the web-page case must compare with the string "1", not a
     * number.
     */
    private String outside_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getOutside_url() {
        return outside_url;
    }

    public void setOutside_url(String outside_url) {
        this.outside_url = outside_url;
    }
}

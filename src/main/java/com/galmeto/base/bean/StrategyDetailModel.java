/*
 * Plain holder for a strategy's title and body with getters and setters and no logic; both stay
 * null until set.
 */
package com.galmeto.base.bean;

/**
 * A strategy's title and its HTML contents.
 */
public class StrategyDetailModel {
    private String title;
    private String contents;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}

package com.melvitro.myfamily.model;

/**
 * One row of the sleep detail list: a title, its value and the normal range as text.
 */
public class DetailSleepShowContent {
    private String title;
    private float content;
    private String limit;

    public DetailSleepShowContent() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getContent() {
        return content;
    }

    public void setContent(float content) {
        this.content = content;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}

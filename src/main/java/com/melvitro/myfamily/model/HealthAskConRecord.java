package com.melvitro.myfamily.model;

/**
 * One line of a consultation record; type 0 and 1 tell the two sides apart.
 */
public class HealthAskConRecord {
    private int type;
    private String name;
    private String text;
    private String time;

    public HealthAskConRecord() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

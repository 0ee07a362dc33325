package com.melvitro.myfamily.model;

/**
 * A settings row: icon and title resources, and the key that tells what the row opens.
 */
public class IconTitleItem {
    private int icon;
    private int title;
    private String type;

    public IconTitleItem(int icon, int title, String type) {
        this.icon = icon;
        this.title = title;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}

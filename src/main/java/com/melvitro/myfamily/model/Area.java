package com.melvitro.myfamily.model;

/**
 * A province or city of the area picker.
 */
public class Area {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

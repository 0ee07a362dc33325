package com.melvitro.myfamily.model;

/**
 * Bus event with a numeric type and a text payload, e.g. type 999 with a health data type code,
 * or type 200 with the "|"-joined fields of a real-time sleep-pad frame.
 */
public class Event {
    private int type;
    private String data;

    public Event(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}

package com.melvitro.myfamily.model;

/**
 * Bus event of the health-ask screens. The type is usually a String key such as "yzx_img_del",
 * and the data may be a String or an Integer, so both are kept as Object.
 */
public class EventModel {
    private Object type;
    private Object data;

    public EventModel(Object type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Object getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}

package com.melvitro.myfamily.model;

/**
 * The common reply envelope: status code, message and an untyped data part, which Gson leaves
 * as a List, a Map, a String or a number depending on the JSON.
 */
public class BaseResponse {
    private int status;
    private String msg;
    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}

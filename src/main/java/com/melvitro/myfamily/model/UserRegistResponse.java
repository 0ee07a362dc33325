package com.melvitro.myfamily.model;

/**
 * Reply to a registration: status code and message.
 */
public class UserRegistResponse {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

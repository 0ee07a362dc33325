package com.melvitro.myfamily.model;

/**
 * Reply to device search, bind and update calls. msg is "is_controller" when the signed-in
 * account already controls the device; data carries the controller number and whether the
 * controller has confirmed the binding.
 */
public class DeviceResponse {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String controller;
        private boolean acked;

        public String getController() {
            return controller;
        }

        public boolean isAcked() {
            return acked;
        }
    }
}

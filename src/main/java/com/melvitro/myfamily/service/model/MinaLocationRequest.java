package com.melvitro.myfamily.service.model;

public class MinaLocationRequest {
    private String imei;
    private long time;

    public MinaLocationRequest(String imei) {
        this.imei = imei;
        // The time is fixed at construction; toString yields "imei,millis".
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return imei + "," + time;
    }
}

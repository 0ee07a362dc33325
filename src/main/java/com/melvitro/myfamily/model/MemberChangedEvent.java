package com.melvitro.myfamily.model;

/**
 * Posted after the member wearing the device with this imei was edited.
 */
public class MemberChangedEvent {
    private String imei;

    public MemberChangedEvent(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }
}

package com.melvitro.myfamily.model;

/**
 * Posted when a new voice message from the device with this imei has been saved.
 */
public class DeviceVoiceEvent {
    private String imei;

    public DeviceVoiceEvent(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }
}

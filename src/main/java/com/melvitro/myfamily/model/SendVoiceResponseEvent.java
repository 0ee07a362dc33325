package com.melvitro.myfamily.model;

/**
 * Result of sending a voice message to the device; code "200" means delivered.
 */
public class SendVoiceResponseEvent {
    private String code;

    public SendVoiceResponseEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

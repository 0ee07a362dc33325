package com.melvitro.myfamily.model;

/**
 * Reply to a location request sent to the device: header is the frame code (e.g. "0016") and
 * code the result ("200" on success).
 */
public class SendLocResponse {
    private String header;
    private String code;

    public SendLocResponse(String header, String code) {
        this.header = header;
        this.code = code;
    }

    public String getHeader() {
        return header;
    }

    public String getCode() {
        return code;
    }
}

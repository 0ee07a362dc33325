package com.melvitro.myfamily.model;

/**
 * Query for one page of a device's consultation history.
 */
public class consultHistorySearchDTO {
    private String imei;
    private int page;
    private int size;

    public consultHistorySearchDTO() {
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

/*
 * Holds an imei, an int swithStatus and an untyped timeSlot list, accessed only through plain
 * getters and setters.
 */
package com.melvitro.myfamily.model;

import java.util.List;

public class deviceCorrectTimeDTO {
    private String imei;
    /**
     * Primitive here, so an unset value reads 0. DeviceAllStatusVODTO keeps the same name as a
     * nullable Integer and uses List<String> slots.
     */
    private int swithStatus;
    private List<?> timeSlot;

    public String getImei() {
        return imei;
    }

    public int getSwithStatus() {
        return swithStatus;
    }

    public List<?> getTimeSlot() {
        return timeSlot;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSwithStatus(int swithStatus) {
        this.swithStatus = swithStatus;
    }

    public void setTimeSlot(List<?> timeSlot) {
        this.timeSlot = timeSlot;
    }
}

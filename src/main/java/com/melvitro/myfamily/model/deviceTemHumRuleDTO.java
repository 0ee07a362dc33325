/*
 * Holds an imei with a high and a low integer bound, accessed through plain getters and setters.
 */
package com.melvitro.myfamily.model;

public class deviceTemHumRuleDTO {
    /**
     * No check ties lowTem to highTem, and both default to 0.
     */
    private int highTem;
    private String imei;
    private int lowTem;

    public int getHighTem() {
        return highTem;
    }

    public String getImei() {
        return imei;
    }

    public int getLowTem() {
        return lowTem;
    }

    public void setHighTem(int highTem) {
        this.highTem = highTem;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLowTem(int lowTem) {
        this.lowTem = lowTem;
    }
}

/*
 * Pairs a vip id with a doctor id in one mutable object; the constructor sets both, and the
 * setters can change them later.
 */
package com.melvitro.myfamily.model;

public class GiftClickEvent {

    private int vipId ;
    private int doctorId ;

    public GiftClickEvent(int vipId, int doctorId) {
        this.vipId = vipId;
        this.doctorId = doctorId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public int getVipId() {
        return vipId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    @Override
    public String toString() {
        // Produces debug text such as GiftClickEvent{vipId=3, doctorId=7}.
        return "GiftClickEvent{" +
                "vipId=" + vipId +
                ", doctorId=" + doctorId +
                '}';
    }
}

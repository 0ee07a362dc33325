/*
 * Collects the details of a consultation as plain fields with getters and setters, and nothing is
 * validated. Its fields match launchConsult.DataDTO by name and differ only in the type of
 * doctorId.
 */
package com.melvitro.myfamily.model;

public class consultInfoDTO {
    private int consultType;
    private String conversationID;
    /**
     * Boxed, so the doctor can be left unset as null. In launchConsult.DataDTO the same field is
     * an int and reads 0 instead.
     */
    private Integer doctorId;
    private String groupId;
    private String happenTime;
    /**
     * consultType and hospitalId are primitive, so unset values read 0.
     */
    private int hospitalId;
    private String illnessDesc;
    /**
     * Held as one string; no list structure is imposed here.
     */
    private String illnessImgs;
    private String illnessSubject;
    private String imei;

    public int getConsultType() {
        return consultType;
    }

    public String getConversationID() {
        return conversationID;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getIllnessDesc() {
        return illnessDesc;
    }

    public String getIllnessImgs() {
        return illnessImgs;
    }

    public String getIllnessSubject() {
        return illnessSubject;
    }

    public String getImei() {
        return imei;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setIllnessDesc(String illnessDesc) {
        this.illnessDesc = illnessDesc;
    }

    public void setIllnessImgs(String illnessImgs) {
        this.illnessImgs = illnessImgs;
    }

    public void setIllnessSubject(String illnessSubject) {
        this.illnessSubject = illnessSubject;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}

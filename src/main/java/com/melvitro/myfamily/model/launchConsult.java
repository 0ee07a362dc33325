/*
 * Pairs a controller string, a message and an int status with a nested DataDTO holding
 * consultation details. Everything is a plain field with a getter and setter. Nothing is checked
 * or derived, so status and msg mean only what the reading code makes of them.
 */
package com.melvitro.myfamily.model;

public class launchConsult {

    private String controller;
    /**
     * Nothing here creates it, so it is null until set, and callers must check it before reading
     * the consultation fields.
     */
    private DataDTO data;
    private String msg;
    /**
     * Primitive, so an object never given a status reads 0.
     */
    private int status;

    public String getController() {
        return controller;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Same field names as consultInfoDTO, so values can be copied across one by one; the only type
     * difference is doctorId.
     */
    public static class DataDTO {

        private int consultType;
        private String conversationID;
        /**
         * An int here rather than the Integer in consultInfoDTO, so an unset doctor reads 0.
         * Passing a null Integer to setDoctorId throws on unboxing.
         */
        private int doctorId;
        private String groupId;
        private String happenTime;
        private int hospitalId;
        private String illnessDesc;
        private String illnessImgs;
        private String illnessSubject;
        private String imei;

        public int getConsultType() {
            return consultType;
        }

        public String getConversationID() {
            return conversationID;
        }

        public int getDoctorId() {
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

        public void setDoctorId(int doctorId) {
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
}

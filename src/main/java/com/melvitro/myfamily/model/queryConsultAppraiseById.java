/*
 * Wraps one evaluation record: an outer envelope with a controller string, a message and an
 * integer status holds one nested DataDTO with the doctor, department, hospital and rating fields.
 * Every member is a private field with a plain getter and setter, so callers fill an instance
 * field by field and read it back, with no checks, conversions or state shared between instances.
 */
package com.melvitro.myfamily.model;

public class queryConsultAppraiseById {

    private String controller;
    /**
     * Stays null until setData is called, so code that reads getData earlier must handle the null
     * itself.
     */
    private DataDTO data;
    private String msg;
    /**
     * A primitive int, so an instance whose status was never set reports 0, which cannot be told
     * apart from an explicitly set 0.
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
     * Static nested type, so it can be created on its own without an outer instance; it keeps the
     * doctor's identity, department, hospital and rating values together as one record.
     */
    public static class DataDTO {

        private String appraise;
        private String depName;
        private String doctorAvatar;
        private int doctorId;
        private String doctorName;
        private String doctorTitle;
        private String hospitalName;
        private String professionalLevel;
        private String recoverySpeed;
        /**
         * Satisfaction is an int while professionalLevel, recoverySpeed and serviceAttitude are
         * free strings; none is range-checked, so whatever the setter receives is stored as given.
         */
        private int satisfaction;
        private String serviceAttitude;
        /**
         * Read through isServiceDepartment rather than a get-prefixed getter; it is false when
         * never set.
         */
        private boolean serviceDepartment;

        public String getAppraise() {
            return appraise;
        }

        public String getDepName() {
            return depName;
        }

        public String getDoctorAvatar() {
            return doctorAvatar;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getProfessionalLevel() {
            return professionalLevel;
        }

        public String getRecoverySpeed() {
            return recoverySpeed;
        }

        public int getSatisfaction() {
            return satisfaction;
        }

        public String getServiceAttitude() {
            return serviceAttitude;
        }

        public boolean isServiceDepartment() {
            return serviceDepartment;
        }

        public void setAppraise(String appraise) {
            this.appraise = appraise;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public void setDoctorAvatar(String doctorAvatar) {
            this.doctorAvatar = doctorAvatar;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public void setDoctorTitle(String doctorTitle) {
            this.doctorTitle = doctorTitle;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setProfessionalLevel(String professionalLevel) {
            this.professionalLevel = professionalLevel;
        }

        public void setRecoverySpeed(String recoverySpeed) {
            this.recoverySpeed = recoverySpeed;
        }

        public void setSatisfaction(int satisfaction) {
            this.satisfaction = satisfaction;
        }

        public void setServiceAttitude(String serviceAttitude) {
            this.serviceAttitude = serviceAttitude;
        }

        public void setServiceDepartment(boolean serviceDepartment) {
            this.serviceDepartment = serviceDepartment;
        }
    }
}

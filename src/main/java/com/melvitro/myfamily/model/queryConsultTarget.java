/*
 * Holds one reply that lists consultation targets in two separate lists, one of doctors and one of
 * hospitals. The outer envelope carries controller, msg, status and one DataDTO; that DataDTO owns
 * the two lists, and each list element is a static nested class with its own id, name, group id,
 * finish time and consult count. The types share no state: each getter returns exactly what the
 * matching setter stored, an unset object or list reads as null and an unset int reads as 0.
 */
package com.melvitro.myfamily.model;

import java.util.List;

public class queryConsultTarget {

    private String controller;
    /**
     * Null until setData is called, and then neither list can be reached; a caller must check this
     * before going down to either list.
     */
    private DataDTO data;
    private String msg;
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
     * Doctors and hospitals are kept in separate lists rather than one mixed list, so a caller
     * handling both must iterate each one on its own; either list may be null independently of the
     * other.
     */
    public static class DataDTO {
        private List<ConsultDoctorDTOSDTO> consultDoctorDTOS;
        private List<ConsultHospitalDTOSDTO> consultHospitalDTOS;

        /**
         * Returns the stored reference itself, not a copy, so changes made through the returned
         * list show up in this object.
         */
        public List<ConsultDoctorDTOSDTO> getConsultDoctorDTOS() {
            return consultDoctorDTOS;
        }

        public List<ConsultHospitalDTOSDTO> getConsultHospitalDTOS() {
            return consultHospitalDTOS;
        }

        public void setConsultDoctorDTOS(List<ConsultDoctorDTOSDTO> consultDoctorDTOS) {
            this.consultDoctorDTOS = consultDoctorDTOS;
        }

        public void setConsultHospitalDTOS(List<ConsultHospitalDTOSDTO> consultHospitalDTOS) {
            this.consultHospitalDTOS = consultHospitalDTOS;
        }

        /**
         * One doctor entry; doctorId is an int while groupId is a String, and each is set
         * independently, so nothing here ties them together.
         */
        public static class ConsultDoctorDTOSDTO {

            private String depName;
            private String doctorAvatar;
            private int doctorId;
            private String doctorName;
            private String doctorTitle;
            private String doctorType;
            /**
             * Held as text, not as a date type, so no parsing or format check happens when it is
             * set.
             */
            private String finishTime;
            private String groupId;
            private String hospitalName;
            /**
             * Stored as given: a zero or negative count is accepted like any other int, and 0 is
             * also what an entry reports when the count was never set.
             */
            private int totalConsultTimes;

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

            public String getDoctorType() {
                return doctorType;
            }

            public String getFinishTime() {
                return finishTime;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public int getTotalConsultTimes() {
                return totalConsultTimes;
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

            public void setDoctorType(String doctorType) {
                this.doctorType = doctorType;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setHospitalName(String hospitalName) {
                this.hospitalName = hospitalName;
            }

            public void setTotalConsultTimes(int totalConsultTimes) {
                this.totalConsultTimes = totalConsultTimes;
            }
        }

        /**
         * One hospital entry; it shares finishTime, groupId, hospitalName and totalConsultTimes
         * with the doctor entry but adds hospitalId and logo, and the two classes have no common
         * supertype, so code handling both must treat them separately.
         */
        public static class ConsultHospitalDTOSDTO {

            private String finishTime;
            private String groupId;
            private int hospitalId;
            private String hospitalName;
            private String logo;
            private int totalConsultTimes;

            public String getFinishTime() {
                return finishTime;
            }

            public String getGroupId() {
                return groupId;
            }

            public int getHospitalId() {
                return hospitalId;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public String getLogo() {
                return logo;
            }

            public int getTotalConsultTimes() {
                return totalConsultTimes;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setHospitalId(int hospitalId) {
                this.hospitalId = hospitalId;
            }

            public void setHospitalName(String hospitalName) {
                this.hospitalName = hospitalName;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setTotalConsultTimes(int totalConsultTimes) {
                this.totalConsultTimes = totalConsultTimes;
            }
        }
    }
}

/*
 * Holds an envelope of controller, msg and status around one DataDTO carrying an evaluation
 * record. The record keeps appraiseId, consultId and userId as ints next to the rating fields,
 * with satisfaction as an int and the others as strings. It is plain storage with getters and
 * setters and no checks.
 */
package com.melvitro.myfamily.model;

public class submitConsultAppraise {

    private String controller;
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
     * Shares the rating fields with the evaluation record in queryConsultAppraiseById, but adds
     * appraiseId, consultId and userId and leaves out the doctor and hospital fields; the two
     * types are unrelated, so values must be copied field by field between them.
     */
    public static class DataDTO {

        private String appraise;
        /**
         * The ids are primitive ints, so an id that was never set reads as 0.
         */
        private int appraiseId;
        private int consultId;
        private String professionalLevel;
        private String recoverySpeed;
        /**
         * No range check: any int passed to setSatisfaction is kept as it is.
         */
        private int satisfaction;
        private String serviceAttitude;
        private int userId;

        public String getAppraise() {
            return appraise;
        }

        public int getAppraiseId() {
            return appraiseId;
        }

        public int getConsultId() {
            return consultId;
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

        public int getUserId() {
            return userId;
        }

        public void setAppraise(String appraise) {
            this.appraise = appraise;
        }

        public void setAppraiseId(int appraiseId) {
            this.appraiseId = appraiseId;
        }

        public void setConsultId(int consultId) {
            this.consultId = consultId;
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

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}

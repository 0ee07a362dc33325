/*
 * Carries one rating of a consultation as plain fields with getters and setters, without
 * validation or JSON annotations.
 */
package com.melvitro.myfamily.model;

public class consultAppraiseDTO {
    private String appraise;
    /**
     * consultId, satisfaction and userId are primitive ints, so an unset value reads 0 and cannot
     * be told apart from an explicit 0.
     */
    private int consultId;
    /**
     * The rating fields are free strings, and nothing here limits their values.
     */
    private String professionalLevel;
    private String recoverySpeed;
    private int satisfaction;
    private String serviceAttitude;
    private int userId;

    public String getAppraise() {
        return appraise;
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

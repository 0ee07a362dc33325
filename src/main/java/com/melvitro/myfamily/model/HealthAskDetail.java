package com.melvitro.myfamily.model;

import java.io.Serializable;

/**
 * One past consultation as listed in the history, passed to the detail and evaluation screens
 * as a Serializable. hos is true when it was asked of a hospital rather than a doctor; pic is a
 * comma-joined list of image URLs.
 */
public class HealthAskDetail implements Serializable {
    private boolean hos;
    private String avatar;
    private String docName;
    private String duty;
    private String department;
    private String hospital;
    private String theme;
    private String description;
    private String time;
    private String sug;
    private String happenTime;
    private int appraiseId;
    private int consultId;
    private String pic;

    public HealthAskDetail() {
    }

    public boolean isHos() {
        return hos;
    }

    public void setHos(boolean hos) {
        this.hos = hos;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSug() {
        return sug;
    }

    public void setSug(String sug) {
        this.sug = sug;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public int getAppraiseId() {
        return appraiseId;
    }

    public void setAppraiseId(int appraiseId) {
        this.appraiseId = appraiseId;
    }

    public int getConsultId() {
        return consultId;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}

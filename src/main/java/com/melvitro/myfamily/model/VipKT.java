/*
 * Holds a membership record with plain getters and setters. Every key except one maps to JSON by
 * its field name.
 */
package com.melvitro.myfamily.model;

import com.google.gson.annotations.SerializedName;

public class VipKT {
    private String createTime;
    private int id;
    private String mdse;
    /**
     * new is a Java keyword, so the field is named newX and the annotation maps it to the JSON key
     * new. The getter uses the boolean is prefix.
     */
    @SerializedName("new")
    private boolean newX;
    private String vipTime;

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getMdse() {
        return mdse;
    }

    public String getVipTime() {
        return vipTime;
    }

    public boolean isNewX() {
        return newX;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMdse(String mdse) {
        this.mdse = mdse;
    }

    public void setNewX(boolean newX) {
        this.newX = newX;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }
}

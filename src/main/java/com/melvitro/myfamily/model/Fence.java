package com.melvitro.myfamily.model;

import java.util.List;

/**
 * An electronic fence of a device, read from and sent to the server as JSON. fenceType 0 and 1
 * tell the two alert kinds apart; polygons holds rings of [lat, lng] GPS points, and only the first
 * ring is drawn. An id of 0 means the fence is not stored yet.
 */
public class Fence {
    private int id;
    private String imei;
    private String name;
    private String alertMsg;
    private String alertType;
    private int fenceType;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private List<List<List<Double>>> polygons;

    public Fence() {
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public int getFenceType() {
        return fenceType;
    }

    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<List<List<Double>>> getPolygons() {
        return polygons;
    }

    public void setPolygons(List<List<List<Double>>> polygons) {
        this.polygons = polygons;
    }
}

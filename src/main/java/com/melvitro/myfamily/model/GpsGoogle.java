/*
 * Models a JSON response with a status code, a message and a list of location entries. Each entry
 * is also mapped onto a local database table named gps through xUtils column annotations. Gson
 * fills the fields by name, so one DataEntity serves both as the parsed JSON object and as a
 * stored row. Rows are keyed by the int id and kept unique on imeiTime. DataEntity overrides
 * equals so that entries count as the same when their gpsLat and gpsLng match.
 */
package com.melvitro.myfamily.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class GpsGoogle {

    /**
     * Gson leaves this null when the JSON has no data key, so callers must check before iterating.
     */
    private List<DataEntity> data;
    private String msg;
    private int status;

    public List<DataEntity> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Each instance is one row of the gps table; the column names below decide where values are
     * stored, so renaming one changes which stored column is read.
     */
    @Table(name = "gps")
    public static class DataEntity {

        /**
         * This field carries two annotations: Gson reads the JSON key "new", while the table
         * column is named newX.
         */
        @SerializedName("new")
        @Column(name = "newX")
        private boolean newX;
        @Column(name = "gpsLng")
        private double gpsLng;
        @Column(name = "accuracy")
        private double accuracy;
        @Column(name = "gpsOrLbs")
        private boolean gpsOrLbs;
        @Column(name = "gsmStation")
        private String gsmStation;
        @Column(name = "reserved")
        private int reserved;
        @Column(name = "tm")
        private String tm;
        @Column(name = "gpsLat")
        private double gpsLat;
        @Column(name = "workStatus")
        private int workStatus;
        @Column(name = "lat")
        private double lat;
        @Column(name = "imei")
        private String imei;
        @Column(name = "speed")
        private double speed;
        @Column(name = "angle")
        private double angle;
        @Column(name = "satellites")
        private int satellites;
        @Column(name = "protectStatus")
        private int protectStatus;
        /**
         * isId makes id the row key, and the PRIMARY KEY property adds that constraint to the
         * column definition.
         */
        @Column(isId = true, name = "id", property = "PRIMARY KEY")
        private int id;
        @Column(name = "lng")
        private double lng;
        @Column(name = "batteryValue")
        private int batteryValue;
        /**
         * This long is stored in a column named time and sits next to the text field tm; neither
         * value is derived from the other in this class.
         */
        @Column(name = "time")
        private long time;
        @Column(name = "gsmStrength")
        private int gsmStrength;
        @Column(name = "cellTowners")
        private String cellTowners;
        @Column(name = "wifis")
        private String wifis;
        /**
         * The column is declared UNIQUE, so the database keeps at most one row for each non-null
         * imeiTime; duplicate rows are decided by this column, not by equals.
         */
        @Column(name = "imeiTime", property = "UNIQUE")
        private String imeiTime;


        /**
         * Two entries are equal when their gpsLat and gpsLng are exactly equal, whatever their id,
         * time or imei; for example, entries at 22.5, 113.9 with ids 1 and 2 compare equal. Null
         * gives false, the same reference gives true, and any object that is not a DataEntity
         * gives false. The test uses == on doubles, so 0.0 and -0.0 match, while values that
         * differ only in the last digit do not.
         */
        @Override
        public boolean equals(Object o) {
            if(o == null){
                return false;
            }
            if(this == o){
                return true;
            }
            if(o instanceof DataEntity){
                DataEntity entity = (DataEntity) o;
                // Only the gps pair is compared and lat/lng are ignored, so two entries with equal
                // lat and lng but different gpsLat count as different.
                if(gpsLat == entity.getGpsLat() && gpsLng == entity.getGpsLng()){
                    return true;
                }
            }
            return false;
        }

        public boolean isNewX() {
            return newX;
        }

        public double getGpsLng() {
            return gpsLng;
        }

        public double getAccuracy() {
            return accuracy;
        }

        public boolean isGpsOrLbs() {
            return gpsOrLbs;
        }

        public String getGsmStation() {
            return gsmStation;
        }

        public int getReserved() {
            return reserved;
        }

        public String getTm() {
            return tm;
        }

        public double getGpsLat() {
            return gpsLat;
        }

        public int getWorkStatus() {
            return workStatus;
        }

        public double getLat() {
            return lat;
        }

        public String getImei() {
            return imei;
        }

        public double getSpeed() {
            return speed;
        }

        public double getAngle() {
            return angle;
        }

        public int getSatellites() {
            return satellites;
        }

        public int getProtectStatus() {
            return protectStatus;
        }

        public int getId() {
            return id;
        }

        public double getLng() {
            return lng;
        }

        public int getBatteryValue() {
            return batteryValue;
        }

        public long getTime() {
            return time;
        }

        public int getGsmStrength() {
            return gsmStrength;
        }

        public String getCellTowners() {
            return cellTowners;
        }

        public String getWifis() {
            return wifis;
        }

        public String getImeiTime() {
            return imeiTime;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }

        public void setGpsLng(double gpsLng) {
            this.gpsLng = gpsLng;
        }

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

        public void setGpsOrLbs(boolean gpsOrLbs) {
            this.gpsOrLbs = gpsOrLbs;
        }

        public void setGsmStation(String gsmStation) {
            this.gsmStation = gsmStation;
        }

        public void setReserved(int reserved) {
            this.reserved = reserved;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public void setGpsLat(double gpsLat) {
            this.gpsLat = gpsLat;
        }

        public void setWorkStatus(int workStatus) {
            this.workStatus = workStatus;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public void setAngle(double angle) {
            this.angle = angle;
        }

        public void setSatellites(int satellites) {
            this.satellites = satellites;
        }

        public void setProtectStatus(int protectStatus) {
            this.protectStatus = protectStatus;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setBatteryValue(int batteryValue) {
            this.batteryValue = batteryValue;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setGsmStrength(int gsmStrength) {
            this.gsmStrength = gsmStrength;
        }

        public void setCellTowners(String cellTowners) {
            this.cellTowners = cellTowners;
        }

        public void setWifis(String wifis) {
            this.wifis = wifis;
        }

        public void setImeiTime(String imeiTime) {
            this.imeiTime = imeiTime;
        }
    }
}

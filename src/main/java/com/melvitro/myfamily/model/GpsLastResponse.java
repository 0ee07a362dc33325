package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply carrying the last position of a device in data. gpsOrLbs is true for a satellite fix;
 * otherwise the fix came from the Wi-Fi access points in wifis, or from cell towers when that
 * list is empty. accuracy is in metres; tm is the UTC time of the fix.
 */
public class GpsLastResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double gpsLat;
        private double gpsLng;
        private String gpsAddress;
        private double accuracy;
        private boolean gpsOrLbs;
        private String tm;
        private List<Object> wifis;

        public double getGpsLat() {
            return gpsLat;
        }

        public double getGpsLng() {
            return gpsLng;
        }

        public String getGpsAddress() {
            return gpsAddress;
        }

        public double getAccuracy() {
            return accuracy;
        }

        public boolean isGpsOrLbs() {
            return gpsOrLbs;
        }

        public String getTm() {
            return tm;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public List<Object> getWifis() {
            return wifis;
        }
    }
}

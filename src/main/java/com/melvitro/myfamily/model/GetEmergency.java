package com.melvitro.myfamily.model;

/**
 * Reply carrying the stored emergency (120) record of a device in data.
 */
public class GetEmergency {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String address;
        private String allergy;
        private String birthday;
        private String blood;
        private String carno1;
        private String carno2;
        private String carno3;
        private String fixedtelephone;
        private String hospital;
        private String idno;
        private String imei;
        private String linktelephone;
        private String medicalhistory;
        private String nickname;
        private String remark;
        private String sex;
        private String telephone;
        private String username;
        private double latitude;
        private double longitude;
        private Double weight;

        public String getAddress() {
            return address;
        }

        public String getAllergy() {
            return allergy;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBlood() {
            return blood;
        }

        public String getCarno1() {
            return carno1;
        }

        public String getCarno2() {
            return carno2;
        }

        public String getCarno3() {
            return carno3;
        }

        public String getFixedtelephone() {
            return fixedtelephone;
        }

        public String getHospital() {
            return hospital;
        }

        public String getIdno() {
            return idno;
        }

        public String getImei() {
            return imei;
        }

        public String getLinktelephone() {
            return linktelephone;
        }

        public String getMedicalhistory() {
            return medicalhistory;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRemark() {
            return remark;
        }

        public String getSex() {
            return sex;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getUsername() {
            return username;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public Double getWeight() {
            return weight;
        }
    }
}

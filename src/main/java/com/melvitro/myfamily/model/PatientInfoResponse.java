package com.melvitro.myfamily.model;

/**
 * Reply carrying the patient file of a device's wearer in data; data is null when the device
 * has no patient file. sex is "M" or "F"; birthday is yyyyMMdd.
 */
public class PatientInfoResponse {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The patient file.
     */
    public static class DataBean {
        private String username;
        private String avatar;
        private String sex;
        private String birthday;
        private String blood;
        private float height;
        private float weight;
        private String idCardType;
        private String idno;
        private String ssnType;
        private String ssn;
        private String address;
        private String province;
        private String area;
        private String county;
        private String linktelephone;
        private String fixedtelephone;
        private String medicalhistory;
        private String allergy;
        private String carno1;
        private String carno2;
        private String carno3;
        private String remark;

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBlood() {
            return blood;
        }

        public float getHeight() {
            return height;
        }

        public float getWeight() {
            return weight;
        }

        public String getIdCardType() {
            return idCardType;
        }

        public String getIdno() {
            return idno;
        }

        public String getSsnType() {
            return ssnType;
        }

        public String getSsn() {
            return ssn;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince() {
            return province;
        }

        public String getArea() {
            return area;
        }

        public String getCounty() {
            return county;
        }

        public String getLinktelephone() {
            return linktelephone;
        }

        public String getFixedtelephone() {
            return fixedtelephone;
        }

        public String getMedicalhistory() {
            return medicalhistory;
        }

        public String getAllergy() {
            return allergy;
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

        public String getRemark() {
            return remark;
        }

    }
}

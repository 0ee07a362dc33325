package com.melvitro.myfamily.model;

/**
 * The emergency (120) record of a device, sent as JSON when it is created or updated. The field
 * names are the JSON keys and match those of GetEmergency.DataEntity. latitude, longitude and
 * weight stay null, and are then left out of the JSON, unless set.
 */
public class Emergency {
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
    private String creatorAccount;
    private Double latitude;
    private Double longitude;
    private Double weight;

    public Emergency(String address, String allergy, String birthday, String blood, String carno1,
                     String carno2, String carno3, String fixedtelephone, String hospital,
                     String idno, String imei, String linktelephone, String medicalhistory,
                     String nickname, String remark, String sex, String telephone,
                     String username) {
        this.address = address;
        this.allergy = allergy;
        this.birthday = birthday;
        this.blood = blood;
        this.carno1 = carno1;
        this.carno2 = carno2;
        this.carno3 = carno3;
        this.fixedtelephone = fixedtelephone;
        this.hospital = hospital;
        this.idno = idno;
        this.imei = imei;
        this.linktelephone = linktelephone;
        this.medicalhistory = medicalhistory;
        this.nickname = nickname;
        this.remark = remark;
        this.sex = sex;
        this.telephone = telephone;
        this.username = username;
    }

    public String getImei() {
        return imei;
    }

    public void setCreatorAccount(String creatorAccount) {
        this.creatorAccount = creatorAccount;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }
}

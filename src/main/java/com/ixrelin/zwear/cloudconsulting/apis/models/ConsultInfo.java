package com.ixrelin.zwear.cloudconsulting.apis.models;

import java.io.Serializable;

/**
 * The consultation under way in a chat: the patient, the illness and when it was asked.
 * sex is "F" or "M"; illnessImgs is one comma-separated string; createTime is the server's UTC
 * time (yyyyMMddHHmmss).
 */
public class ConsultInfo implements Serializable {
    private int consultId;
    private String username;
    private String sex;
    private int age;
    private String linktelephone;
    private String illnessSubject;
    private String illnessDesc;
    private String illnessImgs;
    private String happenTime;
    private String createTime;

    public int getConsultId() {
        return consultId;
    }

    public String getUsername() {
        return username;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getLinktelephone() {
        return linktelephone;
    }

    public String getIllnessSubject() {
        return illnessSubject;
    }

    public String getIllnessDesc() {
        return illnessDesc;
    }

    public String getIllnessImgs() {
        return illnessImgs;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}

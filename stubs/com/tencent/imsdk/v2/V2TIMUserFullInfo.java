// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, whose login needs its native library):
// a user's profile.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private final String userID;
    private final String nickName;
    private final String faceUrl;
    private final int gender;

    V2TIMUserFullInfo(String userID, String nickName, String faceUrl, int gender) {
        this.userID = userID;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.gender = gender;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getGender() {
        return gender;
    }
}

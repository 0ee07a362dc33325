package com.melvitro.myfamily.model;

/**
 * Reply to a sign-in: status, and in data the session token, its expiry date and the user id.
 */
public class LoginResponse {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String expiredDate;
        private int uid;

        public String getToken() {
            return token;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public int getUid() {
            return uid;
        }
    }
}

package com.melvitro.myfamily.model;

/**
 * Reply carrying the IM user signature of the signed-in user in data.userSign.
 */
public class generateUserSign {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String userSign;

        public String getUserSign() {
            return userSign;
        }
    }
}

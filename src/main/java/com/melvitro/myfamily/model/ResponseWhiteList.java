package com.melvitro.myfamily.model;

/**
 * Reply carrying a device's call white list, a comma-joined String in data.whiteList.
 */
public class ResponseWhiteList {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String whiteList;

        public String getWhiteList() {
            return whiteList;
        }
    }
}

package com.melvitro.myfamily.model;

/**
 * Reply carrying the sleep pad's current state in data.sleepPadStatus; -1 means unavailable.
 */
public class SleepStatus {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int sleepPadStatus;

        public int getSleepPadStatus() {
            return sleepPadStatus;
        }
    }
}

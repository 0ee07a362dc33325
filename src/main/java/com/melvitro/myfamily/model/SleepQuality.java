package com.melvitro.myfamily.model;

/**
 * One night's sleep summary; the durations are in minutes.
 */
public class SleepQuality {
    private String startAt;
    private int deepSleep;
    private int lightSleep;
    private int soberSleep;
    private int totalSleep;

    public String getStartAt() {
        return startAt;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public int getSoberSleep() {
        return soberSleep;
    }

    public int getTotalSleep() {
        return totalSleep;
    }
}

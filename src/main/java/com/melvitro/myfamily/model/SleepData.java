/*
 * Holds one sleep record: heart-rate and breath sample lists, summary durations and averages, plus
 * a date, a type and an index. It also defines two sets of constants: float levels for sleep
 * states and int status codes from 1 to 3. The fields are package-private, so other classes in
 * this package can read and write them without the accessors.
 */
package com.melvitro.myfamily.model;

import java.util.ArrayList;
import java.util.List;

public class SleepData {
    /**
     * Both lists start empty rather than null, so the getters return a list until a setter
     * replaces it, possibly with null.
     */
    List<SleepingPadH> heartRateDatas = new ArrayList<>();//心率
    List<SleepingPadB> breathDatas = new ArrayList<>();//呼吸

    /**
     * 离床
     */
    public static final float OFF_BED = 0;
    /**
     * 起夜
     */
    public static final float AWAKE = 11.5f;
    /**
     * 浅睡
     */
    public static final float LIGHT = 16.5f;
    /**
     * 深睡
     */
    public static final float DEEP = 22.5f;

    /**
     * 睡眠状态-清醒
     */
    public static final int SLEEP_STATUS_WAKE = 1;
    /**
     * 睡眠状态
     * 浅睡眠
     */
    public static final int SLEEP_STATUS_LIGHTSLEEP = 2;
    /**
     * 睡眠状态-
     * 深睡
     */
    public static final int SLEEP_STATUS_DEEPSLEEP = 3;


    /**
     * None of these summary values is computed here; they hold whatever the setters or
     * same-package code assign, and default to 0 or null.
     */
    String date;
    int type;
    int index;
    int intoSleepTime;//入睡时间
    int deepSleepTime;//深睡时长
    int awakeTime;//清醒时长
    int sleepTime;//睡眠总时长
    float AverageHeartRate;//平均心率
    float AverageBreathRate;//平均呼吸

    /**
     * Static and returns the constant SLEEP_STATUS_WAKE, which is 1, so it can be called without
     * an instance.
     */
    public static int getSleepStatusWake() {
        return SLEEP_STATUS_WAKE;
    }

    public float getAverageBreathRate() {
        return AverageBreathRate;
    }

    public float getAverageHeartRate() {
        return AverageHeartRate;
    }

    public int getAwakeTime() {
        return awakeTime;
    }

    public List<SleepingPadB> getBreathDatas() {
        return breathDatas;
    }

    public String getDate() {
        return date;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public List<SleepingPadH> getHeartRateDatas() {
        return heartRateDatas;
    }

    public int getIndex() {
        return index;
    }

    public int getIntoSleepTime() {
        return intoSleepTime;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public int getType() {
        return type;
    }

    /**
     * Writes the capitalized field AverageBreathRate; the parameter name differs from it only in
     * case.
     */
    public void setAverageBreathRate(float averageBreathRate) {
        AverageBreathRate = averageBreathRate;
    }

    public void setAverageHeartRate(float averageHeartRate) {
        AverageHeartRate = averageHeartRate;
    }

    public void setAwakeTime(int awakeTime) {
        this.awakeTime = awakeTime;
    }

    public void setBreathDatas(List<SleepingPadB> breathDatas) {
        this.breathDatas = breathDatas;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public void setHeartRateDatas(List<SleepingPadH> heartRateDatas) {
        this.heartRateDatas = heartRateDatas;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIntoSleepTime(int intoSleepTime) {
        this.intoSleepTime = intoSleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}

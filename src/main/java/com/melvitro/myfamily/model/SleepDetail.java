/*
 * Holds one sleep analysis result: counts and durations as ints, a list of SleepPeriod start and
 * end arrays, two integer lists of effective start and end times, raw byte-array data and a
 * quality level. Nothing is computed here. Every value comes in through a setter or direct field
 * access from this package and is returned as stored.
 */
package com.melvitro.myfamily.model;

import java.util.ArrayList;
import java.util.List;

public class SleepDetail {


    /**
     * sleepSegment : 分段输出数量
     * avgBreathRate : 平均呼吸率
     * avgHeartRate : 平均心率
     * sleepEfficiency : 睡眠效率
     * sleepTime : 睡眠总时间
     * lightTime : 轻度睡眠时间
     * deepTime : 深度睡眠时间
     * awakeTime : 清醒时间
     * remTime : 快速眼动时间
     */

    int sleepSegment;

    /**
     * Starts null, unlike the two effective-time lists below, so callers must handle a missing
     * period list.
     */
    List<SleepPeriod> sleepPeriodList;
    /**
     * Both lists start empty. A setter can replace either one on its own, so nothing here keeps
     * their lengths equal.
     */
    List<Integer> effectiveStartTimes = new ArrayList<>();
    List<Integer> effectiveEndTimes = new ArrayList<>();
    int avgBreathRate;
    int avgHeartRate;
    int sleepEfficiency;
    int sleepTime;
    /**
     * restTime and goSleepTime are not listed in the field summary above, but they follow the same
     * plain int get/set pattern.
     */
    int restTime;
    int goSleepTime;
    int lightTime;
    int deepTime;
    int awakeTime;
    int remTime;

    public int getAvgBreathRate() {
        return avgBreathRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getAwakeTime() {
        return awakeTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public List<Integer> getEffectiveEndTimes() {
        return effectiveEndTimes;
    }

    public List<Integer> getEffectiveStartTimes() {
        return effectiveStartTimes;
    }

    public int getGoSleepTime() {
        return goSleepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getRemTime() {
        return remTime;
    }

    public int getRestTime() {
        return restTime;
    }

    public int getSleepEfficiency() {
        return sleepEfficiency;
    }

    public List<SleepPeriod> getSleepPeriodList() {
        return sleepPeriodList;
    }

    public int getSleepSegment() {
        return sleepSegment;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    /**
     * A static nested class, so it can be created without a SleepDetail. The start and end arrays
     * are stored by reference, and nothing checks their length or that end comes after start.
     */
    public static class SleepPeriod {


        /**
         * 开始时间
         */

        int[] start;


        /**
         * 结束时间
         */
        int[] end;

        public int[] getEnd() {
            return end;
        }

        public int[] getStart() {
            return start;
        }

        public void setEnd(int[] end) {
            this.end = end;
        }

        public void setStart(int[] start) {
            this.start = start;
        }
    }

    /**
     * Starts null. The list is stored and returned without copying, so changes to it or to its
     * arrays are visible through this object.
     */
    List<byte[]> newData;

    /**
     * 睡眠质量评分等级
     */
    int SleepQualityLevel;



    public List<byte[]> getNewData() {
        return newData;
    }

    public int getSleepQualityLevel() {
        return SleepQualityLevel;
    }

    public void setAvgBreathRate(int avgBreathRate) {
        this.avgBreathRate = avgBreathRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setAwakeTime(int awakeTime) {
        this.awakeTime = awakeTime;
    }

    public void setDeepTime(int deepTime) {
        this.deepTime = deepTime;
    }

    public void setEffectiveEndTimes(List<Integer> effectiveEndTimes) {
        this.effectiveEndTimes = effectiveEndTimes;
    }

    public void setEffectiveStartTimes(List<Integer> effectiveStartTimes) {
        this.effectiveStartTimes = effectiveStartTimes;
    }

    public void setGoSleepTime(int goSleepTime) {
        this.goSleepTime = goSleepTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    public void setNewData(List<byte[]> newData) {
        this.newData = newData;
    }

    public void setRemTime(int remTime) {
        this.remTime = remTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public void setSleepEfficiency(int sleepEfficiency) {
        this.sleepEfficiency = sleepEfficiency;
    }

    public void setSleepPeriodList(List<SleepPeriod> sleepPeriodList) {
        this.sleepPeriodList = sleepPeriodList;
    }

    /**
     * Assigns the capitalized field SleepQualityLevel, which the getter reads.
     */
    public void setSleepQualityLevel(int sleepQualityLevel) {
        SleepQualityLevel = sleepQualityLevel;
    }

    public void setSleepSegment(int sleepSegment) {
        this.sleepSegment = sleepSegment;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }
}

/*
 * Carries a snapshot of a device's data as a plain object with getters and setters and no logic of
 * its own. Unlike Device it is not a Parcelable, keeps coordinates as doubles plus an address
 * string, holds heart rate and blood oxygen histories as lists of Integer, and uses nested bean
 * types from UserDevice for blood sugar, blood pressure and weather. Each setter stores its
 * argument as given, and each getter returns the stored value or reference.
 */
package com.melvitro.myfamily.model;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves strings, lists and member
 * null, numbers 0 and flags false.
 */
public class DevicesChangedEvent {
    private String phone;
    private String imei;
    private String alias;
    private String model;
    /**
     * DeviceCache also has a field of this name; nothing here links the two.
     */
    private String shortAddress;
    private String controller;
    private String sos;
    private boolean acked;
    private int batteryValue;
    private String locale;
    private int mcc;
    /**
     * Coordinates are doubles, so an unset value reads as 0.0, not null as with Device's string
     * coordinates.
     */
    private double lastGpsLat;
    private double lastGpsLng;
    /**
     * Address text stored alongside the coordinates; nothing checks that it matches them.
     */
    private String lastGpsAddress;
    //上传数据的时间
    private String lastGpsTime;
    //设备在线状态
    private boolean online;
    /**
     * Spelled lastHeatRateTime, like Device, so the accessors carry the same spelling.
     */
    private String lastHeatRateTime;
    private int lastHeartRate;
    /**
     * Heart rate and blood oxygen each have their own time string here, unlike Device, which has
     * no blood oxygen time.
     */
    private int lastBloodOxygen;
    private String lastBloodOxygenTime;
    /**
     * lastSteps and steps are separate ints that this class neither compares nor sums.
     */
    private int lastSteps;
    private int steps;
    private String lastStepsTime;

    //血压，血糖
    private double lastBloodSugar;
    /**
     * Sugar keeps one value and one time; pressure below keeps two doubles, lastBloodPressure and
     * lastBloodPressuremin, that share a single lastBloodPressureTime.
     */
    private String lastBloodSugarTime;
    private double lastBloodPressure;
    private double lastBloodPressuremin;
    private String lastBloodPressureTime;

    /**
     * Nested Member object, which may be null when not set.
     */
    private Member member;
    /**
     * Histories use UserDevice's nested bean types, not the HealthData type Device uses.
     */
    private List<UserDevice.BloodSugarsBean> bloodSugars;
    private List<UserDevice.BloodPressuresBean> bloodPressures;

    /**
     * Plain Integer lists, so elements may be null and unboxing one into an int would throw.
     */
    private List<Integer> heartRates;
    private List<Integer> bloodOxs;

    /**
     * Two doubles with no relationship enforced between them.
     */
    private double healthFund;
    private double healthFundAll;

    /**
     * A single weather bean rather than a list; there is no today-selection like
     * Device.currentWeather.
     */
    private UserDevice.WeathersBean weathers;

    public String getAlias() {
        return alias;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public List<Integer> getBloodOxs() {
        return bloodOxs;
    }

    /**
     * List getters return the stored reference, so callers share and can change it.
     */
    public List<UserDevice.BloodPressuresBean> getBloodPressures() {
        return bloodPressures;
    }

    public List<UserDevice.BloodSugarsBean> getBloodSugars() {
        return bloodSugars;
    }

    public String getController() {
        return controller;
    }

    public double getHealthFund() {
        return healthFund;
    }

    public double getHealthFundAll() {
        return healthFundAll;
    }

    public List<Integer> getHeartRates() {
        return heartRates;
    }


    public String getImei() {
        return imei;
    }

    public int getLastBloodOxygen() {
        return lastBloodOxygen;
    }

    public String getLastBloodOxygenTime() {
        return lastBloodOxygenTime;
    }

    /**
     * Returns 0.0 when never set, which cannot be told apart from a stored zero.
     */
    public double getLastBloodPressure() {
        return lastBloodPressure;
    }

    public String getLastBloodPressureTime() {
        return lastBloodPressureTime;
    }

    public double getLastBloodPressuremin() {
        return lastBloodPressuremin;
    }

    public double getLastBloodSugar() {
        return lastBloodSugar;
    }

    public String getLastBloodSugarTime() {
        return lastBloodSugarTime;
    }

    public String getLastGpsAddress() {
        return lastGpsAddress;
    }

    public double getLastGpsLat() {
        return lastGpsLat;
    }

    public double getLastGpsLng() {
        return lastGpsLng;
    }

    public String getLastGpsTime() {
        return lastGpsTime;
    }

    public int getLastHeartRate() {
        return lastHeartRate;
    }

    public String getLastHeatRateTime() {
        return lastHeatRateTime;
    }

    public int getLastSteps() {
        return lastSteps;
    }

    public String getLastStepsTime() {
        return lastStepsTime;
    }

    public String getLocale() {
        return locale;
    }

    public int getMcc() {
        return mcc;
    }

    public Member getMember() {
        return member;
    }

    public String getModel() {
        return model;
    }

    public String getPhone() {
        return phone;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public String getSos() {
        return sos;
    }

    public int getSteps() {
        return steps;
    }

    public UserDevice.WeathersBean getWeathers() {
        return weathers;
    }

    public boolean isAcked() {
        return acked;
    }

    public boolean isOnline() {
        return online;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBatteryValue(int batteryValue) {
        this.batteryValue = batteryValue;
    }

    public void setBloodOxs(List<Integer> bloodOxs) {
        this.bloodOxs = bloodOxs;
    }

    /**
     * Stores the given list without copying; null is accepted and returned as null by the getter.
     */
    public void setBloodPressures(List<UserDevice.BloodPressuresBean> bloodPressures) {
        this.bloodPressures = bloodPressures;
    }

    public void setBloodSugars(List<UserDevice.BloodSugarsBean> bloodSugars) {
        this.bloodSugars = bloodSugars;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setHealthFund(double healthFund) {
        this.healthFund = healthFund;
    }

    public void setHealthFundAll(double healthFundAll) {
        this.healthFundAll = healthFundAll;
    }

    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLastBloodOxygen(int lastBloodOxygen) {
        this.lastBloodOxygen = lastBloodOxygen;
    }

    public void setLastBloodOxygenTime(String lastBloodOxygenTime) {
        this.lastBloodOxygenTime = lastBloodOxygenTime;
    }

    public void setLastBloodPressure(double lastBloodPressure) {
        this.lastBloodPressure = lastBloodPressure;
    }

    public void setLastBloodPressureTime(String lastBloodPressureTime) {
        this.lastBloodPressureTime = lastBloodPressureTime;
    }

    public void setLastBloodPressuremin(double lastBloodPressuremin) {
        this.lastBloodPressuremin = lastBloodPressuremin;
    }

    public void setLastBloodSugar(double lastBloodSugar) {
        this.lastBloodSugar = lastBloodSugar;
    }

    public void setLastBloodSugarTime(String lastBloodSugarTime) {
        this.lastBloodSugarTime = lastBloodSugarTime;
    }

    public void setLastGpsAddress(String lastGpsAddress) {
        this.lastGpsAddress = lastGpsAddress;
    }

    public void setLastGpsLat(double lastGpsLat) {
        this.lastGpsLat = lastGpsLat;
    }

    public void setLastGpsLng(double lastGpsLng) {
        this.lastGpsLng = lastGpsLng;
    }

    public void setLastGpsTime(String lastGpsTime) {
        this.lastGpsTime = lastGpsTime;
    }

    public void setLastHeartRate(int lastHeartRate) {
        this.lastHeartRate = lastHeartRate;
    }

    public void setLastHeatRateTime(String lastHeatRateTime) {
        this.lastHeatRateTime = lastHeatRateTime;
    }

    public void setLastSteps(int lastSteps) {
        this.lastSteps = lastSteps;
    }

    public void setLastStepsTime(String lastStepsTime) {
        this.lastStepsTime = lastStepsTime;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    public void setSos(String sos) {
        this.sos = sos;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    /**
     * Replaces the one weather bean held; earlier values are not kept.
     */
    public void setWeathers(UserDevice.WeathersBean weathers) {
        this.weathers = weathers;
    }
}

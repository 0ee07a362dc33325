/*
 * Holds one device's state as the app sees it: identity and text settings, status flags and
 * counters, two sets of coordinates kept as strings, four cell number ints, the latest health
 * readings, and lists of weather and health history. Plain getters and setters expose each field,
 * and currentWeather picks today's entry from the weather list. The class is an Android
 * Parcelable: writeToParcel flattens every field in a fixed order, the protected Parcel
 * constructor reads them back in that same order, and CREATOR is the entry point Android uses to
 * rebuild instances. Any field added must be written and read at the same position in both
 * methods.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;

import app.util.DateUtil;

import java.util.List;

public class Device implements Parcelable {
    private int id;
    private String createAt;
    private String imei;
    private String alias;
    private String model;
    private String controller;
    private String sos;
    private boolean acked; // 设备是否已激活
    private boolean online;// 设备是否在线
    /**
     * Signal, satellite, battery and reserved values are plain ints with no range checks; each
     * setter stores whatever it is given.
     */
    private int gsmStrength;
    private int satellites;
    private int batteryValue;
    private int reserved;
    /**
     * 布防状态
     */
    private int protectStatus;
    /**
     * 工作模式
     */
    private int workStatus;
    /**
     * rolls, steps and totalSteps are independent counters; nothing here keeps totalSteps at or
     * above steps.
     */
    private int rolls;
    private int steps;
    private int totalSteps;
    private String lastStepTime;
    /**
     * Coordinates are held as strings rather than numbers, so this class never parses or validates
     * them; an empty or null value passes through the parcel unchanged.
     */
    private String lat;
    private String lng;
    /**
     * A second coordinate pair, also strings, separate from lat and lng; accuracy is a double and
     * gps a boolean, stored beside them with no link enforced between the values.
     */
    private String gpsLat;
    private String gpsLng;
    private double accuracy;
    private String lastGpsTime;
    private boolean gps;
    private String lastCity;
    /**
     * The field name is spelled lastHeatRateTime and the accessors follow that spelling, so
     * renaming it means changing the getter, the setter and both parcel methods together.
     */
    private String lastHeatRateTime;
    private int lastHeartRate;
    private int lastBloodOxygen;
    private String weatherUpdatedAt;
    private String locale;
    private String timezone;
    /**
     * These four ints are written and read as one consecutive block right before member in the
     * parcel.
     */
    private int mcc;
    private int mnc;
    private int lac;
    private int cid;
    /**
     * Nested object written with writeParcelable, so a null member is carried across the parcel as
     * null.
     */
    private Member member;
    /**
     * 天气数据
     */
    private List<Weather> mWeatherDatas;
    /**
     * Only the latest sugar and pressure readings are single HealthData objects; the histories are
     * the lists below.
     */
    private HealthData lastBloodSugar;
    private HealthData lastBloodPressure;
    /**
     * 心率
     */
    private List<HeartRate> mHeartRates;
    /**
     * 血氧
     */
    private List<HeartRate> mBloodOxs;
    /**
     * 血糖
     */
    private List<HealthData> mSugarDatas;
    /**
     * 血压
     */
    private List<HealthData> mPressureDatas;

    /**
     * No-argument constructor leaving every field at its Java default: null for objects and lists,
     * 0 for numbers, false for flags, so currentWeather on a fresh instance returns null.
     */
    public Device() {
    }

    /**
     * 获取当日天气，没有当日数据时返回第一条
     */
    public Weather currentWeather() {
        // ObjectUtils.isEmpty treats both a null list and an empty list as empty, so either case
        // returns null instead of failing at get(0).
        if (ObjectUtils.isEmpty(mWeatherDatas)) {
            return null;
        }
        // Returns the first entry whose days string, parsed with DateUtil.dateFormat, falls on the
        // current day; for entries dated yesterday, today and tomorrow in that order, the second
        // one is returned.
        for (Weather weatherData : mWeatherDatas) {
            if (TimeUtils.isToday(weatherData.getDays(), DateUtil.dateFormat)) {
                return weatherData;
            }
        }
        // No entry is dated today, so the element at index 0 is returned even if it is for a past
        // or future day; with entries only for yesterday and the day before, whichever sits first
        // in the list comes back.
        return mWeatherDatas.get(0);
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getAlias() {
        return alias;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    /**
     * Blood oxygen history uses the HeartRate element type, the same as the heart rate list, and
     * is rebuilt with HeartRate.CREATOR.
     */
    public List<HeartRate> getBloodOxs() {
        return mBloodOxs;
    }

    public int getCid() {
        return cid;
    }

    public String getController() {
        return controller;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getGpsLat() {
        return gpsLat;
    }

    public String getGpsLng() {
        return gpsLng;
    }

    public int getGsmStrength() {
        return gsmStrength;
    }

    /**
     * List getters hand out the stored list itself, so a caller that adds or removes items changes
     * this Device.
     */
    public List<HeartRate> getHeartRates() {
        return mHeartRates;
    }


    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public int getLac() {
        return lac;
    }

    public int getLastBloodOxygen() {
        return lastBloodOxygen;
    }

    public HealthData getLastBloodPressure() {
        return lastBloodPressure;
    }

    public HealthData getLastBloodSugar() {
        return lastBloodSugar;
    }

    public String getLastCity() {
        return lastCity;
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

    public String getLastStepTime() {
        return lastStepTime;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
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

    public int getMnc() {
        return mnc;
    }

    public String getModel() {
        return model;
    }

    public List<HealthData> getPressureDatas() {
        return mPressureDatas;
    }

    public int getProtectStatus() {
        return protectStatus;
    }

    public int getReserved() {
        return reserved;
    }

    public int getRolls() {
        return rolls;
    }

    public int getSatellites() {
        return satellites;
    }

    public String getSos() {
        return sos;
    }

    public int getSteps() {
        return steps;
    }

    public List<HealthData> getSugarDatas() {
        return mSugarDatas;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public List<Weather> getWeatherDatas() {
        return mWeatherDatas;
    }

    public String getWeatherUpdatedAt() {
        return weatherUpdatedAt;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public boolean isAcked() {
        return acked;
    }

    public boolean isGps() {
        return gps;
    }

    public boolean isOnline() {
        return online;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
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

    /**
     * List setters keep the caller's list reference as is; later changes to that list show up
     * here, and null is accepted.
     */
    public void setBloodOxs(List<HeartRate> bloodOxs) {
        mBloodOxs = bloodOxs;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public void setGpsLat(String gpsLat) {
        this.gpsLat = gpsLat;
    }

    public void setGpsLng(String gpsLng) {
        this.gpsLng = gpsLng;
    }

    public void setGsmStrength(int gsmStrength) {
        this.gsmStrength = gsmStrength;
    }

    public void setHeartRates(List<HeartRate> heartRates) {
        mHeartRates = heartRates;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setLastBloodOxygen(int lastBloodOxygen) {
        this.lastBloodOxygen = lastBloodOxygen;
    }

    public void setLastBloodPressure(HealthData lastBloodPressure) {
        this.lastBloodPressure = lastBloodPressure;
    }

    public void setLastBloodSugar(HealthData lastBloodSugar) {
        this.lastBloodSugar = lastBloodSugar;
    }

    public void setLastCity(String lastCity) {
        this.lastCity = lastCity;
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

    public void setLastStepTime(String lastStepTime) {
        this.lastStepTime = lastStepTime;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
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

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPressureDatas(List<HealthData> pressureDatas) {
        mPressureDatas = pressureDatas;
    }

    public void setProtectStatus(int protectStatus) {
        this.protectStatus = protectStatus;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public void setRolls(int rolls) {
        this.rolls = rolls;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public void setSos(String sos) {
        this.sos = sos;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setSugarDatas(List<HealthData> sugarDatas) {
        mSugarDatas = sugarDatas;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setWeatherDatas(List<Weather> weatherDatas) {
        mWeatherDatas = weatherDatas;
    }

    public void setWeatherUpdatedAt(String weatherUpdatedAt) {
        this.weatherUpdatedAt = weatherUpdatedAt;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed sequence that the Parcel constructor must mirror exactly;
        // a mismatch can give wrong values for every later field.
        dest.writeInt(this.id);
        dest.writeString(this.createAt);
        dest.writeString(this.imei);
        dest.writeString(this.alias);
        dest.writeString(this.model);
        dest.writeString(this.controller);
        dest.writeString(this.sos);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.acked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeInt(this.gsmStrength);
        dest.writeInt(this.satellites);
        dest.writeInt(this.batteryValue);
        dest.writeInt(this.reserved);
        dest.writeInt(this.protectStatus);
        dest.writeInt(this.workStatus);
        dest.writeInt(this.rolls);
        dest.writeInt(this.steps);
        dest.writeInt(this.totalSteps);
        dest.writeString(this.lastStepTime);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.gpsLat);
        dest.writeString(this.gpsLng);
        dest.writeDouble(this.accuracy);
        dest.writeString(this.lastGpsTime);
        dest.writeByte(this.gps ? (byte) 1 : (byte) 0);
        dest.writeString(this.lastCity);
        dest.writeString(this.lastHeatRateTime);
        dest.writeInt(this.lastHeartRate);
        dest.writeInt(this.lastBloodOxygen);
        dest.writeString(this.weatherUpdatedAt);
        dest.writeString(this.locale);
        dest.writeString(this.timezone);
        dest.writeInt(this.mcc);
        dest.writeInt(this.mnc);
        dest.writeInt(this.lac);
        dest.writeInt(this.cid);
        // writeParcelable accepts null and records it, so member, lastBloodSugar and
        // lastBloodPressure may each be absent.
        dest.writeParcelable(this.member, flags);
        // writeTypedList writes a length of -1 for a null list, which createTypedArrayList later
        // turns back into null, so null and empty lists stay distinct.
        dest.writeTypedList(this.mWeatherDatas);
        dest.writeParcelable(this.lastBloodSugar, flags);
        dest.writeParcelable(this.lastBloodPressure, flags);
        dest.writeTypedList(this.mHeartRates);
        dest.writeTypedList(this.mBloodOxs);
        dest.writeTypedList(this.mSugarDatas);
        dest.writeTypedList(this.mPressureDatas);
    }

    protected Device(Parcel in) {
        // Reads values in exactly the order writeToParcel wrote them; the sequence of int, string,
        // byte and double reads must match field by field.
        this.id = in.readInt();
        this.createAt = in.readString();
        this.imei = in.readString();
        this.alias = in.readString();
        this.model = in.readString();
        this.controller = in.readString();
        this.sos = in.readString();
        // Any nonzero byte decodes as true, matching the 1 or 0 written for each flag.
        this.acked = in.readByte() != 0;
        this.online = in.readByte() != 0;
        this.gsmStrength = in.readInt();
        this.satellites = in.readInt();
        this.batteryValue = in.readInt();
        this.reserved = in.readInt();
        this.protectStatus = in.readInt();
        this.workStatus = in.readInt();
        this.rolls = in.readInt();
        this.steps = in.readInt();
        this.totalSteps = in.readInt();
        this.lastStepTime = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.gpsLat = in.readString();
        this.gpsLng = in.readString();
        this.accuracy = in.readDouble();
        this.lastGpsTime = in.readString();
        this.gps = in.readByte() != 0;
        this.lastCity = in.readString();
        this.lastHeatRateTime = in.readString();
        this.lastHeartRate = in.readInt();
        this.lastBloodOxygen = in.readInt();
        this.weatherUpdatedAt = in.readString();
        this.locale = in.readString();
        this.timezone = in.readString();
        this.mcc = in.readInt();
        this.mnc = in.readInt();
        this.lac = in.readInt();
        this.cid = in.readInt();
        // The class loader of the nested type is passed so Parcel can find that class when
        // rebuilding the object.
        this.member = in.readParcelable(Member.class.getClassLoader());
        // Rebuilds each list with the element type's CREATOR; a list comes back as a new
        // ArrayList, or null when null was written.
        this.mWeatherDatas = in.createTypedArrayList(Weather.CREATOR);
        this.lastBloodSugar = in.readParcelable(HealthData.class.getClassLoader());
        this.lastBloodPressure = in.readParcelable(HealthData.class.getClassLoader());
        this.mHeartRates = in.createTypedArrayList(HeartRate.CREATOR);
        this.mBloodOxs = in.createTypedArrayList(HeartRate.CREATOR);
        this.mSugarDatas = in.createTypedArrayList(HealthData.CREATOR);
        this.mPressureDatas = in.createTypedArrayList(HealthData.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Device objects from a
     * Parcel.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            // Returns an array whose slots are all null.
            return new Device[size];
        }
    };
}

/*
 * Holds one device's latest readings and their history lists, and carries them between Android
 * components inside a Parcel. UserDevice keeps scalar last values (location, heart rate, blood
 * oxygen, steps, blood sugar, weight, blood pressure, uric acid, temperature) alongside lists of
 * nested record beans, plus a WeathersBean and a Member. writeToParcel pushes every field into the
 * Parcel in one fixed sequence, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same sequence. Each nested bean repeats this pattern with its own
 * write/read pair, and the outer pair delegates to them for the record lists. Apart from the
 * getters and setters, only showAmap derives a value, and it uses mcc.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A value object with no checks: setters store whatever they are given, including null lists, and
 * getters return the stored references. A caller that changes a returned list therefore changes
 * this object's state as well.
 */
public class UserDevice implements Parcelable {
    /**
     * Written and read first in the Parcel. Any new field must be inserted at the same position in
     * both writeToParcel and the Parcel constructor, or every later read picks up the wrong bytes.
     */
    private String imei;
    private String alias;
    /**
     * 设备最后一次GPS信息上报时间
     */
    private String lastGpsTime;
    private String lastGpsAddress;
    /**
     * Latitude and longitude are plain doubles, so a missing fix cannot be shown as null; both
     * stay 0.0 until set.
     */
    private double lastGpsLat;
    private double lastGpsLng;
    /**
     * May be null. writeParcelable stores the class name before the contents so readParcelable can
     * rebuild the object, and a null written there comes back as null.
     */
    private WeathersBean weathers;
    /**
     * Written just before lastHeartRate in the Parcel. Its getter and setter use the same
     * lastHeatRateTime spelling, so a rename has to change all three together, along with any JSON
     * key that maps to the field name.
     */
    private String lastHeatRateTime;
    private int lastHeartRate;
    private String lastBloodOxygenTime;
    private int lastBloodOxygen;
    /**
     * steps and lastSteps are separate counters. Nothing in this class derives one from the other,
     * and they are parceled back to back, steps first.
     */
    private int steps;
    private int lastSteps;
    private String lastStepsTime;
    private double lastBloodSugar;
    private String lastBloodSugarTime;
    private double lastWeight;
    private String lastWeightTime;
    // 最后一次血压(最高压)
    private double lastBloodPressure;
    // 最后一次血压(最低压)
    private double lastBloodPressuremin;

    /**
     * One time string serves both the high value and the low value declared above; they are
     * parceled as high, then low, then this time.
     */
    private String lastBloodPressureTime;
    // 型号
    private String model;

    private String controller;
    /**
     * SOS号码
     */
    private String sos;

    /**
     * 客服生服务电话
     */
    private String lifeServiceNo;

    /**
     * 客服服务医疗电话
     */
    private String medicalServiceNo;
    /**
     * 是否确认（是）
     */
    private boolean acked;

    /**
     * 是否在线
     */
    private boolean online;

    // 设备电量
    private int batteryValue;

    private String locale;

    /**
     * 设备绑定的手机号
     */
    private String phone;
    /**
     * Read only by showAmap in this class. It is 0 until set, and 0 is not 460, so an unset code
     * makes showAmap return true.
     */
    private int mcc;


    /**
     * Member is written with writeParcelable, so it must implement Parcelable. Its class loader is
     * passed on read so the framework can resolve the stored class name to its CREATOR.
     */
    private Member member;
    /**
     * The four record lists below hold Parcelable beans and go through writeTypedList and
     * createTypedArrayList, which store only each element's contents and no class name. The
     * reading side must therefore name the exact CREATOR, and an instance of a subclass would come
     * back as the base bean type.
     */
    private List<BloodSugarsBean> bloodSugars;
    private List<WeightsBean> weight;


    private List<BloodPressuresBean> bloodPressures;

    /**
     * Holds full HeartRatesBean records, each with heart rate and blood oxygen together, whereas
     * heartRates and bloodOxs hold bare numbers.
     */
    private List<HeartRatesBean> liHeartRateRecords;


    /**
     * Bare Integer lists go through writeList, which tags each element with its type, so a null
     * element comes back as null. The constructor always assigns a fresh ArrayList before reading,
     * so these lists are non-null after unparceling.
     */
    private List<Integer> bloodOxs;
    private List<Integer> heartRates;
    private String shortAddress;// 短地址

    /**
     * healthFund and healthFundAll are independent doubles; no code here keeps one at or below the
     * other.
     */
    private double healthFund;
    private double healthFundAll;
    private List<UricAcidBean> uricAcid;
    /**
     * 尿酸最小值
     */
    private double lastUricAcidMin;

    /**
     * 尿酸最大值
     */
    private double lastUricAcidMax;

    /**
     * 尿酸上次检测时间
     */
    private String lastUricAcidTime;

    /**
     * 体温检测的最新值
     */
    private double lastTemperatureData;

    /**
     * 体温的历史记录
     */
    private List<Double> temperatureDatas;

    /**
     * 血脂的历史记录
     */
    private List<BloodFatDatas> bloodFatDatas;

    /**
     * Returns the live list, not a copy. After unparceling it is non-null, but on an instance
     * built with the no-arg constructor it stays null until set.
     */
    public List<BloodFatDatas> getBloodFatDatas() {
        return bloodFatDatas;
    }

    /**
     * Stores the caller's list itself, so changes the caller later makes to that list show up here
     * and in the next writeToParcel.
     */
    public void setBloodFatDatas(List<BloodFatDatas> bloodFatDatas) {
        this.bloodFatDatas = bloodFatDatas;
    }

    /**
     * The field this reads is declared below these accessors. Java resolves fields across the
     * whole class body, so its position has no effect at run time.
     */
    public String getLastTemperatureHumidity() {
        return lastTemperatureHumidity;
    }

    public void setLastTemperatureHumidity(String lastTemperatureHumidity) {
        this.lastTemperatureHumidity = lastTemperatureHumidity;
    }

    /**
     * 体温检测的最新湿度
     */
    private String lastTemperatureHumidity;

    /**
     * Leaves every field at its Java default: null for strings, lists and nested beans, 0 for
     * numbers, and false for acked and online.
     */
    public UserDevice() {
    }

    /**
     * 设备上是否显示高德地图
     */
    public boolean showAmap() {
        // Compares mcc with the single value 460. An mcc of 460 gives false; any other value, such
        // as 310 or the default 0, gives true.
        return mcc != 460;
    }

    public String getAlias() {
        return alias;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    /**
     * Returns the stored list itself. Like the other list getters, it returns null on an instance
     * that was never filled and never unparceled.
     */
    public List<Integer> getBloodOxs() {
        return bloodOxs;
    }

    public List<BloodPressuresBean> getBloodPressures() {
        return bloodPressures;
    }

    public List<BloodSugarsBean> getBloodSugars() {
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

    public double getLastWeight() {
        return lastWeight;
    }

    public String getLastWeightTime() {
        return lastWeightTime;
    }

    public List<HeartRatesBean> getLiHeartRateRecords() {
        return liHeartRateRecords;
    }

    public String getLifeServiceNo() {
        return lifeServiceNo;
    }

    public String getLocale() {
        return locale;
    }

    public int getMcc() {
        return mcc;
    }

    public String getMedicalServiceNo() {
        return medicalServiceNo;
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

    /**
     * getTemperatureData and getTemperatureDatas return the same field, so both names always see
     * the same list.
     */
    public List<Double> getTemperatureData() {
        return temperatureDatas;
    }

    public List<Double> getTemperatureDatas() {
        return temperatureDatas;
    }

    public List<UricAcidBean> getUricAcid() {
        return uricAcid;
    }

    public WeathersBean getWeathers() {
        return weathers;
    }

    public List<WeightsBean> getWeight() {
        return weight;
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

    public void setBloodPressures(List<BloodPressuresBean> bloodPressures) {
        this.bloodPressures = bloodPressures;
    }

    public void setBloodSugars(List<BloodSugarsBean> bloodSugars) {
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

    public double getLastTemperatureData() {
        return lastTemperatureData;
    }

    public void setLastTemperatureData(double lastTemperatureData) {
        this.lastTemperatureData = lastTemperatureData;
    }

    public void setLastWeight(double lastWeight) {
        this.lastWeight = lastWeight;
    }

    public void setLastWeightTime(String lastWeightTime) {
        this.lastWeightTime = lastWeightTime;
    }

    public void setLiHeartRateRecords(List<HeartRatesBean> liHeartRateRecords) {
        this.liHeartRateRecords = liHeartRateRecords;
    }

    public void setLifeServiceNo(String lifeServiceNo) {
        this.lifeServiceNo = lifeServiceNo;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public void setMedicalServiceNo(String medicalServiceNo) {
        this.medicalServiceNo = medicalServiceNo;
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
     * setTemperatureData and setTemperatureDatas both assign temperatureDatas, so whichever runs
     * last determines the list.
     */
    public void setTemperatureData(List<Double> temperatureDatas) {
        this.temperatureDatas = temperatureDatas;
    }

    public void setTemperatureDatas(List<Double> temperatureDatas) {
        this.temperatureDatas = temperatureDatas;
    }

    public void setUricAcid(List<UricAcidBean> uricAcid) {
        this.uricAcid = uricAcid;
    }

    public void setWeathers(WeathersBean weathers) {
        this.weathers = weathers;
    }

    public void setWeight(List<WeightsBean> weight) {
        this.weight = weight;
    }

    public double getLastUricAcidMin() {
        return lastUricAcidMin;
    }

    public void setLastUricAcidMin(double lastUricAcidMin) {
        this.lastUricAcidMin = lastUricAcidMin;
    }

    public double getLastUricAcidMax() {
        return lastUricAcidMax;
    }

    public void setLastUricAcidMax(double lastUricAcidMax) {
        this.lastUricAcidMax = lastUricAcidMax;
    }

    public String getLastUricAcidTime() {
        return lastUricAcidTime;
    }

    public void setLastUricAcidTime(String lastUricAcidTime) {
        this.lastUricAcidTime = lastUricAcidTime;
    }


    /**
     * Pushes every field into dest in one fixed sequence, and the Parcel constructor below reads
     * them in the same sequence, so the two must be edited together. Primitive writes carry no
     * field names. A mismatch is therefore not reported by name: later reads pick up the wrong
     * bytes, and values land in the wrong fields or reading fails.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imei);
        dest.writeString(this.alias);
        dest.writeString(this.lastGpsTime);
        dest.writeString(this.lastGpsAddress);
        dest.writeDouble(this.lastGpsLat);
        dest.writeDouble(this.lastGpsLng);
        // flags is passed on so the nested bean writes in the same context as its parent.
        dest.writeParcelable(this.weathers, flags);
        dest.writeString(this.lastHeatRateTime);
        dest.writeInt(this.lastHeartRate);
        dest.writeString(this.lastBloodOxygenTime);
        dest.writeInt(this.lastBloodOxygen);
        dest.writeInt(this.steps);
        dest.writeInt(this.lastSteps);
        dest.writeString(this.lastStepsTime);
        dest.writeDouble(this.lastBloodSugar);
        dest.writeString(this.lastBloodSugarTime);
        dest.writeDouble(this.lastWeight);
        dest.writeString(this.lastWeightTime);
        dest.writeDouble(this.lastBloodPressure);
        dest.writeDouble(this.lastBloodPressuremin);
        dest.writeString(this.lastBloodPressureTime);
        dest.writeString(this.model);
        dest.writeString(this.controller);
        dest.writeString(this.sos);
        dest.writeString(this.lifeServiceNo);
        dest.writeString(this.medicalServiceNo);
        // Each flag goes out as one byte, 1 for true and 0 for false; the constructor turns any
        // nonzero byte back into true.
        dest.writeByte(this.acked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeInt(this.batteryValue);
        dest.writeString(this.locale);
        dest.writeString(this.phone);
        // mcc is parceled as an int, so showAmap gives the same answer after a round trip.
        dest.writeInt(this.mcc);
        dest.writeParcelable(this.member, flags);
        // Written as a count followed by each element's own writeToParcel output. A null list is
        // written as count -1 and comes back from createTypedArrayList as null rather than as an
        // empty list.
        dest.writeTypedList(this.bloodSugars);
        dest.writeTypedList(this.weight);
        dest.writeTypedList(this.bloodPressures);
        dest.writeTypedList(this.liHeartRateRecords);
        // writeList tags each Integer with its type, and the matching readList needs both a target
        // list and a class loader.
        dest.writeList(this.bloodOxs);
        dest.writeList(this.heartRates);
        dest.writeString(this.shortAddress);
        dest.writeDouble(this.healthFund);
        dest.writeDouble(this.healthFundAll);
        // uricAcid sits between healthFundAll and lastUricAcidMin, so its read must stay between
        // the matching readDouble calls.
        dest.writeTypedList(this.uricAcid);
        dest.writeDouble(this.lastUricAcidMin);
        dest.writeDouble(this.lastUricAcidMax);
        dest.writeString(this.lastUricAcidTime);
        dest.writeDouble(this.lastTemperatureData);
        // temperatureDatas goes through writeList, so each Double is tagged and comes back boxed.
        dest.writeList(this.temperatureDatas);
        // bloodFatDatas holds Parcelable beans but uses writeList rather than writeTypedList, so
        // each element is written with its class name. The read side pairs this with readList and
        // a loader, not createTypedArrayList.
        dest.writeList(this.bloodFatDatas);
        // Written last. A field appended later goes after this line and after the matching read at
        // the end of the constructor.
        dest.writeString(this.lastTemperatureHumidity);
    }

    /**
     * Mirror of writeToParcel, reached through CREATOR. It expects the Parcel to start at data
     * written by writeToParcel with this same field sequence.
     */
    protected UserDevice(Parcel in) {
        this.imei = in.readString();
        this.alias = in.readString();
        this.lastGpsTime = in.readString();
        this.lastGpsAddress = in.readString();
        this.lastGpsLat = in.readDouble();
        this.lastGpsLng = in.readDouble();
        // The loader lets readParcelable resolve the class name stored by writeParcelable; a null
        // written there reads back as null.
        this.weathers = in.readParcelable(WeathersBean.class.getClassLoader());
        this.lastHeatRateTime = in.readString();
        this.lastHeartRate = in.readInt();
        this.lastBloodOxygenTime = in.readString();
        this.lastBloodOxygen = in.readInt();
        this.steps = in.readInt();
        this.lastSteps = in.readInt();
        this.lastStepsTime = in.readString();
        this.lastBloodSugar = in.readDouble();
        this.lastBloodSugarTime = in.readString();
        this.lastWeight = in.readDouble();
        this.lastWeightTime = in.readString();
        this.lastBloodPressure = in.readDouble();
        this.lastBloodPressuremin = in.readDouble();
        this.lastBloodPressureTime = in.readString();
        this.model = in.readString();
        this.controller = in.readString();
        this.sos = in.readString();
        this.lifeServiceNo = in.readString();
        this.medicalServiceNo = in.readString();
        // Any nonzero byte reads as true: a byte of 1 gives true, and 0 gives false.
        this.acked = in.readByte() != 0;
        this.online = in.readByte() != 0;
        this.batteryValue = in.readInt();
        this.locale = in.readString();
        this.phone = in.readString();
        this.mcc = in.readInt();
        this.member = in.readParcelable(Member.class.getClassLoader());
        // Each call must name the CREATOR of the bean type written at that position. Another
        // bean's CREATOR would read that bean's layout and misalign every later field.
        this.bloodSugars = in.createTypedArrayList(BloodSugarsBean.CREATOR);
        this.weight = in.createTypedArrayList(WeightsBean.CREATOR);
        this.bloodPressures = in.createTypedArrayList(BloodPressuresBean.CREATOR);
        this.liHeartRateRecords = in.createTypedArrayList(HeartRatesBean.CREATOR);
        // readList appends into the list it is given, so a fresh ArrayList is assigned first; this
        // is also why these fields are never null after unparceling.
        this.bloodOxs = new ArrayList<Integer>();
        in.readList(this.bloodOxs, Integer.class.getClassLoader());
        this.heartRates = new ArrayList<Integer>();
        in.readList(this.heartRates, Integer.class.getClassLoader());
        this.shortAddress = in.readString();
        this.healthFund = in.readDouble();
        this.healthFundAll = in.readDouble();
        this.uricAcid = in.createTypedArrayList(UricAcidBean.CREATOR);
        this.lastUricAcidMin = in.readDouble();
        this.lastUricAcidMax = in.readDouble();
        this.lastUricAcidTime = in.readString();
        this.lastTemperatureData = in.readDouble();
        this.temperatureDatas = new ArrayList<Double>();
        in.readList(this.temperatureDatas, Double.class.getClassLoader());
        // The BloodFatDatas loader lets readList find that nested class's CREATOR from the class
        // name stored with each element.
        this.bloodFatDatas = new ArrayList<BloodFatDatas>();
        in.readList(this.bloodFatDatas, BloodFatDatas.class.getClassLoader());
        // Final read, matching the final write; the two must stay last together.
        this.lastTemperatureHumidity = in.readString();
    }

    /**
     * The Android framework looks up this public static field named CREATOR to rebuild UserDevice
     * objects. createFromParcel hands the Parcel to the protected constructor, and newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<UserDevice> CREATOR = new Creator<UserDevice>() {
        @Override
        public UserDevice createFromParcel(Parcel source) {
            return new UserDevice(source);
        }

        @Override
        public UserDevice[] newArray(int size) {
            return new UserDevice[size];
        }
    };

    /**
     * Returning 0 declares that the parcel carries no file descriptors; each nested bean also
     * returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * One blood pressure history entry with min, avg and max values. Its Parcel layout has eleven
     * values in this order: id, imei, type, min, avg, max, startAt, stopAt, newX, state,
     * bloodPressCheckType.
     */
    public static class BloodPressuresBean implements Parcelable {


        private int id;
        private String imei;
        private int type;
        private double min;
        private double avg;
        private double max;
        /**
         * Gson maps the JSON key new onto this field, because new is a Java keyword and cannot be
         * a field name; the getter and setter use the newX name.
         */
        @SerializedName("new")
        private boolean newX;
        private String startAt;
        private String stopAt;
        private String state;
        /**
         * Only this record bean has this field, and it is written last. The layouts of
         * BloodSugarsBean and UricAcidBean equal this one minus its final int, so their CREATORs
         * cannot read this bean's data.
         */
        private int bloodPressCheckType;

        public double getAvg() {
            return avg;
        }

        public int getBloodPressCheckType() {
            return bloodPressCheckType;
        }

        public int getId() {
            return id;
        }

        public String getImei() {
            return imei;
        }

        public double getMax() {
            return max;
        }

        public double getMin() {
            return min;
        }

        public String getStartAt() {
            return startAt;
        }

        public String getState() {
            return state;
        }

        public String getStopAt() {
            return stopAt;
        }

        public int getType() {
            return type;
        }

        public boolean isNewX() {
            return newX;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public void setBloodPressCheckType(int bloodPressCheckType) {
            this.bloodPressCheckType = bloodPressCheckType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }

        public void setStartAt(String startAt) {
            this.startAt = startAt;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStopAt(String stopAt) {
            this.stopAt = stopAt;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Builds an instance directly or by reflection, with every field at its default and newX
         * false.
         */
        public BloodPressuresBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The constructor below reads the same eleven values in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.imei);
            dest.writeInt(this.type);
            dest.writeDouble(this.min);
            dest.writeDouble(this.avg);
            dest.writeDouble(this.max);
            dest.writeString(this.startAt);
            dest.writeString(this.stopAt);
            // newX is written after stopAt, not at its declared position, and the constructor
            // reads it at the same point; these two methods, not the field order, fix the parcel
            // layout.
            dest.writeByte(this.newX ? (byte) 1 : (byte) 0);
            dest.writeString(this.state);
            dest.writeInt(this.bloodPressCheckType);
        }

        protected BloodPressuresBean(Parcel in) {
            this.id = in.readInt();
            this.imei = in.readString();
            this.type = in.readInt();
            this.min = in.readDouble();
            this.avg = in.readDouble();
            this.max = in.readDouble();
            this.startAt = in.readString();
            this.stopAt = in.readString();
            this.newX = in.readByte() != 0;
            this.state = in.readString();
            this.bloodPressCheckType = in.readInt();
        }

        /**
         * Lets createTypedArrayList in UserDevice rebuild each entry of bloodPressures.
         */
        public static final Creator<BloodPressuresBean> CREATOR = new Creator<BloodPressuresBean>() {
            @Override
            public BloodPressuresBean createFromParcel(Parcel source) {
                return new BloodPressuresBean(source);
            }

            @Override
            public BloodPressuresBean[] newArray(int size) {
                return new BloodPressuresBean[size];
            }
        };
    }


    /**
     * One record with min, avg and max values. Its Parcel layout is ten values in this order: id,
     * imei, type, min, avg, max, startAt, stopAt, newX, state.
     */
    public static class BloodSugarsBean implements Parcelable {

        private int id;
        private String imei;
        private int type;
        private double min;
        private double avg;
        private double max;
        /**
         * As in BloodPressuresBean, the JSON key new lands in newX.
         */
        @SerializedName("new")
        private boolean newX;
        private String startAt;
        private String stopAt;
        private String state;

        public double getAvg() {
            return avg;
        }

        public int getId() {
            return id;
        }

        public String getImei() {
            return imei;
        }

        public double getMax() {
            return max;
        }

        public double getMin() {
            return min;
        }

        public String getStartAt() {
            return startAt;
        }

        public String getState() {
            return state;
        }

        public String getStopAt() {
            return stopAt;
        }

        public int getType() {
            return type;
        }

        public boolean isNewX() {
            return newX;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }

        public void setStartAt(String startAt) {
            this.startAt = startAt;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStopAt(String stopAt) {
            this.stopAt = stopAt;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Leaves all fields at their defaults, with newX false.
         */
        public BloodSugarsBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes in the order given in the class comment, which places newX after stopAt instead
         * of in its declared position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.imei);
            dest.writeInt(this.type);
            dest.writeDouble(this.min);
            dest.writeDouble(this.avg);
            dest.writeDouble(this.max);
            dest.writeString(this.startAt);
            dest.writeString(this.stopAt);
            dest.writeByte(this.newX ? (byte) 1 : (byte) 0);
            dest.writeString(this.state);
        }

        /**
         * Reads in the same order as writeToParcel; an added field must go at the same position in
         * both methods.
         */
        protected BloodSugarsBean(Parcel in) {
            this.id = in.readInt();
            this.imei = in.readString();
            this.type = in.readInt();
            this.min = in.readDouble();
            this.avg = in.readDouble();
            this.max = in.readDouble();
            this.startAt = in.readString();
            this.stopAt = in.readString();
            this.newX = in.readByte() != 0;
            this.state = in.readString();
        }

        /**
         * Used by createTypedArrayList to rebuild the bloodSugars entries in UserDevice.
         */
        public static final Creator<BloodSugarsBean> CREATOR = new Creator<BloodSugarsBean>() {
            @Override
            public BloodSugarsBean createFromParcel(Parcel source) {
                return new BloodSugarsBean(source);
            }

            @Override
            public BloodSugarsBean[] newArray(int size) {
                return new BloodSugarsBean[size];
            }
        };
    }

    /**
     * A set of weather strings. Every field is a String, including the ones for temperature and
     * humidity, so no number parsing happens here and values stay exactly as set.
     */
    public static class WeathersBean implements Parcelable {

        private String days;
        private String week;
        private String cityno;
        private String citynm;
        private String cityid;
        private String temperature;
        private String humidity;
        private String weather;
        private String weather_icon;
        private String weather_icon1;
        private String wind;
        private String winp;
        private String temp_high;
        private String temp_low;
        private String humi_high;
        private String humi_low;


        /**
         * Leaves all sixteen strings null.
         */
        public WeathersBean() {

        }

        public String getCityid() {
            return cityid;
        }

        public String getCitynm() {
            return citynm;
        }

        public String getCityno() {
            return cityno;
        }

        public String getDays() {
            return days;
        }

        public String getHumi_high() {
            return humi_high;
        }

        public String getHumi_low() {
            return humi_low;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getTemp_high() {
            return temp_high;
        }

        public String getTemp_low() {
            return temp_low;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWeather() {
            return weather;
        }

        public String getWeather_icon() {
            return weather_icon;
        }

        public String getWeather_icon1() {
            return weather_icon1;
        }

        public String getWeek() {
            return week;
        }

        public String getWind() {
            return wind;
        }

        public String getWinp() {
            return winp;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public void setCitynm(String citynm) {
            this.citynm = citynm;
        }

        public void setCityno(String cityno) {
            this.cityno = cityno;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setHumi_high(String humi_high) {
            this.humi_high = humi_high;
        }

        public void setHumi_low(String humi_low) {
            this.humi_low = humi_low;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public void setTemp_high(String temp_high) {
            this.temp_high = temp_high;
        }

        public void setTemp_low(String temp_low) {
            this.temp_low = temp_low;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public void setWeather_icon(String weather_icon) {
            this.weather_icon = weather_icon;
        }

        public void setWeather_icon1(String weather_icon1) {
            this.weather_icon1 = weather_icon1;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public void setWind(String wind) {
            this.wind = wind;
        }

        public void setWinp(String winp) {
            this.winp = winp;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all sixteen strings in declaration order. Because every value has the same type,
         * swapping two lines here or in the constructor raises no error and silently swaps the two
         * values, so compare both lists line by line when editing.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.days);
            dest.writeString(this.week);
            dest.writeString(this.cityno);
            dest.writeString(this.citynm);
            dest.writeString(this.cityid);
            dest.writeString(this.temperature);
            dest.writeString(this.humidity);
            dest.writeString(this.weather);
            dest.writeString(this.weather_icon);
            dest.writeString(this.weather_icon1);
            dest.writeString(this.wind);
            dest.writeString(this.winp);
            dest.writeString(this.temp_high);
            dest.writeString(this.temp_low);
            dest.writeString(this.humi_high);
            dest.writeString(this.humi_low);
        }

        /**
         * Reads the same sixteen strings in the same order; a null written with writeString reads
         * back as null.
         */
        protected WeathersBean(Parcel in) {
            this.days = in.readString();
            this.week = in.readString();
            this.cityno = in.readString();
            this.citynm = in.readString();
            this.cityid = in.readString();
            this.temperature = in.readString();
            this.humidity = in.readString();
            this.weather = in.readString();
            this.weather_icon = in.readString();
            this.weather_icon1 = in.readString();
            this.wind = in.readString();
            this.winp = in.readString();
            this.temp_high = in.readString();
            this.temp_low = in.readString();
            this.humi_high = in.readString();
            this.humi_low = in.readString();
        }

        /**
         * Used by readParcelable in UserDevice, which finds it through the class name written by
         * writeParcelable.
         */
        public static final Parcelable.Creator<WeathersBean> CREATOR = new Parcelable.Creator<WeathersBean>() {
            @Override
            public WeathersBean createFromParcel(Parcel source) {
                return new WeathersBean(source);
            }

            @Override
            public WeathersBean[] newArray(int size) {
                return new WeathersBean[size];
            }
        };
    }

    /**
     * Same ten-value layout as BloodSugarsBean: id, imei, type, min, avg, max, startAt, stopAt,
     * newX, state, with newX written after stopAt.
     */
    public static class UricAcidBean implements Parcelable {

        private int id;
        private String imei;
        private int type;
        private double min;
        private double avg;
        private double max;
        /**
         * The JSON key new maps here for the same reason as in the other record beans.
         */
        @SerializedName("new")
        private boolean newX;
        private String startAt;
        private String stopAt;
        private String state;

        public UricAcidBean() {

        }

        public double getAvg() {
            return avg;
        }

        public int getId() {
            return id;
        }

        public String getImei() {
            return imei;
        }

        public double getMax() {
            return max;
        }

        public double getMin() {
            return min;
        }

        public String getStartAt() {
            return startAt;
        }

        public String getState() {
            return state;
        }

        public String getStopAt() {
            return stopAt;
        }

        public int getType() {
            return type;
        }

        public boolean isNewX() {
            return newX;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }

        public void setStartAt(String startAt) {
            this.startAt = startAt;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStopAt(String stopAt) {
            this.stopAt = stopAt;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with the constructor below; the two methods match field for field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.imei);
            dest.writeInt(this.type);
            dest.writeDouble(this.min);
            dest.writeDouble(this.avg);
            dest.writeDouble(this.max);
            dest.writeString(this.startAt);
            dest.writeString(this.stopAt);
            dest.writeByte(this.newX ? (byte) 1 : (byte) 0);
            dest.writeString(this.state);
        }

        protected UricAcidBean(Parcel in) {
            this.id = in.readInt();
            this.imei = in.readString();
            this.type = in.readInt();
            this.min = in.readDouble();
            this.avg = in.readDouble();
            this.max = in.readDouble();
            this.startAt = in.readString();
            this.stopAt = in.readString();
            this.newX = in.readByte() != 0;
            this.state = in.readString();
        }

        /**
         * Used by createTypedArrayList to rebuild the uricAcid entries in UserDevice.
         */
        public static final Creator<UricAcidBean> CREATOR = new Creator<UricAcidBean>() {
            @Override
            public UricAcidBean createFromParcel(Parcel source) {
                return new UricAcidBean(source);
            }

            @Override
            public UricAcidBean[] newArray(int size) {
                return new UricAcidBean[size];
            }
        };
    }

    /**
     * 血脂的的实体
     */
    public static class BloodFatDatas implements Parcelable {
        /**
         * The parcel order of these fields is id, createAt, ldl, hdl, tc, tg, nonHdl, tcHdl,
         * ldlHdl, which differs from the declaration order here. Follow writeToParcel, not this
         * list, when adding a field. Every value except id is a String.
         */
        private int id;
        private String tc;
        private String tg;
        private String ldl;
        private String hdl;
        private String nonHdl;
        private String createAt;
        private String tcHdl;
        private String ldlHdl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public String getTc() {
            return tc;
        }

        public void setTc(String tc) {
            this.tc = tc;
        }

        public String getTg() {
            return tg;
        }

        public void setTg(String tg) {
            this.tg = tg;
        }

        public String getLdl() {
            return ldl;
        }

        public void setLdl(String ldl) {
            this.ldl = ldl;
        }

        public String getHdl() {
            return hdl;
        }

        public void setHdl(String hdl) {
            this.hdl = hdl;
        }

        public String getNonHdl() {
            return nonHdl;
        }

        public void setNonHdl(String nonHdl) {
            this.nonHdl = nonHdl;
        }

        public String getTcHdl() {
            return tcHdl;
        }

        public void setTcHdl(String tcHdl) {
            this.tcHdl = tcHdl;
        }

        public String getLdlHdl() {
            return ldlHdl;
        }

        public void setLdlHdl(String ldlHdl) {
            this.ldlHdl = ldlHdl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Sets the parcel order for this bean; the constructor reads createAt second and tc fifth
         * to match.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.createAt);
            dest.writeString(this.ldl);
            dest.writeString(this.hdl);
            dest.writeString(this.tc);
            dest.writeString(this.tg);
            dest.writeString(this.nonHdl);
            dest.writeString(this.tcHdl);
            dest.writeString(this.ldlHdl);
        }

        /**
         * Reads in the same order as writeToParcel. Eight of the nine values are strings, so
         * swapping two of them would go unnoticed at run time.
         */
        protected BloodFatDatas(Parcel in) {
            this.id = in.readInt();
            this.createAt = in.readString();
            this.ldl = in.readString();
            this.hdl = in.readString();
            this.tc = in.readString();
            this.tg = in.readString();
            this.nonHdl = in.readString();
            this.tcHdl = in.readString();
            this.ldlHdl = in.readString();
        }

        /**
         * Reached by readList in UserDevice, through the loader passed there, for each element of
         * bloodFatDatas.
         */
        public static final Creator<BloodFatDatas> CREATOR = new Creator<BloodFatDatas>() {
            @Override
            public BloodFatDatas createFromParcel(Parcel source) {
                return new BloodFatDatas(source);
            }

            @Override
            public BloodFatDatas[] newArray(int size) {
                return new BloodFatDatas[size];
            }
        };
    }

    /**
     * Same ten-value layout as BloodSugarsBean, but min, avg and max are floats, both in the
     * fields and in the Parcel.
     */
    public static class WeightsBean implements Parcelable {

        private int id;
        private String imei;
        private int type;
        private float min;
        private float avg;
        private float max;
        @SerializedName("new")
        private boolean newX;
        private String startAt;
        private String stopAt;
        private String state;

        /**
         * Widens the float to a double, so the result has only float precision: a value set as
         * 70.1f reads back as a double that differs from 70.1 in its later digits.
         */
        public double getAvg() {
            return avg;
        }

        public int getId() {
            return id;
        }

        public String getImei() {
            return imei;
        }

        public double getMax() {
            return max;
        }

        public double getMin() {
            return min;
        }

        public String getStartAt() {
            return startAt;
        }

        public String getState() {
            return state;
        }

        public String getStopAt() {
            return stopAt;
        }

        public int getType() {
            return type;
        }

        public boolean isNewX() {
            return newX;
        }

        /**
         * Setters take float while getters return double, so a value from getAvg must be cast back
         * to float before it can be passed here.
         */
        public void setAvg(float avg) {
            this.avg = avg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }

        public void setStartAt(String startAt) {
            this.startAt = startAt;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStopAt(String stopAt) {
            this.stopAt = stopAt;
        }

        public void setType(int type) {
            this.type = type;
        }

        public WeightsBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.imei);
            dest.writeInt(this.type);
            // Each writeFloat must be matched by a readFloat at the same position. A float takes 4
            // bytes in the Parcel, so switching one side to writeDouble or readDouble would shift
            // every later value.
            dest.writeFloat(this.min);
            dest.writeFloat(this.avg);
            dest.writeFloat(this.max);
            dest.writeString(this.startAt);
            dest.writeString(this.stopAt);
            dest.writeByte(this.newX ? (byte) 1 : (byte) 0);
            dest.writeString(this.state);
        }

        protected WeightsBean(Parcel in) {
            this.id = in.readInt();
            this.imei = in.readString();
            this.type = in.readInt();
            this.min = in.readFloat();
            this.avg = in.readFloat();
            this.max = in.readFloat();
            this.startAt = in.readString();
            this.stopAt = in.readString();
            this.newX = in.readByte() != 0;
            this.state = in.readString();
        }

        /**
         * Used by createTypedArrayList to rebuild the weight entries in UserDevice.
         */
        public static final Creator<WeightsBean> CREATOR = new Creator<WeightsBean>() {
            @Override
            public WeightsBean createFromParcel(Parcel source) {
                return new WeightsBean(source);
            }

            @Override
            public WeightsBean[] newArray(int size) {
                return new WeightsBean[size];
            }
        };
    }

    /**
     * One record with heartRate, bloodOxygen, heartstate and bloodstate ints; unlike the other
     * record beans, it has no min, avg, max or state string.
     */
    public static class HeartRatesBean implements Parcelable {
        private int id;
        private String imei;
        private int type;
        private String startAt;
        private String stopAt;
        /**
         * The JSON key new maps here, as in the other record beans.
         */
        @SerializedName("new")
        private boolean newX;
        private int heartRate;
        private int bloodOxygen;
        private int heartstate;
        private int bloodstate;

        public HeartRatesBean() {

        }

        public int getBloodOxygen() {
            return bloodOxygen;
        }

        public int getBloodstate() {
            return bloodstate;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public int getHeartstate() {
            return heartstate;
        }

        public int getId() {
            return id;
        }

        public String getImei() {
            return imei;
        }

        public String getStartAt() {
            return startAt;
        }

        public String getStopAt() {
            return stopAt;
        }

        public int getType() {
            return type;
        }

        public boolean isNewX() {
            return newX;
        }

        public void setBloodOxygen(int bloodOxygen) {
            this.bloodOxygen = bloodOxygen;
        }

        public void setBloodstate(int bloodstate) {
            this.bloodstate = bloodstate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        public void setHeartstate(int heartstate) {
            this.heartstate = heartstate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }

        public void setStartAt(String startAt) {
            this.startAt = startAt;
        }

        public void setStopAt(String stopAt) {
            this.stopAt = stopAt;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Unlike the min/avg/max beans, this one writes newX in its declared position, between
         * stopAt and heartRate, and the constructor does the same.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.imei);
            dest.writeInt(this.type);
            dest.writeString(this.startAt);
            dest.writeString(this.stopAt);
            dest.writeByte(this.newX ? (byte) 1 : (byte) 0);
            dest.writeInt(this.heartRate);
            dest.writeInt(this.bloodOxygen);
            dest.writeInt(this.heartstate);
            dest.writeInt(this.bloodstate);
        }

        /**
         * Reads ten values in this order: id, imei, type, startAt, stopAt, newX, heartRate,
         * bloodOxygen, heartstate, bloodstate.
         */
        protected HeartRatesBean(Parcel in) {
            this.id = in.readInt();
            this.imei = in.readString();
            this.type = in.readInt();
            this.startAt = in.readString();
            this.stopAt = in.readString();
            this.newX = in.readByte() != 0;
            this.heartRate = in.readInt();
            this.bloodOxygen = in.readInt();
            this.heartstate = in.readInt();
            this.bloodstate = in.readInt();
        }

        /**
         * Used by createTypedArrayList to rebuild the liHeartRateRecords entries in UserDevice.
         */
        public static final Creator<HeartRatesBean> CREATOR = new Creator<HeartRatesBean>() {
            @Override
            public HeartRatesBean createFromParcel(Parcel source) {
                return new HeartRatesBean(source);
            }

            @Override
            public HeartRatesBean[] newArray(int size) {
                return new HeartRatesBean[size];
            }
        };
    }
}

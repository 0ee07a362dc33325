/*
 * Holds one health record for an imei: a time span, a list of HealthDataItem readings, a
 * temperature, and blood lipid values kept as strings. It travels between Android components as a
 * Parcelable. Three helpers read only the first reading in items: systolicPressure takes its max,
 * while diastolicPressure and sugarValue take its min. All three fall back to 0 when items is null
 * or empty. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

public class HealthData implements Parcelable {


    private int id;
    private String startAt;
    private String stopAt;
    private String imei;
    /**
     * The helper methods below read only element 0; later elements are kept and parceled but not
     * used here.
     */
    private List<HealthDataItem> items;
    private String createAt;
    private double temperatureData;// 温度值
    private int temperatureStatus;// 温度状态
    private String ldl;// Low-density Lipoproteins 低密度脂蛋白
    private String hdl;// High-density Lipoproteins 高密度脂蛋白
    private String tc;// Total Cholesterol 总胆固醇
    private String tg;// 甘油三酯
    private String nonHdl;// 非高密度脂蛋白
    private String tcHdl;
    private String ldlHdl;

    public HealthData() {
    }

    /**
     * Takes the min of the first item and casts it to int, which drops any fraction, so a min of
     * 79.8 gives 79. With no items the result is 0, the same value a real zero reading would give.
     */
    public int diastolicPressure() {
        int value = 0;
        // ObjectUtils.isNotEmpty is false for both null and an empty list, so items.get(0) is only
        // reached when an element exists.
        if (ObjectUtils.isNotEmpty(items)) {
            HealthDataItem item = items.get(0);
            value = (int) item.getMin();
        }
        return value;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getHdl() {
        return hdl;
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public List<HealthDataItem> getItems() {
        return items;
    }

    public String getLdl() {
        return ldl;
    }

    public String getLdlHdl() {
        return ldlHdl;
    }

    public String getNonHdl() {
        return nonHdl;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getStopAt() {
        return stopAt;
    }

    public String getTc() {
        return tc;
    }

    public String getTcHdl() {
        return tcHdl;
    }

    public double getTemperatureData() {
        return temperatureData;
    }

    public int getTemperatureStatus() {
        return temperatureStatus;
    }

    public String getTg() {
        return tg;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setHdl(String hdl) {
        this.hdl = hdl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setItems(List<HealthDataItem> items) {
        this.items = items;
    }

    public void setLdl(String ldl) {
        this.ldl = ldl;
    }

    public void setLdlHdl(String ldlHdl) {
        this.ldlHdl = ldlHdl;
    }

    public void setNonHdl(String nonHdl) {
        this.nonHdl = nonHdl;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setStopAt(String stopAt) {
        this.stopAt = stopAt;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public void setTcHdl(String tcHdl) {
        this.tcHdl = tcHdl;
    }

    public void setTemperatureData(double temperatureData) {
        this.temperatureData = temperatureData;
    }

    public void setTemperatureStatus(int temperatureStatus) {
        this.temperatureStatus = temperatureStatus;
    }

    public void setTg(String tg) {
        this.tg = tg;
    }

    /**
     * Uses the same first-item min as diastolicPressure but keeps it as a double without
     * truncation, so 5.6 stays 5.6; returns 0.0 when items is null or empty.
     */
    public double sugarValue() {
        double sugar = 0;
        if (ObjectUtils.isNotEmpty(items)) {
            HealthDataItem item = items.get(0);
            sugar = item.getMin();
        }
        return sugar;
    }

    /**
     * Uses the first item's max where diastolicPressure uses its min, so an item with min 80 and
     * max 120 yields 120 here and 80 there.
     */
    public int systolicPressure() {
        int value = 0;
        if (ObjectUtils.isNotEmpty(items)) {
            HealthDataItem item = items.get(0);
            value = (int) item.getMax();
        }
        return value;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors in the flattened form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.startAt);
        dest.writeString(this.stopAt);
        dest.writeString(this.imei);
        // A null items list is written as a marker that createTypedArrayList reads back as null,
        // so the helpers still treat it as empty; each element is flattened by HealthDataItem's
        // own writeToParcel.
        dest.writeTypedList(this.items);
        dest.writeString(this.createAt);
        dest.writeDouble(this.temperatureData);
        dest.writeInt(this.temperatureStatus);
        dest.writeString(this.ldl);
        dest.writeString(this.hdl);
        dest.writeString(this.tc);
        dest.writeString(this.tg);
        dest.writeString(this.nonHdl);
        dest.writeString(this.tcHdl);
        dest.writeString(this.ldlHdl);
    }

    protected HealthData(Parcel in) {
        this.id = in.readInt();
        this.startAt = in.readString();
        this.stopAt = in.readString();
        this.imei = in.readString();
        // This read must stay in fifth position to match writeToParcel; HealthDataItem.CREATOR
        // rebuilds each element.
        this.items = in.createTypedArrayList(HealthDataItem.CREATOR);
        this.createAt = in.readString();
        this.temperatureData = in.readDouble();
        this.temperatureStatus = in.readInt();
        this.ldl = in.readString();
        this.hdl = in.readString();
        this.tc = in.readString();
        this.tg = in.readString();
        this.nonHdl = in.readString();
        this.tcHdl = in.readString();
        this.ldlHdl = in.readString();
    }

    public static final Parcelable.Creator<HealthData> CREATOR = new Parcelable.Creator<HealthData>() {
        @Override
        public HealthData createFromParcel(Parcel source) {
            return new HealthData(source);
        }

        @Override
        public HealthData[] newArray(int size) {
            return new HealthData[size];
        }
    };
}

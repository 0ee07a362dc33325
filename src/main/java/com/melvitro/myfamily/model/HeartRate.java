/*
 * Holds one heart-rate and blood-oxygen reading for a device, can be filled by Gson through the
 * public no-argument constructor and the setters, and travels between Android components as a
 * Parcelable. The JSON key "new" cannot be a Java field name, so @SerializedName maps it onto
 * newX. writeToParcel and the Parcel constructor share one field order that differs from the
 * declaration order: heartstate and bloodstate go last.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HeartRate implements Parcelable {

    private int id;
    private String startAt;
    private String stopAt;
    private int heartRate;
    private int bloodOxygen;

    private int heartstate;
    private int bloodstate;

    private String model;
    private String imei;
    /**
     * Gson reads and writes this field under the JSON name "new", which is a reserved word in
     * Java.
     */
    @SerializedName("new")
    private boolean newX;

    /**
     * Needed because the only other constructor takes a Parcel; it leaves every int at 0, every
     * String null and newX false.
     */
    public HeartRate() {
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

    public String getModel() {
        return model;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getStopAt() {
        return stopAt;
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

    public void setModel(String model) {
        this.model = model;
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


    public static final Parcelable.Creator<HeartRate> CREATOR = new Parcelable.Creator<HeartRate>() {
        @Override
        public HeartRate createFromParcel(Parcel source) {
            return new HeartRate(source);
        }

        @Override
        public HeartRate[] newArray(int size) {
            return new HeartRate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.startAt);
        dest.writeString(this.stopAt);
        dest.writeInt(this.heartRate);
        dest.writeInt(this.bloodOxygen);
        dest.writeString(this.model);
        dest.writeString(this.imei);
        // newX goes as a single byte, 1 for true and 0 for false, and the constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.newX ? (byte) 1 : (byte) 0);
        dest.writeInt(this.heartstate);
        dest.writeInt(this.bloodstate);
    }

    /**
     * Must mirror writeToParcel exactly: an int, two strings, two ints, two strings, a byte, then
     * two ints.
     */
    protected HeartRate(Parcel in) {
        this.id = in.readInt();
        this.startAt = in.readString();
        this.stopAt = in.readString();
        this.heartRate = in.readInt();
        this.bloodOxygen = in.readInt();
        this.model = in.readString();
        this.imei = in.readString();
        this.newX = in.readByte() != 0;
        this.heartstate = in.readInt();
        this.bloodstate = in.readInt();
    }

    /**
     * Leaves out heartstate and bloodstate, so two readings that differ only in those fields print
     * the same.
     */
    @Override
    public String toString() {
        return "HeartRate{" +
                "id=" + id +
                ", startAt='" + startAt + '\'' +
                ", stopAt='" + stopAt + '\'' +
                ", heartRate=" + heartRate +
                ", bloodOxygen=" + bloodOxygen +
                ", model='" + model + '\'' +
                ", imei='" + imei + '\'' +
                ", newX=" + newX +
                '}';
    }
}

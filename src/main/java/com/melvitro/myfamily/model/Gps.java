/*
 * Carries one location report for a device keyed by imei. It holds two coordinate pairs, an
 * address, motion, signal, battery and status values, and a text time stamp, filled by Gson from
 * JSON and passed between Android components as a Parcelable. writeToParcel and the protected
 * Parcel constructor must handle all twenty fields in the same order and with the same types,
 * since a Parcel stores no field names. CREATOR is the entry point that calls that constructor.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 实时gps model
 */

public class Gps implements Parcelable {

    private int id;
    private String imei;
    /**
     * lat/lng and gpsLat/gpsLng are separate pairs, stored and parceled independently; nothing in
     * this class derives one from the other.
     */
    private double lat;
    private double lng;
    private String gpsProvider;
    private double gpsLat;
    private double gpsLng;
    private String gpsAddress;
    private double accuracy;
    private boolean gpsOrLbs;
    private double speed;
    private double angle;
    private int satellites;
    private int batteryValue;
    private int reserved;
    private int gsmStrength;
    private int protectStatus;
    private int workStatus;
    private String tm;
    /**
     * Gson binds the JSON key "new" here because new cannot be a Java identifier.
     */
    @SerializedName("new")
    private boolean newX;

    /**
     * No-argument constructor for creating an empty instance in code before calling the setters.
     */
    public Gps() {
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getAngle() {
        return angle;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public double getGpsLng() {
        return gpsLng;
    }

    public String getGpsProvider() {
        return gpsProvider;
    }

    public int getGsmStrength() {
        return gsmStrength;
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getProtectStatus() {
        return protectStatus;
    }

    public int getReserved() {
        return reserved;
    }

    public int getSatellites() {
        return satellites;
    }

    public double getSpeed() {
        return speed;
    }

    public String getTm() {
        return tm;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public boolean isGpsOrLbs() {
        return gpsOrLbs;
    }

    public boolean isNewX() {
        return newX;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setBatteryValue(int batteryValue) {
        this.batteryValue = batteryValue;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public void setGpsLng(double gpsLng) {
        this.gpsLng = gpsLng;
    }

    public void setGpsOrLbs(boolean gpsOrLbs) {
        this.gpsOrLbs = gpsOrLbs;
    }

    public void setGpsProvider(String gpsProvider) {
        this.gpsProvider = gpsProvider;
    }

    public void setGsmStrength(int gsmStrength) {
        this.gsmStrength = gsmStrength;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setNewX(boolean newX) {
        this.newX = newX;
    }

    public void setProtectStatus(int protectStatus) {
        this.protectStatus = protectStatus;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    @Override
    public int describeContents() {
        // 0 says the flattened object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The twenty writes go in this order: id, imei, lat, lng, gpsProvider, gpsLat, gpsLng,
        // gpsAddress, accuracy, gpsOrLbs, speed, angle, satellites, batteryValue, reserved,
        // gsmStrength, protectStatus, workStatus, tm, newX. The constructor reads in exactly this
        // order, so reordering one side alone shifts every later value.
        dest.writeInt(this.id);
        dest.writeString(this.imei);
        // A double takes eight bytes in the Parcel and an int four, so reading an int where a
        // double was written misaligns the whole rest of the stream, not just that one value.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.gpsProvider);
        dest.writeDouble(this.gpsLat);
        dest.writeDouble(this.gpsLng);
        dest.writeString(this.gpsAddress);
        dest.writeDouble(this.accuracy);
        // Booleans are written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.gpsOrLbs ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.speed);
        dest.writeDouble(this.angle);
        dest.writeInt(this.satellites);
        dest.writeInt(this.batteryValue);
        dest.writeInt(this.reserved);
        dest.writeInt(this.gsmStrength);
        dest.writeInt(this.protectStatus);
        dest.writeInt(this.workStatus);
        dest.writeString(this.tm);
        dest.writeByte(this.newX ? (byte) 1 : (byte) 0);
    }

    protected Gps(Parcel in) {
        this.id = in.readInt();
        this.imei = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.gpsProvider = in.readString();
        this.gpsLat = in.readDouble();
        this.gpsLng = in.readDouble();
        this.gpsAddress = in.readString();
        this.accuracy = in.readDouble();
        // Any non-zero byte reads back as true.
        this.gpsOrLbs = in.readByte() != 0;
        this.speed = in.readDouble();
        this.angle = in.readDouble();
        this.satellites = in.readInt();
        this.batteryValue = in.readInt();
        this.reserved = in.readInt();
        this.gsmStrength = in.readInt();
        this.protectStatus = in.readInt();
        this.workStatus = in.readInt();
        this.tm = in.readString();
        // This is the last read, matching the last write; a field appended later must go after
        // this on both sides.
        this.newX = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Gps objects from a Parcel.
     */
    public static final Parcelable.Creator<Gps> CREATOR = new Parcelable.Creator<Gps>() {
        @Override
        public Gps createFromParcel(Parcel source) {
            return new Gps(source);
        }

        @Override
        public Gps[] newArray(int size) {
            return new Gps[size];
        }
    };
}

package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An SOS or fence alert of a device. status -1 is unhandled and 0 handled; type 9000 is a
 * fence alert whose eventData holds the fence id. The whole record is sent back when it is
 * handled, with result and resultComment filled in.
 */
public class DeviceSos implements Parcelable {
    private int id;
    private String imei;
    private String deviceImei;
    private String uname;
    private int type;
    private String typeName;
    private int fenceType;
    private int status;
    private String startAt;
    private double gpsLat;
    private double gpsLng;
    private String gpsAddress;
    private String eventData;
    private String result;
    private String resultComment;

    public DeviceSos() {
    }

    public String getImei() {
        return imei;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getUname() {
        return uname;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getFenceType() {
        return fenceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartAt() {
        return startAt;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public double getGpsLng() {
        return gpsLng;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public String getEventData() {
        return eventData;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultComment() {
        return resultComment;
    }

    public void setResultComment(String resultComment) {
        this.resultComment = resultComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.imei);
        dest.writeString(this.deviceImei);
        dest.writeString(this.uname);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeInt(this.fenceType);
        dest.writeInt(this.status);
        dest.writeString(this.startAt);
        dest.writeDouble(this.gpsLat);
        dest.writeDouble(this.gpsLng);
        dest.writeString(this.gpsAddress);
        dest.writeString(this.eventData);
        dest.writeString(this.result);
        dest.writeString(this.resultComment);
    }

    protected DeviceSos(Parcel in) {
        this.id = in.readInt();
        this.imei = in.readString();
        this.deviceImei = in.readString();
        this.uname = in.readString();
        this.type = in.readInt();
        this.typeName = in.readString();
        this.fenceType = in.readInt();
        this.status = in.readInt();
        this.startAt = in.readString();
        this.gpsLat = in.readDouble();
        this.gpsLng = in.readDouble();
        this.gpsAddress = in.readString();
        this.eventData = in.readString();
        this.result = in.readString();
        this.resultComment = in.readString();
    }

    public static final Parcelable.Creator<DeviceSos> CREATOR = new Parcelable.Creator<DeviceSos>() {
        @Override
        public DeviceSos createFromParcel(Parcel source) {
            return new DeviceSos(source);
        }

        @Override
        public DeviceSos[] newArray(int size) {
            return new DeviceSos[size];
        }
    };
}

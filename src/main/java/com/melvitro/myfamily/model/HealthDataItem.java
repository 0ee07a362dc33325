package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reading inside a HealthData record. type is the reading's code ("1001" ... "1008"),
 * state its level ("1" low, "2" high, or "x-y" for the two pressure values), and
 * bloodPressCheckType the pressure measurement mode.
 */
public class HealthDataItem implements Parcelable {
    private String type;
    private double min;
    private double max;
    private double avg;
    private String state;
    private int bloodPressCheckType;

    public HealthDataItem() {
    }

    public String getType() {
        return type;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getAvg() {
        return avg;
    }

    public String getState() {
        return state;
    }

    public int getBloodPressCheckType() {
        return bloodPressCheckType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeDouble(this.min);
        dest.writeDouble(this.max);
        dest.writeDouble(this.avg);
        dest.writeString(this.state);
        dest.writeInt(this.bloodPressCheckType);
    }

    protected HealthDataItem(Parcel in) {
        this.type = in.readString();
        this.min = in.readDouble();
        this.max = in.readDouble();
        this.avg = in.readDouble();
        this.state = in.readString();
        this.bloodPressCheckType = in.readInt();
    }

    public static final Parcelable.Creator<HealthDataItem> CREATOR = new Parcelable.Creator<HealthDataItem>() {
        @Override
        public HealthDataItem createFromParcel(Parcel source) {
            return new HealthDataItem(source);
        }

        @Override
        public HealthDataItem[] newArray(int size) {
            return new HealthDataItem[size];
        }
    };
}

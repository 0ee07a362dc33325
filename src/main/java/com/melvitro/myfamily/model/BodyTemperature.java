/*
 * Holds one temperature reading, with its timestamp, model, value and an int status. It is
 * Parcelable, so the Parcel constructor and writeToParcel must read and write the same fields in
 * the same order.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BodyTemperature implements Parcelable {
    private String createAt;
    private String model;
    private double temperatureData;
    private int temperatureStatus;

    public String getCreateAt() {
        return createAt;
    }

    public String getModel() {
        return model;
    }

    public double getTemperatureData() {
        return temperatureData;
    }

    public int getTemperatureStatus() {
        return temperatureStatus;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setTemperatureData(double temperatureData) {
        this.temperatureData = temperatureData;
    }

    public void setTemperatureStatus(int temperatureStatus) {
        this.temperatureStatus = temperatureStatus;
    }

    protected BodyTemperature(Parcel in) {
        // Order must match writeToParcel: two Strings, a double, then an int.
        createAt = in.readString();
        model = in.readString();
        temperatureData = in.readDouble();
        temperatureStatus = in.readInt();
    }

    public static final Creator<BodyTemperature> CREATOR = new Creator<BodyTemperature>() {
        @Override
        public BodyTemperature createFromParcel(Parcel in) {
            return new BodyTemperature(in);
        }

        @Override
        public BodyTemperature[] newArray(int size) {
            return new BodyTemperature[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is createAt, model, temperatureData, temperatureStatus; reordering breaks
        // reading back.
        dest.writeString(createAt);
        dest.writeString(model);
        dest.writeDouble(temperatureData);
        dest.writeInt(temperatureStatus);
    }
}

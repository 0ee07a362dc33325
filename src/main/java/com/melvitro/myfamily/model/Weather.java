package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of a device's weather forecast. It carries the fields and Parcel layout of
 * UserDevice.WeathersBean, with its own CREATOR so lists of it can be parceled inside Device.
 */
public class Weather extends UserDevice.WeathersBean {

    public Weather() {
    }

    protected Weather(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Weather> CREATOR = new Parcelable.Creator<Weather>() {
        @Override
        public Weather createFromParcel(Parcel source) {
            return new Weather(source);
        }

        @Override
        public Weather[] newArray(int size) {
            return new Weather[size];
        }
    };
}

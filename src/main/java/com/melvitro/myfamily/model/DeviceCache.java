/*
 * Wraps a single short address string in an Android Parcelable so it can be passed between
 * components; writeToParcel and the Parcel constructor move that one string, null included.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceCache implements Parcelable {
    private String shortAddress;

    public DeviceCache() {
    }

    /**
     * Convenience constructor setting the address directly.
     */
    public DeviceCache(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value in the parcel; the Parcel constructor reads it back with readString.
        dest.writeString(this.shortAddress);
    }

    protected DeviceCache(Parcel in) {
        this.shortAddress = in.readString();
    }

    public static final Creator<DeviceCache> CREATOR = new Creator<DeviceCache>() {
        @Override
        public DeviceCache createFromParcel(Parcel source) {
            return new DeviceCache(source);
        }

        @Override
        public DeviceCache[] newArray(int size) {
            return new DeviceCache[size];
        }
    };
}

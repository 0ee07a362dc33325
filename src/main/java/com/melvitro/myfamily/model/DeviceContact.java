/*
 * Holds one contact entry tied to a device: imei, account, account name, an acked flag and a
 * creation time string, all exposed through getters and setters. As an Android Parcelable,
 * writeToParcel writes the five fields in a fixed order and the protected Parcel constructor reads
 * them back in that same order, with CREATOR used by Android to rebuild instances.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceContact implements Parcelable {
    private String imei;
    private String account;
    private String accountName;
    private boolean acked;
    private String createAt;

    public DeviceContact() {
    }

    public String getAccount() {
        return account;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getImei() {
        return imei;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imei);
        dest.writeString(this.account);
        dest.writeString(this.accountName);
        // The acked flag goes in as one byte, 1 for true and 0 for false, between accountName and
        // createAt.
        dest.writeByte(this.acked ? (byte) 1 : (byte) 0);
        dest.writeString(this.createAt);
    }

    protected DeviceContact(Parcel in) {
        this.imei = in.readString();
        this.account = in.readString();
        this.accountName = in.readString();
        // Any nonzero byte reads as true; moving this read would shift createAt onto the wrong
        // value.
        this.acked = in.readByte() != 0;
        this.createAt = in.readString();
    }

    public static final Creator<DeviceContact> CREATOR = new Creator<DeviceContact>() {
        @Override
        public DeviceContact createFromParcel(Parcel source) {
            return new DeviceContact(source);
        }

        @Override
        public DeviceContact[] newArray(int size) {
            return new DeviceContact[size];
        }
    };
}

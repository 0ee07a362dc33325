package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The person who wears a device. Sent as JSON when a member is saved or updated, and
 * parceled inside Device and UserDevice.
 */
public class Member implements Parcelable {
    private int id;
    private String imei;
    private String name;
    private String alias;
    private String avatar;
    private String phone;
    private String birthday;
    private String addr;

    public Member() {
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.imei);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.avatar);
        dest.writeString(this.phone);
        dest.writeString(this.birthday);
        dest.writeString(this.addr);
    }

    protected Member(Parcel in) {
        this.id = in.readInt();
        this.imei = in.readString();
        this.name = in.readString();
        this.alias = in.readString();
        this.avatar = in.readString();
        this.phone = in.readString();
        this.birthday = in.readString();
        this.addr = in.readString();
    }

    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}

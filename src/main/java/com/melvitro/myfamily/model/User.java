package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user's profile as the server returns and takes it.
 */
public class User implements Parcelable {
    private String name;
    private String phone;
    private String avatar;
    private String birthday;
    private String addr;
    private String passwd;

    public User() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.avatar);
        dest.writeString(this.birthday);
        dest.writeString(this.addr);
        dest.writeString(this.passwd);
    }

    protected User(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
        this.avatar = in.readString();
        this.birthday = in.readString();
        this.addr = in.readString();
        this.passwd = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}

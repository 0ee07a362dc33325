package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A system notice from the server, kept in the local "systemNews" table. The local key is the
 * autoincrement column "i"; "id" is the server's id of the notice. Passed to SysNewDetilActivity
 * as a Parcelable.
 */
@Table(name = "systemNews")
public class SystemNews implements Parcelable {

    @Column(name = "i", isId = true, property = "PRIMARY KEY AUTOINCREMENT")
    private int i;
    @Column(name = "id")
    private int id;
    @Column(name = "textTitle")
    private String textTitle;
    @Column(name = "textContent")
    private String textContent;
    @Column(name = "updateAt")
    private String updateAt;

    public SystemNews() {
    }

    public int getId() {
        return id;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.i);
        dest.writeInt(this.id);
        dest.writeString(this.textTitle);
        dest.writeString(this.textContent);
        dest.writeString(this.updateAt);
    }

    protected SystemNews(Parcel in) {
        this.i = in.readInt();
        this.id = in.readInt();
        this.textTitle = in.readString();
        this.textContent = in.readString();
        this.updateAt = in.readString();
    }

    public static final Parcelable.Creator<SystemNews> CREATOR = new Parcelable.Creator<SystemNews>() {
        @Override
        public SystemNews createFromParcel(Parcel source) {
            return new SystemNews(source);
        }

        @Override
        public SystemNews[] newArray(int size) {
            return new SystemNews[size];
        }
    };
}

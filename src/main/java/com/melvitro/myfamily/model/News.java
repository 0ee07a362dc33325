package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A notification row in the local "news" table. The id is the notification type (1 to 25), not
 * an autoincrement key, so replacing a record overwrites the one row kept for its type. It is
 * also posted on the bus and passed to SosAlertActivity as a Parcelable.
 */
@Table(name = "news")
public class News implements Parcelable {

    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "imei")
    private String imei;
    @Column(name = "account")
    private String account;
    @Column(name = "time")
    private String time;
    @Column(name = "content")
    private String content;
    @Column(name = "extra")
    private String extra;
    @Column(name = "min")
    private double min;
    @Column(name = "max")
    private double max;
    @Column(name = "avg")
    private double avg;
    @Column(name = "readed")
    private boolean readed;

    public News() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    /**
     * Two records are equal when they carry the same reading: type, imei, time and content. The
     * read flag and the extra frame are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof News)) {
            return false;
        }
        News news = (News) o;
        return id == news.id
                && equalText(imei, news.imei)
                && equalText(time, news.time)
                && equalText(content, news.content);
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (imei != null ? imei.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }

    private static boolean equalText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "News{" +
                "id=" + id +
                ", imei='" + imei + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                ", readed=" + readed +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.imei);
        dest.writeString(this.account);
        dest.writeString(this.time);
        dest.writeString(this.content);
        dest.writeString(this.extra);
        dest.writeDouble(this.min);
        dest.writeDouble(this.max);
        dest.writeDouble(this.avg);
        dest.writeByte(this.readed ? (byte) 1 : (byte) 0);
    }

    protected News(Parcel in) {
        this.id = in.readInt();
        this.imei = in.readString();
        this.account = in.readString();
        this.time = in.readString();
        this.content = in.readString();
        this.extra = in.readString();
        this.min = in.readDouble();
        this.max = in.readDouble();
        this.avg = in.readDouble();
        this.readed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}

/*
 * Parses one heart-rate message, already split into a list of strings, into imei, time, heart
 * rate, blood oxygen and a flag. Element 0 is skipped, and isRealHeart is true only when the flag
 * is "0".
 */
package com.melvitro.myfamily.model;

import android.text.TextUtils;

import app.util.DateUtil;
import app.util.StringUtils2;

import java.util.List;

public class HeartRateEvent {
    private String heart;
    private String ox;
    private String imei;
    private String time;
    private String flag;

    public HeartRateEvent() {
    }

    /**
     * A null list or one with fewer than four elements leaves every field null. Element 3 holds
     * heart and oxygen joined by '|': for ["x", "imei", "time", "72|98"], heart becomes "72" and
     * ox "98". With no fifth element the flag defaults to "1", so isRealHeart is false.
     */
    public HeartRateEvent(List<String> values) {
        if (values == null || values.size() < 4)
            return;
        setImei(values.get(1));
        setTime(values.get(2));
        String hb = values.get(3);
        if (!TextUtils.isEmpty(hb) && hb.contains("|")) {
            List<String> HBOX = StringUtils2.split(hb, "|");
            setHeart(HBOX.get(0));
            setOx(HBOX.get(1));
        }
        if (values.size() > 4)
            setFlag(values.get(4));
        else
            setFlag("1");

    }

    public String getFlag() {
        return flag;
    }

    public String getHeart() {
        return heart;
    }

    public String getImei() {
        return imei;
    }

    public String getOx() {
        return ox;
    }

    /**
     * Converts the raw time string through DateUtil.parseUtcMillisOrNow on every call; no result
     * is cached.
     */
    public long getTime() {
        return DateUtil.parseUtcMillisOrNow(time);
    }

    /**
     * 是否为实时的心率数据
     */
    public boolean isRealHeart() {
        return "0".equals(flag);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOx(String ox) {
        this.ox = ox;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "HeartRateEvent{" +
                "heart='" + heart + '\'' +
                ", imei='" + imei + '\'' +
                ", ox='" + ox + '\'' +
                ", time='" + time + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}

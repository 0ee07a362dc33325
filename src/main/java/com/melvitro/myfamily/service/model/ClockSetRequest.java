package com.melvitro.myfamily.service.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.melvitro.myfamily.R;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.x;

/**
 * Alarm row in the local "clock" table; toString and getDeleteMsg build the comma-separated
 * messages sent for it.
 */
@Table(name = "clock")
public class ClockSetRequest implements Serializable {
    @Column(name = "id", isId = true, property = "PRIMARY KEY AUTOINCREMENT")
    private int id; // 本地标识Id
    @Column(name = "imei")
    private String imei;
    @Column(name = "clockTime")
    private String clockTime;
    @Column(name = "clockName")
    private String clockName;
    @Column(name = "clockWeek")
    private byte clockWeek; // 按位表示星期，第i位对应week数组第i项
    @Column(name = "voiceUrl")
    private String voiceUrl;
    @Column(name = "open")
    private boolean open; // 代表闹钟是否开启

    public ClockSetRequest() {
    }

    public ClockSetRequest(String imei, String clockTime, String clockName, byte clockWeek, String voiceUrl, boolean open) {
        this.imei = imei;
        this.clockTime = clockTime;
        this.clockName = clockName;
        this.clockWeek = clockWeek;
        this.voiceUrl = voiceUrl;
        this.open = open;
    }

    public String getClockName() {
        return clockName;
    }

    public String getClockTime() {
        return clockTime;
    }

    public byte getClockWeek() {
        return clockWeek;
    }

    public String getDeleteMsg() {
        // The name is sent as hex of its UTF-16BE bytes, e.g. "A" becomes "0041"; a null or empty
        // name gives an empty field.
        String name = !TextUtils.isEmpty(clockName) ? ConvertUtils.bytes2HexString(clockName.getBytes(StandardCharsets.UTF_16BE)) : "";
        // Layout: 1025,imei,current millis,D,hex name.
        return String.format("%s,%s,%s,D,%s", "1025", imei, System.currentTimeMillis(), name);
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getweeksDes() {
        StringBuilder builder = new StringBuilder();
        String[] weeks = x.app().getResources().getStringArray(R.array.week);
        // Bit i of clockWeek selects weeks[i], e.g. 5 (binary 101) gives weeks[0] then weeks[2];
        // only bits 0 to 6 are read, so the array needs at least 7 entries.
        for (int i = 0; i < 7; i++) {
            byte b = clockWeek;
            if ((b & ((byte) (Math.pow(2, i)))) != 0)
                builder.append(weeks[i]);

        }
        return builder.toString();
    }

    public boolean isOpen() {
        return open;
    }

    public void setClockName(String clockName) {
        this.clockName = clockName;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public void setClockWeek(byte clockWeek) {
        this.clockWeek = clockWeek;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    @Override
    public String toString() {
        String url = !TextUtils.isEmpty(voiceUrl) ? ConvertUtils.bytes2HexString(voiceUrl.getBytes(StandardCharsets.UTF_16BE)) : "";
        String name = !TextUtils.isEmpty(clockName) ? ConvertUtils.bytes2HexString(clockName.getBytes(StandardCharsets.UTF_16BE)) : "";
        // E.g. clockTime "07:30" with clockWeek 5 gives "07:30|5|1"; the byte prints as a signed
        // decimal.
        String push = String.format("%s|%s|1", clockTime, clockWeek);
        // Layout: imei,millis,C,hex name,1 or 0 for open,1,push,hex url; the timestamp is taken on
        // each call, so two calls differ.
        return String.format("%s,%s,C,%s,%s,%s,%s,%s", imei, System.currentTimeMillis(), name, open ? "1" : "0", 1, push, url);
    }
}

package com.melvitro.myfamily.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One voice message of a device chat, stored in the local "chatMsg" table. text holds the voice
 * file name or path, time the duration label. isComMeg is true for messages that came from the
 * device and false for those sent from the app.
 */
@Table(name = "chatMsg")
public class ChatMsgEntity {

    @Column(name = "id", isId = true, property = "PRIMARY KEY AUTOINCREMENT")
    private int id;
    @Column(name = "imei")
    private String imei;
    @Column(name = "name")
    private String name;
    @Column(name = "date")
    private String date;
    @Column(name = "text")
    private String text;
    @Column(name = "time")
    private String time;
    @Column(name = "isComMeg")
    private boolean isComMeg;
    @Column(name = "readed")
    private boolean readed;
    /**
     * A message counts as sent until a failed send marks it otherwise.
     */
    @Column(name = "success")
    private boolean success = true;

    public ChatMsgEntity() {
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isComMeg() {
        return isComMeg;
    }

    public void setMsgType(boolean isComMsg) {
        this.isComMeg = isComMsg;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ChatMsgEntity{" +
                "id=" + id +
                ", imei='" + imei + '\'' +
                ", date='" + date + '\'' +
                ", text='" + text + '\'' +
                ", isComMeg=" + isComMeg +
                ", success=" + success +
                '}';
    }
}

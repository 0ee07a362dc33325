/*
 * Holds a phone contact with a selection flag and pinyin sort data. Equality and hashing use only
 * name and phone, and toString gives a pipe-delimited form with the name hex-encoded.
 */
package com.melvitro.myfamily.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;

import java.nio.charset.StandardCharsets;

public class Contact {

    private long contact_id;
    private String name;
    private String phone;
    private boolean isChecked = false;
    private String pinyin;// 汉语拼音
    private char firstChar;// 拼音的首字母


    @Override
    public String toString() {

        // The name becomes hex of its UTF-16BE bytes, so "A" gives "C|0041|phone|"; a null or
        // empty name gives "C||phone|", and a null phone prints as "null".
        return String.format("C|%s|%s|",
                TextUtils.isEmpty(name) ? "" : ConvertUtils.bytes2HexString(name.getBytes(StandardCharsets.UTF_16BE)), phone);
    }

    public Contact() {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        if (obj instanceof Contact) {
            Contact c = (Contact) obj;
            // Two contacts are equal when both name and phone match. A null name or phone only
            // matches another null.
            return TextUtils.equals(name, c.getName()) && TextUtils.equals(phone, c.getPhone());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses only name and phone, matching equals, so contact_id, isChecked and pinyin never
        // affect hashing.
        int result = name == null ? 0 : name.hashCode();
        return 31 * result + (phone == null ? 0 : phone.hashCode());
    }

    public long getContact_id() {
        return contact_id;
    }

    public void setContact_id(long contact_id) {
        this.contact_id = contact_id;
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

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public char getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }
}

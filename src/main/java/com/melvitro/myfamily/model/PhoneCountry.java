package com.melvitro.myfamily.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The country code a phone number registered with, kept in the local "phoneCountry" table.
 */
@Table(name = "phoneCountry")
public class PhoneCountry {

    @Column(name = "id", isId = true, property = "PRIMARY KEY AUTOINCREMENT")
    private int id;
    @Column(name = "phone")
    private String phone;
    @Column(name = "country")
    private String country;

    public PhoneCountry() {
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}

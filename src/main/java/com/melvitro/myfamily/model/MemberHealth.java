/*
 * Describes one health item for a member: a type code from the constants below, a UserDevice, a
 * position and, optionally, a list of TemHumResponse.DataDTO records. Only the four-argument
 * constructor sets that list; the other constructors leave it null until setTemHums is called.
 */
package com.melvitro.myfamily.model;

import java.util.List;

public class MemberHealth {
    /**
     * The type codes run from 0 to 8, and getType returns one of them.
     */
    public final static int HEART_RATE = 0;
    public final static int BLOOD_OX = 1;
    public final static int BLOOD_SUGAR = 2;
    public final static int BLOOD_PRESSURE = 3;
    public final static int WEIGHT = 4;
    public final static int URIC_ACID = 5;
    public final static int TEMPERATURE = 6;
    public final static int Lipid = 7;
    public final static int TEMHUM = 8;

    public final static int TOP = 112;
    public final static int BOTTOM = 199;
    public final static int CENTER = 149;
    public final static int TOPANDBOTTOM = 169;
private List<TemHumResponse.DataDTO> temHums;

    public List<TemHumResponse.DataDTO> getTemHums() {
        return temHums;
    }

    public void setTemHums(List<TemHumResponse.DataDTO> temHums) {
        this.temHums = temHums;
    }

    private int type;
    private UserDevice mDevice;
    private int position;

    public MemberHealth(int type, UserDevice mDevice, int position) {
        this.type = type;
        this.mDevice = mDevice;
        this.position = position;
    }

    public MemberHealth(int type, UserDevice mDevice, int position, List<TemHumResponse.DataDTO> temHums) {
        this.type = type;
        this.mDevice = mDevice;
        this.position = position;
        this.temHums = temHums;
    }

    /**
     * Leaves type at 0, which equals HEART_RATE, and leaves the device null.
     */
    public MemberHealth() {

    }

    public UserDevice getDevice() {
        return mDevice;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public void setDevice(UserDevice device) {
        mDevice = device;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }
}

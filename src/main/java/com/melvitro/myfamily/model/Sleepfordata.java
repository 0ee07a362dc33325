package com.melvitro.myfamily.model;

/**
 * One run of equal sleep states within a night: the state index, its length in minutes, its
 * start and end as clock text, and a period label such as "P1" when the run starts a period.
 */
public class Sleepfordata {
    private int index;
    private int count;
    private String begintime;
    private String endtime;
    private String pIndex;

    public Sleepfordata() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setP_INDEX(String pIndex) {
        this.pIndex = pIndex;
    }
}

package com.melvitro.myfamily.model;

import java.util.List;

/**
 * One period of real-time heart-rate measurement: its start, its length and the sampled rows,
 * whose first value is the heart rate.
 */
public class RealHeart {
    private String startAt;
    private int period;
    private List<List<Float>> datas;

    public String getStartAt() {
        return startAt;
    }

    public int getPeriod() {
        return period;
    }

    public List<List<Float>> getDatas() {
        return datas;
    }
}

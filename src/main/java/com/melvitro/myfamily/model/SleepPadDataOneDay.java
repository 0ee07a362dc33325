package com.melvitro.myfamily.model;

/**
 * Reply carrying one day of sleep-pad data.
 */
public class SleepPadDataOneDay {
    private int status;
    private SleepingPadSdk data;

    public int getStatus() {
        return status;
    }

    public SleepingPadSdk getData() {
        return data;
    }
}

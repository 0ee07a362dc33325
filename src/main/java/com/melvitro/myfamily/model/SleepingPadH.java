package com.melvitro.myfamily.model;

/**
 * A heart-rate sample of the sleep pad, an element of SleepData's heart-rate list.
 */
public class SleepingPadH {

    public SleepingPadH() {
    }
}

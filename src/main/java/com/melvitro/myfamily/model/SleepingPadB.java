package com.melvitro.myfamily.model;

/**
 * A breath sample of the sleep pad, an element of SleepData's breath list.
 */
public class SleepingPadB {

    public SleepingPadB() {
    }
}

package com.melvitro.myfamily.model;

/**
 * Reply whose data is the number of feedback replies not yet read.
 */
public class FeedbackReplay {
    private int data;

    public int getData() {
        return data;
    }
}

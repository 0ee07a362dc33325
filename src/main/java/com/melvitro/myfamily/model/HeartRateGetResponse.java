package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply carrying heart-rate and blood-oxygen samples in data.
 */
public class HeartRateGetResponse {
    private List<HeartRate> data;

    public List<HeartRate> getData() {
        return data;
    }
}

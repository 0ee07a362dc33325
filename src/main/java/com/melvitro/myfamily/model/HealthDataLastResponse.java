package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply carrying health measurements (pressure, sugar, lipids, uric acid) in data.
 */
public class HealthDataLastResponse {
    private int status;
    private List<HealthData> data;

    public int getStatus() {
        return status;
    }

    public List<HealthData> getData() {
        return data;
    }
}

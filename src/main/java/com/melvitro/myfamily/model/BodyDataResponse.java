package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply carrying the body-data (weight) records of a device in data.
 */
public class BodyDataResponse {
    private List<BodyData> data;

    public List<BodyData> getData() {
        return data;
    }
}

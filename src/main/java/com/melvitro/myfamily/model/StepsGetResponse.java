package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply carrying step records in data.
 */
public class StepsGetResponse {
    private List<Sport> data;

    public List<Sport> getData() {
        return data;
    }
}

package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply carrying the illness subjects a user can pick from in data.
 */
public class queryUserIllnessSubject {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply carrying the positions of a track in data.
 */
public class TrackGetResponse {
    private List<Gps> data;

    public List<Gps> getData() {
        return data;
    }
}

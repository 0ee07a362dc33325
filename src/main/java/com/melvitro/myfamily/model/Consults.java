package com.melvitro.myfamily.model;

import java.util.List;

/**
 * One page of consultations.
 */
public class Consults {
    private int status;
    private int totalPages;
    private List<Consult> data;

    public int getStatus() {
        return status;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<Consult> getData() {
        return data;
    }
}

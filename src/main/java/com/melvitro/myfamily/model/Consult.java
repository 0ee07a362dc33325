package com.melvitro.myfamily.model;

/**
 * One consultation of a patient. status 0 and 1 are pending, 2 processed.
 */
public class Consult {
    private int id;
    private String patientName;
    private int status;
    private String symptom;
    private String description;
    private String remarks;
    private String suggestion;
    private String createTime;

    public int getId() {
        return id;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getStatus() {
        return status;
    }

    public String getSymptom() {
        return symptom;
    }

    public String getDescription() {
        return description;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public String getCreateTime() {
        return createTime;
    }
}

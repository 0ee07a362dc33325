package com.melvitro.myfamily.model;

/**
 * Reply telling in data.incompleteConsultStatus whether a consultation is still open.
 */
public class queryIncompleteConsultStatus {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int incompleteConsultStatus;

        public int getIncompleteConsultStatus() {
            return incompleteConsultStatus;
        }
    }
}

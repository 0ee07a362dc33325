package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reverse-geocoding reply; the first result's formatted_address names the place.
 */
public class GoogleAddress {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }
    }
}

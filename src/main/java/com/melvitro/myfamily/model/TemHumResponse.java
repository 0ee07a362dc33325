package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply carrying temperature and humidity readings of a device in data.
 */
public class TemHumResponse {
    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private float temperature;
        private float humidity;
        private String createTime;

        public float getTemperature() {
            return temperature;
        }

        public float getHumidity() {
            return humidity;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}

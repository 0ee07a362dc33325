package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply listing the treatments charged to a medical order. hospitalTotalFee is in hundredths of
 * a yuan; imgurls is a comma-joined list of image URLs.
 */
public class MedicalConsumptionRecord {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String comment;
        private int hospitalTotalFee;
        private String imgurls;
        private String createTime;

        public String getComment() {
            return comment;
        }

        public int getHospitalTotalFee() {
            return hospitalTotalFee;
        }

        public String getImgurls() {
            return imgurls;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}

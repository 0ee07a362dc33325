package com.melvitro.myfamily.model;

/**
 * A reward order: amounts in hundredths of a yuan, and the doctor it went to with that doctor's
 * hospital.
 */
public class Record {
    private String orderNo;
    private String createTime;
    private int totalFee;
    private int healthFund;
    private TouserBean touser;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public int getHealthFund() {
        return healthFund;
    }

    public TouserBean getTouser() {
        return touser;
    }

    public static class TouserBean {
        private String name;
        private HospitalBean hospital;

        public String getName() {
            return name;
        }

        public HospitalBean getHospital() {
            return hospital;
        }

        public static class HospitalBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}

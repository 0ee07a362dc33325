package com.melvitro.myfamily.model;

/**
 * A health-fund recharge order; totalFee is in hundredths of a yuan.
 */
public class RechargeOrderData {
    private String orderNo;
    private String createTime;
    private int totalFee;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getTotalFee() {
        return totalFee;
    }
}

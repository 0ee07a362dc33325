package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvitro.myfamily.openinghealthservices.Vorders;

/**
 * A VIP order with the VIP package it bought. It is a Vorders.VordersInfo, so the order rows of
 * VordersHolder can show it. Passed to VIPBuyDetailActivity as a Parcelable.
 */
public class PayOrder extends Vorders.VordersInfo {
    private GetServicesType vip;

    public PayOrder() {
    }

    public GetServicesType getVip() {
        return vip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.vip, flags);
    }

    protected PayOrder(Parcel in) {
        super(in);
        this.vip = in.readParcelable(GetServicesType.class.getClassLoader());
    }

    public static final Parcelable.Creator<PayOrder> CREATOR = new Parcelable.Creator<PayOrder>() {
        @Override
        public PayOrder createFromParcel(Parcel source) {
            return new PayOrder(source);
        }

        @Override
        public PayOrder[] newArray(int size) {
            return new PayOrder[size];
        }
    };
}

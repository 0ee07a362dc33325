package com.melvitro.myfamily.openinghealthservices;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of a device's VIP orders.
 */
public class Vorders {
    private int status;
    private List<VordersInfo> data;

    public int getStatus() {
        return status;
    }

    public List<VordersInfo> getData() {
        return data;
    }

    /**
     * One VIP order. Amounts are in hundredths of a yuan; status 1 is paid. Passed to
     * BillDetailActivity as a Parcelable.
     */
    public static class VordersInfo implements Parcelable {
        private String orderNo;
        private String createTime;
        private int totalFee;
        private int healthFund;
        private int status;
        private List<vordersSonData> vordersSon;

        public VordersInfo() {
        }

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

        public int getStatus() {
            return status;
        }

        public List<vordersSonData> getVordersSon() {
            return vordersSon;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.orderNo);
            dest.writeString(this.createTime);
            dest.writeInt(this.totalFee);
            dest.writeInt(this.healthFund);
            dest.writeInt(this.status);
            dest.writeTypedList(this.vordersSon);
        }

        protected VordersInfo(Parcel in) {
            this.orderNo = in.readString();
            this.createTime = in.readString();
            this.totalFee = in.readInt();
            this.healthFund = in.readInt();
            this.status = in.readInt();
            this.vordersSon = in.createTypedArrayList(vordersSonData.CREATOR);
        }

        public static final Parcelable.Creator<VordersInfo> CREATOR = new Parcelable.Creator<VordersInfo>() {
            @Override
            public VordersInfo createFromParcel(Parcel source) {
                return new VordersInfo(source);
            }

            @Override
            public VordersInfo[] newArray(int size) {
                return new VordersInfo[size];
            }
        };

        /**
         * One VIP service of the order, with its fee in hundredths of a yuan.
         */
        public static class vordersSonData implements Parcelable {
            private String vipname;
            private String vipSonName;
            private int vipSonTotalfee;

            public vordersSonData() {
            }

            public String getVipname() {
                return vipname;
            }

            public String getVipSonName() {
                return vipSonName;
            }

            public int getVipSonTotalfee() {
                return vipSonTotalfee;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.vipname);
                dest.writeString(this.vipSonName);
                dest.writeInt(this.vipSonTotalfee);
            }

            protected vordersSonData(Parcel in) {
                this.vipname = in.readString();
                this.vipSonName = in.readString();
                this.vipSonTotalfee = in.readInt();
            }

            public static final Parcelable.Creator<vordersSonData> CREATOR = new Parcelable.Creator<vordersSonData>() {
                @Override
                public vordersSonData createFromParcel(Parcel source) {
                    return new vordersSonData(source);
                }

                @Override
                public vordersSonData[] newArray(int size) {
                    return new vordersSonData[size];
                }
            };
        }
    }
}

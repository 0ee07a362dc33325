package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of service orders. An order is passed to the detail screens as a Parcelable.
 */
public class Newinfodetailapp {
    private int status;
    private int totalPages;
    private List<newinfoDetailAppData> data;

    public int getStatus() {
        return status;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<newinfoDetailAppData> getData() {
        return data;
    }

    /**
     * One medical or life-service order. Amounts are in hundredths of a yuan; imgurls is a
     * comma-joined list of image URLs; medicalType 0, 1 and 2 pick the kind of medical service;
     * payMode 0 and 1 the way it was paid.
     */
    public static class newinfoDetailAppData implements Parcelable {
        private int id;
        private String orderNo;
        private int status;
        private String createTime;
        private String name;
        private String sex;
        private String phone;
        private String symptom;
        private String appointmentTime;
        private String serviceAddress;
        private String hospitalName;
        private String dept;
        private String doctorName;
        private int medicalType;
        private int payMode;
        private int totalFee;
        private String comment;
        private String imgurls;
        private List<serviceOrdersSonsData> serviceOrdersSons;

        public newinfoDetailAppData() {
        }

        public int getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getSymptom() {
            return symptom;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public String getServiceAddress() {
            return serviceAddress;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDept() {
            return dept;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public int getMedicalType() {
            return medicalType;
        }

        public int getPayMode() {
            return payMode;
        }

        public int getTotalFee() {
            return totalFee;
        }

        public String getComment() {
            return comment;
        }

        public String getImgurls() {
            return imgurls;
        }

        public List<serviceOrdersSonsData> getServiceOrdersSons() {
            return serviceOrdersSons;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.orderNo);
            dest.writeInt(this.status);
            dest.writeString(this.createTime);
            dest.writeString(this.name);
            dest.writeString(this.sex);
            dest.writeString(this.phone);
            dest.writeString(this.symptom);
            dest.writeString(this.appointmentTime);
            dest.writeString(this.serviceAddress);
            dest.writeString(this.hospitalName);
            dest.writeString(this.dept);
            dest.writeString(this.doctorName);
            dest.writeInt(this.medicalType);
            dest.writeInt(this.payMode);
            dest.writeInt(this.totalFee);
            dest.writeString(this.comment);
            dest.writeString(this.imgurls);
            dest.writeTypedList(this.serviceOrdersSons);
        }

        protected newinfoDetailAppData(Parcel in) {
            this.id = in.readInt();
            this.orderNo = in.readString();
            this.status = in.readInt();
            this.createTime = in.readString();
            this.name = in.readString();
            this.sex = in.readString();
            this.phone = in.readString();
            this.symptom = in.readString();
            this.appointmentTime = in.readString();
            this.serviceAddress = in.readString();
            this.hospitalName = in.readString();
            this.dept = in.readString();
            this.doctorName = in.readString();
            this.medicalType = in.readInt();
            this.payMode = in.readInt();
            this.totalFee = in.readInt();
            this.comment = in.readString();
            this.imgurls = in.readString();
            this.serviceOrdersSons = in.createTypedArrayList(serviceOrdersSonsData.CREATOR);
        }

        public static final Parcelable.Creator<newinfoDetailAppData> CREATOR = new Parcelable.Creator<newinfoDetailAppData>() {
            @Override
            public newinfoDetailAppData createFromParcel(Parcel source) {
                return new newinfoDetailAppData(source);
            }

            @Override
            public newinfoDetailAppData[] newArray(int size) {
                return new newinfoDetailAppData[size];
            }
        };

        /**
         * One service of an order: its name, period, quantity with unit, fee in hundredths of a
         * yuan, and type (0 dated by time, 1 by day).
         */
        public static class serviceOrdersSonsData implements Parcelable {
            private String serviceName;
            private int type;
            private String startTime;
            private String stopTime;
            private int num;
            private String standard;
            private int totalFee;

            public serviceOrdersSonsData() {
            }

            public String getServiceName() {
                return serviceName;
            }

            public int getType() {
                return type;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getStopTime() {
                return stopTime;
            }

            public int getNum() {
                return num;
            }

            public String getStandard() {
                return standard;
            }

            public int getTotalFee() {
                return totalFee;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.serviceName);
                dest.writeInt(this.type);
                dest.writeString(this.startTime);
                dest.writeString(this.stopTime);
                dest.writeInt(this.num);
                dest.writeString(this.standard);
                dest.writeInt(this.totalFee);
            }

            protected serviceOrdersSonsData(Parcel in) {
                this.serviceName = in.readString();
                this.type = in.readInt();
                this.startTime = in.readString();
                this.stopTime = in.readString();
                this.num = in.readInt();
                this.standard = in.readString();
                this.totalFee = in.readInt();
            }

            public static final Parcelable.Creator<serviceOrdersSonsData> CREATOR = new Parcelable.Creator<serviceOrdersSonsData>() {
                @Override
                public serviceOrdersSonsData createFromParcel(Parcel source) {
                    return new serviceOrdersSonsData(source);
                }

                @Override
                public serviceOrdersSonsData[] newArray(int size) {
                    return new serviceOrdersSonsData[size];
                }
            };
        }
    }
}

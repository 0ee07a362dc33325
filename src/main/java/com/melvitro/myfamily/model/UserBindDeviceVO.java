/*
 * Holds one device binding record read from JSON, with keys fixed by the annotations, and lets it
 * travel between Android components as a Parcel. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, because a Parcel carries no field names. bindType is
 * preceded by a presence byte so that null survives the round trip. The nested status objects are
 * filled only from JSON: they are not Parcelable and are not written, so deviceAllStatusVO is null
 * on any instance rebuilt through CREATOR.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserBindDeviceVO implements Parcelable {

    /**
     * Each annotation fixes the JSON key, so renaming the Java field does not change the wire
     * format.
     */
    @SerializedName("imei")
    private String imei;
    @SerializedName("model")
    private String model;
    /**
     * Boxed so an absent value can stay null; the parcel keeps that distinction with a presence
     * byte.
     */
    @SerializedName("bindType")
    private Integer bindType;
    @SerializedName("orgType")
    private String orgType;
    @SerializedName("roomNo")
    private String roomNo;
    @SerializedName("bedNo")
    private String bedNo;
    @SerializedName("devicePhone")
    private String devicePhone;
    @SerializedName("deviceAllStatusVO")
    private DeviceAllStatusVODTO deviceAllStatusVO;

    /**
     * Reads in exactly the order writeToParcel writes: imei, model, the bindType presence byte
     * with its int, then orgType, roomNo, bedNo and devicePhone. A new field must go at the same
     * position in both methods, or every later read picks up the wrong value.
     */
    protected UserBindDeviceVO(Parcel in) {
        imei = in.readString();
        model = in.readString();
        // A byte of 0 marks a null bindType with no int after it. Any other byte means an int
        // follows, so a bindType of 0 is still told apart from null.
        if (in.readByte() == 0) {
            bindType = null;
        } else {
            bindType = in.readInt();
        }
        orgType = in.readString();
        roomNo = in.readString();
        bedNo = in.readString();
        devicePhone = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel and to size arrays of
     * them, so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<UserBindDeviceVO> CREATOR = new Creator<UserBindDeviceVO>() {
        @Override
        public UserBindDeviceVO createFromParcel(Parcel in) {
            return new UserBindDeviceVO(in);
        }

        @Override
        public UserBindDeviceVO[] newArray(int size) {
            return new UserBindDeviceVO[size];
        }
    };

    public String getBedNo() {
        return bedNo;
    }

    public Integer getBindType() {
        return bindType;
    }

    public DeviceAllStatusVODTO getDeviceAllStatusVO() {
        return deviceAllStatusVO;
    }

    public String getDevicePhone() {
        return devicePhone;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public String getOrgType() {
        return orgType;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }

    public void setBindType(Integer bindType) {
        this.bindType = bindType;
    }

    public void setDeviceAllStatusVO(DeviceAllStatusVODTO deviceAllStatusVO) {
        this.deviceAllStatusVO = deviceAllStatusVO;
    }

    public void setDevicePhone(String devicePhone) {
        this.devicePhone = devicePhone;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    /**
     * Nested status block filled only from JSON; it has no Parcel support of its own.
     */
    public static class DeviceAllStatusVODTO {

        @SerializedName("imei")
        private String imei;
        @SerializedName("model")
        private String model;
        /**
         * Boxed, so a missing key leaves it null, unlike the int field of the same name in
         * deviceCorrectTimeDTO.
         */
        @SerializedName("swithStatus")
        private Integer swithStatus;
        @SerializedName("timeSlot")
        private List<String> timeSlot;
        @SerializedName("broadcastOrgName")
        private String broadcastOrgName;
        @SerializedName("deviceStatusSummaryVO")
        private DeviceStatusSummaryVODTO deviceStatusSummaryVO;
        /**
         * The element type is left open, so each element holds whatever generic form the JSON
         * parser produces, and callers must inspect it before use.
         */
        @SerializedName("rf433StatusVOs")
        private List<?> rf433StatusVOs;

        public String getBroadcastOrgName() {
            return broadcastOrgName;
        }

        public DeviceStatusSummaryVODTO getDeviceStatusSummaryVO() {
            return deviceStatusSummaryVO;
        }

        public String getImei() {
            return imei;
        }

        public String getModel() {
            return model;
        }

        public List<?> getRf433StatusVOs() {
            return rf433StatusVOs;
        }

        public Integer getSwithStatus() {
            return swithStatus;
        }

        public List<String> getTimeSlot() {
            return timeSlot;
        }

        public void setBroadcastOrgName(String broadcastOrgName) {
            this.broadcastOrgName = broadcastOrgName;
        }

        public void setDeviceStatusSummaryVO(DeviceStatusSummaryVODTO deviceStatusSummaryVO) {
            this.deviceStatusSummaryVO = deviceStatusSummaryVO;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setRf433StatusVOs(List<?> rf433StatusVOs) {
            this.rf433StatusVOs = rf433StatusVOs;
        }

        public void setSwithStatus(Integer swithStatus) {
            this.swithStatus = swithStatus;
        }

        public void setTimeSlot(List<String> timeSlot) {
            this.timeSlot = timeSlot;
        }

        @Override
        public String toString() {
            // deviceStatusSummaryVO prints through its own toString, and null fields print as the
            // text null.
            return "DeviceAllStatusVODTO{" +
                    "imei='" + imei + '\'' +
                    ", model='" + model + '\'' +
                    ", swithStatus=" + swithStatus +
                    ", timeSlot=" + timeSlot +
                    ", broadcastOrgName='" + broadcastOrgName + '\'' +
                    ", deviceStatusSummaryVO=" + deviceStatusSummaryVO +
                    ", rf433StatusVOs=" + rf433StatusVOs +
                    '}';
        }

        /**
         * Latest reported state of the device. All times are kept as the raw strings received,
         * with no parsing here.
         */
        public static class DeviceStatusSummaryVODTO {

            @SerializedName("model")
            private String model;
            @SerializedName("imei")
            private String imei;
            /**
             * Primitive with a 0 default, so an absent key reads 0 and a real zero cannot be told
             * from a missing value. netSignalStrength is boxed and stays null instead.
             */
            @SerializedName("batteryValue")
            private int batteryValue = 0;
            @SerializedName("netSignalStrength")
            private Integer netSignalStrength;
            /**
             * Same zero default as batteryValue; nothing here restricts which numbers it may hold.
             */
            @SerializedName("onlineStatus")
            private int onlineStatus = 0;
            @SerializedName("lastedOnlineTime")
            private String lastedOnlineTime;
            @SerializedName("lastedBatteryValueTime")
            private String lastedBatteryValueTime;
            @SerializedName("lastedOfflineTime")
            private String lastedOfflineTime;
            @SerializedName("lastedHeartBeatTime")
            private String lastedHeartBeatTime;
            @SerializedName("deviceBindTime")
            private String deviceBindTime;
            /**
             * Typed as Object, so callers must check the runtime type before using it.
             */
            @SerializedName("chargeState")
            private Object chargeState;

            public int getBatteryValue() {
                return batteryValue;
            }

            public Object getChargeState() {
                return chargeState;
            }

            public String getDeviceBindTime() {
                return deviceBindTime;
            }

            public String getImei() {
                return imei;
            }

            public String getLastedBatteryValueTime() {
                return lastedBatteryValueTime;
            }

            public String getLastedHeartBeatTime() {
                return lastedHeartBeatTime;
            }

            public String getLastedOfflineTime() {
                return lastedOfflineTime;
            }

            public String getLastedOnlineTime() {
                return lastedOnlineTime;
            }

            public String getModel() {
                return model;
            }

            public Integer getNetSignalStrength() {
                return netSignalStrength;
            }

            public int getOnlineStatus() {
                return onlineStatus;
            }

            public void setBatteryValue(int batteryValue) {
                this.batteryValue = batteryValue;
            }

            public void setChargeState(Object chargeState) {
                this.chargeState = chargeState;
            }

            public void setDeviceBindTime(String deviceBindTime) {
                this.deviceBindTime = deviceBindTime;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }

            public void setLastedBatteryValueTime(String lastedBatteryValueTime) {
                this.lastedBatteryValueTime = lastedBatteryValueTime;
            }

            public void setLastedHeartBeatTime(String lastedHeartBeatTime) {
                this.lastedHeartBeatTime = lastedHeartBeatTime;
            }

            public void setLastedOfflineTime(String lastedOfflineTime) {
                this.lastedOfflineTime = lastedOfflineTime;
            }

            public void setLastedOnlineTime(String lastedOnlineTime) {
                this.lastedOnlineTime = lastedOnlineTime;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setNetSignalStrength(Integer netSignalStrength) {
                this.netSignalStrength = netSignalStrength;
            }

            public void setOnlineStatus(int onlineStatus) {
                this.onlineStatus = onlineStatus;
            }

            @Override
            public String toString() {
                return "DeviceStatusSummaryVODTO{" +
                        "model='" + model + '\'' +
                        ", imei='" + imei + '\'' +
                        ", batteryValue=" + batteryValue +
                        ", netSignalStrength=" + netSignalStrength +
                        ", onlineStatus=" + onlineStatus +
                        ", lastedOnlineTime='" + lastedOnlineTime + '\'' +
                        ", lastedBatteryValueTime='" + lastedBatteryValueTime + '\'' +
                        ", lastedOfflineTime='" + lastedOfflineTime + '\'' +
                        ", lastedHeartBeatTime='" + lastedHeartBeatTime + '\'' +
                        ", deviceBindTime='" + deviceBindTime + '\'' +
                        ", chargeState=" + chargeState +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        // deviceAllStatusVO expands through the nested toString methods, so the whole tree prints
        // as one string.
        return "UserBindDeviceVO{" +
                "imei='" + imei + '\'' +
                ", model='" + model + '\'' +
                ", bindType=" + bindType +
                ", orgType='" + orgType + '\'' +
                ", roomNo='" + roomNo + '\'' +
                ", bedNo='" + bedNo + '\'' +
                ", devicePhone='" + devicePhone + '\'' +
                ", deviceAllStatusVO=" + deviceAllStatusVO +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; only strings, a byte and an int are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imei);
        dest.writeString(model);
        // Writes the presence byte the constructor checks before reading an int. Both sides must
        // agree that 0 means null.
        if (bindType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(bindType);
        }
        dest.writeString(orgType);
        dest.writeString(roomNo);
        dest.writeString(bedNo);
        dest.writeString(devicePhone);
    }
}

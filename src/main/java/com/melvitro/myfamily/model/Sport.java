/*
 * Records one exercise session: start, stop and creation times as strings, heart rate and blood
 * oxygen at start and stop, a step count, the device imei and model, and a flag bound to a JSON
 * key named new. It implements Parcelable so a session can be handed between Android components.
 * writeToParcel and the Parcel constructor handle the 12 fields in one fixed order, so any change
 * to one must be copied to the other.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Sport implements Parcelable {

    private int id;
    private String startAt;
    private String stopAt;
    private String createAt;
    private int startHeartRate;
    private int startBloodOxygen;
    private int stopHeartRate;
    private int stopBloodOxygen;
    private int steps;
    private String imei;
    private String model;
    /**
     * new is a reserved word in Java, so this Gson annotation binds the JSON key new to the field
     * newX; isNewX and setNewX work on that field.
     */
    @SerializedName("new")
    private boolean newX;

    /**
     * Empty constructor for building a session by hand; numbers start at 0, strings null, newX
     * false.
     */
    public Sport(){}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getStopAt() {
        return stopAt;
    }

    public void setStopAt(String stopAt) {
        this.stopAt = stopAt;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public int getStartHeartRate() {
        return startHeartRate;
    }

    public void setStartHeartRate(int startHeartRate) {
        this.startHeartRate = startHeartRate;
    }

    public int getStartBloodOxygen() {
        return startBloodOxygen;
    }

    public void setStartBloodOxygen(int startBloodOxygen) {
        this.startBloodOxygen = startBloodOxygen;
    }

    public int getStopHeartRate() {
        return stopHeartRate;
    }

    public void setStopHeartRate(int stopHeartRate) {
        this.stopHeartRate = stopHeartRate;
    }

    public int getStopBloodOxygen() {
        return stopBloodOxygen;
    }

    public void setStopBloodOxygen(int stopBloodOxygen) {
        this.stopBloodOxygen = stopBloodOxygen;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isNewX() {
        return newX;
    }

    public void setNewX(boolean newX) {
        this.newX = newX;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in declaration order; the flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(startAt);
        parcel.writeString(stopAt);
        parcel.writeString(createAt);
        parcel.writeInt(startHeartRate);
        parcel.writeInt(startBloodOxygen);
        parcel.writeInt(stopHeartRate);
        parcel.writeInt(stopBloodOxygen);
        parcel.writeInt(steps);
        parcel.writeString(imei);
        parcel.writeString(model);
        // The boolean travels as a single byte, 1 for true and 0 for false.
        parcel.writeByte(newX ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in the same order writeToParcel writes; one step out of line shifts every later
     * value into the wrong field.
     */
    protected Sport(Parcel in) {
        id = in.readInt();
        startAt = in.readString();
        stopAt = in.readString();
        createAt = in.readString();
        startHeartRate = in.readInt();
        startBloodOxygen = in.readInt();
        stopHeartRate = in.readInt();
        stopBloodOxygen = in.readInt();
        steps = in.readInt();
        imei = in.readString();
        model = in.readString();
        // Any nonzero byte reads back as true.
        newX = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to unparcel a Sport; newArray just allocates an empty
     * array.
     */
    public static final Creator<Sport> CREATOR = new Creator<Sport>() {
        @Override
        public Sport createFromParcel(Parcel in) {
            return new Sport(in);
        }

        @Override
        public Sport[] newArray(int size) {
            return new Sport[size];
        }
    };
}

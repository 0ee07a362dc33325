/*
 * Holds one body-composition measurement: a timestamp string, a model string, nine numeric
 * readings and a status string, with plain getters and setters. It implements Parcelable so a
 * record can travel inside an Intent or Bundle. The Parcel constructor and writeToParcel must keep
 * the same field order and types, or values land in the wrong fields.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BodyData implements Parcelable {
    private String createAt;
    private double height;
    private double weight;
    private String model;
    private double fat;
    private double moisture;
    private double muscle;
    private double boneCollaterals;
    private double calorie;
    private double bmi;
    private double viscusFat;
    private String bodyUnusualStatus;

    public double getBmi() {
        return bmi;
    }

    public String getBodyUnusualStatus() {
        return bodyUnusualStatus;
    }

    public double getBoneCollaterals() {
        return boneCollaterals;
    }

    public double getCalorie() {
        return calorie;
    }

    public String getCreateAt() {
        return createAt;
    }

    public double getFat() {
        return fat;
    }

    public double getHeight() {
        return height;
    }

    public String getModel() {
        return model;
    }

    public double getMoisture() {
        return moisture;
    }

    public double getMuscle() {
        return muscle;
    }

    public double getViscusFat() {
        return viscusFat;
    }

    public double getWeight() {
        return weight;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public void setBodyUnusualStatus(String bodyUnusualStatus) {
        this.bodyUnusualStatus = bodyUnusualStatus;
    }

    public void setBoneCollaterals(double boneCollaterals) {
        this.boneCollaterals = boneCollaterals;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMoisture(double moisture) {
        this.moisture = moisture;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public void setViscusFat(double viscusFat) {
        this.viscusFat = viscusFat;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: String, two doubles, String,
     * seven doubles, String. Adding a field means adding it at the same spot in both methods.
     */
    protected BodyData(Parcel in) {
        createAt = in.readString();
        height = in.readDouble();
        weight = in.readDouble();
        model = in.readString();
        fat = in.readDouble();
        moisture = in.readDouble();
        muscle = in.readDouble();
        boneCollaterals = in.readDouble();
        calorie = in.readDouble();
        bmi = in.readDouble();
        viscusFat = in.readDouble();
        bodyUnusualStatus = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<BodyData> CREATOR = new Creator<BodyData>() {
        @Override
        public BodyData createFromParcel(Parcel in) {
            return new BodyData(in);
        }

        @Override
        public BodyData[] newArray(int size) {
            return new BodyData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format read back by the Parcel constructor, with createAt first
        // and bodyUnusualStatus last.
        dest.writeString(createAt);
        dest.writeDouble(height);
        dest.writeDouble(weight);
        dest.writeString(model);
        dest.writeDouble(fat);
        dest.writeDouble(moisture);
        dest.writeDouble(muscle);
        dest.writeDouble(boneCollaterals);
        dest.writeDouble(calorie);
        dest.writeDouble(bmi);
        dest.writeDouble(viscusFat);
        dest.writeString(bodyUnusualStatus);
    }
}

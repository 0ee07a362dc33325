/*
 * Holds one health report's values (a creation time, a model string, an integer health index, six
 * double measures and two ECG text fields) and passes them between Android components as a
 * Parcelable. Values come in through the setters or through the Parcel constructor, which CREATOR
 * calls when a parcel is read back. writeToParcel and the Parcel constructor must list the fields
 * in the same order with the same types, because a Parcel stores values without names. startAt is
 * written and read last in both.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthReport implements Parcelable {

    private String createAt;
    private String model;
    /**
     * The only numeric measure stored as an int; the other six are doubles, and the parcel code
     * uses readInt and writeInt for this field to match.
     */
    private int healthIndex;
    private double mentalStress;
    private double fatigueIndex;
    private double heartAge;
    private double relaxationDegree;
    private double heartActivity;
    private double sympatheticParasympathetic;
    private String ecgSymptom;
    private String ecgSuggest;
    private String startAt;

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getHealthIndex() {
        return healthIndex;
    }

    public void setHealthIndex(int healthIndex) {
        this.healthIndex = healthIndex;
    }

    public double getMentalStress() {
        return mentalStress;
    }

    public void setMentalStress(double mentalStress) {
        this.mentalStress = mentalStress;
    }

    public double getFatigueIndex() {
        return fatigueIndex;
    }

    public void setFatigueIndex(double fatigueIndex) {
        this.fatigueIndex = fatigueIndex;
    }

    public double getHeartAge() {
        return heartAge;
    }

    public void setHeartAge(double heartAge) {
        this.heartAge = heartAge;
    }

    public double getRelaxationDegree() {
        return relaxationDegree;
    }

    public void setRelaxationDegree(double relaxationDegree) {
        this.relaxationDegree = relaxationDegree;
    }

    public double getHeartActivity() {
        return heartActivity;
    }

    public void setHeartActivity(double heartActivity) {
        this.heartActivity = heartActivity;
    }

    public double getSympatheticParasympathetic() {
        return sympatheticParasympathetic;
    }

    public void setSympatheticParasympathetic(double sympatheticParasympathetic) {
        this.sympatheticParasympathetic = sympatheticParasympathetic;
    }

    public String getEcgSymptom() {
        return ecgSymptom;
    }

    public void setEcgSymptom(String ecgSymptom) {
        this.ecgSymptom = ecgSymptom;
    }

    public String getEcgSuggest() {
        return ecgSuggest;
    }

    public void setEcgSuggest(String ecgSuggest) {
        this.ecgSuggest = ecgSuggest;
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel; createFromParcel
     * delegates to the protected constructor, and newArray only allocates a null-filled array of
     * the requested size.
     */
    public static final Parcelable.Creator<HealthReport> CREATOR = new  Parcelable.Creator<HealthReport>() {
        @Override
        public HealthReport createFromParcel(Parcel source) {
            return new HealthReport(source);
        }

        @Override
        public HealthReport[] newArray(int size) {
            return new HealthReport[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, one int, six doubles, then
     * three strings. Adding or reordering a field on only one side shifts every later read onto
     * the wrong bytes.
     */
    protected HealthReport(Parcel in) {
        this.createAt = in.readString();
        this.model = in.readString();
        this.healthIndex = in.readInt();
        this.mentalStress = in.readDouble();
        this.fatigueIndex = in.readDouble();
        this.heartAge = in.readDouble();
        this.relaxationDegree = in.readDouble();
        this.heartActivity = in.readDouble();
        this.sympatheticParasympathetic = in.readDouble();
        this.ecgSymptom = in.readString();
        this.ecgSuggest = in.readString();
        this.startAt = in.readString();
    }

    /**
     * The flags argument is ignored and every field is written. A null String survives the round
     * trip, because writeString and readString carry null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createAt);
        dest.writeString(this.model);
        dest.writeInt(this.healthIndex);
        dest.writeDouble(this.mentalStress);
        dest.writeDouble(this.fatigueIndex);
        dest.writeDouble(this.heartAge);
        dest.writeDouble(this.relaxationDegree);
        dest.writeDouble(this.heartActivity);
        dest.writeDouble(this.sympatheticParasympathetic);
        dest.writeString(this.ecgSymptom);
        dest.writeString(this.ecgSuggest);
        dest.writeString(this.startAt);
    }
}

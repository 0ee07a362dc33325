package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A medical check record of a patient. resultFiles is a comma-joined list of image names.
 */
public class PatientMedical implements Parcelable {
    private String patientName;
    private String createAt;
    private String type;
    private String content;
    private String doctorName;
    private String hospitalName;
    private String result;
    private String resultMemo;
    private String resultFiles;

    public PatientMedical() {
    }

    public String getPatientName() {
        return patientName;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getResult() {
        return result;
    }

    public String getResultMemo() {
        return resultMemo;
    }

    public String getResultFiles() {
        return resultFiles;
    }

    public void setResultFiles(String resultFiles) {
        this.resultFiles = resultFiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patientName);
        dest.writeString(this.createAt);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.doctorName);
        dest.writeString(this.hospitalName);
        dest.writeString(this.result);
        dest.writeString(this.resultMemo);
        dest.writeString(this.resultFiles);
    }

    protected PatientMedical(Parcel in) {
        this.patientName = in.readString();
        this.createAt = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.doctorName = in.readString();
        this.hospitalName = in.readString();
        this.result = in.readString();
        this.resultMemo = in.readString();
        this.resultFiles = in.readString();
    }

    public static final Parcelable.Creator<PatientMedical> CREATOR = new Parcelable.Creator<PatientMedical>() {
        @Override
        public PatientMedical createFromParcel(Parcel source) {
            return new PatientMedical(source);
        }

        @Override
        public PatientMedical[] newArray(int size) {
            return new PatientMedical[size];
        }
    };
}

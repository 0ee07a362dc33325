package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An on-site service record of a patient, with the gifts that can be given to its doctor.
 * resultFiles is a comma-joined list of image names.
 */
public class PatientService implements Parcelable {
    private String patientName;
    private String createAt;
    private String type;
    private String content;
    private int doctorId;
    private String doctorName;
    private String hospitalName;
    private String result;
    private String resultFiles;
    private List<GetServicesType> gift;

    public PatientService() {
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

    public int getDoctorId() {
        return doctorId;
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

    public String getResultFiles() {
        return resultFiles;
    }

    public void setResultFiles(String resultFiles) {
        this.resultFiles = resultFiles;
    }

    public List<GetServicesType> getGift() {
        return gift;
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
        dest.writeInt(this.doctorId);
        dest.writeString(this.doctorName);
        dest.writeString(this.hospitalName);
        dest.writeString(this.result);
        dest.writeString(this.resultFiles);
        dest.writeTypedList(this.gift);
    }

    protected PatientService(Parcel in) {
        this.patientName = in.readString();
        this.createAt = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.doctorId = in.readInt();
        this.doctorName = in.readString();
        this.hospitalName = in.readString();
        this.result = in.readString();
        this.resultFiles = in.readString();
        this.gift = in.createTypedArrayList(GetServicesType.CREATOR);
    }

    public static final Parcelable.Creator<PatientService> CREATOR = new Parcelable.Creator<PatientService>() {
        @Override
        public PatientService createFromParcel(Parcel source) {
            return new PatientService(source);
        }

        @Override
        public PatientService[] newArray(int size) {
            return new PatientService[size];
        }
    };
}

package app.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the consultation history, read from the same fields as
 * com.melvitro.myfamily.model.queryHistoryConsult.DataDTO. images is one comma-separated string.
 */
public class ConsultationRecord {
    @SerializedName("consultId")
    private int id;
    @SerializedName("serviceDepartment")
    private boolean healthService;
    private String doctorName;
    @SerializedName("hospitalName")
    private String hospital;
    @SerializedName("depName")
    private String department;
    @SerializedName("doctorTile")
    private String title;
    @SerializedName("illnessImgs")
    private String images;
    @SerializedName("illnessSubject")
    private String chiefComplaint;
    @SerializedName("illnessDesc")
    private String description;
    private String patientInfo;
    private String createTime;
    private String suggest;

    public int getId() {
        return id;
    }

    public boolean isHealthService() {
        return healthService;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }

    public String getTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public String getDescription() {
        return description;
    }

    public String getPatientInfo() {
        return patientInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSuggest() {
        return suggest;
    }
}

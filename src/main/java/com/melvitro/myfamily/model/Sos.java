/*
 * Describes one SOS event for a patient's device: who and which device raised it, when, its type,
 * GPS and other location figures, motion and step counts, heart rate, battery, a geofence, and a
 * status with result text. It is a mutable bean with a no-argument constructor and plain setters,
 * and it implements Parcelable so it can be passed between Android components. writeToParcel and
 * the Parcel constructor handle all 30 fields in one fixed sequence. Adding, removing or
 * reordering a field means changing both together, or every later value is read into the wrong
 * field.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Sos implements Parcelable {

    private int id;
    private int patientId;
    private String patientName;
    private String imei;
    private String model;
    /**
     * Times are held as strings exactly as set; nothing in this class parses or compares them.
     */
    private String createAt;
    private String startAt;
    /**
     * type is an int code with typeName as its text; the class does not check that the two agree.
     */
    private int type;
    private String typeName;
    /**
     * gps is a flag kept apart from the coordinates: gpsLat, gpsLng and gpsAddress are set
     * independently of it, and lat and lng form a second, separate pair.
     */
    private boolean gps;
    private double gpsLat;
    private double gpsLng;
    private String gpsAddress;
    private double lat;
    private double lng;
    private double accuracy;
    private String gpsProvider;
    private double speed;
    private double angle;
    private int steps;
    private int totalSteps;
    private int heartRate;
    private int batteryValue;
    private int workStatus;
    /**
     * eventData is an opaque string; nothing here reads its contents.
     */
    private String eventData;
    /**
     * Like every other int and double field, fenceId reads 0 when never set.
     */
    private int fenceId;
    private String fenceName;
    private int status;
    private String result;
    private String resultComment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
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

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isGps() {
        return gps;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public double getGpsLng() {
        return gpsLng;
    }

    public void setGpsLng(double gpsLng) {
        this.gpsLng = gpsLng;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public String getGpsProvider() {
        return gpsProvider;
    }

    public void setGpsProvider(String gpsProvider) {
        this.gpsProvider = gpsProvider;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(int batteryValue) {
        this.batteryValue = batteryValue;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public int getFenceId() {
        return fenceId;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultComment() {
        return resultComment;
    }

    public void setResultComment(String resultComment) {
        this.resultComment = resultComment;
    }

    /**
     * Empty constructor for building an instance and filling it through setters; strings start
     * null, numbers 0, gps false.
     */
    public Sos(){}

    /**
     * The flags argument is ignored. Strings go through writeString, which also carries null, so a
     * null name comes back null after reading.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(patientId);
        parcel.writeString(patientName);
        parcel.writeString(imei);
        parcel.writeString(model);
        parcel.writeString(createAt);
        parcel.writeString(startAt);
        parcel.writeInt(type);
        parcel.writeString(typeName);
        // gps is stored as one byte: true becomes 1, false becomes 0.
        parcel.writeByte(gps ? (byte) 1 : (byte) 0);
        parcel.writeDouble(gpsLat);
        parcel.writeDouble(gpsLng);
        parcel.writeString(gpsAddress);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        parcel.writeDouble(accuracy);
        parcel.writeString(gpsProvider);
        parcel.writeDouble(speed);
        parcel.writeDouble(angle);
        parcel.writeInt(steps);
        parcel.writeInt(totalSteps);
        parcel.writeInt(heartRate);
        parcel.writeInt(batteryValue);
        parcel.writeInt(workStatus);
        parcel.writeString(eventData);
        parcel.writeInt(fenceId);
        parcel.writeString(fenceName);
        parcel.writeInt(status);
        parcel.writeString(result);
        parcel.writeString(resultComment);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a read out of step, such as
     * readDouble where a string was written, misreads that field and every one after it.
     */
    protected Sos(Parcel in) {
        id = in.readInt();
        patientId = in.readInt();
        patientName = in.readString();
        imei = in.readString();
        model = in.readString();
        createAt = in.readString();
        startAt = in.readString();
        type = in.readInt();
        typeName = in.readString();
        // Any nonzero byte reads as true, so the 1 from writeToParcel gives back gps true and 0
        // gives false.
        gps = in.readByte() != 0;
        gpsLat = in.readDouble();
        gpsLng = in.readDouble();
        gpsAddress = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        accuracy = in.readDouble();
        gpsProvider = in.readString();
        speed = in.readDouble();
        angle = in.readDouble();
        steps = in.readInt();
        totalSteps = in.readInt();
        heartRate = in.readInt();
        batteryValue = in.readInt();
        workStatus = in.readInt();
        eventData = in.readString();
        fenceId = in.readInt();
        fenceName = in.readString();
        status = in.readInt();
        result = in.readString();
        resultComment = in.readString();
    }

    /**
     * Android locates this field by name when unparcelling a Sos; createFromParcel delegates to
     * the Parcel constructor and newArray only allocates.
     */
    public static final Creator<Sos> CREATOR = new Creator<Sos>() {
        @Override
        public Sos createFromParcel(Parcel in) {
            return new Sos(in);
        }

        @Override
        public Sos[] newArray(int size) {
            return new Sos[size];
        }
    };
}

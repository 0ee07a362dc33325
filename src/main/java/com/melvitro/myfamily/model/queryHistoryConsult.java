/*
 * Holds one page of past consultation records. The envelope carries controller, msg, status,
 * paging counters and an empty CustomParamsDTO, and its data list holds one DataDTO per record.
 * Each record puts side by side the consult, appraise, doctor and user ids, the doctor and
 * hospital display fields, the illness description fields and a suggestion text. Everything is
 * plain storage: setters keep what they are given and getters return it, with no derived values or
 * checks.
 */
package com.melvitro.myfamily.model;

import java.util.List;

/**
 * 历史咨询
 */
public class queryHistoryConsult {

    private String controller;
    /**
     * Paging counters are stored independently; for example, total 25 with size 10 does not make
     * totalPages 3 unless a caller sets it to 3.
     */
    private int total;
    private int page;
    private int size;
    private int totalPages;
    private CustomParamsDTO customParams;
    private String msg;
    private int status;
    /**
     * setData keeps the caller's List itself, so later changes to that list are visible through
     * getData; the field is null until set.
     */
    private List<DataDTO> data;

    public String getController() {
        return controller;
    }

    public int getTotal() {
        return total;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public CustomParamsDTO getCustomParams() {
        return customParams;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setCustomParams(CustomParamsDTO customParams) {
        this.customParams = customParams;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Declares no members, so an instance carries nothing beyond whether it is present.
     */
    public static class CustomParamsDTO {
    }

    /**
     * Each record holds several int ids side by side; an id that was never set reads as 0, so this
     * class alone cannot tell an unset appraiseId from one set to 0.
     */
    public static class DataDTO {

        private int appraiseId;
        private int consultId;
        /**
         * Unlike the int fields around it, this flag defaults to false and is read through
         * isServiceDepartment.
         */
        private boolean serviceDepartment;
        private String createTime;
        private String depName;
        private String doctorAvatar;
        private int doctorId;
        private String doctorName;
        /**
         * Accessed only through getDoctorTile and setDoctorTile, so any code reading or writing
         * this value must use those exact names.
         */
        private String doctorTile;
        /**
         * happenTime and createTime are two separate strings with no parsing or check, and nothing
         * here relates or orders them.
         */
        private String happenTime;
        private String hospitalLogo;
        private String hospitalName;
        private String illnessDesc;
        /**
         * Held as one String rather than a list, so splitting it into separate items is up to the
         * caller.
         */
        private String illnessImgs;
        private String illnessSubject;
        private String suggest;
        private int userId;

        public int getAppraiseId() {
            return appraiseId;
        }

        public int getConsultId() {
            return consultId;
        }

        public boolean isServiceDepartment() {
            return serviceDepartment;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDepName() {
            return depName;
        }

        public String getDoctorAvatar() {
            return doctorAvatar;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorTile() {
            return doctorTile;
        }

        public String getHappenTime() {
            return happenTime;
        }

        public String getHospitalLogo() {
            return hospitalLogo;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getIllnessDesc() {
            return illnessDesc;
        }

        public String getIllnessImgs() {
            return illnessImgs;
        }

        public String getIllnessSubject() {
            return illnessSubject;
        }

        public int getUserId() {
            return userId;
        }

        public void setAppraiseId(int appraiseId) {
            this.appraiseId = appraiseId;
        }

        public void setConsultId(int consultId) {
            this.consultId = consultId;
        }

        public void setServiceDepartment(boolean serviceDepartment) {
            this.serviceDepartment = serviceDepartment;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public void setDoctorAvatar(String doctorAvatar) {
            this.doctorAvatar = doctorAvatar;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public void setDoctorTile(String doctorTile) {
            this.doctorTile = doctorTile;
        }

        public void setHappenTime(String happenTime) {
            this.happenTime = happenTime;
        }

        public void setHospitalLogo(String hospitalLogo) {
            this.hospitalLogo = hospitalLogo;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setIllnessDesc(String illnessDesc) {
            this.illnessDesc = illnessDesc;
        }

        public void setIllnessImgs(String illnessImgs) {
            this.illnessImgs = illnessImgs;
        }

        public void setIllnessSubject(String illnessSubject) {
            this.illnessSubject = illnessSubject;
        }

        /**
         * Free text stored as given; reads as null until setSuggest is called.
         */
        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}

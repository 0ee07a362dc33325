package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply carrying a device's SOS contacts in data, in slot order.
 */
public class RSosNumber {
    private List<SosNumber> data;

    public List<SosNumber> getData() {
        return data;
    }

    public static class SosNumber {
        private String sosPhone;
        private String relation;
        private String sosName;

        public SosNumber() {
        }

        public String getSosPhone() {
            return sosPhone;
        }

        public void setSosPhone(String sosPhone) {
            this.sosPhone = sosPhone;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getSosName() {
            return sosName;
        }

        public void setSosName(String sosName) {
            this.sosName = sosName;
        }
    }
}

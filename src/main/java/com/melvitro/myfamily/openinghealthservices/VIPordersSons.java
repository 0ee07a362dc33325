/*
 * Plain data holder: a list of VordersSons entries, each pairing a vipId and a vipSonId with an
 * autoCharge int, exposed through getters and setters that do no checking.
 */
package com.melvitro.myfamily.openinghealthservices;

import java.util.List;

public class VIPordersSons {

    private List<VordersSons> vordersSons;

    public List<VordersSons> getVordersSons() {
        return vordersSons;
    }

    public void setVordersSons(List<VordersSons> vordersSons) {
        this.vordersSons = vordersSons;
    }

    /**
     * The int fields read 0 until their setters run, and the outer list stays null until
     * setVordersSons is called.
     */
    public static class VordersSons {

        private int autoCharge;
        private int vipId;
        private int vipSonId;

        public int getAutoCharge() {
            return autoCharge;
        }

        public void setAutoCharge(int autoCharge) {
            this.autoCharge = autoCharge;
        }

        public int getVipId() {
            return vipId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public int getVipSonId() {
            return vipSonId;
        }

        public void setVipSonId(int vipSonId) {
            this.vipSonId = vipSonId;
        }
    }
}

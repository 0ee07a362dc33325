package com.melvitro.myfamily.model;

/**
 * Body of a device binding: the device's imei and the member who wears it.
 */
public class NewBind {
    private String imei;
    private NewMember member;

    public NewBind() {
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMember(NewMember member) {
        this.member = member;
    }

    public static class NewMember {
        private String name;
        private String alias;
        private String avatar;
        private String phone;
        private String birthday;
        private String addr;

        public NewMember() {
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }
    }
}

/*
 * Holds one service offering as parsed from JSON by Gson, with a nested list of VipSons child
 * entries, and lets it travel between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor form a pair that must write and read the same fields in the same
 * order. CREATOR calls that constructor and also hands out typed arrays. VipSons repeats the same
 * pattern for each child, and the outer class relies on VipSons.CREATOR to rebuild its list.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetServicesType implements Parcelable {

    private int id;
    private String createTime;
    private String name;
    private String description;
    private int price;
    private String img_url;
    private String type;
    private String mdse;
    /**
     * Gson maps the JSON key "new" to this field, since new is a reserved word in Java and cannot
     * be a field name.
     */
    @SerializedName("new")
    private boolean newX;
    private int month;
    private List<VipSons> vipSons;

    /**
     * Public no-argument constructor for building an instance in code; the protected Parcel
     * constructor below is the one CREATOR uses.
     */
    public GetServicesType() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getMdse() {
        return mdse;
    }

    public int getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public List<VipSons> getVipSons() {
        return vipSons;
    }

    public boolean isNewX() {
        return newX;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setMdse(String mdse) {
        this.mdse = mdse;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewX(boolean newX) {
        this.newX = newX;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVipSons(List<VipSons> vipSons) {
        this.vipSons = vipSons;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here differs from the field declaration order (month comes before newX),
        // and the Parcel constructor matches it step for step; any field added, removed or moved
        // must change both sides, or every later read takes the wrong bytes.
        dest.writeInt(this.id);
        dest.writeString(this.createTime);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.price);
        dest.writeString(this.img_url);
        dest.writeString(this.type);
        dest.writeString(this.mdse);
        dest.writeInt(this.month);
        // The flag goes out as one byte, 1 or 0, and is read back as true when non-zero.
        dest.writeByte(this.newX ? (byte) 1 : (byte) 0);
        // Each child is flattened with its own writeToParcel; a null list is written as a marker
        // that createTypedArrayList turns back into null, while an empty list comes back empty.
        dest.writeTypedList(this.vipSons);
    }

    protected GetServicesType(Parcel in) {
        this.id = in.readInt();
        this.createTime = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.price = in.readInt();
        this.img_url = in.readString();
        this.type = in.readString();
        this.mdse = in.readString();
        this.month = in.readInt();
        this.newX = in.readByte() != 0;
        // Rebuilding the list needs VipSons.CREATOR, which calls the VipSons Parcel constructor
        // once per element.
        this.vipSons = in.createTypedArrayList(VipSons.CREATOR);
    }

    public static final Parcelable.Creator<GetServicesType> CREATOR = new Parcelable.Creator<GetServicesType>() {
        @Override
        public GetServicesType createFromParcel(Parcel source) {
            return new GetServicesType(source);
        }

        @Override
        public GetServicesType[] newArray(int size) {
            return new GetServicesType[size];
        }
    };

    /**
     * Child entry of a service, parceled on its own so the parent can write and read a typed list
     * of them.
     */
    public static class VipSons implements Parcelable {

        private int id;
        private String name;
        private int price;
        private String img_url;
        @SerializedName("new")
        private boolean newX;
        private int month;

        /**
         * Reads in the order writeToParcel writes: id, name, price, img_url, month, then the newX
         * byte.
         */
        protected VipSons(Parcel in) {
            id = in.readInt();
            name = in.readString();
            price = in.readInt();
            img_url = in.readString();
            month = in.readInt();
            newX = in.readByte() != 0;
        }

        /**
         * The outer class passes this to createTypedArrayList to rebuild each element of vipSons.
         */
        public static final Creator<VipSons> CREATOR = new Creator<VipSons>() {
            @Override
            public VipSons createFromParcel(Parcel in) {
                return new VipSons(in);
            }

            @Override
            public VipSons[] newArray(int size) {
                return new VipSons[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getMonth() {
            return month;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public boolean isNewX() {
            return newX;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.price);
            dest.writeString(this.img_url);
            dest.writeInt(this.month);
            // This is the last value written, so it must stay the last one read in the Parcel
            // constructor above.
            dest.writeByte((byte) (this.newX ? 1 : 0));
        }
    }
}

/*
 * Wraps a list of GetServicesType and parcels it as a typed list, so reading it back relies on
 * GetServicesType's own CREATOR.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Test_VipBuy implements Parcelable
{

    private List<GetServicesType> vip;

    /**
     * Rebuilds the list through GetServicesType.CREATOR; a list written as null comes back null,
     * not empty.
     */
    public Test_VipBuy( Parcel in )
    {
        vip = in.createTypedArrayList(GetServicesType.CREATOR);
    }

    public static final Creator<Test_VipBuy> CREATOR = new Creator<Test_VipBuy>()
    {
        @Override
        public Test_VipBuy createFromParcel(Parcel in)
        {
            return new Test_VipBuy( in );
        }

        @Override
        public Test_VipBuy[] newArray(int size)
        {
            return new Test_VipBuy[size];
        }
    };

    public List<GetServicesType> getVip()
    {
        return vip;
    }

    public void setVip(List<GetServicesType> vip)
    {
        this.vip = vip;
    }


    public Test_VipBuy(){

    }
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel parcel, int i )
    {
        // Writes a count, then each element through its own writeToParcel, which is the layout
        // createTypedArrayList reads back.
        parcel.writeTypedList( vip );
    }

}

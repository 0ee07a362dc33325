/*
 * Carries a status code, a message and one multi-day sleep payload, and only the nested payload
 * type is Parcelable. The payload holds five parallel float series. It moves through a Parcel by
 * writeToParcel and the Parcel constructor, which must handle the arrays in the same order:
 * quality, sleep time, deep sleep, heart rate, breathing. That order differs from the field
 * declaration order, and only the Parcel order matters.
 */
package com.melvitro.myfamily.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SleepPadDataManyDays
{


    private String msg;
    private int status;
    /**
     * Null until setData is called; getData returns whatever was last set.
     */
    private SleepPadDataManyDay data;

    /**
     * Static, so instances and its CREATOR exist without any outer SleepPadDataManyDays object.
     */
    public static class SleepPadDataManyDay implements Parcelable
    {
        private float[] avgBreathingArray; //睡眠质量分析-呼吸
        private float[] avgHeartRateArray; //睡眠质量分析-心率
        private float[] deepSleepTimeArray;//睡眠质量分析-深睡时长
        private float[] sleepQualityArray; //睡眠质量数组
        private float[] sleepTimeArray;    //睡眠质量分析-睡眠时长

        /**
         * Reads the arrays in the exact order writeToParcel writes them; swapping a line on either
         * side would put, say, heart-rate values into the breathing field. An array written as
         * null comes back as null.
         */
        protected SleepPadDataManyDay(Parcel in)
        {
            sleepQualityArray = in.createFloatArray();
            sleepTimeArray = in.createFloatArray();
            deepSleepTimeArray = in.createFloatArray();
            avgHeartRateArray = in.createFloatArray();
            avgBreathingArray = in.createFloatArray();
        }

        /**
         * Android finds this field by name to rebuild the payload from a Parcel; newArray only
         * allocates an empty array of the requested size.
         */
        public static final Creator<SleepPadDataManyDay> CREATOR = new Creator<SleepPadDataManyDay>()
        {
            @Override
            public SleepPadDataManyDay createFromParcel(Parcel in)
            {
                return new SleepPadDataManyDay( in );
            }

            @Override
            public SleepPadDataManyDay[] newArray(int size)
            {
                return new SleepPadDataManyDay[size];
            }
        };

        /**
         * Returns the stored array itself, so changes the caller makes show up in this object and
         * in anything parcelled from it later.
         */
        public float[] getAvgBreathingArray()
        {
            return avgBreathingArray;
        }

        public float[] getAvgHeartRateArray()
        {
            return avgHeartRateArray;
        }

        public float[] getDeepSleepTimeArray()
        {
            return deepSleepTimeArray;
        }

        public float[] getSleepQualityArray()
        {
            return sleepQualityArray;
        }

        public float[] getSleepTimeArray()
        {
            return sleepTimeArray;
        }

        public void setAvgBreathingArray( float[] avgBreathingArray )
        {
            this.avgBreathingArray = avgBreathingArray;
        }

        public void setAvgHeartRateArray( float[] avgHeartRateArray )
        {
            this.avgHeartRateArray = avgHeartRateArray;
        }

        public void setDeepSleepTimeArray( float[] deepSleepTimeArray )
        {
            this.deepSleepTimeArray = deepSleepTimeArray;
        }

        public void setSleepQualityArray( float[] sleepQualityArray )
        {
            this.sleepQualityArray = sleepQualityArray;
        }

        public void setSleepTimeArray( float[] sleepTimeArray )
        {
            this.sleepTimeArray = sleepTimeArray;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * The flags argument is ignored; each array is written with its length first, in the order
         * the Parcel constructor reads.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i)
        {
            parcel.writeFloatArray( sleepQualityArray );
            parcel.writeFloatArray( sleepTimeArray );
            parcel.writeFloatArray( deepSleepTimeArray );
            parcel.writeFloatArray( avgHeartRateArray );
            parcel.writeFloatArray( avgBreathingArray );
        }

    }


    public SleepPadDataManyDay getData(){
        return data;
    }

    public String getMsg(){
        return msg;
    }

    public int getStatus(){
        return status;
    }

    public void setData( SleepPadDataManyDay data ){

        this.data=data;
    }

    public void setMsg( String msg ){
        this.msg=msg;
    }

    public void setStatus( int status ){
        this.status=status;
    }
}

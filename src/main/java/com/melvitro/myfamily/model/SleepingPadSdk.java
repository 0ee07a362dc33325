/*
 * Bundles one day's sleep-pad data, keyed by dayTime, for a device given by imei and model: three
 * line-data strings, a further string sleepPadJsonStr and a SleepPadDetailDataDTO. Nothing here
 * parses or links these values; callers fill them through setters after the constructor sets
 * dayTime.
 */
package com.melvitro.myfamily.model;

public class SleepingPadSdk
{
    private long dayTime;
    /**
     * imei, breathLineData and heartRateLineData start as empty strings and model starts as "L2",
     * while sleepPadJsonStr, sleepQualityLineData and the DTO start null, so readers must allow
     * for both empty and null.
     */
    private String imei = "";
    private String model = "L2";
    private String breathLineData="";
    private String heartRateLineData="";
    private String sleepPadJsonStr;
    private String sleepQualityLineData;
    private SleepPadDetailDataDTO sleepPadDetailDataDTO;


    /**
     * The only constructor; dayTime is required and every other field keeps its default until set.
     */
    public SleepingPadSdk( long dayTime) {
        this.dayTime=dayTime;
    }

    /**
     * Prints every field; the DTO has no toString of its own, so it appears in Object's default
     * class-name@hash form, or as null when unset.
     */
    @Override
    public String toString()
    {
        return "SleepingPadSdk{" +
                "imei='" + imei + '\'' +
                ", model='" + model + '\'' +
                ", dayTime=" + dayTime +
                ", breathLineData='" + breathLineData + '\'' +
                ", heartRateLineData='" + heartRateLineData + '\'' +
                ", sleepPadJsonStr='" + sleepPadJsonStr + '\'' +
                ", sleepQualityLineData='" + sleepQualityLineData + '\'' +
                ", sleepPadDetailDataDTO=" + sleepPadDetailDataDTO +
                '}';
    }

    public String getBreathLineData()
    {
        return breathLineData;
    }

    public long getDayTime()
    {
        return dayTime;
    }

    public String getHeartRateLineData()
    {
        return heartRateLineData;
    }

    public String getImei()
    {
        return imei;
    }

    public String getModel()
    {
        return model;
    }

    public SleepPadDetailDataDTO getSleepPadDetailDataDTO()
    {
        return sleepPadDetailDataDTO;
    }

    public String getSleepPadJsonStr()
    {
        return sleepPadJsonStr;
    }

    public String getSleepQualityLineData()
    {
        return sleepQualityLineData;
    }

    public void setBreathLineData( String breathLineData )
    {
        this.breathLineData = breathLineData;
    }

    public void setDayTime( long dayTime )
    {
        this.dayTime = dayTime;
    }

    public void setHeartRateLineData( String heartRateLineData )
    {
        this.heartRateLineData = heartRateLineData;
    }

    public void setImei( String imei )
    {
        this.imei = imei;
    }

    public void setModel( String model )
    {
        this.model = model;
    }

    public void setSleepPadDetailDataDTO( SleepPadDetailDataDTO sleepPadDetailDataDTO )
    {
        this.sleepPadDetailDataDTO = sleepPadDetailDataDTO;
    }

    public void setSleepPadJsonStr( String sleepPadJsonStr )
    {
        this.sleepPadJsonStr = sleepPadJsonStr;
    }

    public void setSleepQualityLineData( String sleepQualityLineData )
    {
        this.sleepQualityLineData = sleepQualityLineData;
    }
}

/*
 * Holds one day's sleep summary as plain numbers: several time values, efficiency, average heart
 * rate and breathing, and an integer quality level. Every field is a primitive, so an unset value
 * reads as 0 rather than null, and no setter checks ranges. Several accessors use names that
 * differ from their fields, which matters for any tool that maps by field name instead of by
 * getter.
 */
package com.melvitro.myfamily.model;

/**睡眠质量单日详情*/
public class SleepPadDetailDataDTO
{
    /**
     * awakeSleepTime, deepSleepTime, lightSleepTime, onbedTime and totalSleepTime are read and
     * written through getAwakeTime, getDeepTime, getLightTime, getRestTime and getTotalTime, and
     * the matching setters.
     */
    private float awakeSleepTime;
    private float avgBreathing;
    private float avgHeartRate;
    private float deepSleepTime;
    private float efficiencySleep;
    private float intoSleepTime;
    private float lightSleepTime;
    private float onbedTime;
    private float remTime;
    /**
     * An int, unlike the other values, which are all float.
     */
    private int sleepQualityLevel;
    private float totalSleepTime;

    public float getAvgBreathing()
    {
        return avgBreathing;
    }

    public float getAvgHeartRate()
    {
        return avgHeartRate;
    }

    public float getAwakeTime()
    {
        return awakeSleepTime;
    }

    public float getDeepTime()
    {
        return deepSleepTime;
    }

    public float getEfficiencySleep()
    {
        return efficiencySleep;
    }

    public float getIntoSleepTime()
    {
        return intoSleepTime;
    }

    public float getLightTime()
    {
        return lightSleepTime;
    }

    public float getRemTime()
    {
        return remTime;
    }

    /**
     * Returns onbedTime, not a separate rest value; setRestTime writes the same field.
     */
    public float getRestTime()
    {
        return onbedTime;
    }

    public int getSleepQualityLevel()
    {
        return sleepQualityLevel;
    }

    public float getTotalTime()
    {
        return totalSleepTime;
    }

    public void setAvgBreathing( float avgBreathing )
    {
        this.avgBreathing = avgBreathing;
    }

    public void setAvgHeartRate( float avgHeartRate )
    {
        this.avgHeartRate = avgHeartRate;
    }

    public void setAwakeTime( float awakeSleepTime )
    {
        this.awakeSleepTime = awakeSleepTime;
    }

    public void setDeepTime( float deepSleepTime )
    {
        this.deepSleepTime = deepSleepTime;
    }

    public void setEfficiencySleep( float efficiencySleep )
    {
        this.efficiencySleep = efficiencySleep;
    }

    public void setIntoSleepTime( float intoSleepTime )
    {
        this.intoSleepTime = intoSleepTime;
    }

    public void setLightTime( float lightSleepTime )
    {
        this.lightSleepTime = lightSleepTime;
    }

    public void setRemTime( float remTime )
    {
        this.remTime = remTime;
    }

    public void setRestTime( float onbedTime )
    {
        this.onbedTime = onbedTime;
    }

    public void setSleepQualityLevel( int sleepQualityLevel )
    {
        this.sleepQualityLevel = sleepQualityLevel;
    }

    public void setTotalTime( float totalSleepTime )
    {
        this.totalSleepTime = totalSleepTime;
    }

}

/*
 * Maps one row of the xUtils table SleepingPadM: an id the database assigns, a code string m, a
 * millisecond timestamp, a start time and a duration kept as strings, and a turn-over count.
 */
package com.melvitro.myfamily.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The stored table and column names come from these annotations, so renaming the class or a field
 * leaves the database names unchanged.
 */
@Table( name = "SleepingPadM" )
public class SleepingPadM {

    // 主键,自增
    @Column( isId = true, property = "PRIMARY KEY AUTOINCREMENT",name = "id" )
    private int id;
    /**
     * 睡姿码
     */
    @Column( name = "m" )
    private String m;
    @Column( name = "startTime" )
    private String startTime;
    //毫秒   时间戳
    @Column( name = "time" )
    private long time;
    @Column( name = "continuedSeconds" )
    private String continuedSeconds;
    @Column( name = "turnOverTimes" )
    private int turnOverTimes; //默认0

    /**
     * No-argument constructor left in place so the table mapping can create instances when reading
     * rows; all fields start null or 0.
     */
    public SleepingPadM(){
    }
    /**
     * Sets only time and m; id stays 0, leaving the value to the auto-increment column, startTime
     * and continuedSeconds stay null, and turnOverTimes stays 0.
     */
    public SleepingPadM( long time, String m ) {
        this.time=time;
        this.m= m;
    }

    public String getContinuedSeconds()
    {
        return continuedSeconds;
    }

    public int getId()
    {
        return id;
    }

    public String getM()
    {
        return m;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public long getTime()
    {
        return time;
    }

    public int getTurnOverTimes()
    {
        return turnOverTimes;
    }

    public void setContinuedSeconds( String continuedSeconds )
    {
        this.continuedSeconds = continuedSeconds;
    }

    public void setId( int id )
    {
        this.id = id;
    }

    public void setM( String m )
    {
        this.m = m;
    }

    public void setStartTime( String startTime )
    {
        this.startTime = startTime;
    }

    public void setTime( long time )
    {
        this.time = time;
    }


    public void setTurnOverTimes( int turnOverTimes )
    {
        this.turnOverTimes = turnOverTimes;
    }
}

package com.melvitro.myfamily.model;

/**
 * The latest health reading of one type, as the news screen loads it. Its fields are those of
 * UserDevice.BloodPressuresBean (imei, type, min, avg, max, startAt, state,
 * bloodPressCheckType ...).
 */
public class NewHealthData extends UserDevice.BloodPressuresBean {
}

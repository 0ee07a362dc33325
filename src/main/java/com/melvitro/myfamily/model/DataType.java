/*
 * Kinds of health measurement data.
 */
package com.melvitro.myfamily.model;

public enum DataType {
    HERAT_RATE,
    BLOOD_OX,
    BLOOD_SUGAR,
    BLOOD_PRESSURE,
    SPORT
}

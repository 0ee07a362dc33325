package com.melvitro.myfamily.model;

/**
 * The same last-position reply as GpsLastResponse, under the name GoogleTraceActivity uses;
 * LastPostion.DataBean is GpsLastResponse.DataBean.
 */
public class LastPostion extends GpsLastResponse {
}

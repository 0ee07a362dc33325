// Stand-in for the AMap search SDK (com.amap.api:search; its answers come from AMap's web service): a forward-geocoding answer.
package com.amap.api.services.geocoder;

/** Only a type here: the app asks no address-to-position questions, so none is ever made. */
public class GeocodeResult {

    GeocodeResult() {
    }
}

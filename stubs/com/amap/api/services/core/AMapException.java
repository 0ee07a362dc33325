// Stand-in for the AMap search SDK (com.amap.api:search; its answers come from AMap's web service): a search failure.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The SDK's code for a query with missing or wrong parameters. */
    private static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    private final int errorCode;

    public AMapException(String message) {
        super(message);
        this.errorCode = CODE_AMAP_CLIENT_INVALID_PARAMETER;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

// Stand-in for the AMap location SDK (com.amap.api:location; its fixes come from AMap's network service): request options.
package com.amap.api.location;

public class AMapLocationClientOption {

    /** How long a request waits for a position before it answers with an error, as in the SDK. */
    static final long HTTP_TIME_OUT = 30000;
    /** Time between answers when not locating once, as in the SDK. */
    static final long INTERVAL = 2000;

    boolean onceLocation;
    boolean needAddress = true;
    boolean locationCacheEnable = true;

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        this.locationCacheEnable = enable;
        return this;
    }
}

// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, needs its native GL engine): map option constants.
package com.amap.api.maps;

public class AMapOptions {

    public static final int ZOOM_POSITION_RIGHT_BUTTOM = 2;
}

package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.melvitro.myfamily.R;

import org.xutils.x;

/**
 * Hands a destination to a map app for route planning: the AMap app when it is installed,
 * otherwise any app that opens geo: links.
 */
public class NaviUtils {
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /**
     * The point is an AMap (GCJ-02) coordinate, such as the map camera's target, and the address
     * is shown as the destination name.
     */
    public static void navigateTo(LatLng target, String address) {
        Context context = x.app();
        String name = address == null ? "" : address;
        Intent amap = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication="
                + Uri.encode(context.getString(R.string.app_name))
                + "&dlat=" + target.latitude + "&dlon=" + target.longitude
                + "&dname=" + Uri.encode(name) + "&dev=0&t=0"));
        amap.setPackage(AMAP_PACKAGE);
        amap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (amap.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(amap);
            return;
        }
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + target.latitude + "," + target.longitude
                + "?q=" + target.latitude + "," + target.longitude + "(" + Uri.encode(name) + ")"));
        geo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (geo.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(geo);
        } else {
            AppHelper.showShortToastRes(R.string.no_map_app);
        }
    }

    public static void startNavigation(LatLng target, String address) {
        navigateTo(target, address);
    }
}

package cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups nearby points into clusters and puts one round marker with the point count on the map
 * for each. Points closer than clusterSize screen pixels join the same cluster, the pixels being
 * worked out for a view that shows all points across the screen width. Tapping a cluster marker
 * reports it to the ClusterClickListener. The overlay becomes the map's marker click listener;
 * taps on other markers go on to the ClusterClickListener when it also listens for marker clicks.
 * Markers are added on the main thread, so the overlay may be built on a worker thread.
 */
public class ClusterOverlay implements AMap.OnMarkerClickListener {
    private static final int DEFAULT_BACKGROUND = Color.argb(200, 36, 170, 255);

    private final AMap aMap;
    private final Context context;
    private final int clusterSize;
    private final List<Cluster> clusters = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ClusterRender clusterRender;
    private ClusterClickListener clusterClickListener;

    public ClusterOverlay(AMap aMap, List<ClusterItem> items, int clusterSize, Context context) {
        this.aMap = aMap;
        this.clusterSize = clusterSize;
        this.context = context;
        buildClusters(items == null ? new ArrayList<ClusterItem>() : new ArrayList<>(items));
        aMap.setOnMarkerClickListener(this);
        postDraw();
    }

    public void setOnClusterClickListener(ClusterClickListener listener) {
        clusterClickListener = listener;
    }

    /**
     * Redraws the markers with the renderer's backgrounds.
     */
    public void setClusterRenderer(ClusterRender render) {
        clusterRender = render;
        postDraw();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (Cluster cluster : clusters) {
            if (marker.equals(cluster.marker)) {
                if (clusterClickListener != null) {
                    clusterClickListener.onClusterClick(marker, cluster.items);
                }
                return true;
            }
        }
        if (clusterClickListener instanceof AMap.OnMarkerClickListener) {
            return ((AMap.OnMarkerClickListener) clusterClickListener).onMarkerClick(marker);
        }
        return false;
    }

    private void buildClusters(List<ClusterItem> items) {
        if (items.isEmpty()) {
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (ClusterItem item : items) {
            LatLng position = item.getPosition();
            minLat = Math.min(minLat, position.latitude);
            maxLat = Math.max(maxLat, position.latitude);
            minLng = Math.min(minLng, position.longitude);
            maxLng = Math.max(maxLng, position.longitude);
        }
        float span = distance(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
        int screenWidth = Math.max(1, context.getResources().getDisplayMetrics().widthPixels);
        double radius = (double) span / screenWidth * clusterSize;
        for (ClusterItem item : items) {
            Cluster home = null;
            for (Cluster cluster : clusters) {
                if (distance(cluster.center, item.getPosition()) <= radius) {
                    home = cluster;
                    break;
                }
            }
            if (home == null) {
                home = new Cluster(item.getPosition());
                clusters.add(home);
            }
            home.items.add(item);
        }
    }

    private void postDraw() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Cluster cluster : clusters) {
                    if (cluster.marker != null) {
                        cluster.marker.remove();
                    }
                    cluster.marker = aMap.addMarker(new MarkerOptions()
                            .position(cluster.center)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(clusterIcon(cluster.items.size()))));
                }
            }
        });
    }

    /**
     * A round icon clusterSize wide: the renderer's background (or the default blue circle) with
     * the point count on it when there is more than one point.
     */
    private Bitmap clusterIcon(int count) {
        int size = Math.max(1, clusterSize);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int backgroundId = clusterRender != null ? clusterRender.getClusterBackground(count) : -1;
        Drawable background = backgroundId > 0 ? ContextCompat.getDrawable(context, backgroundId) : null;
        if (background != null) {
            background.setBounds(0, 0, size, size);
            background.draw(canvas);
        } else {
            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(DEFAULT_BACKGROUND);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, circlePaint);
        }
        if (count > 1) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(size / 2.5f);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2f, textPaint);
        }
        return bitmap;
    }

    private static float distance(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    private static class Cluster {
        final LatLng center;
        final List<ClusterItem> items = new ArrayList<>();
        Marker marker;

        Cluster(LatLng center) {
            this.center = center;
        }
    }
}

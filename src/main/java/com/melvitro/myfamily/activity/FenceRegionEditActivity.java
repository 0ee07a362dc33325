/*
 * Lets the user outline a polygonal fence for a device on an AMap map, starting from vertices
 * passed in under "data" and handing the finished vertices back to the caller. It relies on device
 * and fencePoints being set from the extras before the map loads, because onMapLoaded centres on
 * the device's last GPS fix and then drawFence draws the incoming points. After that, map taps add
 * vertices through addPoint, marker taps remove them, and the title-bar actions reset the map or
 * return the result. The polygon field is the shared state: null means no fence shape exists yet.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.blankj.utilcode.util.ObjectUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fence_region_edit)
public class FenceRegionEditActivity extends BaseActivity
        implements AMap.OnMapLoadedListener, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener
{
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.map_view)
    private TextureMapView mapView;

    private AMap map;
    private Polygon polygon;
    /**
     * Reused by every convertToGps call, which sets the source type and coordinate again each time
     * before converting.
     */
    private CoordinateConverter coordinateConverter;
    /**
     * Vertices supplied by the caller, never null after readIntentExtras because a missing or
     * empty list becomes an empty one; later edits change the polygon, not this list.
     */
    private List<LatLng> fencePoints;
    /**
     * Supplies the last GPS latitude and longitude the camera is centred on when the map loads.
     */
    private UserDevice device;

    @Override
    protected void initViews() {

    }

    @Override
    protected void readIntentExtras(Bundle extras)
    {
        device = extras.getParcelable("device");
        coordinateConverter = new CoordinateConverter(this);
        // The cast is unchecked, so the caller must put a serializable List<LatLng> under "data";
        // another element type would only fail when the points are used.
        fencePoints = (List<LatLng>) extras.getSerializable("data");
        if (ObjectUtils.isEmpty(fencePoints))
            fencePoints = new ArrayList<>();
    }

    /**
     * Treats the input as a raw GPS coordinate and converts it into the coordinate system AMap
     * draws in, so the device position lines up with the map.
     */
    private LatLng convertToGps(LatLng source_lat_lng)
    {
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        coordinateConverter.coord(source_lat_lng);
        return coordinateConverter.convert();
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // The map view needs the activity lifecycle forwarded; onCreate must receive the saved
        // state before getMap is called, and the overrides below forward the remaining lifecycle
        // events.
        mapView.onCreate(savedInstanceState);

        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.electric_fence);
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.reset)) {
            @Override
            public void onClick(View v) {
                clearFence();
            }
        });
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.ok)) {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });


        map = mapView.getMap();
        map.setOnMapLoadedListener(this);
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapClick(LatLng position) {
        addPoint(position);
    }

    @Override
    public void onMapLoaded() {
        // Zoom 18 gives a close street-level view around the device before any fence points are
        // fitted.
        LatLng latLng = convertToGps(new LatLng(
                device.getLastGpsLat(),
                device.getLastGpsLng()));
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 18f);
        map.moveCamera(cameraUpdate);
        drawFence();
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // The marker goes first; its position is then removed from the polygon's vertex list by
        // equality, and when no polygon exists yet only the marker disappears. Returning true
        // marks the click as handled, so AMap's default marker-click behaviour is skipped.
        marker.remove();
        if (polygon != null)
        {
            List<LatLng> points = polygon.getPoints();
            points.remove(marker.getPosition());
            polygon.setPoints(points);
            // Bounds need at least one point, so the camera stays put once the last vertex is
            // removed.
            if (!points.isEmpty())
                fitCameraToPoints(points);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void drawFence()
    {
        if (ObjectUtils.isNotEmpty(fencePoints))
        {
            for (LatLng point : fencePoints)
            {
                MarkerOptions options = new MarkerOptions()
                        .position(point)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                map.addMarker(options);
            }
            // A polygon needs more than two vertices, e.g. three incoming points draw a triangle
            // while one or two show only markers; if a polygon already exists its vertices are
            // replaced instead.
            if (polygon == null && fencePoints.size() > 2)
            {
                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions
                        .addAll(fencePoints)
                        .fillColor(getResources().getColor(R.color.fence_area_fill_color))
                        .strokeColor(getResources().getColor(R.color.colorAccent))
                        .strokeColor(1);
                polygon = map.addPolygon(polygonOptions);
            } else if (polygon != null){
                polygon.setPoints(fencePoints);
            }

            fitCameraToPoints(fencePoints);
        }
    }

    private void fitCameraToPoints(List<LatLng> points)
    {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point: points)
            builder.include(point);
        LatLngBounds latLngBounds = builder.build();
        // The 50-pixel padding keeps edge markers off the screen border, and the camera animates
        // rather than jumping.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));
    }

    private void clearFence()
    {
        // Removes every marker and the polygon; nulling the field lets the next taps build a new
        // shape from scratch, while fencePoints is left as it was.
        map.clear();
        polygon = null;
    }

    private void addPoint(LatLng position)
    {
        MarkerOptions options = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        map.addMarker(options);
        // The count includes the marker just added, so the third tap builds the polygon from all
        // on-screen marker positions, e.g. taps A, B, C give triangle ABC.
        if (polygon == null && map.getMapScreenMarkers().size() > 2)
        {
            List<LatLng> points = new ArrayList<>();
            List<Marker> markers = map.getMapScreenMarkers();
            for (Marker marker : markers)
                points.add(marker.getPosition());
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions
                    .addAll(points)
                    .fillColor(getResources().getColor(R.color.fence_area_fill_color))
                    .strokeColor(getResources().getColor(R.color.colorAccent))
                    .strokeColor(1);
            polygon = map.addPolygon(polygonOptions);
            fitCameraToPoints(points);
        } else if (polygon != null) {
            // fewer than three markers and no polygon yet: only the marker is shown
            List<LatLng> points = polygon.getPoints();
            // Appending puts each new vertex after the last one, so the outline follows tap order.
            points.add(position);
            polygon.setPoints(points);
            fitCameraToPoints(points);
        }
    }

    /**
     * Result 100 carries the polygon's vertices as a Serializable under "data"; result 200 with an
     * empty intent means no polygon exists, either because fewer than three points were tapped or
     * because reset was pressed.
     */
    private void finishWithResult()
    {
        Intent intent = new Intent();
        if (polygon != null)
        {
            intent.putExtra("data", (Serializable) polygon.getPoints());
            setResult(100, intent);
            finish();
            return;
        }
        setResult(200, intent);
        finish();
    }
}

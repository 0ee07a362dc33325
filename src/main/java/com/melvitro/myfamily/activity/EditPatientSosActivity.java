/*
 * Shows a stored patient alert (Sos) on a map with its recorded handling result and comment. It
 * follows the same flow as the device alert screen: readIntentExtras loads the "sos" record and
 * creates the geocoder and converter, and initData and initViews then read it. initViews also
 * preselects the option that matches the stored result. When the map loads, onMapLoaded adds the
 * marker and, for type 9000, draws the fetched fence. The reverse geocode result replaces the
 * position text. No request saves changes, and rgChecked only updates the in-memory record.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Fence;
import com.melvitro.myfamily.model.Sos;
import com.melvitro.myfamily.service.LocationService;
import com.melvitro.myfamily.view.DoctorEditView;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.FenceQueryRequest;

import app.util.CoordUtils;
import app.util.DateUtil;
import app.util.NaviUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_patient_sos)
public class EditPatientSosActivity extends BaseActivity implements AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.text_device_imei)
    private TextView deviceImeiText;
    @ViewInject(R.id.text_time)
    private TextView timeText;
    @ViewInject(R.id.text_description)
    private TextView descriptionText;
    @ViewInject(R.id.text_name)
    private TextView nameText;

    @ViewInject(R.id.edit_view_full_time_doctor)
    private DoctorEditView doctorEditView;
    @ViewInject(R.id.map_view)
    private TextureMapView mapView;
    @ViewInject(R.id.rg_operation)
    private RadioGroup operationGroup;

    @ViewInject(R.id.rb_wrong_trigger)
    private RadioButton wrongTriggerButton;

    /**
     * Record from the intent; initViews compares its result with the option labels, and rgChecked
     * writes the checked label back into it.
     */
    private Sos sos;
    private AMap amap;
    private GeocodeSearch geocodeSearch;
    private CoordinateConverter coordinateConverter;

    @Event(value = {R.id.btn_navi})
    private void navi(View view) {
        // Navigates to the alert point, in the same map coordinates as its marker.
        NaviUtils.navigateTo(CoordUtils.gpsToAmap(sos.getGpsLat(), sos.getGpsLng()), sos.getGpsAddress());
    }


    /**
     * 更新围栏显示
     */
    private void drawFence(Fence fence) {
        // Requires a fence with a non-empty polygon list; only the first polygon is drawn, and
        // each point is read as index 0 for latitude and index 1 for longitude.
        if (ObjectUtils.isNotEmpty(fence) && ObjectUtils.isNotEmpty(fence.getPolygons())) {
            List<List<Double>> polygon = fence.getPolygons().get(0);
            List<LatLng> latLngList = new ArrayList<>();
            for (List<Double> point : polygon) {
                latLngList.add(convertCoordinate(new LatLng(point.get(0), point.get(1))));
            }
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(latLngList)
                    .fillColor(getResources().getColor(R.color.fence_area_fill_color))
                    .strokeColor(getResources().getColor(R.color.colorAccent))
                    .strokeColor(1);
            amap.addPolygon(polygonOptions);

            // Added after the polygon is drawn, so the alert point only widens the camera bounds
            // and is not a fence vertex.
            latLngList.add(CoordUtils.gpsToAmap(sos.getGpsLat(), sos.getGpsLng()));
            fitBounds(latLngList);
        }
    }

    /**
     * 转换经纬度为高德地图支持的经纬度点
     */
    private LatLng convertCoordinate(LatLng latLng) {
        // The shared converter is set back to GPS input on every call.
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        coordinateConverter.coord(latLng);
        return coordinateConverter.convert();
    }
    
    
    private void searchAddress(Double latitude, Double longitude) {
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // Searches within 200 metres of the point and treats the input as GPS coordinates; the
        // answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "gps");
        geocodeSearch.getFromLocationAsyn(query);
    }
    
    @Event(value = {R.id.rb_wrong_trigger, R.id.rb_processed, R.id.rb_other}, type = CompoundButton.OnCheckedChangeListener.class)
    private void rgChecked(CompoundButton v, boolean isChecked) {
        // The checked button's label becomes the record's result and turns white; the unchecked
        // one returns to dark gray.
        if (isChecked) {
            sos.setResult(v.getText().toString());
            v.setTextColor(getResources().getColor(R.color.white));
        } else v.setTextColor(getResources().getColor(R.color.darkGray));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }



    /**
     * 设置合适的显示范围
     */
    private void fitBounds(List<LatLng> ll) {
        // Builds the smallest box containing every point passed in, here the fence vertices plus
        // the alert point.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : ll) {
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        // Uses 50 pixels of padding and replaces the 18.5 zoom set in onMapLoaded.
        amap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    @Override
    protected void initViews() {

        // The result must equal an option label exactly; any other text leaves no option checked.
        // A match also fires rgChecked, which writes the same label back.
        if (getString(R.string.wrong_trigger).equals(sos.getResult())) {
            operationGroup.check(R.id.rb_wrong_trigger);
        } else if (getString(R.string.processed).equals(sos.getResult())) {
            operationGroup.check(R.id.rb_processed);
        } else if (getString(R.string.other).equals(sos.getResult())) {
            operationGroup.check(R.id.rb_other);
        }
        //反查地址
        searchAddress(sos.getGpsLat(), sos.getGpsLng());
    }

    @Override
    protected void readIntentExtras(Bundle args) {

        // Later code reads sos without null checks, so the caller must supply this extra.
        sos = args.getParcelable("sos");
        ServiceUtils.startService(LocationService.class);
        // If construction throws, the error is only logged and geocodeSearch stays null for
        // searchAddress.
        try {
            //构造 GeocodeSearch 对象，并设置监听
            geocodeSearch = new GeocodeSearch(this);
            //设置监听
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        coordinateConverter = new CoordinateConverter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // onCreate must reach the map view before getMap is called.
        mapView.onCreate(savedInstanceState);
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.sos_handle);
        // Fence events (type 9000) hide the wrong-trigger choice; all other types show it.
        if (sos.getType() == 9000) {
            wrongTriggerButton.setVisibility(View.GONE);
        } else wrongTriggerButton.setVisibility(View.VISIBLE);
        amap = mapView.getMap();

        amap.setOnMapLoadedListener(this);

        // Unlike the device screen, this always shows getImei(), with no fallback field.
        deviceImeiText.setText(String.format(getString(R.string.title_err_device), sos.getImei()));
        nameText.setText(String.format(getString(R.string.err_patient_name), sos.getPatientName()));
        timeText.setText(String.format(getString(R.string.alert_time), DateUtil.formatTimeAgoString(sos.getCreateAt())));
        descriptionText.setText(String.format(getString(R.string.sos_position), sos.getGpsAddress()));
        // Shows the stored comment, and setFocus(false) opens the screen without focus in the text
        // box.
        doctorEditView.setEditContent(sos.getResultComment());
        doctorEditView.setFocus(false);
    }


    /**
     * Each lifecycle override calls the superclass first, then forwards to the map view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapLoaded() {
        // The alert fix is converted with CoordUtils, while fence points use convertCoordinate.
        LatLng latLng = CoordUtils.gpsToAmap(sos.getGpsLat(), sos.getGpsLng());
        //打印中心点
        LogUtils.d(latLng);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(0.0f))
                .infoWindowEnable(true);
        // Hue 0 gives the red default pin, and its info window opens at once.
        amap.addMarker(markerOptions).showInfoWindow();
        //设置中心点
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.5f));
        if (sos.getType() == 9000) {
            // parseInt throws NumberFormatException if eventData is not a decimal integer.
            final BaseRequest request = new FenceQueryRequest(sos.getImei(), Integer.parseInt(sos.getEventData()));
            request.setCallback(new BaseRequest.ResultCallback() {
                @Override
                public void onSuccess2(String response) {
                    // An empty body is ignored; otherwise the fence is mapped by Gson from the
                    // "data" object.
                    if (TextUtils.isEmpty(response)) return;
                    try {
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                        Gson gson = new Gson();
                        Fence fence = gson.fromJson(jsonObject.toString(), Fence.class);
                        drawFence(fence);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ApiResultType type) {

                }
            });
            request.execute();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only AMap's success code 1000 with a non-null formatted address replaces the position
        // text; otherwise the address from the intent stays shown.
        if (i == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
            String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            descriptionText.setText(String.format(getString(R.string.sos_position), address));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}

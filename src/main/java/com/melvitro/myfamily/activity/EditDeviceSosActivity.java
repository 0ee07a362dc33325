/*
 * Shows one device alert on a map and lets the user record how it was handled. readIntentExtras
 * loads the "sos" record and a "type" string and creates the geocoder and coordinate converter.
 * initData and initViews both read deviceSos, so they depend on readIntentExtras having run first.
 * initData sets up the map, title and texts and decides which editing controls stay visible, while
 * initViews starts a reverse address lookup. Once the map has loaded, onMapLoaded adds the alert
 * marker and, for type 9000 events, fetches and draws the fence. submit joins the chosen option
 * and the typed text, sends the record, and on success posts the same object on EventBus and
 * closes the screen.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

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
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DeviceSos;
import com.melvitro.myfamily.model.Fence;
import com.melvitro.myfamily.service.LocationService;
import com.melvitro.myfamily.view.DoctorEditView;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.FenceQueryRequest;
import app.request.SosRequest;

import app.util.AppHelper;
import app.util.CoordUtils;
import app.util.DateUtil;
import app.util.NaviUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the map-loaded callback so the marker and fence are drawn only once the map is ready,
 * and the geocoder callbacks to receive the reverse lookup started in initViews.
 */
@ContentView(R.layout.activity_edit_device_sos)
public class EditDeviceSosActivity extends BaseActivity implements AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener {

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
    @ViewInject(R.id.btn_submit)
    private Button submitButton;
    @ViewInject(R.id.group)
    private Group contentGroup;

    /**
     * Alert record taken from the intent; rgChecked and submit change it in place, and submit
     * posts this same object on EventBus after a successful save.
     */
    private DeviceSos deviceSos;
    private AMap amap;
    private GeocodeSearch geocodeSearch;
    private CoordinateConverter coordinateConverter;
    /**
     * Only compared with "9000" to choose the title; the visibility and map logic read
     * deviceSos.getType() instead.
     */
    private String type;

    @Event(value = {R.id.btn_navi})
    private void navi(View view) {
        // Navigates to the stored alert position, whatever the camera currently shows.
        NaviUtils.navigateTo(CoordUtils.gpsToAmap(deviceSos.getGpsLat(), deviceSos.getGpsLng()), deviceSos.getGpsAddress());
    }


    /**
     * 更新围栏显示
     */
    private void drawFence(Fence fence) {
        // Draws only when a fence with a non-empty polygon list arrived; only the first polygon is
        // used, and each point is read as index 0 for latitude and index 1 for longitude.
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

            // The alert point is added after the polygon has been drawn, so it is not a fence
            // vertex; it only widens the camera bounds so both the fence and the alert stay in
            // view.
            latLngList.add(CoordUtils.gpsToAmap(deviceSos.getGpsLat(), deviceSos.getGpsLng()));
            fitBounds(latLngList);
        }
    }

    /**
     * 转换经纬度为高德地图支持的经纬度点
     */
    private LatLng convertCoordinate(LatLng latLng) {
        // The one shared converter is set back to GPS input on every call, so each point is
        // converted the same way whatever the previous call did.
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        coordinateConverter.coord(latLng);
        return coordinateConverter.convert();
    }

    @Event(value = {R.id.rb_wrong_trigger, R.id.rb_processed, R.id.rb_other}, type = CompoundButton.OnCheckedChangeListener.class)
    private void rgChecked(CompoundButton v, boolean isChecked) {
        // A change fires for both the newly checked and the unchecked button; the checked label
        // becomes the record's result and turns white, and the other button returns to dark gray.
        if (isChecked) {
            deviceSos.setResult(v.getText().toString());
            v.setTextColor(getResources().getColor(R.color.white));
        } else v.setTextColor(getResources().getColor(R.color.darkGray));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    //反查地址
    private void searchAddress(Double latitude, Double longitude) {
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // 200 is the search radius in metres around the point, and "gps" makes AMap treat the
        // input as GPS coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "gps");
        // Asynchronous; the answer is delivered later to onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(query);
    }


    @Event(R.id.btn_submit)
    private void submit(View view) {
        // The prefix stays empty when no option is checked, and the comment is then just the typed
        // text.
        String operation = "";
        if (operationGroup.getCheckedRadioButtonId() == R.id.rb_wrong_trigger) {
            // For example, with wrong trigger checked and the text "reset", the stored comment is
            // the wrong_trigger string, a colon, then "reset".
            operation = getString(R.string.wrong_trigger)+":";
        } else if (operationGroup.getCheckedRadioButtonId() == R.id.rb_processed) {
            operation = getString(R.string.processed)+":";
        } else if (operationGroup.getCheckedRadioButtonId() == R.id.rb_other) {
            operation = getString(R.string.other)+":";
        }
        // Nothing is sent while the text box is empty; the toast then joins the input-hint and
        // process-result strings.
        if (!doctorEditView.getEditContent().equals("")) {
            showLoadingNotCancelable();
            // Status 0 marks the alert as handled; initData hides the editing controls for that
            // status when the record is opened again.
            deviceSos.setStatus(0);
            operation = operation + doctorEditView.getEditContent();
            deviceSos.setResultComment(operation);
            BaseRequest request = new SosRequest(deviceSos);
            request.setCallback(new BaseRequest.ResultCallback() {
                @Override
                public void onSuccess2(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        int status = jsonObject.getInt("status");
                        // Only status 200 posts the record and closes the screen; the response
                        // must contain a "status" field, or a JSONException is thrown and logged.
                        if (status == 200) {
                            AppHelper.showLongToastRes(R.string.submit_success);
                            // Subscribers get the mutated record, which now carries status 0, the
                            // chosen result and the new comment.
                            EventBus.getDefault().post(deviceSos);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ApiResultType type) {
                    // Clears the non-cancelable dialog so the user can try again.
                    dismissLoading();
                }
            });
            request.execute();
        } else AppHelper.showLongToast(String.format("%s%s", getString(R.string.input_hint), getString(R.string.process_result)));
    }

    /**
     * 设置合适的显示范围
     */
    private void fitBounds(List<LatLng> ll) {
        // Builds the smallest box containing every point; here it is called with the fence
        // vertices plus the alert point.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : ll) {
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        // 50 is the padding in pixels around the box, and the animation replaces the 18.5 zoom set
        // in onMapLoaded.
        amap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    /**
     * Only starts the address lookup; the texts themselves are filled in initData.
     */
    @Override
    protected void initViews() {
        //反查地址
        searchAddress(deviceSos.getGpsLat(), deviceSos.getGpsLng());
    }

    @Override
    protected void readIntentExtras(Bundle args) {
        // Defaults to "1010" when the extra is absent.
        type = args.getString("type", "1010");
        // Later code reads deviceSos without null checks, so the caller must supply this extra.
        deviceSos = args.getParcelable("sos");
        ServiceUtils.startService(LocationService.class);
        // If construction throws, the error is only logged and geocodeSearch stays null, and
        // searchAddress then dereferences it.
        try {
            //构造 GeocodeSearch 对象，并设置监听
            geocodeSearch = new GeocodeSearch(this);
            //设置监听
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shared by every convertCoordinate call.
        coordinateConverter = new CoordinateConverter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The map view gets onCreate before getMap is called and before the other lifecycle calls
        // are forwarded.
        mapView.onCreate(savedInstanceState);
        setupTitleBar(titleBar);
        if (type.equals("9000")) titleBar.setTitle(R.string.fence_records);
        else titleBar.setTitle(R.string.sos_handle);
        // Status 0, the status submit sets, makes the screen read-only: it hides the option group
        // and submit button and disables the text box.
        if (deviceSos.getStatus() == 0) {
            contentGroup.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            doctorEditView.setEnabled(false);
            doctorEditView.applyLengthFilter();
        }
        else if (deviceSos.getStatus() == -1) {
            // For a pending alert (status -1), fence events (type 9000) hide the wrong-trigger
            // choice and preselect processed, and other events preselect other; checking a button
            // also runs rgChecked and sets the result.
            if (deviceSos.getType() == 9000) {
                wrongTriggerButton.setVisibility(View.GONE);
                operationGroup.check(R.id.rb_processed);
            } else {
                wrongTriggerButton.setVisibility(View.VISIBLE);
                operationGroup.check(R.id.rb_other);
            }
        }
        amap = mapView.getMap();

        // The marker and fence are drawn later in onMapLoaded, once the map can take overlays.
        amap.setOnMapLoadedListener(this);

        String deviceImei = deviceSos.getDeviceImei();
        // Falls back to getImei() when deviceImei is null or empty.
        String imei = StringUtils.isEmpty(deviceImei) ? deviceSos.getImei() : deviceImei;
        deviceImeiText.setText(String.format(getString(R.string.title_err_device), imei));
        LogUtils.d("EditDeviceSosActivity",deviceSos.getUname(), deviceSos.getImei(), deviceSos.getDeviceImei());
        // The display name is always looked up by getImei(), even when the header shows
        // deviceImei.
        String patientName = AppHelper.getDeviceDisplayName(deviceSos.getImei());
        nameText.setText(String.format(getString(R.string.err_patient_name), patientName));
        timeText.setText(String.format(getString(R.string.alert_time), DateUtil.formatTimeAgoString(deviceSos.getStartAt())));
        descriptionText.setText(String.format(getString(R.string.sos_position), deviceSos.getGpsAddress()));
        // Prefills any earlier comment; a comment saved by submit already begins with its option
        // prefix.
        doctorEditView.setEditContent(deviceSos.getResultComment());

    }

    /**
     * Each lifecycle override calls the superclass first and then forwards to the map view, which
     * needs these calls to manage its resources.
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
        // The alert fix is converted through CoordUtils, while fence points go through
        // convertCoordinate.
        LatLng latLng = CoordUtils.gpsToAmap(deviceSos.getGpsLat(), deviceSos.getGpsLng());
        //打印中心点
        LogUtils.d(latLng);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(0.0f))
                .infoWindowEnable(true);
        amap.addMarker(markerOptions).showInfoWindow();
        //设置中心点
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.5f));
        if (deviceSos.getType() == 9000) {
            // eventData is parsed as an integer and sent with the IMEI to the fence query; text
            // that is not numeric throws NumberFormatException here.
            final BaseRequest request = new FenceQueryRequest(deviceSos.getImei(), Integer.valueOf(deviceSos.getEventData()));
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
        // 1000 is AMap's success code; the checks stop a missing result or address from being
        // dereferenced.
        if (i == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            regeocodeResult.getRegeocodeAddress().getFormatAddress();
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

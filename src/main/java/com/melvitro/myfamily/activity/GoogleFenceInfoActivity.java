/*
 * Edits one electronic fence for the device passed in the intent: its name, alert message, date
 * range, in/out type and polygon area. When the map is ready, the camera centres on the device's
 * last position and loadFence queries its fences; the first fence returned fills the fields and is
 * drawn with a marker at each vertex. Name, message and area are edited in other activities
 * started for result with codes 200, 300 and 400, and onActivityResult writes their answers back.
 * The title-bar submit action validates the fields, copies them into the fence, converts drawn
 * vertices to WGS-84, and creates or updates the fence depending on its id.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Fence;
import com.melvitro.myfamily.model.InfoType;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.InfoTextArrItem;
import com.melvitro.myfamily.view.TitleBar;
import com.s.datepickerdialog.date.DatePickerDialog;
import com.tencent.bugly.crashreport.BuglyLog;

import app.request.BaseRequest;
import app.request.FenceCreateRequest;
import app.request.FenceQueryRequest;
import app.request.FenceUpdateRequest;

import app.util.AppHelper;
import app.util.CoordTransform;
import app.util.DateUtil;
import app.util.SnackbarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_googlefenceinfo)
public class GoogleFenceInfoActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener,
        DatePickerDialog.OnDateSetListener {
    private static final String TAG = "GoogleFenceInfoActivity";
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.item_name)
    private InfoTextArrItem itemName;
    @ViewInject(R.id.item_message)
    private InfoTextArrItem itemMessage;
    @ViewInject(R.id.item_date_range)
    private InfoTextArrItem itemDateRange;
    @ViewInject(R.id.rg_segment)
    private RadioGroup segmentGroup;
    @ViewInject(R.id.root)
    private CoordinatorLayout rootLayout;
    private SupportMapFragment mapFragment;
    private String latText;
    private String lngText;
    private GoogleMap googleMap;
    /**
     * Last polygon added by drawFenceArea. saveFence requires it, and onMapClick passes the
     * current vertices to the region editor only when it exists.
     */
    private Polygon polygon;
    private UserDevice userDevice;
    private Fence fence;
    /**
     * Current fence vertices. They are appended from a loaded fence or replaced wholesale by the
     * list the region editor returns.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * True when latLngs came from the server and are already WGS-84. False after the region editor
     * returned points, which saveFence then converts from GCJ-02.
     */
    private boolean storedArea;

    @Event(value = {R.id.item_name, R.id.item_message, R.id.item_date_range},
            type = View.OnClickListener.class)
    private void itemClick(View v) {
        // Name and message open the shared editor with the current text, using request codes 200
        // and 300 that onActivityResult routes back to the matching item.
        switch (v.getId()) {
            case R.id.item_name: {
                Intent intent = new Intent(GoogleFenceInfoActivity.this, FenceInfoEditActivity.class);
                intent.putExtra("infoType", InfoType.FENCE_NAME);
                intent.putExtra("data", itemName.getContentText());
                startActivityForResult(intent, 200);
            }
            break;
            case R.id.item_message: {
                Intent intent = new Intent(GoogleFenceInfoActivity.this, FenceInfoEditActivity.class);
                intent.putExtra("infoType", InfoType.FENCE_MESSAGE);
                intent.putExtra("data", itemMessage.getContentText());
                startActivityForResult(intent, 300);
            }
            break;
            case R.id.item_date_range: {
                // Both ends of the picker start at today. The months come zero-based from
                // Calendar, and onDateSet adds one.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int startMonth = calendar.get(Calendar.MONTH);
                int startDay = calendar.get(Calendar.DAY_OF_MONTH);
                int endMonth = calendar.get(Calendar.MONTH);
                int endDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog =
                        DatePickerDialog.newInstance(GoogleFenceInfoActivity.this, year, startMonth, startDay, year, endMonth, endDay);
                dialog.setStartTitle(getString(R.string.start_date));
                dialog.setEndTitle(getString(R.string.end_date));
                dialog.show(getFragmentManager(), "DatePickerDialog");
            }
            break;
            default: {
            }
            break;
        }
    }

    @Event({R.id.item_map})
    private void itemMapClick(View view) {
        Intent intent = new Intent(this, GoogleFenceRegionActivity.class);
        intent.putExtra("device", userDevice);
        // Existing points go to the region editor only when a polygon is on the map. The result
        // comes back under request code 400.
        if (polygon != null) {
            intent.putExtra("data", (Serializable) polygon.getPoints());
        }
        startActivityForResult(intent, 400);
    }

    private void drawFenceArea(List<LatLng> latLngs) {
        // Null or empty lists are ignored. The method adds a marker per vertex and a new polygon
        // without removing earlier overlays, so the request-400 path clears the map first.
        if (ObjectUtils.isNotEmpty(latLngs)) {
            for (LatLng latLng : latLngs) {
                MarkerOptions option = new MarkerOptions().position(latLng);
                option.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                googleMap.addMarker(option);
            }
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(latLngs).fillColor(getResources().getColor(R.color.fence_area_fill_color)).
                    strokeColor(getResources().getColor(R.color.colorAccent)).strokeWidth(1);
            polygon = googleMap.addPolygon(polygonOptions);
            moveCameraToBounds(latLngs);
        }
    }

    @Event(value = {R.id.rb_in, R.id.rb_out},
            type = CompoundButton.OnCheckedChangeListener.class)
    private void rbChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(R.color.white));
        } else {
            buttonView.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    private void handleFenceResponse(String data) {
        // Expects a "data" array and uses only its first element. An empty array leaves the form
        // blank so a new fence can be created.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            JSONArray jsonData = jsonObject.getJSONArray("data");
            int len = jsonData.length();
            if (len > 0) {
                jsonObject = jsonData.getJSONObject(0);
                fence = new Gson().fromJson(jsonObject.toString(), Fence.class);
                if (ObjectUtils.isNotEmpty(fence)) {
                    showFence();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleSubmitResponse(String object) {

        JSONObject jsonObject;
        if (TextUtils.isEmpty(object)) {
            return;
        }
        try {
            jsonObject = new JSONObject(object);
            // Only a JSON status of 200 shows the success toast and closes the screen.
            if (jsonObject.getInt("status") == 200) {
                AppHelper.showShortToastRes(R.string.submit_success);
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addFence() {
        BaseRequest request = new FenceCreateRequest(fence);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String object) {
                handleSubmitResponse(object);
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.send();
    }

    private void saveFence() {
        String messages = itemMessage.getContentText();
        String name = itemName.getContentText();
        String dateRange = itemDateRange.getContentText();
        // Checks run in order: name, message, then a date range containing the em dash that
        // onDateSet and showFence write, and last a polygon with at least four points. The first
        // failure shows its hint and stops.
        if (TextUtils.isEmpty(name)) {
            AppHelper.showShortToastRes(R.string.input_fence_name_hint);
            return;
        }
        if (TextUtils.isEmpty(messages)) {
            AppHelper.showShortToastRes(R.string.input_fence_warn_message_hint);
            return;
        }
        if (TextUtils.isEmpty(dateRange) || !dateRange.contains("—")) {
            AppHelper.showShortToastRes(R.string.select_date_range_hint);
            return;
        }
        if (polygon == null || polygon.getPoints().size() < 4) {
            AppHelper.showShortToastRes(R.string.select_fence_area_hint);
            return;
        }
        showLoading();
        // No fence was loaded, so a new one is built. Its id stays 0, which later routes it to
        // create.
        if (fence == null) {
            fence = new Fence();
        }
        // A range in the form start—end splits into the start and end date strings.
        String[] ranges = dateRange.split("—");
        fence.setAlertMsg(messages);
        fence.setName(name);
        fence.setStartDate(ranges[0]);
        fence.setEndDate(ranges[1]);
        // The start and end times are always the current day's UTC start and end, whatever date
        // range was chosen.
        fence.setStartTime(DateUtil.startOfDayUtcTime());
        fence.setEndTime(DateUtil.endOfDayUtcTime());
        fence.setAlertType("1");
        fence.setImei(userDevice.getImei());
        // rb_in maps to fence type 1 and anything else to 0. showFence maps back with 0 as rb_out
        // and any other value as rb_in.
        if (segmentGroup.getCheckedRadioButtonId() == R.id.rb_in) {
            fence.setFenceType(1);
        } else {
            fence.setFenceType(0);
        }
        // Polygons are a list of rings, and this builds exactly one ring of [lat, lng] pairs.
        List<List<List<Double>>> listList = new ArrayList<>();
        List<List<Double>> doubleList = new ArrayList<>();
        // Each drawn vertex is converted from GCJ-02 to WGS-84, a loaded area is already WGS-84,
        // and each is stored as [lat, lng] in a single ring.
        for (LatLng latLng : latLngs) {
            CoordTransform.GeoPoint point = storedArea ? new CoordTransform.GeoPoint(latLng.latitude, latLng.longitude)
                    : CoordTransform.gcj02ToWgs84Point(new CoordTransform.GeoPoint(latLng.latitude,
                    latLng.longitude));
            List<Double> doubles = new ArrayList<>();
            doubles.add(point.lat);
            doubles.add(point.lng);
            doubleList.add(doubles);
        }
        listList.add(doubleList);
        fence.setPolygons(listList);
        // An id of 0 means the fence is not stored yet, so it is created; any other id updates it.
        if (fence.getId() == 0)
            addFence();
        else
            updateFence();
    }

    private void updateFence() {
        BaseRequest request = new FenceUpdateRequest(fence);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String object) {
                handleSubmitResponse(object);
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.send();
    }

    private void loadFence() {
        showLoading();
        BaseRequest request = new FenceQueryRequest(userDevice.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String object) {
                handleFenceResponse(object);
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.send();
    }

    private void showFence() {
        if (ObjectUtils.isEmpty(fence)) {
            return;
        }
        itemName.setText(fence.getName());
        itemMessage.setText(fence.getAlertMsg());
        if (fence.getFenceType() == 0) {
            segmentGroup.check(R.id.rb_out);
        } else {
            segmentGroup.check(R.id.rb_in);
        }
        itemDateRange.setText(fence.getStartDate() + "—" + fence.getEndDate());

        // Only ring 0 is read, and its points are appended to latLngs, not substituted for it.
        for (List<Double> pointArr : fence.getPolygons().get(0)) {
            LatLng latLng = new LatLng(pointArr.get(0), pointArr.get(1));
            latLngs.add(latLng);
        }
        // Marks these vertices as server coordinates so saveFence sends them unconverted.
        storedArea = true;

        drawFenceArea(latLngs);
    }

    private void moveCameraToBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int startYear, int startMonth, int startDay, int
            endYear, int endMonth, int endDay) {
        // Months are shifted to 1-based and single digits padded. For example, start month 0 and
        // day 5 become "01" and "05", giving year-01-05 followed by the em dash and the end date.
        startMonth += 1;
        endMonth += 1;
        String sM = startMonth < 10 ? 0 + "" + startMonth : startMonth + "";
        String eM = endMonth < 10 ? "0" + endMonth : endMonth + "";
        String sD = startDay < 10 ? 0 + "" + startDay : startDay + "";
        String eD = endDay < 10 ? "0" + endDay : endDay + "";
        String date = String.format("%s-%s-%s—%s-%s-%s", startYear, sM, sD, endYear, eM, eD);
        itemDateRange.setText(date);
    }
    @Override
    protected void initViews() {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (result == ConnectionResult.SUCCESS) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } else if (result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            SnackbarUtil.showIndefinite(rootLayout, R.string.google_play_service_update);
        } else if (result == ConnectionResult.SERVICE_MISSING) {
            SnackbarUtil.showIndefinite(rootLayout, R.string.google_play_service_miss);
        }
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        userDevice = extras.getParcelable("device");
        latText = String.valueOf(userDevice.getLastGpsLat());
        lngText = String.valueOf(userDevice.getLastGpsLng());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.electric_fence);
        // The title-bar submit action is the only path to saveFence.
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.submit)) {
            @Override
            public void performAction(android.view.View title) {
                saveFence();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored for every request code.
        if (data == null) {
            return;
        }
        LogUtils.d("onActivityResult:" + requestCode);
        if (requestCode == 200) {
            String inputInfo = data.getStringExtra("data");
            LogUtils.d(inputInfo);
            itemName.setText(inputInfo);
        } else if (requestCode == 300) {
            String inputInfo = data.getStringExtra("data");
            itemMessage.setText(inputInfo);
        } else if (requestCode == 400) {
            // Clears all markers and polygons before redrawing the returned area. Setting
            // storedArea to false makes saveFence convert these points from GCJ-02.
            googleMap.clear();
            latLngs = new ArrayList<>();
            latLngs.clear();
            latLngs = (List<LatLng>) data.getSerializableExtra("data");
            storedArea = false;
            if(latLngs==null) {
                LogUtils.d("mLatLngs:NULL");
            }else{
                LogUtils.d("onActivityResult:latlns:"+latLngs.size());
            }
            drawFenceArea(latLngs);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if(latLngs==null) {
            LogUtils.d("mLatLngs:NULL");
        }else{
            LogUtils.d("onMapClick:latlns:"+latLngs.size());
        }
        // A map tap opens the same region editor as the map item, passing latLngs when a polygon
        // exists.
        Intent intent = new Intent(this, GoogleFenceRegionActivity.class);
        intent.putExtra("device", userDevice);
        if (polygon != null) {
            intent.putExtra("data", (Serializable) latLngs);
        }
        startActivityForResult(intent, 400);
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Registering the click listener here routes every map tap to the region editor.
        googleMap.setOnMapClickListener(this);
        UiSettings mapSettings = googleMap.getUiSettings();
        mapSettings.setZoomControlsEnabled(true);
        mapSettings.setZoomGesturesEnabled(true);

        // The camera centres on the device's last known position at zoom 18. A loaded fence then
        // reframes it to the fence bounds.
        if (!TextUtils.isEmpty(latText) && !TextUtils.isEmpty(lngText)) {
            BuglyLog.e(TAG, "initMap");
            LatLng new_postion = new LatLng(Double.valueOf(latText), Double.valueOf(lngText));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new_postion, 18f));
        }
        // The fence is loaded only after the map is ready, because showFence draws on googleMap.
        loadFence();
    }
}

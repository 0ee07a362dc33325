/*
 * Shows a device's fence on an AMap map and in a form, and saves the user's changes to name, alert
 * message, date range, inside/outside type and polygon area through a create or update request.
 * Once the map has loaded, onMapLoaded centres the camera on the device and calls fetchFence.
 * fetchFence's reply passes through parseFence into fillForm and drawFence. Name and message are
 * edited in FenceInfoEditActivity (request codes 200 and 300) and the area in
 * FenceRegionEditActivity (400), and onActivityResult applies what they return. fencePolygon is
 * the shared state that saveFence turns back into stored points, and the start/end date fields
 * seed the date picker.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Fence;
import com.melvitro.myfamily.model.InfoType;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.CustomMapView;
import com.melvitro.myfamily.view.InfoTextArrItem;
import com.melvitro.myfamily.view.TitleBar;
import com.s.datepickerdialog.date.DatePickerDialog;

import app.request.BaseRequest;
import app.request.FenceCreateRequest;
import app.request.FenceQueryRequest;
import app.request.FenceUpdateRequest;

import app.util.AppHelper;
import app.util.CoordTransform;
import app.util.DateUtil;
import app.util.UserSession;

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

/**
 * Screen for creating or editing one electric fence of a device: name, alert message, date range,
 * inside/outside type and a polygon area on an AMap map. The date range comes back through onDateSet(...).
 */
@ContentView(R.layout.activity_fence_info)
public class FenceInfoActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener, DatePickerDialog.OnDateSetListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.map_view)
    private CustomMapView mapView;
    /**
     * Taken from mapView in initData, so every method that draws or moves the camera depends on
     * initData having run first.
     */
    private AMap map;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    @ViewInject(R.id.item_name)
    private InfoTextArrItem nameItem;

    @ViewInject(R.id.item_message)
    private InfoTextArrItem messageItem;

    @ViewInject(R.id.item_date_range)
    private InfoTextArrItem dateRangeItem;

    @ViewInject(R.id.rg_segment)
    private RadioGroup segmentGroup;

    // data fields
    private UserDevice device;
    /**
     * Stays null until parseFence loads one or saveFence creates one. A fence whose id is 0 is
     * sent as a create request, any other id as an update.
     */
    private Fence fence;

    /**
     * Puts every given point into one bounds box and animates the camera to fit it with a padding
     * of 50. drawFence and the region-editor result both end with this call.
     */
    private void fitBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();
        final int padding;
        padding = 50;
        final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        map.animateCamera(update);

    }

    /**
     * Created in readIntentExtras and reused by every convertToAmap call.
     */
    private CoordinateConverter coordinateConverter;
    /**
     * The single fence polygon on the map. It is null until a list of at least 3 points is drawn,
     * and it is reset to null when the region editor returns result 200.
     */
    private Polygon fencePolygon;

    @Event(type = View.OnClickListener.class, value = {R.id.item_date_range, R.id.item_message, R.id.item_name})
    private void itemClick(View v) {
        switch (v.getId()) {
            case R.id.item_date_range:
                // Only when no fence is loaded and the picker was never seeded do both ends
                // default to today. Otherwise the dialog opens on the values set by fillForm or by
                // the last onDateSet.
                if ((ObjectUtils.isEmpty(fence)) && (startYear == 0)) {
                    Calendar c = Calendar.getInstance();
                    startYear = c.get(Calendar.YEAR);
                    startMonth = c.get(Calendar.MONTH);
                    startDay = c.get(Calendar.DAY_OF_MONTH);
                    endYear = c.get(Calendar.YEAR);
                    endMonth = c.get(Calendar.MONTH);
                    endDay = c.get(Calendar.DAY_OF_MONTH);
                }
                // This activity is the listener, so the picked range comes back through onDateSet.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, startYear, startMonth, startDay, endYear, endMonth, endDay);
                datePickerDialog.setStartTitle(getString(R.string.start_date));
                datePickerDialog.setEndTitle(getString(R.string.end_date));

                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
                break;
            case R.id.item_message:
                Intent it = new Intent(this, FenceInfoEditActivity.class);
                // The infoType extra makes the editor choose its title and length limit. The
                // current text goes along as "data" so editing starts from it.
                it.putExtra("infoType", InfoType.FENCE_MESSAGE);
                it.putExtra("data", messageItem.getContentText());
                startActivityForResult(it, 300);
                break;
            case R.id.item_name:
                Intent intent = new Intent(this, FenceInfoEditActivity.class);
                intent.putExtra("infoType", InfoType.FENCE_NAME);
                intent.putExtra("data", nameItem.getContentText());
                startActivityForResult(intent, 200);
                break;
        }
    }

    @Event(value = R.id.item_map)
    private void itemMapClick(View v) {
        // Hands the region editor the device and, if a polygon exists, its current points under
        // "data". The answer is handled under request code 400 in onActivityResult, as it is for
        // onMapClick.
        Intent intent = new Intent(this, FenceRegionEditActivity.class);
        intent.putExtra("device", device);
        if (fencePolygon != null) {
            intent.putExtra("data", (Serializable) fencePolygon.getPoints());
        }
        startActivityForResult(intent, 400);
    }

    private void drawFence() {
        // Only the first polygon of the fence is drawn.
        if ((ObjectUtils.isNotEmpty(fence)) && (ObjectUtils.isNotEmpty(fence.getPolygons()))) {
            List<List<Double>> polygon = fence.getPolygons().get(0);
            List<LatLng> latLngs = new ArrayList<>();
            for (List<Double> latlngArr : polygon) {
                // Index 0 is latitude and index 1 is longitude, the same order saveFence writes.
                // Stored points are GPS coordinates and are converted before they are placed on
                // the map.
                LatLng entLatLng = new LatLng(latlngArr.get(0), latlngArr.get(1));
                LatLng amapLatlng = convertToAmap(entLatLng);
                latLngs.add(amapLatlng);
                MarkerOptions markerOptions = new MarkerOptions().position(amapLatlng)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(0.0F));
                map.addMarker(markerOptions);
            }
            // A new polygon is made only when none exists and there are at least 3 points. An
            // existing polygon just gets its points replaced. With no polygon and 2 or fewer
            // points, only the markers are drawn.
            if ((fencePolygon == null) && (latLngs.size() > 2)) {
                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.addAll(latLngs)
                    .fillColor(getResources().getColor(R.color.fence_area_fill_color))
                    .strokeColor(getResources().getColor(R.color.colorAccent))
                    .strokeColor(1);
                fencePolygon = map.addPolygon((polygonOptions));
            } else {
                if (fencePolygon != null)
                    fencePolygon.setPoints(latLngs);

            }
            fitBounds(latLngs);
        }
    }


    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = {R.id.rb_in, R.id.rb_out})
    private void rbChecked(CompoundButton v, boolean isChecked) {
        // A RadioGroup unchecks the other button when one is checked, so this fires for both
        // buttons and they swap between white and blue text.
        if (isChecked) {
            v.setTextColor(getResources().getColor(R.color.white));
        } else {
            v.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Treats the input as GPS coordinates and returns the AMap coordinate. The converter is
     * shared, so the source type and coordinate are set again before each convert.
     */
    private LatLng convertToAmap(LatLng entLatLng) {
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        coordinateConverter.coord(entLatLng);
        return coordinateConverter.convert();
    }

    /**
     * Reads the first fence of the "data" array and fills the form with it.
     *
     * @param jsonStr json str
     */
    private void parseFence(String jsonStr) {
        // An empty reply leaves the form untouched.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // An empty "data" array leaves fence as it was. A missing "data" key throws a
            // JSONException, which is caught and printed.
            if (jsonArray.length() > 0) {
                JSONObject jsonObj = jsonArray.getJSONObject(0);
                fence = new Gson().fromJson(jsonObj.toString(), Fence.class);
                if ((ObjectUtils.isNotEmpty(fence))) {
                    fillForm();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a "status" of 200 shows the success toast and closes the screen. Any other status, or a
     * reply that cannot be parsed, leaves the screen open.
     */
    private void onSubmitResult(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("status") == 200) {
                AppHelper.showLongToastRes(R.string.submit_success);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the filled fence as a new record. A failure hides the loading indicator that saveFence
     * showed, and a success goes to onSubmitResult.
     */
    private void submitNewFence() {
        BaseRequest request = new FenceCreateRequest(fence);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String s) {
                onSubmitResult(s);
            }

            @Override
            public void onFailure(ApiResultType error) {
                dismissLoading();
            }
        });
        request.execute();

    }

    /**
     * Checks name, message, date range and area in that order. The first check that fails shows
     * its hint and returns before showLoading, so nothing is sent.
     */
    private void saveFence() {
        String message, name, dateRange;
        message = messageItem.getContentText();
        name = nameItem.getContentText();
        dateRange = dateRangeItem.getContentText();
        if (TextUtils.isEmpty(name)) {
            AppHelper.showLongToastRes(R.string.input_fence_name_hint);
            return;
        }
        if (TextUtils.isEmpty(message)) {
            AppHelper.showLongToastRes(R.string.input_fence_warn_message_hint);
            return;
        }
        // The range must hold the "—" separator that onDateSet() and fillForm write, because it is split
        // on it below.
        if ((TextUtils.isEmpty(dateRange)) || (!dateRange.contains("—"))) {
            AppHelper.showLongToastRes(R.string.select_date_range_hint);
            return;
        }
        // At least 3 points are needed to enclose an area.
        if ((fencePolygon == null) || (fencePolygon.getPoints().size() < 3)) {
            AppHelper.showLongToastRes(R.string.select_fence_area_hint);
            return;
        }
        showLoading();
        // Reusing the loaded fence keeps its id, so an edited fence goes out as an update rather
        // than a new record.
        if (fence == null) {
            fence = new Fence();
        }
        // date range slices
        String[] dateRageArr = dateRange.split("—");
        fence.setAlertMsg(message);
        fence.setName(name);
        fence.setStartDate(dateRageArr[0]);
        fence.setEndDate(dateRageArr[1]);
        // Start and end times come from DateUtil's start-of-day and end-of-day UTC values, not
        // from the picked dates.
        fence.setStartTime(DateUtil.startOfDayUtcTime());
        fence.setEndTime(DateUtil.endOfDayUtcTime());
        fence.setAlertType("1");
        fence.setImei(device.getImei());
        // The inside button maps to type 1 and anything else to 0. fillForm maps 0 back to the
        // outside button.
        if (segmentGroup.getCheckedRadioButtonId() == R.id.rb_in) {
            fence.setFenceType(1);
        } else {
            fence.setFenceType(0);
        }

        // set polygon
        List<List<List<Double>>> polygons = new ArrayList<>();
        List<List<Double>> polygon = new ArrayList<>();
        // Map points are converted with gcj02ToWgs84Point before storing, so the stored [lat, lng]
        // pairs are in the form drawFence reads back through convertToAmap.
        for (LatLng latLng : fencePolygon.getPoints()) {
            CoordTransform.GeoPoint point = CoordTransform.gcj02ToWgs84Point(new CoordTransform.GeoPoint(latLng.latitude, latLng.longitude));
            List<Double> latlngArr = new ArrayList<>();
            latlngArr.add(point.lat);
            latlngArr.add(point.lng);
            polygon.add(latlngArr);
        }
        // Stored as a list holding one polygon, matching drawFence, which reads only index 0.
        polygons.add(polygon);
        fence.setPolygons(polygons);

        // request
        if (fence.getId() == 0) {
            submitNewFence();
        } else {
            updateFence();
        }
    }

    /**
     * Same callbacks as submitNewFence, but sends the fence as an update of its existing id.
     */
    private void updateFence() {
        BaseRequest request = new FenceUpdateRequest(fence);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String s) {
                onSubmitResult(s);
            }

            @Override
            public void onFailure(ApiResultType error) {
                dismissLoading();
            }
        });
        request.execute();
    }

    /**
     * Queries by the device IMEI. It is called from onMapLoaded, so drawFence always has a loaded
     * map to draw on.
     */
    private void fetchFence() {
        showLoading();
        BaseRequest request = new FenceQueryRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String s) {
                parseFence(s);
            }

            @Override
            public void onFailure(ApiResultType error) {
                dismissLoading();
            }
        });
        request.execute();
    }

    /**
     * Fills the text items and the segment, writes the range with the "—" separator that saveFence
     * requires, draws the polygon, and then parses the dates to seed the picker.
     */
    private void fillForm() {
        if (ObjectUtils.isEmpty(fence)) {
            return;
        }

        nameItem.setText(fence.getName());
        messageItem.setText(fence.getAlertMsg());
        if (fence.getFenceType() == 0) {
            segmentGroup.check(R.id.rb_out);
        } else {
            segmentGroup.check(R.id.rb_in);
        }
        dateRangeItem.setText(fence.getStartDate() + "—" + fence.getEndDate());
        drawFence();

        // parse date range
        String[] startDateArr = fence.getStartDate().split("-");
        startYear = Integer.parseInt(startDateArr[0]);
        startMonth = Integer.parseInt(startDateArr[1]) - 1;
        startDay = Integer.parseInt(startDateArr[2]);

        String[] endDateArr = fence.getEndDate().split("-");
        endYear = Integer.parseInt(endDateArr[0]);
        endMonth = Integer.parseInt(endDateArr[1]) - 1;
        endDay = Integer.parseInt(endDateArr[2]);
    }

    /**
     * Seed values for the date picker. A startYear of 0 together with no fence means the picker
     * has never been seeded.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    @Override
    public void onDateSet(DatePickerDialog view, int yearSt, int monthSt, int daySt, int yearEnd, int monthEnd, int dayEnd) {
        Calendar calendarSt = Calendar.getInstance();
        calendarSt.set(Calendar.YEAR, yearSt);
        calendarSt.set(Calendar.MONTH, monthSt - 1);
        calendarSt.set(Calendar.DAY_OF_MONTH, daySt);
        calendarSt.set(Calendar.HOUR, 0);
        calendarSt.set(Calendar.MINUTE, 0);
        calendarSt.set(Calendar.SECOND, 0);

        Calendar calendarEd = Calendar.getInstance();
        calendarEd.set(Calendar.YEAR, yearEnd);
        calendarEd.set(Calendar.MONTH, monthEnd - 1);
        calendarEd.set(Calendar.DAY_OF_MONTH, dayEnd);
        calendarEd.set(Calendar.HOUR, 23);
        calendarEd.set(Calendar.MINUTE, 59);
        calendarEd.set(Calendar.SECOND, 59);
        if (calendarSt.getTimeInMillis() > calendarEd.getTimeInMillis()) {
            AppHelper.showShortToast(String.format("%s", org.xutils.x.app().getString(R.string.err_select_time)));
            return;
        }

        // The values are stored exactly as received, before the month is raised for display.
        startYear = yearSt;
        startMonth = monthSt;
        startDay = daySt;
        endYear = yearEnd;
        endMonth = monthEnd;
        endDay = dayEnd;
        String monthStr, monthStrEnd, daystr, daystrEnd;
        // The displayed month is one higher than the received value, and months and days are
        // zero-padded to two digits. For example, yearSt Y, monthSt 2 and daySt 5 display as
        // "Y-03-05".
        monthSt = monthSt + 1;
        monthEnd = monthEnd + 1;

        if (monthSt < 10) {
            monthStr = "0" + monthSt;
        } else {
            monthStr = monthSt + "";
        }
        if (monthEnd < 10) {
            monthStrEnd = "0" + monthEnd;
        } else {
            monthStrEnd = monthEnd + "";
        }
        if (daySt < 10) {
            daystr = "0" + daySt;
        } else {
            daystr = daySt + "";
        }
        if (dayEnd < 10) {
            daystrEnd = "0" + dayEnd;
        } else {
            daystrEnd = dayEnd + "";
        }

        // The "—" separator joins the two dates. saveFence splits on it to get the start and end
        // dates back.
        String dateRageStr = String.format("%s-%s-%s—%s-%s-%s", yearSt, monthStr, daystr, yearEnd, monthStrEnd, daystrEnd);
        dateRangeItem.setText(dateRageStr);
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // The device is needed later by onMapLoaded, fetchFence and saveFence.
        device = bundle.getParcelable("device");
        coordinateConverter = new CoordinateConverter(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The map view receives the saved state before getMap is called on it.
        mapView.onCreate(savedInstanceState);
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.electric_fence);
        // The submit action is the only entry point to saveFence.
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.submit)) {
            @Override
            public void performAction(View view) {
                saveFence();
            }
        });
        nameItem.initContent();
        messageItem.initContent();

        mapView.setScrollView(scrollView);
        map = mapView.getMap();

        if (UserSession.isInChina()) {
            map.setMapLanguage("zh_cn");
        } else {
            map.setMapLanguage("en");
        }

        // The loaded callback is what starts fetchFence, so the fence is fetched only after the
        // map is ready.
        map.setOnMapLoadedListener(this);
        map.setOnMapClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(requestCode, resultCode, "onActivityResult");
        // For codes 200 and 300, a null Intent (the editor was cancelled) leaves the item
        // unchanged.
        if (requestCode == 200) {
            if (data == null) {
                return;
            }
            nameItem.setText(data.getStringExtra("data"));
        } else if (requestCode == 300) {
            if (data == null) {
                return;
            }
            messageItem.setText(data.getStringExtra("data"));
        } else if (requestCode == 400) {
            // Result 100 carries a new point list under "data". Result 200 clears the area. Any
            // other result code is ignored.
            switch (resultCode) {
                case 100: {
                    List<LatLng> mapLatlngs = (List<LatLng>) data.getSerializableExtra("data");
                    // The old vertex markers are removed before the new ones are added, so earlier
                    // vertices do not stay on the map.
                    List<Marker> prevMarkers = map.getMapScreenMarkers();
                    for (int i = 0; i < prevMarkers.size(); i++) {
                        Marker marker = prevMarkers.get(i);
                        marker.remove();
                    }
                    if (ObjectUtils.isNotEmpty(mapLatlngs)) {
                        for (LatLng latLng : mapLatlngs) {
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                                    .icon(BitmapDescriptorFactory
                                            .defaultMarker(0.0F));
                            map.addMarker(markerOptions);
                        }
                        // Uses the same create-or-replace rule as drawFence. The points come from
                        // the map, so they are not converted.
                        if ((fencePolygon == null) && (mapLatlngs.size() > 2)) {
                            PolygonOptions polygonOptions = new PolygonOptions();
                            polygonOptions.addAll(mapLatlngs)
                                    .fillColor(getResources().getColor(R.color.fence_area_fill_color))
                                    .strokeColor(getResources().getColor(R.color.colorAccent))
                                    .strokeColor(1);
                            fencePolygon = map.addPolygon((polygonOptions));
                        } else {
                            if (fencePolygon != null)
                                fencePolygon.setPoints(mapLatlngs);

                        }

                        fitBounds(mapLatlngs);
                    }
                }
                break;
                case 200: {
                    // Clearing removes the polygon and markers from the map. Resetting the field
                    // makes the next drawing create a new polygon and makes saveFence reject the
                    // empty area.
                    map.clear();
                    this.fencePolygon = null;
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle callback is passed on to the map view after the superclass call.
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Intent intent = new Intent(this, FenceRegionEditActivity.class);
        intent.putExtra("device", device);
        if (fencePolygon != null) {
            intent.putExtra("data", (Serializable) fencePolygon.getPoints());
        }

        startActivityForResult(intent, 400);
    }

    @Override
    public void onMapLoaded() {
        // The device's last GPS position is converted to AMap coordinates and shown at zoom 18
        // before the fence is fetched.
        final LatLng latLng = new LatLng(device.getLastGpsLat(), device.getLastGpsLng());
        LatLng amapLatlng = convertToAmap(latLng);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(amapLatlng, 18));

        fetchFence();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

    }

}

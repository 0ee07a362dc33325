/*
 * Shows one SOS alert record from the intent, marks its GPS position on a Google map and lets the
 * user record how it was handled. readIntentExtras keeps the record and its coordinates. initData
 * fills the texts and picks read-only or editable mode from the status. initViews requests the map
 * asynchronously so onMapReady can add the marker. For type 9000 records, onMapReady also queries
 * a fence and outlines its first ring. Submitting writes status 0 and an operation-prefixed
 * comment, sends the record, and on a 200 reply posts it on the EventBus and closes.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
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
import com.melvitro.myfamily.model.DeviceSos;
import com.melvitro.myfamily.model.Fence;
import com.melvitro.myfamily.view.DoctorEditView;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.FenceQueryRequest;
import app.request.SosRequest;

import app.util.AppHelper;
import app.util.DateUtil;
import app.util.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_google_edit_device_sos)
public class GoogleEditDeviceSosActivity extends BaseActivity implements OnMapReadyCallback {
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
    @ViewInject(R.id.rg_operation)
    private RadioGroup operationGroup;
    @ViewInject(R.id.rb_wrong_trigger)
    private RadioButton wrongTriggerButton;
    @ViewInject(R.id.root)
    private CoordinatorLayout rootLayout;
    @ViewInject(R.id.group)
    private Group contentGroup;
    @ViewInject(R.id.btn_submit)
    private Button submitButton;
    /**
     * Record read from the "sos" extra. rgChecked and submit change it in place, and after a
     * successful submit this same object is posted to the EventBus, so subscribers receive the
     * edited values.
     */
    private DeviceSos deviceSos;
    /**
     * Coordinates are kept as text and parsed back to doubles in onMapReady. The empty checks
     * there decide whether a marker is drawn.
     */
    private String latitudeText;
    private String longitudeText;
    private GoogleMap googleMap;
    /**
     * Created once by drawFencePolygon; any later draw reuses it through setPoints instead of
     * adding another polygon.
     */
    private Polygon polygon;
    private Fence fence;
    /**
     * Fence vertices appended from the query response in [lat, lng] order.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    @Event(value = {R.id.rb_other, R.id.rb_processed, R.id.rb_wrong_trigger},
            type = CompoundButton.OnCheckedChangeListener.class)
    private void rgChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            deviceSos.setResult(buttonView.getText().toString());
            buttonView.setTextColor(getResources().getColor(R.color.white));
        } else {
            buttonView.setTextColor(getResources().getColor(R.color.darkGray));
        }
    }
    @Event(R.id.btn_submit)
    private void submit(android.view.View v) {
        // Prefix is the chosen operation's label plus a colon, and stays empty if nothing is
        // checked. For example, with rb_processed checked and "called family" typed, the comment
        // becomes the processed label + ":called family".
        String operation = "";
        if (operationGroup.getCheckedRadioButtonId() == R.id.rb_wrong_trigger) {
            operation = getString(R.string.wrong_trigger) + ":";
        } else if (operationGroup.getCheckedRadioButtonId() == R.id.rb_processed) {
            operation = getString(R.string.processed) + ":";
        } else if (operationGroup.getCheckedRadioButtonId() == R.id.rb_other) {
            operation = getString(R.string.other) + ":";
        }

        // Only an exactly empty comment is rejected with the input hint; whitespace-only text
        // passes.
        if (!doctorEditView.getEditContent().equals("")) {
            showLoading();
            // Status 0 is also the value initData treats as already handled, which shows the
            // record read-only.
            deviceSos.setStatus(0);
            String result = operation + doctorEditView.getEditContent();
            deviceSos.setResultComment(result);
            BaseRequest request = new SosRequest(deviceSos);
            request.setCallback(new BaseRequest.ResultCallback() {
                @Override
                public void onSuccess(String object) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(object);
                        // Only a JSON status of 200 counts as success. The record is posted before
                        // finish, so listeners get the updated comment and status.
                        if (jsonObject.getInt("status") == 200) {
                            AppHelper.showShortToastRes(R.string.submit_success);
                            EventBus.getDefault().post(deviceSos);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ApiResultType resultType) {
                    // The loading indicator is dismissed on failure so the user can submit again.
                    dismissLoading();
                }
            });
            request.send();
        } else {
            AppHelper.showShortToastRes(R.string.input_hint);
        }
    }

    @Override
    protected void initViews() {
        // The map is requested only when Play services report SUCCESS. Otherwise onMapReady never
        // runs, and only the update-required and missing cases show a snackbar.
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (result == ConnectionResult.SUCCESS) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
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
        // The "sos" extra is required, because initData and onMapReady read deviceSos and these
        // coordinate strings.
        deviceSos = extras.getParcelable("sos");
        latitudeText = String.valueOf(deviceSos.getGpsLat());
        longitudeText = String.valueOf(deviceSos.getGpsLng());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.sos_handle);
        // A status of 0 hides the operation choices and the submit button and disables the editor,
        // leaving only the stored comment visible. A status of -1 preselects an operation, and any
        // other status leaves the form untouched.
        if (deviceSos.getStatus() == 0) {
            contentGroup.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            doctorEditView.setEnabled(false);
            doctorEditView.applyLengthFilter();
        } else if (deviceSos.getStatus() == -1) {
            // Checking a button here fires rgChecked, so the preselected label is already written
            // into the record's result.
            if (deviceSos.getType() == 9000) {
                wrongTriggerButton.setVisibility(View.GONE);
                operationGroup.check(R.id.rb_processed);
            } else {
                wrongTriggerButton.setVisibility(View.VISIBLE);
                operationGroup.check(R.id.rb_wrong_trigger);
            }
        }
        String deviceImei = deviceSos.getDeviceImei();
        // Falls back to the record's IMEI when the device IMEI is empty. The display name below is
        // always looked up by getImei.
        if (StringUtils.isEmpty(deviceImei))
            deviceImei = deviceSos.getImei();
        deviceImeiText.setText(String.format(getString(R.string.title_err_device),deviceImei));
        nameText.setText(String.format(getString(R.string.err_patient_name),AppHelper.getDeviceDisplayName(deviceSos.getImei())));
        timeText.setText(String.format(getString(R.string.alert_time), DateUtil.formatTimeAgoString(deviceSos.getStartAt())));
        descriptionText.setText(String.format(getString(R.string.sos_position),deviceSos.getGpsAddress()));
        // Preloads the stored comment so the read-only mode shows the earlier handling result.
        doctorEditView.setEditContent(deviceSos.getResultComment());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        UiSettings mapSettings = googleMap.getUiSettings();
        mapSettings.setZoomControlsEnabled(true);
        mapSettings.setZoomGesturesEnabled(true);

        // A red marker is placed at the alert position with zoom 18. A fence loaded later reframes
        // the camera to its bounds.
        if (!TextUtils.isEmpty(latitudeText) && !TextUtils.isEmpty(longitudeText)) {
            LatLng new_postion = new LatLng(Double.valueOf(latitudeText), Double.valueOf(longitudeText));
            MarkerOptions option = new MarkerOptions().position(new_postion);
            option.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            this.googleMap.addMarker(option);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new_postion, 18f));
        }

        if (deviceSos.getType() == 9000) {
            // The event data must hold integer text, because it is parsed with Integer.valueOf and
            // passed with the IMEI to the fence query.
            BaseRequest request = new FenceQueryRequest(deviceSos.getImei(), Integer.valueOf(deviceSos.getEventData()));
            request.setCallback(new BaseRequest.ResultCallback() {
                @Override
                public void onSuccess(String object) {
                    if (TextUtils.isEmpty(object)) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(object);
                        // Expects the fence under "data". Its polygons hold rings of [lat, lng]
                        // pairs, and only ring 0 is read.
                        jsonObject = jsonObject.getJSONObject("data");
                        fence = new Gson().fromJson(jsonObject.toString(), Fence.class);
                        for (List<Double> pointArr : fence.getPolygons().get(0)) {
                            LatLng latLng = new LatLng(pointArr.get(0), pointArr.get(1));
                            latLngs.add(latLng);
                        }
                        drawFencePolygon();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ApiResultType resultType) {
                }
            });
            request.send();
        }
    }

    private void drawFencePolygon() {
        // A new polygon needs more than two vertices. With two or fewer and no existing polygon,
        // nothing is drawn, but the camera still moves to the points.
        if (ObjectUtils.isNotEmpty(latLngs)) {
            if (this.polygon == null && latLngs.size() > 2) {
                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.addAll(latLngs).
                        fillColor(getResources().getColor(R.color.fence_area_fill_color)).
                        strokeColor(getResources().getColor(R.color.colorAccent)).strokeWidth(1);
                this.polygon = googleMap.addPolygon(polygonOptions);
            } else {
                if (polygon != null) {
                    polygon.setPoints(latLngs);
                }
            }
            moveCameraToBounds(latLngs);
        }
    }

    private void moveCameraToBounds(List<LatLng> latLngs) {
        // The bounds grow to cover every vertex, and the camera then animates to fit them with 50
        // px padding.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    @Event(2131296475)
    private void navi(View view) {
    }
}

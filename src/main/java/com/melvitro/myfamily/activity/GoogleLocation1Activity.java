/*
 * Shows a tracked device's position on a Google map. onCreate checks Play services, reads the
 * device id and its last saved coordinates, builds the progress dialog and asks the server for the
 * fixes of the last four minutes. Based on those fixes the code either draws the first fix with a
 * pulsing circle or sends a location command and starts a 15 second timeout. The command's reply
 * arrives through EventBus in sendLocResponse. The map, location, radius and locating flag are
 * shared by the map callback, the x.task() runnables and the request callback, which is why onStop
 * and onDestroy remove the posted runnables.
 */
package com.melvitro.myfamily.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.GpsGoogle;
import com.melvitro.myfamily.model.SendLocResponse;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import config.Constants;

import app.request.ResultCallback;
import app.request.RequestHelper;

import app.protocol.CommandSender;

import app.util.ShareImageUtils;
import app.util.ErrorToast;
import app.util.CoordUtils;
import app.util.UserPrefs;
import app.util.SnackbarUtil;
import app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.x;

public class GoogleLocation1Activity extends AppCompatActivity implements
        OnMapReadyCallback{
	private static final String TAG = "GoogleLocation1Activity";
	private ProgressDialog progressDialog;
	/**
	 * Stays null until onMapReady runs; sendCommandAndCountdown returns early while it is null.
	 */
	private GoogleMap googleMap;
	private String imei;
	/**
	 * Read from UserPrefs as strings; an empty value means no stored position, and a non-numeric
	 * value would make Double.valueOf throw NumberFormatException.
	 */
	private String latitude, longitude;
	private String markerTitle;
	private CoordinatorLayout rootView;
	/**
	 * Built as "1016,<imei>,<millis>"; the failure snackbar resends this exact string, so the
	 * timestamp stays the one from the first send.
	 */
	private String lastRequest;
	/**
	 * While true, moveCircle shrinks the radius by 50 each frame; once the radius reaches 50 the
	 * flag flips and the radius grows again.
	 */
	private boolean radiusGrowing = true;
	/**
	 * Holds the pending server calls so onDestroy can cancel them.
	 */
	private List<Callback.Cancelable> requests = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_map);
		rootView = ((CoordinatorLayout) findViewById(R.id.root));
		
		// Only SUCCESS loads data and requests the map; any status other than the two handled
		// below shows nothing at all.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (status == ConnectionResult.SUCCESS) {
			initData(getIntent());
			initUI();
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			// onMapReady runs later, while getLocation has already been started in initUI, so a
			// fix can arrive before googleMap is set; markGps then returns early, and onMapReady
			// redraws it when locating is true.
			mapFragment.getMapAsync(this);
			
		} else if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			SnackbarUtil.showIndefinite(rootView, R.string.google_play_service_update);
		} else if (status == ConnectionResult.SERVICE_MISSING) {
			SnackbarUtil.showIndefinite(rootView, R.string.google_play_service_miss);
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.google_menu_loc, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(messageReceiver);
		x.task().removeCallbacks(timeoutRunnable);
		x.task().removeCallbacks(radiusRunnable);
		// Once this is null, showDialog and hideDialog do nothing.
		progressDialog = null;
		RequestHelper.getInstance().cancelAll(requests);
	}
	
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		UiSettings uiSettings = googleMap.getUiSettings();
		uiSettings.setMapToolbarEnabled(true);
		uiSettings.setZoomControlsEnabled(true);
		uiSettings.setAllGesturesEnabled(true);
		this.googleMap = googleMap;
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				SnackbarUtil.showLong(rootView, markerTitle);
				// Returning false keeps the map's default marker click handling in addition to the
				// snackbar.
				return false;
			}
		});
		// flyTo centres on the stored coordinates at zoom 17; if a fix is already shown, markGps
		// then moves the camera to it at zoom 15.
		flyTo();
		if (locating) {
			markGps();
			moveCircle();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			finish();
			return true;
		} else if (R.id.send_again == item.getItemId()) {//刷新
			// While a fix is being shown, refresh only shows a wait message; otherwise it sends a
			// new command.
			if (locating) {
				SnackbarUtil.showShort(rootView, R.string.locating_and_wait);
			} else {
				sendCommandAndCountdown();
			}
			return true;
		} else if (R.id.share == item.getItemId()) {
			if (googleMap != null) {
				googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
					@Override
					public void onSnapshotReady(Bitmap bitmap) {
						String cachedFileUri = ShareImageUtils.saveShortcutImage(bitmap);
						ShareImageUtils.shareImage(GoogleLocation1Activity.this, cachedFileUri);
					}
				});
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (locating) {
			// Restarts the 250 ms circle animation that onStop removed.
			x.task().postDelayed(radiusRunnable, 250);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		hideDialog();
		x.task().removeCallbacks(radiusRunnable);
	}
	
	/**
	 * Set to true only in flyGpsByEntity; sendCommandAndCountdown and the timeout set it back to
	 * false.
	 */
	private boolean locating = false;
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs 15 s after a command. A null location is treated as a send failure; otherwise
			// the dialog is hidden, the animation stops, the map is cleared and a retry action is
			// offered.
			if (location == null) {
				toastOperateFail();
			} else {
				hideDialog();
				locating = false;
				x.task().removeCallbacks(radiusRunnable);
				removedAll();
				SnackbarUtil.showSnackbarWithAction(rootView, R.string.loc_fail, R.string.send_again, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendCommandAndCountdown();
					}
				});
			}
		}
	};
	
	private void initData(Intent intent) {
		registerBroadcastReceiver();
		imei = intent.getStringExtra("imei");
		latitude = UserPrefs.getLat(imei);
		longitude = UserPrefs.getLng(imei);
		LogUtils.d(latitude+"||"+longitude);
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			// Seeding location from the stored coordinates decides which branch the timeout takes.
			location = CoordUtils.toGoogleLatLng(Double.valueOf(latitude), Double.valueOf(longitude));
		}
	}
	
	private void initUI() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.current_loc);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		progressDialog = new ProgressDialog(GoogleLocation1Activity.this);
		progressDialog.setTitle(getString(R.string.location));
		progressDialog.setMessage(getString(R.string.locating_and_wait));
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog asks for confirmation: OK keeps it hidden and Cancel shows
				// it again; in both cases the pending timeout still runs.
				new AlertDialog.Builder(GoogleLocation1Activity.this)
						.setTitle(R.string.tips)
						.setMessage(R.string.cancel_location_notice)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								hideDialog();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDialog();
					}
				}).create().show();
			}
		});
		progressDialog.setIndeterminate(true);
		// Called before the map is ready, so the result may be handled while googleMap is still
		// null.
		getLocation();
	}
	
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		LocalBroadcastManager.getInstance(x.app()).
				registerReceiver(messageReceiver, filter);
	}
	
	private void sendCommandAndCountdown() {
		if (googleMap == null) {
			return;
		}
		// Resets the state of any previous run so that the next fix starts a fresh animation from
		// radius 600.
		locating = false;
		showDialog();
		removedAll();
		radius = 600;
		radiusGrowing = true;
		lastRequest = "1016," + imei + "," + System.currentTimeMillis();
		CommandSender.getInstance().send(lastRequest);
		// Removing before posting ensures repeated calls leave only one pending 15 s timeout.
		x.task().removeCallbacks(timeoutRunnable);
		x.task().postDelayed(timeoutRunnable, 15 * 1000);
	}
	
	private void toastOperateFail() {
		hideDialog();
		Snackbar.make(rootView, R.string.loc_ins_send_fail, Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.send_again, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only resends the command; the dialog and the timeout are not restarted.
						CommandSender.getInstance().send(lastRequest);
					}
				})
				.show();
	}
	
	private void flyTo() {
		// Called only from onMapReady, so googleMap is non-null here.
		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
			return;
		}
		LatLng latLng = CoordUtils.toGoogleLatLng(
				Double.valueOf(latitude), Double.valueOf(longitude));
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 17);
		googleMap.moveCamera(cameraUpdate);
	}
	
	private LatLng location;
	
	private void markGps() {
		if (location == null || googleMap == null) {
			return;
		}
		
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, 15);
		googleMap.moveCamera(cameraUpdate);
		
		Snackbar.make(rootView, R.string.in_precise, Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.hide, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
		
	}
	
	private void showDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	private void hideDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * @param entity gps for google fly
	 */
	private void flyGpsByEntity(GpsGoogle.DataEntity entity) {
		hideDialog();
		locating = true;
		// Server coordinates are converted with CoordUtils before they are used on the map.
		location = CoordUtils.toGoogleLatLng(entity.getGpsLat(), entity.getGpsLng());
		markGps();
		moveCircle();
	}
	
	private void removedAll() {
		if (googleMap != null) {
			// clear removes every marker and circle, so each animation frame redraws from scratch.
			googleMap.clear();
		}
	}
	
	private CircleOptions circleOptions;
	private MarkerOptions markerOptions;
	private Runnable radiusRunnable = new Runnable() {
		@Override
		public void run() {
			moveCircle();
		}
	};
	private int radius = 600;
	
	/**
	 * Draws one frame of the pulsing circle. Starting from 600 with the flag true, the frames show
	 * 550, 500 and so on down to 50; the next frame flips the flag and shows 100, rising to 600,
	 * after which it flips back and shows 550.
	 */
	private void moveCircle() {
		if (location == null || googleMap == null) {
			return;
		}
		removedAll();
		// radius bounces between 50 and 600 in steps of 50
		if (radiusGrowing) {
			if (radius <= 50) {
				radiusGrowing = false;
				radius += 50;
			} else {
				radius -= 50;
			}
		} else {
			if (radius >= 600) {
				radiusGrowing = true;
				radius -= 50;
			} else {
				radius += 50;
			}
		}
		// The circle and marker options are built once and reused; each frame only updates the
		// radius.
		if (circleOptions == null) {
			circleOptions = new CircleOptions();
			circleOptions.center(location);
			circleOptions.strokeWidth(4);
			circleOptions.strokeColor(Constants.COLOR_TEXT_GRAY);
			circleOptions.fillColor(Color.argb(180, 200, 200, 200));
		}
		circleOptions.radius(radius);
		
		if (markerOptions == null) {
			markerOptions = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_circle_lbs))
					.flat(true)
					.title(markerTitle)
					.position(location);
		}
		googleMap.addMarker(markerOptions);
		googleMap.addCircle(circleOptions);
		// Reposts itself every 250 ms until removeCallbacks is called in onStop, onDestroy or the
		// timeout.
		x.task().postDelayed(radiusRunnable, 250);
	}
	
	private void getLocation() {
		// Asks for the fixes of the last four minutes, with both bounds formatted by
		// DateUtil.formatCompactTime.
		String start = DateUtil.formatCompactTime(System.currentTimeMillis() - 4 * 60 * 1000);
		String end = DateUtil.formatCompactTime(System.currentTimeMillis());
		requests.add(RequestHelper.getInstance().getLocation(imei, start, end, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				GpsGoogle gpsGoogle = gson.fromJson(result, GpsGoogle.class);
				int status = gpsGoogle.getStatus();
				BuglyLog.e(TAG, status + gpsGoogle.getMsg());
				//如果成功
				if (200 == status) {
					List<GpsGoogle.DataEntity> list = gpsGoogle.getData();
					// With no data, a fresh command is sent instead of showing anything.
					if (list == null || list.size() == 0) {
						sendCommandAndCountdown();
					} else {
						int size = list.size();
						GpsGoogle.DataEntity entity = list.get(0);
						// location is set from the first entry even when a command follows, so the
						// timeout treats the attempt as a failed fix rather than a failed send.
						location = CoordUtils.toGoogleLatLng(entity.getGpsLat(), entity.getGpsLng());
						// A command is sent if the first entry's isGpsOrLbs is true, if it is the
						// only entry and is older than two minutes, if the second entry has the
						// same tm and is flagged, or if the first two entries are two minutes
						// apart. For example, two unflagged entries with different, close times
						// show the first entry.
						if (entity.isGpsOrLbs()) {
							sendCommandAndCountdown();
						}else if (size==1&&DateUtil.isOlderThanTwoMinutes(entity.getTm())){
							sendCommandAndCountdown();
						}else if (size>1&&entity.getTm().equals(list.get(1).getTm())&&list.get(1).isGpsOrLbs()){
							sendCommandAndCountdown();
						}else if (size>1&&DateUtil.isTwoMinutesApart(entity.getTm(),list.get(1).getTm())){
							sendCommandAndCountdown();
						}
						else{
							flyGpsByEntity(entity);
						}
					}
				} else {
					// A non-200 status shows the mapped error and still falls back to sending a
					// command.
					ErrorToast.showErrorByCode(status);
					sendCommandAndCountdown();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed request is reported to Bugly, then the activity falls back to sending a
				// command.
				CrashReport.postCatchedException(ex);
				sendCommandAndCountdown();
			}
		}));
	}
	
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast body is only logged; the action is read but not used.
			String action = intent.getAction();
			String msg = intent.getStringExtra("body");
			if (!TextUtils.isEmpty(msg)) {
				BuglyLog.e("msg", msg);
			}
		}
	};
	
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void sendLocResponse(SendLocResponse response) {
		if (response==null){
			return;
		}
		String header = response.getHeader();
		String code = response.getCode();
		// On success the dialog stays open, since the 15 s timeout or a fix ends the wait.
		if ("0016".equals(header) && "200".equals(code)) {
			SnackbarUtil.showShortQuiet(rootView, R.string.loc_send_suc);
		}else if ("403".equals(code)||"401".equals(code)){
			toastOperateFail();
		} else {
			// Any other reply hides the dialog, but the pending timeout still fires later.
			hideDialog();
			SnackbarUtil.showShortQuiet(rootView, R.string.loc_send_fail);
		}
	}
}

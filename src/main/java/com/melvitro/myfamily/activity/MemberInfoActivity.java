/*
 * Shows and edits the member profile tied to one device: avatar, nickname, name, phone, birthday,
 * address and IMEI. The device comes from the "device" extra, and the member is loaded by its
 * IMEI. A found member is shown and posted on EventBus; if there is none, the last GPS fix is
 * reverse-geocoded so the address has a starting value. Row taps open edit screens, a date picker
 * or a photo picker. Birthday and avatar changes update the existing member or save a new one, and
 * the member is then reloaded.
 */
package com.melvitro.myfamily.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.InfoType;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.MemberChangedEvent;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.InfoTextArrItem;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.DeviceInfoDetailRequest;
import app.request.FileUploadRequest;
import app.request.MemberByImeiRequest;
import app.request.SaveMemberRequest;
import app.request.UpdateMemberRequest;

import app.util.AppHelper;
import app.util.DateUtil;
import app.util.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_member_info)
public class MemberInfoActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener,
        TakePhoto.TakeResultListener, InvokeListener, GeocodeSearch.OnGeocodeSearchListener {
    private final static String TAG = MemberInfoActivity.class.getName();
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.image_user_avatar)
    private ImageView avatarImage;

    @ViewInject(R.id.item_nickname)
    private InfoTextArrItem nicknameItem;

    @ViewInject(R.id.item_name)
    private InfoTextArrItem nameItem;

    @ViewInject(R.id.item_phone)
    private InfoTextArrItem phoneItem;

    @ViewInject(R.id.item_birthday)
    private InfoTextArrItem birthdayItem;

    @ViewInject(R.id.item_address)
    private InfoTextArrItem addressItem;

    @ViewInject(R.id.item_imei)
    private InfoTextArrItem imeiItem;

    /**
     * Created lazily by getTakePhoto; go through that getter so the instance exists before use.
     */
    private TakePhoto takePhoto;

    /**
     * Kept only while a permission request is pending (WAIT), so onRequestPermissionsResult can
     * hand the waiting call back to the permission manager.
     */
    private InvokeParam invokeParam;

    /**
     * Stays null if construction fails in readIntentExtras, and requestAddress then does nothing.
     */
    private GeocodeSearch geocodeSearch;
    private UserDevice device;
    /**
     * Built once on the first loadDevices call and reused by later calls.
     */
    private DeviceInfoDetailRequest devicesRequest;
    /**
     * Reverse-geocoded address, or the device's last GPS address as a fallback. It is passed to
     * the address edit screen and stays null until onRegeocodeSearched runs.
     */
    private String address;

    private void requestAddress(double lat, double lng) {
        if (geocodeSearch == null) {
            return;
        }
        // The result arrives asynchronously in onRegeocodeSearched. The query uses a 200 metre
        // radius and declares the point as GPS coordinates.
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.GPS);
        geocodeSearch.getFromLocationAsyn(query);
    }

    private void loadDevices() {
        // The first call builds the request and its callback. Later calls cancel pending calls on
        // the same request and then execute it again.
        if (devicesRequest == null) {
            devicesRequest = new DeviceInfoDetailRequest();
            devicesRequest.setCallback(new BaseRequest.ResultCallback() {
                @Override
                public void onSuccess2(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // The raw "data" array is cached on disk under the key "devices", in a
                            // cache named for the current user.
                            CacheDiskUtils.getInstance(UserSession.getCurrentUser())
                                    .put("devices", jsonArray.toString());
                            Gson gson = new Gson();
                            ArrayList<UserDevice> devices = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserDevice>>() {
                            }.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(ApiResultType resultType) {
                }
            });
        } else {
            devicesRequest.cancelAll();
        }
        devicesRequest.execute();
    }

    private void loadMember() {
        // Requires device to be set, since the request is keyed by its IMEI.
        MemberByImeiRequest request = new MemberByImeiRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                Member member = request.parseMember(result);
                if (ObjectUtils.isNotEmpty(member)) {
                    device.setMember(member);
                    // Three posts follow. The first is a generic DevicesChangedEvent. The second
                    // is the updated device, which onDevicesChanged in this class also receives.
                    // The third is the member itself, which MemberActivity's memberInfoChanged
                    // consumes.
                    EventBus.getDefault().post(new DevicesChangedEvent());
                    EventBus.getDefault().post(device);
                    EventBus.getDefault().post(member);
                    showMember(member);
                } else {
                    // There is no member yet, so the last GPS fix is reverse-geocoded to give the
                    // address edit screen a starting value.
                    requestAddress(device.getLastGpsLat(), device.getLastGpsLng());
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {

            }
        });
        request.execute();
    }

    private void showMember(Member member) {
        LogUtils.dTag("twt", member.getPhone());
        // Each field is overwritten only when the member's value is non-empty, so a blank value
        // leaves the row's current text in place.
        if (!TextUtils.isEmpty(member.getAvatar())) {
            AppHelper.bindAvatar(avatarImage, member.getAvatar());
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(x.app(), PhotoViewActivity.class);
                    // The member is read again at click time, so a later avatar change is the one
                    // displayed. With no avatar, the viewer opens without an "image" extra.
                    Member member = device.getMember();
                    if (member != null && ObjectUtils.isNotEmpty(member.getAvatar())) {
                        intent.putExtra("image", member.getAvatar());
                    }
                    ActivityUtils.startActivity(intent);
                }
            });
        }
        if (!TextUtils.isEmpty(member.getBirthday())) {
            // Birthdays are stored in DateUtil's compact form, and compactToDate converts them for
            // display.
            birthdayItem.setText(DateUtil.compactToDate(member.getBirthday()));
        }
        if (!TextUtils.isEmpty(member.getName())) {
            nameItem.setText(member.getName());
        }

        if (!TextUtils.isEmpty(member.getAddr())) {
            addressItem.setText(member.getAddr());
        }

        if (!TextUtils.isEmpty(member.getAlias())) {
            nicknameItem.setText(member.getAlias());
        }
    }

    /**
     * One handler serves every listed profile row and dispatches on the view id.
     */
    @Event({R.id.item_birthday, R.id.item_avatar, R.id.item_name, R.id.item_phone, R.id.item_address, R.id.item_nickname})
    private void birthdayClick(View v) {
        switch (v.getId()) {
            case R.id.image_user_avatar: {
                Intent intent = new Intent(this, PhotoViewActivity.class);
                Member member = device.getMember();
                if (member != null && ObjectUtils.isNotEmpty(member.getAvatar())) {
                    intent.putExtra("image", member.getAvatar());
                }
                ActivityUtils.startActivity(intent);
            }
            break;
            case R.id.item_avatar:
                pickAvatar();
                break;
            case R.id.item_address:
                // This is the edit guard for address, birthday, name and phone. When controller is
                // non-empty and does not contain the current user, only a hint is shown. An empty
                // controller lets anyone edit. The nickname row has no such guard.
                if(!TextUtils.isEmpty(device.getController()) && !device.getController().contains(UserSession.getCurrentUser())){
                    AppHelper.showLongToastRes(R.string.not_device_controller_hint);
                }else{
                    Intent intent = new Intent(this, MemberInfoEditActivity.class);
                    intent.putExtra("infoType", InfoType.ADDRESS);
                    // address may still be null if the reverse geocode has not answered yet.
                    intent.putExtra("address", address);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case R.id.item_birthday:
                if(!TextUtils.isEmpty(device.getController()) && !device.getController().contains(UserSession.getCurrentUser())){
                    AppHelper.showLongToastRes(R.string.not_device_controller_hint);
                }else{
                    if ((device.getMember() != null) && !TextUtils.isEmpty(device.getMember().getBirthday())) {
                        // The picker opens on the stored birthday, parsed from the compact format.
                        // The max date of now blocks future dates.
                        Date date = TimeUtils.string2Date(device.getMember().getBirthday(), DateUtil.compactFormat);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        DatePickerDialog dialog = new DatePickerDialog(this,
                                this,
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH));
                        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } else {
                        // Calendar months start at 0, so with no stored birthday the picker opens
                        // on 1 February 1960.
                        DatePickerDialog dialog = new DatePickerDialog(this, this, 1960, 1, 1);
                        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
                break;
            case R.id.item_name:
                if(!TextUtils.isEmpty(device.getController()) && !device.getController().contains(UserSession.getCurrentUser())){
                    AppHelper.showLongToastRes(R.string.not_device_controller_hint);
                }else{
                    Intent intent = new Intent(this, MemberInfoEditActivity.class);
                    intent.putExtra("infoType", InfoType.NAME);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case R.id.item_nickname: {
                Intent intent = new Intent(this, MemberInfoEditActivity.class);
                intent.putExtra("infoType", InfoType.NICKNAME);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
            break;
            case R.id.item_phone:
                if(!TextUtils.isEmpty(device.getController()) && !device.getController().contains(UserSession.getCurrentUser())){
                    ToastUtils.showLong(R.string.not_device_controller_hint);
                }else{
                    Intent intent = new Intent(this, PhoneSetActivity.class);
                    intent.putExtra("phone", device.getPhone());
                    intent.putExtra("imei", device.getImei());
                    ActivityUtils.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used when the device has no member yet. Only a parsed status of 200 counts as success, which
     * shows a toast and reloads the member. A failure dismisses the loading indicator.
     */
    private void saveMember(Member member) {
        showLoading();
        SaveMemberRequest request = new SaveMemberRequest(member);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                if (request.parseStatus(result) == 200) {
                    AppHelper.showShortToastRes(R.string.modify_success);
                    loadMember();
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    private void pickAvatar() {
        // The photo target is /temp/<current millis>.jpg under external storage, and the folder is
        // created first, so each pick gets a fresh file.
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            File file = new File(Environment.getExternalStorageDirectory(),
                    "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            final Uri uri = Uri.fromFile(file);

            // Compression and options are set before the dialog opens, so both the camera and
            // gallery paths use them. This call also makes sure the takePhoto field used by the
            // camera branch is non-null.
            getTakePhoto().onEnableCompress(AppHelper.getCompressConfig(), true);
            getTakePhoto().setTakePhotoOptions(AppHelper.getTakePhotoOptions());

            // item 0 takes a picture with the camera, the other picks one from the gallery
            new AlertDialog.Builder(this).setSingleChoiceItems(R.array.take_photo, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUtils.dTag(TAG, uri.getPath(), which);
                    if (which == 0) {
                        takePhoto.onPickFromCaptureWithCrop(uri, AppHelper.getCropOptions());

                    } else {
                        try {
                            // Gallery errors are only printed, and the avatar stays unchanged.
                            getTakePhoto().onPickFromGalleryWithCrop(uri, AppHelper.getCropOptions());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            AppHelper.showShortToastRes(R.string.sd_card_not_enable);
        }
    }

    /**
     * Sends the device's current member, which the caller has already changed in place. A
     * non-empty parsed member counts as success and triggers loadMember. The device list is
     * refetched right after the update is sent, without waiting for it to finish.
     */
    private void updateMember() {
        showLoading();
        final Member member = device.getMember();
        final UpdateMemberRequest request = new UpdateMemberRequest(member);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                if (ObjectUtils.isNotEmpty(request.parseMember(result))) {
                    AppHelper.showShortToastRes(R.string.modify_success);
                    loadMember();
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
        loadDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void devicesChanged(ArrayList<UserDevice> devices) {
        // Uses the same IMEI matching as MemberActivity. The replaced device's phone is shown at
        // once.
        if(devices.size() >= 1){
            for (UserDevice userDevice : devices) {
                if (device.getImei().equals(userDevice.getImei())) {
                    LogUtils.d("setDevice");
                    device = userDevice;
                    phoneItem.setText(device.getPhone());
                    break;
                }
            }
        }

    }

    /**
     * The proxy from TakePhotoInvocationHandler routes calls through invoke below, so permission
     * checks can run before a capture or gallery pick.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void initViews() {
        // Member data is fetched as soon as the views exist, and showMember fills the rows.
        loadMember();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a runtime permission request is in progress, so the call is kept for
        // onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // Registered here and unregistered in onDestroy. A failing GeocodeSearch constructor is
        // swallowed, which leaves geocodeSearch null so address lookup is skipped.
        EventBus.getDefault().register(this);
        try {
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {

        }

        // The rest of the screen reads device, so this extra must be present.
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.user_info);
        // Phone and IMEI come straight from the device. The IMEI row hides its arrow, and no click
        // handler is bound to it.
        phoneItem.setText(device.getPhone());
        imeiItem.setText(device.getImei());
        imeiItem.hideArrow();
        nicknameItem.makeSingleLine();
        nameItem.makeSingleLine();
        phoneItem.makeSingleLine();
        addressItem.makeSingleLine();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.dTag(TAG, requestCode, resultCode, data);
        // Forwarded to TakePhoto so that capture, gallery and crop results reach takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its state from the bundle before the base class's onCreate runs. This
        // pairs with onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // month is 0-based, as in Calendar, so it is set directly. Example: picking 5 March 1980
        // gives month 2. The row shows the date in DateUtil.dateFormat, while the member stores
        // DateUtil.compactFormat.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String content = TimeUtils.date2String(calendar.getTime(), DateUtil.dateFormat);
        birthdayItem.setText(content);

        // An existing member is edited in place and updated. Otherwise a new member is built from
        // the IMEI, the birthday and the address the row currently shows, and then saved.
        if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(device.getMember())) {
            device.getMember().setBirthday(TimeUtils.date2String(calendar.getTime(), DateUtil.compactFormat));
            updateMember();
        } else {
            Member member = new Member();
            member.setImei(device.getImei());
            member.setBirthday(TimeUtils.date2String(calendar.getTime(), DateUtil.compactFormat));
            member.setAddr(addressItem.getContentText());
            saveMember(member);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChanged(UserDevice device) {
        // Fires for the device posted by loadMember and for any other posted UserDevice. Only the
        // phone row is refreshed; the device field is not replaced.
        phoneItem.setText(device.getPhone());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedGetMember(MemberChangedEvent event) {
        // Reloads only when the event names this device's IMEI.
        if (event.getImei().equals(device.getImei())) {
            loadMember();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Success requires both AMap's success code and a non-null result. Any other outcome falls
        // back to the last GPS address stored on the device.
        RegeocodeAddress address = (resultCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null)
                ? regeocodeResult.getRegeocodeAddress() : null;
        if (ObjectUtils.isNotEmpty(address)) {
            this.address = address.getFormatAddress();
        } else {
            this.address = device.getLastGpsAddress();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the saved invokeParam back so the call that waited on this permission can be
        // handled.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves TakePhoto's state for the restore in onCreate.
        getTakePhoto().onSaveInstanceState(outState);
    }

    @Override
    public void takeCancel() {
        LogUtils.i("takeCancel");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.i("takeFail:" + msg);

    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtils.i("takeSuccess：" + result.getImage().getCompressPath());

        // The compressed local file is shown at once, before the upload finishes.
        AppHelper.bindImageDirect(avatarImage, result.getImage().getCompressPath());

        showLoading();
        final FileUploadRequest request = new FileUploadRequest(result.getImage().getCompressPath());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // The request turns the server response into the avatar URL. As with birthdays, an
                // existing member is updated; otherwise a new member with the IMEI, the avatar and
                // the shown address is saved.
                final String avatarUrl = request.buildFilePath(result);
                if (ObjectUtils.isNotEmpty(device.getMember())) {
                    device.getMember().setAvatar(avatarUrl);
                    updateMember();
                } else {
                    Member member = new Member();
                    member.setImei(device.getImei());
                    member.setAvatar(avatarUrl);
                    member.setAddr(addressItem.getContentText());
                    saveMember(member);
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
                // A failure shows the upload hint unless the result type reports success.
                if (resultType != ApiResultType.SUCCESS) {
                    AppHelper.showShortToastRes(R.string.upload_avatar_failed_hint);
                }
            }
        });
        request.execute();
    }
}

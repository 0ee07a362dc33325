/*
 * Shows and edits the profile of the member tied to a device, identified by the "imei" extra, and
 * submits it as a bind request. readIntentExtras stores the extras and starts a member fetch whose
 * callback fills the view items. Taps on an item either open InfoEditActivity with a per-field
 * request code (100 to 400), handled in onActivityResult, or open a date picker. The avatar flow
 * runs through TakePhoto: pick or capture, crop, compress, then upload in takeSuccess, which sets
 * avatarUrl. Submitting from the title bar reads all items back, checks the required fields and
 * sends NewBindRequest; typeFlag decides which fields are sent.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DeviceResponse;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.NewBind;
import com.melvitro.myfamily.view.InfoTextArrItem;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.GetMemberRequest;
import app.request.NewBindRequest;
import app.request.UploadAvatarRequest;
import app.util.AppHelper;
import app.util.DateUtil;

import java.io.File;
import java.net.HttpURLConnection;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_device_info2)
public class DeviceInfoActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TakePhoto.TakeResultListener, InvokeListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.image_user_avatar)
    private ImageView avatarImage;
    @ViewInject(R.id.item_nickname)
    private InfoTextArrItem nicknameItem;
    @ViewInject(R.id.item_name)
    private InfoTextArrItem nameItem;
    @ViewInject(R.id.text_no_control)
    private TextView noControlText;
    @ViewInject(R.id.item_phone)
    private InfoTextArrItem phoneItem;
    @ViewInject(R.id.item_birthday)
    private InfoTextArrItem birthdayItem;
    @ViewInject(R.id.item_address)
    private InfoTextArrItem addressItem;

    /**
     * Read from the "type" extra; controls whether the no-control hint is hidden and whether name,
     * phone, birthday and address are sent on submit.
     */
    private Boolean typeFlag; //true:可管理 false:非可管
    private String imei;
    private Intent editIntent;
    /**
     * Rebuilt on every submit, so a failed request never leaves stale values for the next one.
     */
    private NewBind bindRequest;
    /**
     * Created lazily by getTakePhoto; showAvatarPicker uses the field directly, so it depends on
     * onCreate having already called getTakePhoto.
     */
    private TakePhoto takePhoto;
    /**
     * Held only while a permission request is pending, so onRequestPermissionsResult can resume
     * the TakePhoto call that asked for it.
     */
    private InvokeParam invokeParam;
    /**
     * The birthday as shown or as received, while birthdayDate keeps the same day in compact form;
     * both must be updated together or the picker and the submit will disagree.
     */
    private String birthdayText;
    private String birthdayDate;  //紧凑型日期
    private String name;
    private String alias;
    private String address;
    private String phone;
    /**
     * Server path of the uploaded avatar; set from the member fetch or by a successful upload, and
     * sent unchanged on submit.
     */
    private String avatarUrl;

    /**
     * Only the listed statuses react: 200 broadcasts the device-list change, returns to
     * MainActivity and closes this screen; 409 and 404 show an error snackbar; any other status,
     * or an empty parse, shows nothing.
     */
    private void bindDevice(NewBind bindRequest) {
        showLoading();
        BaseRequest request = new NewBindRequest(bindRequest);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                DeviceResponse response = new Gson().fromJson(result, DeviceResponse.class);
                if (ObjectUtils.isNotEmpty(response)) {
                    int state = response.getStatus();
                    if (state == HttpURLConnection.HTTP_OK) {
                        // Posted before finish() so any device list screen subscribed to the event
                        // reloads while this activity is still alive.
                        EventBus.getDefault().post(new DevicesChangedEvent()); //通知设备列表变更
                        AppHelper.showLongToastRes(R.string.bind_device_success);
                        ActivityUtils.startActivity(MainActivity.class);
                        finish();
                    } else if (state == HttpURLConnection.HTTP_CONFLICT) {
                        // Anchored to the title bar so the snackbar has a view in this layout to
                        // attach to.
                        SnackbarUtils.with(titleBar).setMessage(getString(R.string.device_binded_hint)).setDuration(0).showError();
                    } else if (state == HttpURLConnection.HTTP_NOT_FOUND) {
                        SnackbarUtils.with(titleBar).setMessage(getString(R.string.device_not_exist_hint)).setDuration(0).showError();
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType e) {
                dismissLoading();
            }
        });
        request.execute();
    }

    /**
     * Needs external storage, because the crop result is written to a file there; without it only
     * a toast is shown.
     */
    private void showAvatarPicker() {
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            //确保临时图片目录存在 再显示图片选择器
            File avatarFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            // mkdirs creates the whole temp directory chain on first use; without it the capture
            // and crop would have no file to write.
            if (!avatarFile.getParentFile().exists()) {
                avatarFile.getParentFile().mkdirs();
            }

            // The same Uri serves as the crop output for both camera and gallery, so each picker
            // opening gets a new millisecond-stamped file name.
            final Uri imageUri = Uri.fromFile(avatarFile);
            //压缩配置
            takePhoto.onEnableCompress(AppHelper.getCompressConfig(), true);
            //设置选择参数
            takePhoto.setTakePhotoOptions(AppHelper.getTakePhotoOptions());
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(R.array.take_photo, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 of the take_photo array picks the camera; every other index
                            // goes to the gallery.
                            if (which == 0) {
                                takePhoto.onPickFromCaptureWithCrop(imageUri, AppHelper.getCropOptions());
                            } else {
                                takePhoto.onPickFromGalleryWithCrop(imageUri, AppHelper.getCropOptions());
                            }
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            AppHelper.showShortToastRes(R.string.sd_card_not_enable);
        }
    }


    /**
     * Runs once from readIntentExtras; unlike refreshMemberDetails it also fills nickname, name
     * and avatar and seeds birthdayDate with the raw value from the server.
     */
    private void loadMemberInfo(String imei) {
        final GetMemberRequest request = new GetMemberRequest(imei);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                Member member = request.parseMember(result);
                // A null parse leaves every item as laid out; failures are ignored silently.
                if (member != null) {
                    alias = member.getAlias();
                    nicknameItem.setText(alias);
                    name = member.getName();
                    nameItem.setText(name);
                    avatarUrl = member.getAvatar();
                    AppHelper.bindAvatar(avatarImage, member.getAvatar());
                    birthdayDate = member.getBirthday();
                    fillMemberInfo(member);
                }
            }

            @Override
            public void onFailure(ApiResultType e) {
            }
        });
        request.execute();
    }

    /**
     * 功能: 刷新成员信息
     */
    private void fillMemberInfo(Member member) {
        phone = member.getPhone();
        birthdayText = member.getBirthday();
        address = member.getAddr();
        //处理生日显示及日期格式
        if (!TextUtils.isEmpty(birthdayText)) {
            if (DateUtil.isValidDate(birthdayText, DateUtil.dateFormat)) {
                birthdayItem.setText(birthdayText);
                birthdayDate = TimeUtils.date2String(TimeUtils.string2Date(birthdayText, DateUtil.dateFormat), DateUtil.compactFormat);
            } else if (DateUtil.isValidDate(birthdayText, DateUtil.compactFormat)) {
                birthdayItem.setText(TimeUtils.date2String(TimeUtils.string2Date(birthdayText, DateUtil.compactFormat), DateUtil.dateFormat));
            }
        }
        // Empty phone or address values leave whatever the items already show rather than blanking
        // them.
        if (!TextUtils.isEmpty(phone)) {
            phoneItem.setText(member.getPhone());
        }
        if (!TextUtils.isEmpty(address)) {
            addressItem.setText(address);
        }
    }


    /**
     * Values come from the views, not from the fields, so edits made through InfoEditActivity or
     * the date picker are included; the fields are overwritten first so the checks below see the
     * current input.
     */
    private void submitBind() {
        //先赋值再判断
        alias = nicknameItem.getContentText();
        name = nameItem.getContentText();
        phone = phoneItem.getContentText();
        birthdayText = birthdayItem.getContentText();
        address = addressItem.getContentText();

        // Nickname and phone are required for every bind; the first missing one stops the submit
        // with a toast.
        if (TextUtils.isEmpty(alias)) {
            AppHelper.showLongToastRes(R.string.input_nickname);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            AppHelper.showLongToastRes(R.string.input_phone);
            return;
        }
        //赋值
        bindRequest = new NewBind();
        NewBind.NewMember member = new NewBind.NewMember();
        member.setAvatar(avatarUrl);
        member.setAlias(alias);
        if (!TextUtils.isEmpty(avatarUrl)) {
            member.setAvatar(avatarUrl);
        }
        // Only a manageable device sends phone, name, birthday and address; otherwise the request
        // carries just imei, alias and avatar.
        if (typeFlag) {
            //typeFlag操作权限 为可管理
            member.setPhone(phone);
            if (!TextUtils.isEmpty(name)) {
                member.setName(name);
            }
            if (!TextUtils.isEmpty(birthdayText)) {
                // The check is on the displayed text but the compact birthdayDate is what is sent,
                // so the two must describe the same day.
                member.setBirthday(birthdayDate);
            }
            if (!TextUtils.isEmpty(address)) {
                member.setAddr(address);
            }
        }
        bindRequest.setImei(imei);
        bindRequest.setMember(member);
        bindDevice(bindRequest);
    }

    @Event(value = {R.id.item_nickname, R.id.item_name, R.id.item_phone, R.id.item_birthday, R.id.item_address, R.id.image_user_avatar}, type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.image_user_avatar:
                showAvatarPicker();
                break;
            case R.id.item_nickname:
                editIntent = new Intent(this, InfoEditActivity.class);
                editIntent.putExtra("type", "nickname");
                editIntent.putExtra("content", nicknameItem.getContentText());
                startActivityForResult(editIntent, 100);
                break;
            case R.id.item_phone:
                editIntent = new Intent(this, InfoEditActivity.class);
                editIntent.putExtra("type", "phone");
                editIntent.putExtra("content", phoneItem.getContentText());
                startActivityForResult(editIntent, 200);
                break;
            case R.id.item_address:
                editIntent = new Intent(this, InfoEditActivity.class);
                editIntent.putExtra("type", "address");
                editIntent.putExtra("content", addressItem.getContentText());
                startActivityForResult(editIntent, 300);
                break;
            case R.id.item_name:
                editIntent = new Intent(this, InfoEditActivity.class);
                editIntent.putExtra("type", "name");
                editIntent.putExtra("content", nameItem.getContentText());
                startActivityForResult(editIntent, 400);
                break;
            case R.id.item_birthday:
                // An empty birthday opens the picker on a fixed default date; otherwise the picker
                // starts on the day stored in birthdayDate, which must be in compactFormat to
                // parse.
                if (TextUtils.isEmpty(birthdayItem.getContentText())) {
                    new DatePickerDialog(this, this, 1960, 1, 1).show();
                } else {
                    Date date = TimeUtils.string2Date(birthdayDate, DateUtil.compactFormat);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.MONTH and the DatePickerDialog month are both zero-based, so the
                    // value passes through without adjustment.
                    new DatePickerDialog(this, this,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
                break;
        }
    }


    /**
     * Used for non-manageable devices; refreshes phone, birthday and address only, through
     * fillMemberInfo.
     */
    private void refreshMemberDetails() {
        final GetMemberRequest request = new GetMemberRequest(imei);  //请求更新数据
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                Member member = request.parseMember(result);
                if (ObjectUtils.isNotEmpty(member)) {
                    fillMemberInfo(member);
                }
            }

            @Override
            public void onFailure(ApiResultType e) {
            }
        });
        request.execute();
    }

    //获取TakePhoto实例，并绑定权限检查代理
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Unboxes typeFlag, so readIntentExtras must already have set it.
     */
    @Override
    protected void initViews() {
        //根据typeFlag判断是否显示无可控
        if (typeFlag) {
            noControlText.setVisibility(View.GONE);
        } else {
            //更新数据
            refreshMemberDetails();
        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // A missing "type" extra reads as false, that is a non-manageable device.
        typeFlag = extras.getBoolean("type");
        imei = extras.getString("imei");
        LogUtils.dTag("DeviceInfoActivity", "type:" + typeFlag, "imei:" + imei);
        // The fetch starts as soon as the imei is known; its callback writes into the injected
        // views.
        loadMemberInfo(imei);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.user_info);
        // The submit action is the only path to submitBind.
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.submit)) {
            @Override
            public void onClick(View view) {
                submitBind();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //takephoto处理回调
        getTakePhoto().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled edit returns no intent, so the item keeps its text; the switch ignores codes
        // outside 100 to 400.
        if (intent != null) {
            String data = intent.getStringExtra("data");
            switch (requestCode) {
                case 100:
                    nicknameItem.setText(data);
                    break;
                case 200:
                    phoneItem.setText(data);
                    break;
                case 300:
                    addressItem.setText(data);
                    break;
                case 400:
                    nameItem.setText(data);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化takephoto
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Display text and compact value are written from the same Calendar so they always name
        // the same day; example: picking year 1990, month index 4, day 12 gives 12 May 1990 in
        // both formats.
        birthdayItem.setText(TimeUtils.date2String(calendar.getTime(), DateUtil.dateFormat));
        birthdayDate = TimeUtils.date2String(calendar.getTime(), DateUtil.compactFormat);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission outcome is passed with the stored invokeParam so TakePhoto can carry out
        // the call it deferred.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // TakePhoto keeps its pending state in the bundle, so a capture survives the activity
        // being recreated.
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
        AppHelper.bindImageDirect(avatarImage, result.getImage().getCompressPath());
        //上传，重置头像
        showLoading();
        final UploadAvatarRequest request = new UploadAvatarRequest(result.getImage().getCompressPath());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // buildFilePath turns the upload response into the path later sent as the member
                // avatar.
                avatarUrl = request.buildFilePath(result);
            }

            @Override
            public void onFailure(ApiResultType e) {
                dismissLoading();
                // The toast is skipped when the reported type is SUCCESS; the loading indicator is
                // dismissed either way.
                if (e != ApiResultType.SUCCESS) {
                    AppHelper.showShortToastRes(R.string.upload_avatar_failed_hint);
                }
            }
        });
        request.execute();
    }
}

/*
 * Shows the profile returned by UserInfoRequest and sends avatar and birthday changes to the
 * server, while name and address edits are handed to UserInfoEditActivity. The profile is fetched
 * once in initViews, kept in the user field and drawn by showUserInfo. Each later change goes
 * through uploadUserInfo, whose parsed reply is posted on EventBus and comes back to
 * onUserDataChanged, which redraws the views. Avatar changes use a permission-proxied TakePhoto:
 * the picker dialog starts a capture or a gallery pick, takeSuccess uploads the compressed file,
 * and the returned path is saved with the rest of the profile. Birthdays are shown in
 * DateUtil.dateFormat but stored and sent in DateUtil.compactFormat.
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.app.MyApp;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.InfoType;
import com.melvitro.myfamily.model.User;
import com.melvitro.myfamily.view.InfoTextArrItem;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.FileUploadRequest;
import app.request.UserInfoRequest;
import app.request.UserUpdateRequest;
import app.util.AppHelper;
import app.util.DateUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity
    implements DatePickerDialog.OnDateSetListener,TakePhoto.TakeResultListener, InvokeListener {
  @ViewInject(R.id.titleBar) private TitleBar titleBar;
  @ViewInject(R.id.image_user_avatar) private ImageView avatarImage;
  @ViewInject(R.id.item_name) private InfoTextArrItem nameItem;
  @ViewInject(R.id.item_phone) private InfoTextArrItem phoneItem;
  @ViewInject(R.id.item_birthday) private InfoTextArrItem birthdayItem;
  @ViewInject(R.id.item_address) private InfoTextArrItem addressItem;

  /**
   * Created by getTakePhoto, first from onCreate; showAvatarPicker reads this field directly, so
   * it depends on that call having happened.
   */
  private TakePhoto takePhoto;
  /**
   * Held only while a TakePhoto call waits for a runtime permission, so onRequestPermissionsResult
   * can resume that call.
   */
  private InvokeParam invokeParam;

  /**
   * Null until the first fetch succeeds, then replaced by parsed server replies and EventBus
   * updates. Handlers check it for null before use, except the name and address cases, which pass
   * it on as it is.
   */
  private User user;

  /**
   * Stays null when construction in onCreate throws; showUserInfo and onDestroy both test for
   * that.
   */
  private AMapLocationClient locationClient;

  @Override protected void initViews() {
    showLoading();
    // Final because the callback needs the same request object to parse the reply.
    final UserInfoRequest request = new UserInfoRequest();
    request.setCallback(new BaseRequest.ResultCallback() {
      @Override public void onSuccess(String result) {
        // A failed parse leaves the views empty.
        user = request.parseUser(result);
        if (ObjectUtils.isNotEmpty(user)) {
          showUserInfo(user);
        }
      }

      @Override public void onFailure(ApiResultType resultType) {
        dismissLoading();
      }
    });
    request.execute();
  }

  /**
   * Builds the TakePhotoImpl lazily and wraps it in a proxy whose listener is this activity, so
   * each call first passes through invoke for a permission check.
   */
  public TakePhoto getTakePhoto(){
    if (takePhoto==null){
      takePhoto= (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this,this));
    }
    return takePhoto;
  }

  @Override
  public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
    PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
    // WAIT means a permission request is pending; the call is remembered so it can run once the
    // user answers.
    if(PermissionManager.TPermissionType.WAIT.equals(type)){
      this.invokeParam =  invokeParam;
    }
    return type;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    // Converts the grant results into a permission type and hands it, with the saved invokeParam,
    // to the library to finish the pending call.
    PermissionManager.handlePermissionsResult(this,
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
  }

  @Override public void takeSuccess(TResult result) {
    LogUtils.i("takeSuccess："+result.getImage().getCompressPath());
    // The local compressed file is shown at once, before the upload finishes.
    AppHelper.bindImageDirect(avatarImage,result.getImage().getCompressPath());
    showLoading();
    final FileUploadRequest request = new FileUploadRequest(result.getImage().getCompressPath());
    request.setCallback(new BaseRequest.ResultCallback() {
      @Override public void onSuccess(String result) {
        // Without a loaded profile the uploaded file is linked to nothing; with one, the server
        // path built from the reply becomes the avatar and the whole profile is sent through
        // uploadUserInfo.
        if(ObjectUtils.isNotEmpty(user)) {
          user.setAvatar(request.buildFilePath(result));
          uploadUserInfo();
        }
      }

      @Override public void onFailure(ApiResultType resultType) {
        dismissLoading();
        // No toast is shown when the failure callback arrives with SUCCESS as its type.
        if(resultType != ApiResultType.SUCCESS) {
          AppHelper.showShortToastRes(R.string.upload_avatar_failed_hint);
        }
      }
    });
    request.execute();
  }

  @Override public void takeFail(TResult result, String msg) {
    LogUtils.i("takeFail:"+msg);
  }

  @Override public void takeCancel() {
    LogUtils.i("takeCancel");
  }

  @Override protected void readIntentExtras(Bundle bundle) {
    // Pairs with the unregister in onDestroy; it lets this screen receive the User objects posted
    // after edits here or in UserInfoEditActivity.
    EventBus.getDefault().register(this);
  }

  @Override protected void initData(Bundle icicle) {
    setupTitleBar(titleBar);
    titleBar.setTitle(R.string.user_info);
    nameItem.makeSingleLine();
    // The phone item gets no arrow and is not listed in birthdayClick, so it is display-only.
    phoneItem.hideArrow();
    phoneItem.makeSingleLine();
    addressItem.makeSingleLine();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // TakePhoto must see the camera, gallery and crop results in order to deliver takeSuccess,
    // takeFail or takeCancel.
    getTakePhoto().onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Called before super.onCreate so the TakePhoto instance exists and restores its saved state
    // before the rest of the activity is set up.
    getTakePhoto().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
    try {
      // Used only for getLastKnownLocation when the profile has no address; if construction fails,
      // that fallback is simply off.
      locationClient = new AMapLocationClient(MyApp.getInstance());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the TakePhoto state that onCreate restores when the activity is recreated.
    getTakePhoto().onSaveInstanceState(outState);
  }

  /**
   * Handles five views despite its name; the phone item is not listed, so it has no click action
   * here.
   */
  @Event(value = {R.id.image_user_avatar, R.id.item_avatar, R.id.item_name, R.id.item_birthday, R.id.item_address })
  private void birthdayClick(View view) {
    Intent intent = null;
    switch (view.getId()) {
      case R.id.image_user_avatar:
        // The viewer opens only once a profile is loaded.
        if (ObjectUtils.isNotEmpty(user)) {
          intent = new Intent(this, PhotoViewActivity.class);
          intent.putExtra("image", user.getAvatar());
          ActivityUtils.startActivity(intent);
        }
        break;
      case R.id.item_avatar:
        showAvatarPicker();
        break;
      case R.id.item_name:
        // user may still be null here; it is passed as the USER extra either way, and the address
        // case below does the same.
        intent = new Intent(this, UserInfoEditActivity.class);
        intent.putExtra("infoType", InfoType.NAME);
        intent.putExtra("USER", user);
        ActivityUtils.startActivity(intent);
        break;
      case R.id.item_address:
        intent = new Intent(this, UserInfoEditActivity.class);
        intent.putExtra("infoType", InfoType.ADDRESS);
        intent.putExtra("USER", user);
        ActivityUtils.startActivity(intent);
        break;
      case R.id.item_birthday:
        if(ObjectUtils.isNotEmpty(user)) {
          // With no stored birthday the picker starts at a fixed 1960 date; otherwise it starts at
          // the parsed birthday.
          if (TextUtils.isEmpty(user.getBirthday())) {
            DatePickerDialog dialog = new DatePickerDialog(this, this, 1960, 1, 1);
            dialog.show();
          } else {
            // A birthday that matches neither format leaves the picker on today's date.
            Date date = new Date();
            if (DateUtil.isValidDate(user.getBirthday(), DateUtil.dateFormat)) {
              date = TimeUtils.string2Date(user.getBirthday(), DateUtil.dateFormat);
            } else if (DateUtil.isValidDate(user.getBirthday(),DateUtil.compactFormat)) {
              date = TimeUtils.string2Date(user.getBirthday(), DateUtil.compactFormat);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed
            // unchanged; onDateSet likewise writes the picker's month straight back.
            DatePickerDialog dialog =
                new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // Future dates are blocked in this branch only; the 1960 branch sets no maximum.
            dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
          }
        }
        break;
    }
  }

  private void showAvatarPicker(){
    if(SDCardUtils.isSDCardEnableByEnvironment()){
      // The file name comes from the current time in milliseconds under /temp on external storage,
      // so separate picks get separate files; the folder is created if it is missing.
      File file =new File(Environment.getExternalStorageDirectory(), "/temp/"+System.currentTimeMillis() + ".jpg");
      if(!file.getParentFile().exists())file.getParentFile().mkdirs();
      Uri imageUri = Uri.fromFile(file);
      CompressConfig config = AppHelper.getCompressConfig();
      takePhoto.onEnableCompress(config,true);
      TakePhotoOptions options = AppHelper.getTakePhotoOptions();
      takePhoto.setTakePhotoOptions(options);
      final Uri finalImageUri = imageUri;
      new AlertDialog.Builder(this)
          .setSingleChoiceItems(R.array.take_photo, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Choice 0 captures from the camera and any other choice picks from the gallery;
              // both crop into the same file.
              if(which==0) {
                CropOptions cropOptions = AppHelper.getCropOptions();
                takePhoto.onPickFromCaptureWithCrop(finalImageUri, cropOptions);
              }else {
                    CropOptions cropOptions = AppHelper.getCropOptions();
                takePhoto.onPickFromGalleryWithCrop(finalImageUri, cropOptions);
              }
              dialog.dismiss();
            }
          }).create().show();
    }else {
      AppHelper.showShortToastRes(R.string.sd_card_not_enable);
    }
  }

  @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    // The time is pinned to 16:00:00 before formatting, while milliseconds keep their current
    // value.
    calendar.set(Calendar.HOUR_OF_DAY,16);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    // The dateFormat string is shown, while the compactFormat string is stored on the user and
    // uploaded.
    String dateString = TimeUtils.date2String(calendar.getTime(),DateUtil.dateFormat);
    birthdayItem.setText(dateString);
    if(ObjectUtils.isNotEmpty(user)) {
      user.setBirthday(TimeUtils.date2String(calendar.getTime(), DateUtil.compactFormat));
      uploadUserInfo();
    }
  }

  /**
   * Callers check user for null first, because this method reads it without a check.
   */
  private void uploadUserInfo() {
    showLoading();
    // A birthday still in dateFormat is converted to compactFormat, so the request carries the
    // stored form.
    if (!TextUtils.isEmpty(user.getBirthday()) && DateUtil.isValidDate(user.getBirthday(),DateUtil.dateFormat)) {
      Date date = TimeUtils.string2Date(user.getBirthday(),DateUtil.dateFormat);
      user.setBirthday(TimeUtils.date2String(date,DateUtil.compactFormat));
    }
    final UserUpdateRequest request = new UserUpdateRequest(user);
    request.setCallback(new BaseRequest.ResultCallback() {
      @Override public void onSuccess(String result) {
        // The server's reply replaces the local user and is passed on only when the parse yields a
        // non-empty user.
        User parsed = request.parseUser(result);
        if (ObjectUtils.isNotEmpty(parsed)) {
          user = parsed;
          // This activity is registered as well, so the post comes back to onUserDataChanged and
          // redraws the screen.
          EventBus.getDefault().post(user);
        }
      }

      @Override public void onFailure(ApiResultType resultType) {
        dismissLoading();
      }
    });
    request.execute();
  }

  private void showUserInfo(final User user) {
    AppHelper.bindAvatar(avatarImage, user.getAvatar());
    // The click listener is added only when there is an avatar to view.
    if (!TextUtils.isEmpty(user.getAvatar())) {
      avatarImage.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(x.app(), PhotoViewActivity.class);
          intent.putExtra("image", user.getAvatar());
          ActivityUtils.startActivity(intent);
        }
      });
    }

    // Both callers pass the field's own object, so the parameter and this.user below refer to the
    // same User.
    String str ;
    if(!TextUtils.isEmpty(str = user.getBirthday())){
      // A dateFormat birthday is shown as it is and rewritten on the user in compactFormat; a
      // compactFormat one is reformatted for display and left as stored. A birthday in neither
      // format leaves the item unchanged.
      if (DateUtil.isValidDate(this.user.getBirthday(),DateUtil.dateFormat)){
       birthdayItem.setText(str);
        Date date = TimeUtils.string2Date(this.user.getBirthday(),DateUtil.dateFormat);
       this.user.setBirthday(TimeUtils.date2String(date,DateUtil.compactFormat));
     }else if (DateUtil.isValidDate(this.user.getBirthday(),DateUtil.compactFormat)){
        Date date = TimeUtils.string2Date(this.user.getBirthday(),DateUtil.compactFormat);
      birthdayItem.setText(TimeUtils.date2String(date,DateUtil.dateFormat));
    }
    }
    nameItem.setText(user.getName());
    phoneItem.setText(user.getPhone());
    // An empty address is filled from the last known location, on screen and on the user, but it
    // is not uploaded here; it reaches the server with the next uploadUserInfo.
    if(TextUtils.isEmpty(user.getAddr())) {
      AMapLocation aMapLocation = locationClient != null ? locationClient.getLastKnownLocation() : null;
      if (aMapLocation != null) {
        LogUtils.d(aMapLocation.toString());
        addressItem.setText(aMapLocation.getAddress());
        this.user.setAddr(aMapLocation.getAddress());
      }
    }else {
      addressItem.setText(user.getAddr());
    }
  }

  /**
   * Runs on the main thread because it updates views; posts come from uploadUserInfo here and from
   * UserInfoEditActivity.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserDataChanged(User user) {
    this.user = user;
    showUserInfo(user);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(locationClient != null) {
      // Releases the client and clears the field so the null checks hold.
      locationClient.onDestroy();
      locationClient = null;
    }
    EventBus.getDefault().unregister(this);
  }
}

/*
 * Loads, shows and saves the patient profile linked to one device, which arrives as the "device"
 * intent extra. readIntentExtras stores the device, and initData and loadPatientInfo then read its
 * controller and IMEI. loadPatientInfo fetches the record by IMEI and fillPatientInfo copies it
 * into the form. Pressing the submit button gathers the fields, validates them, converts them and
 * posts a PatientSaveRequest. The activity closes once the server reports status 200. Avatar
 * changes go through the TakePhoto library: the picked image is uploaded, and its server path is
 * kept in avatarUrl until the next save sends it.
 */
package com.melvitro.myfamily.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DeviceResponse;
import com.melvitro.myfamily.model.PatientInfoResponse;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.FileUploadRequest;
import app.request.PatientByImeiRequest;
import app.request.PatientSaveRequest;

import app.util.AppHelper;
import app.util.UserSession;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils annotations inflate the layout and inject the views below. The two interfaces let
 * TakePhoto report pick results here and route its permission checks through invoke.
 */
@ContentView(R.layout.activity_device_info1)
public class PatientInfo1Activity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private static final String TAG = PatientInfo1Activity.class.getSimpleName();
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.image_user_avatar)
    private ImageView avatarImage;
    @ViewInject(R.id.text_user_name)
    private AppCompatEditText nameInput;
    @ViewInject(R.id.text_idno)
    private AppCompatEditText idNoInput;
    @ViewInject(R.id.text_ssn)
    private AppCompatEditText ssnInput;   //Social Security Number
    @ViewInject(R.id.text_residentaddress)
    private AppCompatEditText addressInput;   //住址
    @ViewInject(R.id.text_linktelephone)
    private AppCompatEditText linkTelephoneInput;   //联系电话
    @ViewInject(R.id.text_fixedtelephone)
    private AppCompatEditText fixedTelephoneInput;   //固定电话
    @ViewInject(R.id.radio_sex)
    private RadioGroup sexGroup;   //性别
    @ViewInject(R.id.radio_blood_type)
    private RadioGroup bloodTypeGroup;   //血型
    @ViewInject(R.id.text_birthday)
    private TextView birthdayView;   //生日
    @ViewInject(R.id.text_height)
    private AppCompatEditText heightInput;   //身高
    @ViewInject(R.id.text_weight)
    private AppCompatEditText weightInput;   //体重
    @ViewInject(R.id.text_medicalhistory)
    private AppCompatEditText medicalHistoryInput;  //既往病史
    @ViewInject(R.id.text_allergy)
    private AppCompatEditText allergyInput;   //过敏史
    @ViewInject(R.id.text_province)
    private AppCompatEditText provinceInput;  //省
    @ViewInject(R.id.text_county)
    private AppCompatEditText countyInput;  //县
    @ViewInject(R.id.text_area)
    private AppCompatEditText areaInput;  //市
    @ViewInject(R.id.text_carno1)
    private AppCompatEditText carNoInput;   //车牌号
    @ViewInject(R.id.text_remark)
    private AppCompatEditText remarkInput;   //备注
    @ViewInject(R.id.btn_deviceinfo)
    private Button submitButton;


    /**
     * Parcelable passed in by the caller; its controller decides whether the form is editable, and
     * its IMEI keys both the load and the save.
     */
    private UserDevice device;
    /**
     * Copied from the device in loadPatientInfo and sent back unchanged in every save request.
     */
    private String imei;
    /**
     * No input edits the ID card type or the SSN type below; both are taken from the loaded record
     * and passed back as-is on save, so they stay null until a load succeeds.
     */
    private String idCardType;
    private String ssnType;
    /**
     * Starts at 1 (save allowed) and drops to 0 when the server answers status 200 with no patient
     * data; from then on the submit handler only shows the contact-dealer toast.
     */
    private int dataState = 1;
    /**
     * Holds the server's avatar path, first from the loaded record and later from a finished
     * upload; it is only sent when the user presses save.
     */
    private String avatarUrl;
    private TakePhoto takePhoto;
    /**
     * Kept while a permission request is pending (WAIT) so onRequestPermissionsResult can hand it
     * back to PermissionManager to resume the pick.
     */
    private InvokeParam invokeParam;

    /**
     * Built lazily. The TakePhotoImpl is wrapped in a TakePhotoInvocationHandler proxy so its
     * calls pass through invoke for permission checks. onCreate calls this first, which is why
     * showAvatarPicker can use the takePhoto field directly.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void initViews() {
        // The form is filled from the network after the views exist; until the response arrives,
        // the inputs keep their layout defaults.
        loadPatientInfo();
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Asks PermissionManager whether the method TakePhoto is about to run has its permissions;
        // the result is returned to the proxy, which decides whether to proceed.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    @Override
    protected void readIntentExtras(Bundle intent) {
        device = intent.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.patientinfo);

        // Only the controlling user may edit the patient info
        if (!TextUtils.isEmpty(device.getController()) && !device.getController().contains(UserSession.getCurrentUser())) {
            submitButton.setVisibility(View.GONE);
            nameInput.setEnabled(false);
            idNoInput.setEnabled(false);
            ssnInput.setEnabled(false);
            addressInput.setEnabled(false);
            linkTelephoneInput.setEnabled(false);
            fixedTelephoneInput.setEnabled(false);
            // Each radio button is disabled on its own, because disabling a RadioGroup does not
            // disable its child views.
            for (int i = 0; i < sexGroup.getChildCount(); i++) {
                View button = sexGroup.getChildAt(i);
                button.setEnabled(false);
            }
            for (int i = 0; i < bloodTypeGroup.getChildCount(); i++) {
                View button = bloodTypeGroup.getChildAt(i);
                button.setEnabled(false);
            }
            birthdayView.setEnabled(false);
            heightInput.setEnabled(false);
            weightInput.setEnabled(false);
            medicalHistoryInput.setEnabled(false);
            allergyInput.setEnabled(false);
            provinceInput.setEnabled(false);
            areaInput.setEnabled(false);
            countyInput.setEnabled(false);
            carNoInput.setEnabled(false);
            remarkInput.setEnabled(false);

        }
        // The pattern accepts only Latin letters and CJK ideographs, and it is tested against each
        // inserted chunk as a whole. Typing "Li" passes, but pasting "Li3" drops the entire paste.
        // An empty source, as in a deletion, is let through unchanged. The second filter caps the
        // name at 30 characters.
        nameInput.setFilters(new InputFilter[]{new InputFilter() {
            Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5A-Za-z]+$");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (ObjectUtils.isEmpty(source)) return source;
                if (pattern.matcher(source.toString()).matches()) {
                    return source;
                } else {
                    return "";
                }
            }
        }, new InputFilter.LengthFilter(30)});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera, gallery and crop results must reach TakePhoto, otherwise takeSuccess is never
        // called.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super so the TakePhoto instance exists and restores its own saved state
        // before the base class starts initialising views.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the system's grant result into a TPermissionType, then lets PermissionManager
        // resume the stored invokeParam or report the denial.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getTakePhoto().onSaveInstanceState(outState);
    }


    @Event(R.id.btn_deviceinfo)
    private void deviceinfo(View view) {
        // A missing record, signalled by dataState 0 from fillPatientInfo, blocks saving before
        // any field is read.
        if (dataState == 0) {
            AppHelper.showLongToastRes(R.string.contact_dealer);
            return;
        }
        String userName = nameInput.getText().toString().trim();
        String idNo = idNoInput.getText().toString().trim();
        String ssn = ssnInput.getText().toString().trim();
        String residentAddress = addressInput.getText().toString().trim();
        String telephone = linkTelephoneInput.getText().toString().trim();
        String fixedtelephone = fixedTelephoneInput.getText().toString().trim();
        String sex;
        // Maps the checked radio id to the sex code the server uses; when nothing is checked, the
        // default branch runs, but the sex check further down returns before sending.
        switch (sexGroup.getCheckedRadioButtonId()) {
            case R.id.woman:
                sex = "F";
                break;
            case R.id.man:
                sex = "M";
                break;
            default:
                sex = "M ";
        }
        String blood;
        // With no blood type checked, "A" is sent.
        switch (bloodTypeGroup.getCheckedRadioButtonId()) {
            case R.id.type_A:
                blood = "A";
                break;
            case R.id.type_B:
                blood = "B";
                break;
            case R.id.type_O:
                blood = "O";
                break;
            case R.id.type_AB:
                blood = "AB";
                break;
            case R.id.type_Rh:
                blood = "Rh";
                break;
            default:
                blood = "A";
        }
        String strBirthday;
        // The birthday label counts as unset when it shows this placeholder text or is empty, and
        // then an empty string is sent.
        final String oldBirthday = "请选择";
        if (birthdayView.getText().toString().equals(oldBirthday)
                || ObjectUtils.isEmpty(birthdayView.getText().toString())) {
            strBirthday = "";
        } else {
            // Otherwise the displayed yyyy-MM-dd text is parsed and re-formatted for the server as
            // yyyyMMdd, so "1990-05-07" becomes "19900507"; only the date part reaches the output
            // format.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = TimeUtils.string2Date(birthdayView.getText().toString(), formatter);
            calendar.setTime(date);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            strBirthday = TimeUtils.date2String(calendar.getTime(), format);
        }


        // Blank or non-numeric height and weight become 0 instead of aborting the save.
        float height = parseFloatOrZero(heightInput.getText().toString().trim());
        float weight = parseFloatOrZero(weightInput.getText().toString().trim());
        String medicalHistory = medicalHistoryInput.getText().toString().trim();
        String allergy = allergyInput.getText().toString().trim();
        String province = this.provinceInput.getText().toString().trim();
        String area = areaInput.getText().toString().trim();
        String county = countyInput.getText().toString().trim();
        String carNo = carNoInput.getText().toString().trim();
        String remark = remarkInput.getText().toString().trim();

        // Only name, ID number, address, phone and sex are required. They are checked in this
        // order, and only the first missing one shows a toast.
        if (TextUtils.isEmpty(userName)) {
            AppHelper.showShortToastRes(R.string.input_name);
            return;
        }
        if (TextUtils.isEmpty(idNo)) {
            AppHelper.showShortToastRes(R.string.input_id);
            return;
        }
        if (TextUtils.isEmpty(residentAddress)) {
            AppHelper.showShortToastRes(R.string.input_address);
            return;
        }
        if (TextUtils.isEmpty(telephone)) {
            AppHelper.showShortToastRes(R.string.input_phone);
            return;
        }
        // RadioGroup reports -1 when no button is checked.
        if (sexGroup.getCheckedRadioButtonId() == -1) {
            AppHelper.showShortToastRes(R.string.input_sex);
            return;
        }


        // The argument order must match the PatientSaveRequest constructor. The two empty strings
        // fill slots that this form does not collect.
        PatientSaveRequest request = new PatientSaveRequest(avatarUrl, imei, userName, idNo, idCardType,
                ssn, ssnType, sex, strBirthday, province, area, county,
                telephone, fixedtelephone, blood, height, weight,
                medicalHistory, allergy, residentAddress, carNo, "", "", remark);

        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                boolean isSuccess = false;
                // Success means a parsed response with status 200, which shows a toast and closes
                // the screen. Any other status, or an onFailure call, leaves the form open with no
                // message.
                DeviceResponse response = new Gson().fromJson(result, DeviceResponse.class);
                if (ObjectUtils.isNotEmpty(response)) {
                    if (response.getStatus() == 200) {
                        isSuccess = true;
                    }
                }
                if (isSuccess) {
                    AppHelper.showShortToastRes(R.string.info_complete);
                    finish();
                }
            }

            @Override
            public void onFailure(ApiResultType type) {

            }
        });
        request.execute();
    }


    /**
     * One handler serves the avatar row and both the birthday label and its title.
     */
    @Event({R.id.item_avatar, R.id.text_birthday, R.id.title_birthday})
    private void OnClick(View view) {
        if (view.getId() == R.id.item_avatar) {
            showAvatarPicker();
        } else if (view.getId() == R.id.text_birthday || view.getId() == R.id.title_birthday) {
            LogUtils.d("生日");
            // Initial picker position when no birthday is shown: year 1949, zero-based month index
            // 9, day 1.
            int curYear = 1949;
            int curMonth = 9;
            int curDay = 1;
            // Non-empty text is expected in the yyyy-MM-dd form written by onDateSet or
            // fillPatientInfo; a midnight time is appended so it fits the full date-time pattern.
            if (!TextUtils.isEmpty(birthdayView.getText().toString())) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = TimeUtils.string2Date(birthdayView.getText().toString().trim() + " 00:00:00", formatter);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                curYear = cal.get(Calendar.YEAR);
                // Calendar months are zero-based, which is the form DatePickerDialog expects, so
                // the value is passed on unchanged.
                curMonth = cal.get(Calendar.MONTH);
                curDay = cal.get(Calendar.DAY_OF_MONTH);
            }
            DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The picker's zero-based month goes straight into Calendar.MONTH, and the
                    // label gets the yyyy-MM-dd text that the submit handler later converts.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String strBirthday = TimeUtils.date2String(calendar.getTime(), format);
                    birthdayView.setText(strBirthday);
                }
            }, curYear, curMonth, curDay);
            // Dates after the current moment cannot be picked.
            pickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            pickerDialog.setCanceledOnTouchOutside(true);
            pickerDialog.show();
        }
    }

    private void fillPatientInfo(String result) {
        // Parses the IMEI lookup response; nothing happens unless it parsed and its status is 200.
        PatientInfoResponse response = new Gson().fromJson(result, PatientInfoResponse.class);
        boolean isSuccess = false;
        if (ObjectUtils.isNotEmpty(response)) {
            if (response.getStatus() == 200) {
                isSuccess = true;
            }
        }
        if (isSuccess) {
            // A successful response with no data means the device has no patient record, so saving
            // is disabled and the dealer toast is shown.
            if (ObjectUtils.isEmpty(response.getData())) {
                dataState = 0;
                AppHelper.showLongToastRes(R.string.contact_dealer);
            } else {
                LogUtils.dTag(TAG, response.getData());
                // The avatar URL is stored as well as displayed, so a save without a new photo
                // resends the same avatar.
                avatarUrl = response.getData().getAvatar();
                AppHelper.bindAvatar(avatarImage, response.getData().getAvatar());
                nameInput.setText(response.getData().getUsername());
                idCardType = response.getData().getIdCardType();
                idNoInput.setText(response.getData().getIdno());
                ssnType = response.getData().getSsnType();
                ssnInput.setText(response.getData().getSsn());
                addressInput.setText(response.getData().getAddress());
                linkTelephoneInput.setText(response.getData().getLinktelephone());
                fixedTelephoneInput.setText(response.getData().getFixedtelephone());
                // Only "M" and "F" check a button; any other code leaves the sex group as it was.
                if (response.getData().getSex().equals("M")) {
                    sexGroup.check(R.id.man);
                } else if (response.getData().getSex().equals("F")) {
                    sexGroup.check(R.id.woman);
                }
                // Blood codes map back to the same five radio ids used when saving; an unknown
                // code leaves the group unchanged.
                if (response.getData().getBlood().equals("A")) {
                    bloodTypeGroup.check(R.id.type_A);
                } else if (response.getData().getBlood().equals("B")) {
                    bloodTypeGroup.check(R.id.type_B);
                } else if (response.getData().getBlood().equals("O")) {
                    bloodTypeGroup.check(R.id.type_O);
                } else if (response.getData().getBlood().equals("AB")) {
                    bloodTypeGroup.check(R.id.type_AB);
                } else if (response.getData().getBlood().equals("Rh")) {
                    bloodTypeGroup.check(R.id.type_Rh);
                }
                // Server birthdays arrive as yyyyMMdd and are shown as yyyy-MM-dd, so "19900507"
                // is displayed as "1990-05-07".
                if (ObjectUtils.isNotEmpty(response.getData().getBirthday())) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = TimeUtils.string2Date(response.getData().getBirthday(), formatter);
                    String string = TimeUtils.date2String(date, sdf);
                    birthdayView.setText(string);
                }
                // Height is truncated to a whole number (172.6 shows as "172"), while weight keeps
                // its fraction (65.5 shows as "65.5").
                heightInput.setText(String.format("%d", (int) response.getData().getHeight()));
                weightInput.setText(String.valueOf(response.getData().getWeight()));
                medicalHistoryInput.setText(response.getData().getMedicalhistory());
                allergyInput.setText(response.getData().getAllergy());
                this.provinceInput.setText(response.getData().getProvince());
                areaInput.setText(response.getData().getArea());
                countyInput.setText(response.getData().getCounty());
                carNoInput.setText(response.getData().getCarno1());
                remarkInput.setText(response.getData().getRemark());
            }
        }
    }


    /**
     * The capture or crop target is a timestamp-named jpg under a temp folder on external storage,
     * and the folder is created on first use. If external storage is unavailable, only a toast is
     * shown.
     */
    private void showAvatarPicker() {
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            final File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            final Uri uri = Uri.fromFile(file);
            // Compression and photo options are set before the user picks, so the result carries
            // the compressed path read in takeSuccess.
            takePhoto.onEnableCompress(AppHelper.getCompressConfig(), true);
            takePhoto.setTakePhotoOptions(AppHelper.getTakePhotoOptions());

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // Item 0 of the take_photo array starts selected. Choosing it shoots with the camera;
            // any other item opens the gallery, and both crop into the same uri.
            dialog.setSingleChoiceItems(R.array.take_photo, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        takePhoto.onPickFromCaptureWithCrop(uri, AppHelper.getCropOptions());
                    } else {
                        takePhoto.onPickFromGalleryWithCrop(uri, AppHelper.getCropOptions());
                    }
                    dialog.dismiss();
                }
            });
            dialog.create().show();
        } else {
            AppHelper.showShortToastRes(R.string.sd_card_not_enable);
        }
    }

    private void loadPatientInfo() {
        // The IMEI is cached here because the save request reuses it.
        imei = device.getImei();

        LogUtils.dTag(TAG, "imei", imei);
        PatientByImeiRequest request = new PatientByImeiRequest(imei);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // Only successful HTTP responses reach the form; a failed request leaves it empty,
                // with dataState still 1.
                fillPatientInfo(result);
            }

            @Override
            public void onFailure(ApiResultType type) {

            }
        });
        request.execute();
    }

    @Override
    public void takeSuccess(TResult result) {
        // The cropped, compressed local file is shown at once, before the upload finishes.
        LogUtils.i("takeSuccess：" + result.getImage().getCompressPath());
        AppHelper.bindImageDirect(avatarImage, result.getImage().getCompressPath());

        showLoading();
        FileUploadRequest request = new FileUploadRequest(result.getImage().getCompressPath());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // buildFilePath turns the upload response into the stored avatar path, which the
                // next save sends.
                avatarUrl = request.buildFilePath(result);
                LogUtils.d(avatarUrl);
            }

            @Override
            public void onFailure(ApiResultType type) {
                // The loading indicator is dismissed here, and the failure toast appears only for
                // result types other than SUCCESS.
                dismissLoading();
                if (type != ApiResultType.SUCCESS) {
                    AppHelper.showShortToastRes(R.string.upload_avatar_failed_hint);
                }
            }
        });
        request.execute();
    }

    /**
     * Returns 0 for text that Float.parseFloat rejects, such as "" or "abc"; "65.5" parses as
     * 65.5.
     */
    private float parseFloatOrZero(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }
}

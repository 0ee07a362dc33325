/*
 * Shows and edits the emergency record for one device, looked up by the device's IMEI, and
 * exchanges it with the server through Emergency120Request. On start it sends a GET for the device
 * passed in the "device" extra. A reply with data fills both the private string fields and the
 * form, and switches saving from create (POST) to update (PUT). Committing copies the inputs into
 * those fields, checks them in a fixed order that stops at the first problem, then builds an
 * Emergency and sends it with the method chosen by saveMode. A save reply locks the form and
 * closes the screen shortly afterwards.
 */
package com.melvitro.myfamily.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Emergency;
import com.melvitro.myfamily.model.GetEmergency;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.model.WebType;
import com.tencent.bugly.crashreport.BuglyLog;

import app.request.BaseRequest;
import app.request.Emergency120Request;

import app.util.AppHelper;
import app.util.UserSession;
import app.util.Validator;

import java.util.Calendar;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_emergency_info)
public class EmergencyInfoActivity extends BaseActivity {

    /**
     * Resolved once when the class is loaded, so x.app() must already be initialised by then;
     * fillForm compares a loaded sex value against these two strings to pick the radio button.
     */
    private static final String manLabel = x.app().getResources().getString(R.string.man);
    private static final String womanLabel = x.app().getResources().getString(R.string.woman);

    private static final String TAG = "EmergencyInfoActivity";

    /**
     * 0, the default, creates a new record with POST; handleLoadResponse sets 1 once a stored
     * record is found, so submit sends PUT instead.
     */
    private int saveMode;

    @ViewInject(R.id.text_birth)
    private AppCompatEditText birthInput;

    @ViewInject(R.id.text_imei)
    private AppCompatEditText imeiInput;

    @ViewInject(R.id.text_nickname)
    private AppCompatEditText nicknameInput;

    @ViewInject(R.id.text_name)
    private AppCompatEditText nameInput;

    @ViewInject(R.id.text_id)
    private AppCompatEditText idInput;

    @ViewInject(R.id.text_phone)
    private AppCompatEditText phoneInput;

    @ViewInject(R.id.text_call)
    private AppCompatEditText callInput;

    @ViewInject(R.id.text_family_phone)
    private AppCompatEditText familyPhoneInput;

    @ViewInject(R.id.text_weight)
    private AppCompatEditText weightInput;

    @ViewInject(R.id.text_disease)
    private AppCompatEditText diseaseInput;

    @ViewInject(R.id.text_allergy)
    private AppCompatEditText allergyInput;

    @ViewInject(R.id.text_address)
    private AppCompatEditText addressInput;

    @ViewInject(R.id.text_lat)
    private AppCompatEditText latitudeInput;

    @ViewInject(R.id.text_lng)
    private AppCompatEditText longitudeInput;

    @ViewInject(R.id.text_plate1)
    private AppCompatEditText plate1Input;

    @ViewInject(R.id.text_plate2)
    private AppCompatEditText plate2Input;

    @ViewInject(R.id.text_plate3)
    private AppCompatEditText plate3Input;

    @ViewInject(R.id.text_hospital)
    private AppCompatEditText hospitalInput;

    @ViewInject(R.id.text_remark)
    private AppCompatEditText remarkInput;

    @ViewInject(R.id.radio_sex)
    private RadioGroup sexGroup;

    @ViewInject(R.id.radio_blood_type)
    private  RadioGroup bloodTypeGroup;

    /**
     * Plain-text copies of the form, filled from a loaded record by fillForm and from the views by
     * readInputs; validateForm and submit read only these, never the views.
     */
    private String imei;// 设备IMEI号
    private String nickname;// 昵称
    private String username;// 姓名
    private String idNumber;// 身份证号
    private String sex;// 性别
    private String birthday;// 出生日期
    private String telephone;//联系电话
    private String address;// 地址
    private String fixedTelephone;// 家庭电话
    private String weight;// 体重
    private String remark;// 其它
    private String bloodType;// 血型
    private String latitude;// 纬度
    private String longitude;// 经度
    private String hospital;// 医院
    private String carNo1;// 车牌号
    private String carNo2;// 车牌号
    private String carNo3;// 车牌号
    private String allergy;// 过敏类型
    private String linkTelephone;// 紧急电话
    private String medicalHistory;// 疾病


    /**
     * Set from the "device" extra; loadEmergency reads its IMEI without a null check, so the extra
     * must be present before the views are initialised.
     */
    private UserDevice device;

    @Override
    protected void readIntentExtras(Bundle bundle) {
        device = bundle.getParcelable("device");
    }

    @ViewInject(R.id.fab_commit)
    private Button commitButton;

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initViews() {
        // The form starts empty and is filled only if the asynchronous GET returns a record.
        loadEmergency();
    }

    /**
     * Stores the loaded record in the fields first, so a save without edits would send the same
     * values back, then copies each non-empty value into its view; an empty value leaves its view
     * as it is.
     */
    private void fillForm(GetEmergency.DataEntity data) {
        // for save
        address = data.getAddress();
        imei = data.getImei();
        nickname = data.getNickname();
        birthday = data.getBirthday();
        username = data.getUsername();
        idNumber = data.getIdno();
        telephone = data.getTelephone();
        linkTelephone = data.getLinktelephone();
        fixedTelephone = data.getFixedtelephone();
        // String concatenation turns the numeric values into text so they can be shown and read
        // back like the other fields; a file without weight leaves it empty.
        weight = data.getWeight() == null ? null : data.getWeight() + "";
        medicalHistory = data.getMedicalhistory();
        allergy = data.getAllergy();
        latitude = data.getLatitude() + "";
        longitude = data.getLongitude() + "";
        carNo1 = data.getCarno1();
        carNo2 = data.getCarno2();
        carNo3 = data.getCarno3();
        hospital = data.getHospital();
        remark = data.getRemark();
        sex = data.getSex();
        bloodType = data.getBlood();

        //fill view
        if(!TextUtils.isEmpty(address)) addressInput.setText(address);
        if(!TextUtils.isEmpty(imei)) imeiInput.setText(imei);
        if(!TextUtils.isEmpty(nickname)) nicknameInput.setText(nickname);
        if(!TextUtils.isEmpty(birthday)) birthInput.setText(birthday);
        if(!TextUtils.isEmpty(username)) nameInput.setText(username);
        if(!TextUtils.isEmpty(idNumber)) idInput.setText(idNumber);
        if(!TextUtils.isEmpty(telephone)) phoneInput.setText(telephone);
        if(!TextUtils.isEmpty(linkTelephone)) callInput.setText(linkTelephone);
        if(!TextUtils.isEmpty(fixedTelephone)) familyPhoneInput.setText((fixedTelephone));
        if(!TextUtils.isEmpty(weight)) weightInput.setText(weight);
        if(!TextUtils.isEmpty(medicalHistory)) diseaseInput.setText(medicalHistory);
        if(!TextUtils.isEmpty(allergy)) allergyInput.setText(allergy);
        if(!TextUtils.isEmpty(latitude)) latitudeInput.setText(latitude);
        if(!TextUtils.isEmpty(longitude)) longitudeInput.setText(longitude);
        if(!TextUtils.isEmpty(carNo1)) plate1Input.setText(carNo1);
        if(!TextUtils.isEmpty(carNo2)) plate2Input.setText(carNo2);
        if(!TextUtils.isEmpty(carNo3)) plate3Input.setText(carNo3);
        if(!TextUtils.isEmpty(hospital)) hospitalInput.setText(hospital);
        if(!TextUtils.isEmpty(remark)) remarkInput.setText(remark);

        // A sex string that matches neither label leaves both buttons unchecked.
        if(!TextUtils.isEmpty(sex)) {
            if(manLabel.equals(sex))
                sexGroup.check(R.id.man);
            else if(womanLabel.equals(sex))
                sexGroup.check(R.id.woman);
        }

        // Only these five codes check a button. Any other value leaves the group unchecked, and
        // readInputs then keeps the loaded string unchanged because no button is checked.
        if(!TextUtils.isEmpty(bloodType)) {
            switch (bloodType) {
                case "A":
                    bloodTypeGroup.check(R.id.type_A);
                    break;
                case "B":
                    bloodTypeGroup.check(R.id.type_B);
                    break;
                case "O":
                    bloodTypeGroup.check(R.id.type_O);
                    break;
                case "AB":
                    bloodTypeGroup.check(R.id.type_AB);
                    break;
                case "Rh":
                    bloodTypeGroup.check(R.id.type_Rh);
                    break;
            }
        }

    }

    /**
     * Called once a save reply arrives; it makes the form read-only and hides the commit button,
     * so no second request can start before the screen closes.
     */
    private void disableInputs() {

        imeiInput.setEnabled(false);
        nicknameInput.setEnabled(false);
        birthInput.setEnabled(false);
        nameInput.setEnabled(false);
        idInput.setEnabled(false);
        phoneInput.setEnabled(false);
        callInput.setEnabled(false);
        familyPhoneInput.setEnabled(false);
        weightInput.setEnabled(false);
        diseaseInput.setEnabled(false);
        allergyInput.setEnabled(false);
        addressInput.setEnabled(false);
        latitudeInput.setEnabled(false);
        longitudeInput.setEnabled(false);
        plate1Input.setEnabled(false);
        plate2Input.setEnabled(false);
        plate3Input.setEnabled(false);
        hospitalInput.setEnabled(false);
        remarkInput.setEnabled(false);
        bloodTypeGroup.setEnabled(false);
        sexGroup.setEnabled(false);
        commitButton.setVisibility(View.GONE);
    }

    /**
     * Creates a new record. The reply goes to handleSaveResponse, and a failure reported to
     * onFailure does not change the form.
     */
    private void postEmergency(Emergency emergency) {
        BaseRequest request = new Emergency120Request(emergency, HttpMethod.POST);
        request.setOnResultListener(new BaseRequest.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                handleSaveResponse(s);
            }

            @Override
            public void onFailure(ApiResultType type) {

            }
        });
        request.send();
    }

    /**
     * Same flow as postEmergency but with PUT, chosen by submit once a stored record has been
     * loaded.
     */
    private void putEmergency(Emergency emergency) {
        BaseRequest request = new Emergency120Request(emergency, HttpMethod.PUT);
        request.setOnResultListener(new BaseRequest.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                handleSaveResponse(s);
            }

            @Override
            public void onFailure(ApiResultType type) {

            }
        });
        request.send();
    }

    @Event(R.id.fab_commit)
    private void doCommit(View view) {
        KeyboardUtils.hideSoftInput(view);
        // The fields must be refreshed from the views first, because validateForm and submit read
        // the fields and not the views.
        readInputs();
        if(validateForm()) {
            submit();
        }
    }

    @Event(R.id.button_fill_explain)
    private void fillExplain(View view) {
        KeyboardUtils.hideSoftInput(view);
        // Opens the page bundled in the app assets as fill.html inside WebActivity.
        Intent webIntent = new Intent(this, WebActivity.class);
        webIntent.putExtra("WEB_TYPE", WebType.LEGAL_DECLAEATION);
        webIntent.putExtra("URL", "file:///android_asset/fill.html");
        startActivity(webIntent);
    }

    /**
     * Returns false at the first failing check, after focusing that input and showing the reason;
     * only a form that passes every check returns true. Required fields are checked first, then
     * formats.
     */
    private boolean validateForm() {
        if(TextUtils.isEmpty(imei)) {
            imeiInput.requestFocus();
            imeiInput.setError(x.app().getString(R.string.required));
            return false;
        }
        if(TextUtils.isEmpty(username)) {
            nameInput.requestFocus();
            nameInput.setError(x.app().getString(R.string.required));
            return false;
        }
        if(TextUtils.isEmpty(idNumber)) {
            idInput.requestFocus();
            idInput.setError(x.app().getString(R.string.required));
            return false;
        }

        // RadioGroup has no setError, so a missing selection is reported with a toast instead.
        if(TextUtils.isEmpty(sex)) {
            sexGroup.requestFocus();
            AppHelper.showShortToastRes(R.string.select_gender);
            return false;
        }

        if(TextUtils.isEmpty(birthday)) {
            birthInput.requestFocus();
            birthInput.setError(x.app().getString(R.string.required));
            return false;
        }

        if(TextUtils.isEmpty(telephone)) {
            phoneInput.requestFocus();
            phoneInput.setError(x.app().getString(R.string.required));
            return false;
        }

        if(TextUtils.isEmpty(linkTelephone)) {
            callInput.requestFocus();
            callInput.setError(x.app().getString(R.string.required));
            return false;
        }
        if(TextUtils.isEmpty(bloodType)) {
            bloodTypeGroup.requestFocus();
            AppHelper.showShortToastRes(R.string.select_blood_type);
            return false;
        }

        if(TextUtils.isEmpty(address)) {
            addressInput.requestFocus();
            addressInput.setError(x.app().getString(R.string.required));
            return false;
        }

        // Format checks run only after every required field is present, so an empty phone number
        // is reported as required rather than as badly formatted.
        if(!Validator.isMobileNumber(telephone)) {
            phoneInput.requestFocus();
            phoneInput.setError(x.app().getString(R.string.format_error));
            return false;
        }

        if(!Validator.isPhoneNumber(linkTelephone)) {
            callInput.requestFocus();
            callInput.setError(x.app().getString(R.string.format_error));
            return false;
        }

        if(Validator.isInvalidDate(birthday)) {
            birthInput.requestFocus();
            birthInput.setError(x.app().getString(R.string.format_error));
            return false;
        }

        if(Validator.isInvalidIdCard(idNumber)) {
            idInput.requestFocus();
            idInput.setError(x.app().getString(R.string.format_error));
            return false;
        }

        // These fields are not in the required list above, but each is still passed to its
        // Validator check, and any rejection blocks submission.
        if(Validator.isInvalidTelephone(fixedTelephone)) {
            familyPhoneInput.requestFocus();
            familyPhoneInput.setError(x.app().getString(R.string.format_error));
            return false;
        }

        if(Validator.isInvalidNumber(weight)) {
            weightInput.requestFocus();
            weightInput.setError(x.app().getString(R.string.format_error));
            return false;
        }

        if(Validator.isInvalidLatitude(latitude)) {
            latitudeInput.requestFocus();
            latitudeInput.setError(x.app().getString(R.string.format_error));
            return false;
        }

        if(Validator.isInvalidLongitude(longitude)) {
            longitudeInput.requestFocus();
            longitudeInput.setError(x.app().getString(R.string.format_error));
            return false;
        }

        if(Validator.isInvalidPlateNumber(carNo1)) {
            plate1Input.requestFocus();
            plate1Input.setError(x.app().getString(R.string.format_error));
            return false;
        }

        if(Validator.isInvalidPlateNumber(carNo2)) {
            plate2Input.requestFocus();
            plate2Input.setError(x.app().getString(R.string.format_error));
            return false;
        }

        if(Validator.isInvalidPlateNumber(carNo3)) {
            plate3Input.requestFocus();
            plate3Input.setError(x.app().getString(R.string.format_error));
            return false;
        }

        return true;
    }

    @Event(value=R.id.text_birth)
    private void showCommonCalendar(View view) {
        KeyboardUtils.hideSoftInput(view);
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, and this value uses the index as given:
                // picking 7 May 1990 arrives as month 4 and gives "19900407000000". readInputs
                // later replaces birthday with the field text, so what is submitted is the
                // displayed string.
                birthday = String.valueOf(year)
                        + ((month < 10)?("0" + month):month)
                        + ((dayOfMonth < 10)?("0" + dayOfMonth):dayOfMonth)
                        + "000000";

                // The displayed text adds one to the month index, so the same pick shows
                // "1990-05-07"; days below 10 get a leading zero in both forms.
                birthInput.setText(year + "-"
                        + (((month + 1) < 10)?("0" + (month + 1)):(month + 1)) + "-"
                        + ((dayOfMonth < 10)?("0" + dayOfMonth):dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Builds the request body from the fields that readInputs and validateForm have just handled,
     * so it must only be reached through doCommit.
     */
    private void submit() {
        Emergency emergency = new Emergency(address, allergy, birthday, bloodType, carNo1, carNo2, carNo3, fixedTelephone, hospital, idNumber, imei, linkTelephone, medicalHistory, nickname, remark, sex, telephone, username);
        // Records the account from the current session as the creator of this submission.
        emergency.setCreatorAccount(UserSession.getCurrentUser());

        // The three numeric values are parsed only when non-empty, leaving the Emergency's own
        // values in place for blank inputs; by this point they have passed the Validator checks in
        // validateForm.
        if(!TextUtils.isEmpty(latitude)) emergency.setLatitude(Double.valueOf(latitude));
        if(!TextUtils.isEmpty(longitude)) emergency.setLongitude(Double.valueOf(longitude));
        if(!TextUtils.isEmpty(weight)) emergency.setWeight(Double.valueOf(weight));

        // 0: create a new record, 1: update the existing one
        switch (saveMode) {
            case 0:
                postEmergency(emergency);
                break;
            case 1:
                putEmergency(emergency);
                break;
        }
    }

    /**
     * An empty body, or one without a record, is ignored and the form stays as it is. A loaded
     * record is updated on save instead of created.
     */
    private void handleLoadResponse(String json) {
        // The reply size is logged only after the empty-body check, so an empty reply is never
        // logged.
        if(TextUtils.isEmpty(json)) return;
        // Logs only the reply size to Bugly, not its content.
        BuglyLog.e(TAG, "load response length " + json.length());
        Gson gson = new Gson();
        GetEmergency result = gson.fromJson(json, GetEmergency.class);
        if(result == null || result.getData() == null) return;
        // Set before filling the form, so any later commit on this screen updates the loaded
        // record.
        saveMode = 1;
        fillForm(result.getData());
    }

    /**
     * A non-empty reply that Gson parses into a non-null object locks the form and schedules
     * closing; an empty reply, or one that parses to null, leaves the form editable.
     */
    private void handleSaveResponse(String json) {
        if(TextUtils.isEmpty(json)) return;
        Gson gson = new Gson();
        GetEmergency result = gson.fromJson(json, GetEmergency.class);
        if(result == null) return;

        disableInputs();

        // finish runs 2500 ms later on xUtils' task handler, and the read-only form stays visible
        // until then.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2500L);
    }

    private void loadEmergency() {
        // The lookup uses the IMEI from the device extra rather than a form value, since the form
        // is still empty at this point.
        BaseRequest request = new Emergency120Request(device.getImei(), HttpMethod.GET);
        request.setOnResultListener(new BaseRequest.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                handleLoadResponse(s);
            }

            @Override
            public void onFailure(ApiResultType type) {

            }
        });
        request.send();
    }

    /**
     * Every text value is trimmed, so input made only of spaces counts as empty in validateForm.
     */
    private void readInputs() {
        imei = imeiInput.getText().toString().trim();
        username =  nameInput.getText().toString().trim();
        idNumber =  idInput.getText().toString().trim();
        birthday =  birthInput.getText().toString().trim();
        telephone =  phoneInput.getText().toString().trim();
        linkTelephone =  callInput.getText().toString().trim();
        address =  addressInput.getText().toString().trim();
        nickname =  nicknameInput.getText().toString().trim();
        fixedTelephone =  familyPhoneInput.getText().toString().trim();
        weight =  weightInput.getText().toString().trim();
        medicalHistory =  diseaseInput.getText().toString().trim();
        allergy =  allergyInput.getText().toString().trim();
        latitude =  latitudeInput.getText().toString().trim();
        longitude =  longitudeInput.getText().toString().trim();
        carNo1 =  plate1Input.getText().toString().trim();
        carNo2 =  plate2Input.getText().toString().trim();
        carNo3 =  plate3Input.getText().toString().trim();
        hospital =  hospitalInput.getText().toString().trim();
        remark =  remarkInput.getText().toString().trim();
       // A value of -1 means no button is checked; sex and bloodType then keep their previous
       // value, which may come from a loaded record or still be null.
       int sexId = sexGroup.getCheckedRadioButtonId();
       int bloodTypeId = bloodTypeGroup.getCheckedRadioButtonId();
        if(sexId != -1) {
           // The saved value is the checked button's label text, which fillForm compares with
           // manLabel and womanLabel on reload; blood-type labels are matched the same way against
           // A, B, O, AB and Rh.
           sex = ((AppCompatRadioButton)findViewById(sexId)).getText().toString().trim();
       }
        if(bloodTypeId != -1) {
            bloodType = ((AppCompatRadioButton)findViewById(bloodTypeId)).getText().toString().trim();
        }
    }

}

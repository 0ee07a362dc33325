/*
 * Shows and edits the patient profile tied to one device, which the caller passes as the "device"
 * intent extra. When the views are set up, loadPatientInfo requests the stored profile by the
 * device IMEI. showPatientInfo fills every field from the response and sets infoLoaded to 1 only
 * when the response has data. The save handler reads the fields back, turns spinner positions into
 * codes and checks the required fields. It sends nothing until a profile has loaded, then posts
 * the whole profile with the stored imei and userId and closes the screen on a 200 status.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DeviceResponse;
import com.melvitro.myfamily.model.PatientInfoResponse;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.PatientByImeiRequest;
import app.request.PatientSaveRequest;
import app.util.AppHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_device_info)
public class PatientInfoActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.text_user_name)
    private EditText userNameText;
    @ViewInject(R.id.text_idno)
    private EditText idNoText;
    @ViewInject(R.id.text_idCardType)
    private Spinner idCardTypeSpinner;
    @ViewInject(R.id.text_ssn)
    private EditText ssnText;
    @ViewInject(R.id.text_ssnType)
    private EditText ssnTypeText;
    @ViewInject(R.id.text_sex)
    private Spinner sexSpinner;
    @ViewInject(R.id.text_birthday)
    private EditText birthdayText;
    @ViewInject(R.id.text_province)
    private EditText provinceText;
    @ViewInject(R.id.text_area)
    private EditText areaText;
    @ViewInject(R.id.text_county)
    private EditText countyText;
    @ViewInject(R.id.text_linktelephone)
    private EditText linkTelephoneText;
    @ViewInject(R.id.text_fixedtelephone)
    private EditText fixedTelephoneText;
    @ViewInject(R.id.text_blood)
    private Spinner bloodSpinner;
    @ViewInject(R.id.text_height)
    private EditText heightText;
    @ViewInject(R.id.text_weight)
    private EditText weightText;
    @ViewInject(R.id.text_medicalhistory)
    private EditText medicalHistoryText;
    @ViewInject(R.id.text_allergy)
    private EditText allergyText;
    @ViewInject(R.id.text_residentaddress)
    private EditText residentAddressText;
    @ViewInject(R.id.text_carno1)
    private EditText carNo1Text;
    @ViewInject(R.id.text_carno2)
    private EditText carNo2Text;
    @ViewInject(R.id.text_carno3)
    private EditText carNo3Text;

    /**
     * Set by loadPatientInfo and sent again with the save request. Saving is refused until a load
     * has succeeded, so this is filled by the time it is sent.
     */
    private String imei;
    /**
     * Passed unchanged as the first argument of the save request.
     */
    private String userId;
    /**
     * Read from the intent extras; loadPatientInfo calls getImei on it, so the extra is required.
     */
    private UserDevice device;
    /**
     * Starts at 0 (the int default). It is 1 only after a 200 response with non-empty data, and
     * deviceinfo checks it before saving.
     */
    private int infoLoaded;

    @Override
    protected void readIntentExtras(Bundle arguments) {
        // The key must match the one the caller uses when it puts the UserDevice into the intent.
        device = arguments.getParcelable("device");
    }

    /**
     * Bound to btn_save through the xUtils Event annotation; collects every field into one save
     * request.
     */
    @Event(R.id.btn_save)
    private void deviceinfo(View v) {
        // Blocks saving over a profile that was never loaded, including when the load failed or
        // returned no data.
        if (infoLoaded == 0) {
            AppHelper.showLongToastRes(R.string.contact_dealer);
            return;
        }

        String userName = userNameText.getText().toString().trim();
        String idno = idNoText.getText().toString().trim();

        // The identity card type is always sent as "ID"
        String idCardType = "ID";
        if (idCardTypeSpinner.getSelectedItemPosition() != 0) {
            idCardTypeSpinner.getSelectedItemPosition();
        }

        String ssn = ssnText.getText().toString().trim();

        String ssnType = ssnTypeText.getText().toString().trim();

        String sex = "";
        // Mirrors showPatientInfo, which selects position 1 for "F" and position 0 for "M".
        if (sexSpinner.getSelectedItemPosition() == 1) {
            sex = "F";
        } else {
            sex = "M";
        }

        // Keep only the digits of the entered birthday
        String birthday = "";
        // Example: "1990-05-12" becomes "19900512", and "12/05/1990" becomes "12051990", since
        // only the digits are kept and their order is unchanged.
        for (int j = 0; j < birthdayText.getText().toString().trim().length(); j++) {
            if (birthdayText.getText().toString().trim().charAt(j) >= '0' && birthdayText.getText().toString().trim().charAt(j) <= '9') {
                birthday = birthday + birthdayText.getText().toString().trim().charAt(j);
            }
        }
        LogUtils.d(birthday);

        String province = provinceText.getText().toString().trim();
        String area = areaText.getText().toString().trim();
        String county = countyText.getText().toString().trim();
        String linkTelephone = linkTelephoneText.getText().toString().trim();
        String fixedTelephone = fixedTelephoneText.getText().toString().trim();

        String blood = "";
        // Positions 1 to 4 map to B, O, AB and RH. Position 0, and any other position, send "A".
        if (bloodSpinner.getSelectedItemPosition() != 0) {
            if (bloodSpinner.getSelectedItemPosition() == 1) {
                blood = "B";
            } else if (bloodSpinner.getSelectedItemPosition() == 2) {
                blood = "O";
            } else if (bloodSpinner.getSelectedItemPosition() == 3) {
                blood = "AB";
            } else if (bloodSpinner.getSelectedItemPosition() == 4) {
                blood = "RH";
            } else {
                blood = "A";
            }
        } else {
            blood = "A";
        }

        // Parsed before the required-field checks below. An empty or non-numeric value is sent as
        // 0, and a decimal height as its whole part.
        int height = (int) parseFloatOrZero(heightText.getText().toString().trim());
        // Unlike height, weight keeps its fraction: "62.5" is sent as 62.5, while a height of
        // "172.8" is sent as 172.
        float weight = parseFloatOrZero(weightText.getText().toString().trim());

        String medicalHistory = medicalHistoryText.getText().toString().trim();
        String allergy = allergyText.getText().toString().trim();
        String address = residentAddressText.getText().toString().trim();
        String carNo1 = carNo1Text.getText().toString().trim();
        String carNo2 = carNo2Text.getText().toString().trim();
        String carNo3 = carNo3Text.getText().toString().trim();

        // Only the first empty required field in this order gets a toast, and nothing is sent.
        // Province, area, county, fixed telephone, birthday and the car numbers may be empty.
        if (TextUtils.isEmpty(userName)) {
            AppHelper.showShortToastRes(R.string.input_name);
        } else if (TextUtils.isEmpty(idno)) {
            AppHelper.showShortToastRes(R.string.input_id);
        } else if (TextUtils.isEmpty(ssn)) {
            AppHelper.showShortToastRes(R.string.input_ssn);
        } else if (TextUtils.isEmpty(sex)) {
            AppHelper.showShortToastRes(R.string.input_sex);
        } else if (TextUtils.isEmpty(linkTelephone)) {
            AppHelper.showShortToastRes(R.string.input_phone);
        } else if (TextUtils.isEmpty(address)) {
            AppHelper.showShortToastRes(R.string.input_address);
        } else {
            // Arguments are positional and mostly Strings, so swapping two of them still compiles.
            // Their order must follow the PatientSaveRequest constructor.
            BaseRequest request = new PatientSaveRequest(userId, imei, userName, idno, idCardType, ssn, ssnType, sex,
                    birthday, province, area, county, linkTelephone, fixedTelephone, blood, height,
                    weight, medicalHistory, allergy, address, carNo1, carNo2, carNo3);
            request.setCallback(new BaseRequest.ResultCallback() {
                @Override
                public void onSuccess2(String result) {
                    Gson gson = new Gson();
                    // Only the status is read from the parsed response; the rest of DeviceResponse
                    // is ignored.
                    DeviceResponse response = gson.fromJson(result, DeviceResponse.class);
                    // Any status other than 200 shows nothing and leaves the form open with the
                    // user's input intact.
                    if (ObjectUtils.isNotEmpty(response) && response.getStatus() == 200) {
                        AppHelper.showShortToastRes(R.string.info_complete);
                        PatientInfoActivity.this.finish();
                    }
                }

                // A failed save is ignored, so the user stays on the filled form and can press
                // save again.
                @Override
                public void onFailure(ApiResultType resultType) {
                }
            });
            request.execute();
        }
    }

    /**
     * Float.parseFloat throws NumberFormatException on text it cannot read, so "" and "abc" give
     * 0. Text such as "1e2" parses to 100.0.
     */
    private float parseFloatOrZero(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Called with the raw JSON of the load request. A non-200 status changes nothing: infoLoaded
     * stays as it was and the fields stay blank. A 200 status with empty data resets infoLoaded to
     * 0 and shows the contact-dealer toast.
     */
    private void showPatientInfo(String result) {
        Gson gson = new Gson();
        PatientInfoResponse response = gson.fromJson(result, PatientInfoResponse.class);

        if (ObjectUtils.isNotEmpty(response) && response.getStatus() == 200) {
            if (ObjectUtils.isEmpty(response.getData())) {
                infoLoaded = 0;
                AppHelper.showLongToastRes(R.string.contact_dealer);
            } else {
                infoLoaded = 1;
                userNameText.setText(response.getData().getUsername());
                idNoText.setText(response.getData().getIdno());

                // Only "ID" selects a position; any other value leaves the spinner at its current
                // selection.
                if (response.getData().getIdCardType().equals("ID")) {
                    idCardTypeSpinner.setSelection(0);
                }

                ssnText.setText(response.getData().getSsn());
                ssnTypeText.setText(response.getData().getSsnType());

                // The inverse of the save mapping: "F" gives position 1 and "M" gives position 0.
                // Other values leave the spinner unchanged.
                if (response.getData().getSex().equals("F")) {
                    sexSpinner.setSelection(1);
                } else if (response.getData().getSex().equals("M")) {
                    sexSpinner.setSelection(0);
                }

                birthdayText.setText(response.getData().getBirthday());
                provinceText.setText(response.getData().getProvince());
                areaText.setText(response.getData().getArea());
                countyText.setText(response.getData().getCounty());
                linkTelephoneText.setText(response.getData().getLinktelephone());
                fixedTelephoneText.setText(response.getData().getFixedtelephone());

                // The inverse of the save mapping, A/B/O/AB/RH to positions 0 to 4. An
                // unrecognised value leaves the current selection, which would then be saved.
                if (response.getData().getBlood().equals("A")) {
                    bloodSpinner.setSelection(0);
                } else if (response.getData().getBlood().equals("B")) {
                    bloodSpinner.setSelection(1);
                } else if (response.getData().getBlood().equals("O")) {
                    bloodSpinner.setSelection(2);
                } else if (response.getData().getBlood().equals("AB")) {
                    bloodSpinner.setSelection(3);
                } else if (response.getData().getBlood().equals("RH")) {
                    bloodSpinner.setSelection(4);
                }

                // The int cast drops the fraction, so 172.8 is displayed as "172", matching how
                // the save handler truncates height.
                heightText.setText(String.valueOf((int) response.getData().getHeight()));
                weightText.setText(String.valueOf(response.getData().getWeight()));

                medicalHistoryText.setText(response.getData().getMedicalhistory());
                allergyText.setText(response.getData().getAllergy());
                residentAddressText.setText(response.getData().getAddress());

                carNo1Text.setText(response.getData().getCarno1());
                carNo2Text.setText(response.getData().getCarno2());
                carNo3Text.setText(response.getData().getCarno3());
            }
        }
    }

    /**
     * Stores the IMEI in the field before requesting, so a later save uses the same IMEI the
     * profile was loaded for.
     */
    private void loadPatientInfo() {
        imei = device.getImei();
        BaseRequest request = new PatientByImeiRequest(imei);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                showPatientInfo(result);
            }

            // A failed load leaves infoLoaded at 0, so the save button keeps showing the
            // contact-dealer toast.
            @Override
            public void onFailure(ApiResultType resultType) {
            }
        });
        request.execute();
    }

    @Override
    protected void initViews() {
        // The profile is fetched each time the views are set up; the title bar is configured
        // separately in initData.
        loadPatientInfo();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.patientinfo);
    }
}

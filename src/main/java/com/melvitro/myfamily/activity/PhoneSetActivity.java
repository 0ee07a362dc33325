/*
 * Edits the phone number of the device given by the "imei" extra, starting from the number in the
 * "phone" extra. initData styles the title bar with a Cancel button that hides the keyboard and
 * closes the screen and an OK action that calls onSubmitClick, which rejects empty input and
 * otherwise sends the trimmed text through DevicePhoneUpdateRequest. handleModifyResult reads the
 * reply's status: on 200 it posts DevicesChangedEvent and finishes, on 400 or any other status it
 * only shows a message. The field is capped at 20 characters, and reaching that length shows a
 * toast.
 */
package com.melvitro.myfamily.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DeviceResponse;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.DevicePhoneUpdateRequest;
import app.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_info_edit)
public class PhoneSetActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.edit_content)
    private EditText contentEdit;
    @ViewInject(R.id.text_description)
    private TextView descriptionText;

    private String imei;
    /**
     * Only seeds the text field; the value sent comes from the edit box.
     */
    private String phone;
    /**
     * Replaced by defaultMaxlength in initData; the same value then drives both the length filter
     * and the toast in afterTextChanged.
     */
    private int maxlength = 12;
    private int defaultMaxlength = 20;

    /**
     * An empty reply returns at once, and a reply that Gson turns into null does nothing either.
     */
    private void handleModifyResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        DeviceResponse response = new Gson().fromJson(result, DeviceResponse.class);
        if (ObjectUtils.isNotEmpty(response)) {
            // 200 is success: posting DevicesChangedEvent lets subscribers reload device data
            // before this screen finishes.
            if (response.getStatus() == 200) {
                AppHelper.showLongToastRes(R.string.modify_success);
                EventBus.getDefault().post(new DevicesChangedEvent());
                finish();
            } else if (response.getStatus() == 400) {
                AppHelper.showLongToastRes(R.string.phone_again);
            } else {
                AppHelper.showLongToastRes(R.string.modify_fail);
            }
        }
    }

    private void initTitleBar() {
        titleBar.setTitle(R.string.phone);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.darkBlack));
        titleBar.setTitleColor(getResources().getColor(R.color.darkBlack));
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(PhoneSetActivity.this);
                finish();
            }
        });
        titleBar.setLeftText(R.string.cancel);
        titleBar.setDividerColor(getResources().getColor(R.color.darkGray));
        titleBar.setLeftTextColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.ok)) {
            @Override
            public void onAction(View view) {
                onSubmitClick();
            }
        });
    }

    private void onSubmitClick() {
        // The emptiness check uses the raw text, before the trim in submitPhone.
        if (contentEdit.getText().length() == 0) {
            AppHelper.showShortToastRes(R.string.phone_input);
        } else {
            KeyboardUtils.hideSoftInput(this);
            submitPhone();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires when the text reaches exactly maxlength, which the length filter also makes the
        // most it can hold; with the cap of 20 the toast appears on the twentieth character.
        if (s.length() == maxlength) {
            AppHelper.showLongToast(new SpanUtils()
                    .append(getString(R.string.maxlength))
                    .append(String.valueOf(maxlength))
                    .create());
        }
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // extras must be non-null; a missing key gives null.
        imei = extras.getString("imei");
        phone = extras.getString("phone");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        // Added before setText below, so filling in the starting number also passes through
        // afterTextChanged.
        contentEdit.addTextChangedListener(this);
        // TYPE_CLASS_PHONE brings up the phone keypad.
        contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        contentEdit.setText(phone);
        descriptionText.setText(R.string.phone_description);
        // From here on the cap is 20, applied as a LengthFilter on the next line.
        maxlength = defaultMaxlength;
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        contentEdit.requestFocus();
    }

    public void submitPhone() {
        // This local shadows the phone field; only the trimmed text from the edit box is sent.
        String phone = contentEdit.getText().toString().trim();
        showLoading();
        BaseRequest request = new DevicePhoneUpdateRequest(imei, phone);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String string) {
                handleModifyResult(string);
            }

            @Override
            public void onFailure(ApiResultType type) {
                // Hides the loading view shown before the request.
                dismissLoading();
            }
        });
        request.execute();
    }

}

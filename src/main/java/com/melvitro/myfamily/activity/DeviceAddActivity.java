/*
 * Lets the user type or scan a device IMEI and checks it with the server before binding it.
 * Tapping OK hides the keyboard and rejects empty or short input, then sends a search request. On
 * a 200 reply it either opens DeviceInfoActivity, when the message is "is_controller", or sends a
 * bind request. Statuses 409 and 404 show an error snackbar, and 410 offers to call the
 * controlling account. A scan fills the field and runs the same OK path, and a loading indicator
 * is shown before each request.
 */
package com.melvitro.myfamily.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DeviceResponse;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.DeviceBindRequest;
import app.request.DeviceSearchRequest;
import app.util.AppHelper;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_device_add)
public class DeviceAddActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.edit_imei)
    private EditText imeiEdit;

    @Override
    protected void readIntentExtras(Bundle bundle) {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.add_device);
    }

    /**
     * Also called with a null view from onActivityResult, so the view argument must not be used.
     * Input is trimmed first, so surrounding spaces do not count toward the length:
     * "35682807123456" (14 characters) passes, and a 13-character value gets the invalid-IMEI
     * toast.
     */
    @Event(R.id.btn_ok)
    private void okClick(View view) {
        KeyboardUtils.hideSoftInput(this);
        String imei = imeiEdit.getText().toString().trim();
        if (TextUtils.isEmpty(imei)) {
            AppHelper.showShortToastRes(R.string.input_imei_hint);
            return;
        }

        if (imei.length() < 14) {
            AppHelper.showShortToastRes(R.string.invalid_imei);
            return;
        }

        checkDevice(imei);
    }

    /**
     * The imei is final so the callback can put it into the DeviceInfoActivity extras. A null
     * parse result and any status other than 200, 409, 404 or 410 end without further feedback.
     */
    private void checkDevice(final String imei) {
        showLoading();
        DeviceSearchRequest request = new DeviceSearchRequest(imei);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                DeviceResponse bind = new Gson().fromJson(result, DeviceResponse.class);
                if (ObjectUtils.isNotEmpty(bind)) {
                    int status = bind.getStatus();
                    // A 200 reply splits on the message: the controller case opens the info screen
                    // with "type" set to true, and any other message goes on to the bind request.
                    if (status == 200) {
                        if (bind.getMsg().equals("is_controller")) { //管理账户
                            Intent it = new Intent(activity, DeviceInfoActivity.class);
                            it.putExtra("type", true);
                            it.putExtra("imei", imei);
                            ActivityUtils.startActivity(it);
                        } else {
                            verifyDeviceAcked(imei);
                        }
                    } else if (status == 409) {//该设备已经被绑定
                        SnackbarUtils.with(imeiEdit).setMessage(getString(R.string.device_binded_hint)).setDuration(0).showError();
                    } else if (status == 404) {//该设备不存在
                        SnackbarUtils.with(imeiEdit).setMessage(getString(R.string.device_not_exist_hint)).setDuration(0).showError();
                    } else if (status == 410) {//管理账户没有确认
                        // The controller value from the reply's data becomes the number the dialog
                        // offers to dial.
                        showControllerDialog(bind.getData().getController());
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    @Event(R.id.scan_imei)
    private void scanClick(View view) {
        // The scanner is started with an empty prompt, and its result comes back through
        // onActivityResult.
        new IntentIntegrator(this).setPrompt("").initiateScan();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null result is handed to the superclass. A non-null result with a null getContents()
        // is only logged as canceled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                LogUtils.d("canceled");
            } else {
                LogUtils.d("Scanned: " + result.getContents());
                imeiEdit.setText(result.getContents());
                // Passing the scanned text through okClick applies the same empty and length
                // checks as typed input.
                okClick(null);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Hiding the keyboard here keeps it from staying open when another screen, such as the scanner
     * or the dialer, takes over.
     */
    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Sends the bind request and handles the same 409, 404 and 410 statuses as checkDevice. A 200
     * reply shows the controller dialog only when the data is not acked; if it is acked, nothing
     * more happens here.
     */
    private void verifyDeviceAcked(String imei) {
        showLoading();
        DeviceBindRequest request = new DeviceBindRequest(imei);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                DeviceResponse unbind = new Gson().fromJson(result, DeviceResponse.class);
                if (ObjectUtils.isNotEmpty(unbind)) {
                    int status = unbind.getStatus();
                    if (status == 200) {
                        if (!unbind.getData().isAcked()) {//管理账户没有确认
                            showControllerDialog(unbind.getData().getController());
                        }
                    } else if (status == 409) {//该设备已经被绑定
                        SnackbarUtils.with(imeiEdit).setMessage(getString(R.string.device_binded_hint)).setDuration(0).showError();
                    } else if (status == 404) {//该设备不存在
                        SnackbarUtils.with(imeiEdit).setMessage(getString(R.string.device_not_exist_hint)).setDuration(0).showError();
                    } else if (status == 410) {//管理账户没有确认
                        showControllerDialog(unbind.getData().getController());
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    /**
     * The positive button passes the controller string to PhoneUtils.dial to open a call. The
     * negative button only lets the dialog close.
     */
    private void showControllerDialog(final String controller) {
        new AlertDialog.Builder(DeviceAddActivity.this).setTitle(R.string.tips).setMessage(R.string.bind_device_not_acked_hint).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                PhoneUtils.dial(controller);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).create().show();
    }

    /**
     * Logs each intent started for a result, such as the one the scanner launches, after handing
     * it to the superclass unchanged.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        LogUtils.d(intent);
    }
}

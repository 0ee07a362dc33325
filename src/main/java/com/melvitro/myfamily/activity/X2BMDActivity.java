/*
 * Shows and edits a device's phone whitelist of up to five numbers, loading it from the server and
 * saving it back. The device comes from the launch extras, and its IMEI keys both the fetch
 * request and the set request, so readIntentExtras must have stored it before fetchWhiteList runs.
 * The fetched comma-separated string is split to decide how many input rows to show and to fill
 * them. Users add or remove rows, or pick numbers from contacts, then press the title-bar save
 * action. That action validates every non-empty input, rebuilds the shared phones string and sends
 * it, closing the screen on status 200.
 */
package com.melvitro.myfamily.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.BaseResponse;
import com.melvitro.myfamily.model.ResponseWhiteList;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.permission.PermissionHelper;

import app.request.BaseRequest;
import app.request.DeviceWhiteListRequest;
import app.request.DeviceWhiteListSetRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Row 1 has no row field and no delete handler, so the first input is always visible; only rows 2
 * to 5 are switched between VISIBLE and GONE.
 */
@ContentView(R.layout.activity_bmd)
public class X2BMDActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    /**
     * Parcelable read from the extras under "device"; its IMEI is the key for both whitelist
     * requests.
     */
    private UserDevice device;
    /**
     * Comma-joined whitelist, for example "a,b,c". fetchWhiteList fills it from the server, and
     * validatePhones clears and rebuilds it from the inputs just before it is sent.
     */
    private String phones;

    /**
     * Optional rows 2 to 5. Hidden rows keep their EditText, which validatePhones still reads, so
     * the delete handlers clear the text before hiding a row.
     */
    @ViewInject(R.id.num2)
    private LinearLayout row2;
    @ViewInject(R.id.num3)
    private LinearLayout row3;
    @ViewInject(R.id.num4)
    private LinearLayout row4;
    @ViewInject(R.id.num5)
    private LinearLayout row5;
    /**
     * The add button is hidden only when all four optional rows are visible.
     */
    @ViewInject(R.id.add)
    private LinearLayout addButton;

    @ViewInject(R.id.phone1)
    private EditText phoneInput1;
    @ViewInject(R.id.phone2)
    private EditText phoneInput2;
    @ViewInject(R.id.phone3)
    private EditText phoneInput3;
    @ViewInject(R.id.phone4)
    private EditText phoneInput4;
    @ViewInject(R.id.phone5)
    private EditText phoneInput5;

    @Event(value = {R.id.add, R.id.phone2_del, R.id.phone3_del, R.id.phone4_del, R.id.phone5_del, R.id.phone1_address_book, R.id.phone2_address_book, R.id.phone3_address_book, R.id.phone4_address_book, R.id.phone5_address_book}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            // Add reveals the first hidden row, checking rows 2 to 5 in order. For example, with
            // rows 2 and 3 visible and 4 gone, it shows row 4 and keeps add visible. The inner
            // checks can still hide add when a later row is already open, for example after
            // deleting row 2 while rows 3 to 5 stay visible.
            case R.id.add:
                if (row2.getVisibility() == View.GONE) {
                    row2.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.VISIBLE);
                    if (row2.getVisibility() == View.VISIBLE
                            && row3.getVisibility() == View.VISIBLE
                            && row4.getVisibility() == View.VISIBLE
                            && row5.getVisibility() == View.VISIBLE) {
                        addButton.setVisibility(View.GONE);
                    }
                } else if (row3.getVisibility() == View.GONE) {
                    row3.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.VISIBLE);
                    if (row2.getVisibility() == View.VISIBLE
                            && row3.getVisibility() == View.VISIBLE
                            && row4.getVisibility() == View.VISIBLE
                            && row5.getVisibility() == View.VISIBLE) {
                        addButton.setVisibility(View.GONE);
                    }
                } else if (row4.getVisibility() == View.GONE) {
                    row4.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.VISIBLE);
                    if (row2.getVisibility() == View.VISIBLE
                            && row3.getVisibility() == View.VISIBLE
                            && row4.getVisibility() == View.VISIBLE
                            && row5.getVisibility() == View.VISIBLE) {
                        addButton.setVisibility(View.GONE);
                    }
                } else if (row5.getVisibility() == View.GONE) {
                    row5.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                }
                break;
            // Clearing the text makes validatePhones skip this row, so a deleted number is not
            // sent on save.
            case R.id.phone2_del:
                phoneInput2.setText("");
                row2.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                break;
            case R.id.phone3_del:
                phoneInput3.setText("");
                row3.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                break;
            case R.id.phone4_del:
                phoneInput4.setText("");
                row4.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                break;
            case R.id.phone5_del:
                phoneInput5.setText("");
                row5.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                break;
            // Request codes 11, 22, 33, 44 and 55 link the picker result back to inputs 1 to 5 in
            // onActivityResult.
            case R.id.phone1_address_book:
                pickContact(11);
                break;
            case R.id.phone2_address_book:
                pickContact(22);
                break;
            case R.id.phone3_address_book:
                pickContact(33);
                break;
            case R.id.phone4_address_book:
                pickContact(44);
                break;
            case R.id.phone5_address_book:
                pickContact(55);
                break;
        }
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        device = extras.getParcelable("device");
    }

    @Override
    protected void initViews() {
        //查询白名单
        fetchWhiteList();
    }

    //获取白名单
    private void fetchWhiteList() {
        // Only the success path changes the screen; onFailure is empty, so on failure the rows
        // keep their layout defaults.
        DeviceWhiteListRequest request = new DeviceWhiteListRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {

            @Override
            public void onFailure(ApiResultType resultType) {

            }

            @Override
            public void onSuccess2(String data) {
                // Parses the body with Gson and does nothing when the body is empty or has no data
                // object.
                if (!TextUtils.isEmpty(data)) {
                    Gson gson=new Gson();
                    ResponseWhiteList response = gson.fromJson(data, ResponseWhiteList.class);
                    if (response != null && response.getData() != null) {
                        phones = response.getData().getWhiteList();
                        // For example, "a,b,c" gives three entries, so rows 2 and 3 are shown and
                        // inputs 1 to 3 are filled. An empty string splits into one empty entry,
                        // which takes the one-row case and sets input 1 to "".
                        String[] phoneList = phones.split(",");
                        //根据列表个数，控制输入框行
                        setRowVisibility(phoneList);
                        //根据列表个数，显示电话号码
                        fillPhoneInputs(phoneList);
                    }
                }
            }
        });
        request.execute();
    }

    //更新白名单
    private void savePhones() {

        // Validation also rebuilds phones from the current inputs, so the request sends what is on
        // screen, not the value that was fetched.
        if (!validatePhones()) {
            return;
        }

        DeviceWhiteListSetRequest setRequest = new DeviceWhiteListSetRequest(device.getImei(), phones);
        setRequest.setCallback(new BaseRequest.ResultCallback() {

            @Override
            public void onFailure(ApiResultType resultType) {

            }

            @Override
            public void onSuccess2(String data) {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson=new Gson();
                    BaseResponse response = gson.fromJson(data, BaseResponse.class);
                    // Only status 200 counts as success: it shows the server's message and closes
                    // the screen. Any other status shows a generic retry toast and stays on the
                    // screen.
                    if (response.getStatus() == 200) {
                        ToastUtils.showLong(response.getMsg());
                        finish();
                    }else {
                        ToastUtils.showLong("设置失败,请重试");
                    }
                }
            }
        });
        setRequest.execute();
    }

    //校验白名单
    private boolean validatePhones() {
        // Resetting phones here lets appendPhone start a fresh list on each save attempt.
        phones = "";
        // Inputs are checked in order 1 to 5. An empty input is skipped, and a non-empty one must
        // pass RegexUtils.isMobileExact. The first failing input shows a toast with its index and
        // returns false. For example, valid input 1, empty input 2 and valid input 3 produce
        // "n1,n3".
        if (ObjectUtils.isNotEmpty(phoneInput1.getText().toString().trim())) {
            if (RegexUtils.isMobileExact(phoneInput1.getText().toString().trim())) {
                appendPhone(phoneInput1.getText().toString().trim());
            } else {
                ToastUtils.showLong("请检查电话号码1!");
                return false;
            }
        }
        if (ObjectUtils.isNotEmpty(phoneInput2.getText().toString().trim())) {
            if (RegexUtils.isMobileExact(phoneInput2.getText().toString().trim())) {
                appendPhone(phoneInput2.getText().toString().trim());
            } else {
                ToastUtils.showLong("请检查电话号码2!");
                return false;
            }
        }
        if (ObjectUtils.isNotEmpty(phoneInput3.getText().toString().trim())) {
            if (RegexUtils.isMobileExact(phoneInput3.getText().toString().trim())) {
                appendPhone(phoneInput3.getText().toString().trim());
            } else {
                ToastUtils.showLong("请检查电话号码3!");
                return false;
            }
        }
        if (ObjectUtils.isNotEmpty(phoneInput4.getText().toString().trim())) {
            if (RegexUtils.isMobileExact(phoneInput4.getText().toString().trim())) {
                appendPhone(phoneInput4.getText().toString().trim());
            } else {
                ToastUtils.showLong("请检查电话号码4!");
                return false;
            }
        }
        if (ObjectUtils.isNotEmpty(phoneInput5.getText().toString().trim())) {
            if (RegexUtils.isMobileExact(phoneInput5.getText().toString().trim())) {
                appendPhone(phoneInput5.getText().toString().trim());
            } else {
                ToastUtils.showLong("请检查电话号码5!");
                return false;
            }
        }
        return true;
    }

    /**
     * Joins with a comma only after the first entry, so the result has no leading or trailing
     * comma.
     */
    private void appendPhone(String phone) {
        if (ObjectUtils.isEmpty(phones)) {
            phones = phone;
        } else {
            phones += "," + phone;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.bmd);
        // The save text comes from resources; tapping the action runs validation and then the set
        // request.
        titleBar.addAction(new TitleBar.TitleAction(x.app().getResources().getString(R.string.save)) {
            @Override
            public void onClick(View view) {
                savePhones();
            }
        });

    }

    //根据数量显示多少个手机号输入框
    private void setRowVisibility(String[] phoneList) {
        // Only lengths 1 to 5 change visibility; any other length falls to default and leaves the
        // rows as they are.
        switch (phoneList.length) {
            case 1:
                row2.setVisibility(View.GONE);
                row3.setVisibility(View.GONE);
                row4.setVisibility(View.GONE);
                row5.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                row2.setVisibility(View.VISIBLE);
                row3.setVisibility(View.GONE);
                row4.setVisibility(View.GONE);
                row5.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                row2.setVisibility(View.VISIBLE);
                row3.setVisibility(View.VISIBLE);
                row4.setVisibility(View.GONE);
                row5.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                row2.setVisibility(View.VISIBLE);
                row3.setVisibility(View.VISIBLE);
                row4.setVisibility(View.VISIBLE);
                row5.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                row2.setVisibility(View.VISIBLE);
                row3.setVisibility(View.VISIBLE);
                row4.setVisibility(View.VISIBLE);
                row5.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //显示手机号
    private void fillPhoneInputs(String[] phoneList) {
        // Fills only the first n inputs, so inputs after position n keep whatever text they
        // already had.
        switch (phoneList.length) {
            case 1:
                phoneInput1.setText(phoneList[0]);
                break;
            case 2:
                phoneInput1.setText(phoneList[0]);
                phoneInput2.setText(phoneList[1]);
                break;
            case 3:
                phoneInput1.setText(phoneList[0]);
                phoneInput2.setText(phoneList[1]);
                phoneInput3.setText(phoneList[2]);
                break;
            case 4:
                phoneInput1.setText(phoneList[0]);
                phoneInput2.setText(phoneList[1]);
                phoneInput3.setText(phoneList[2]);
                phoneInput4.setText(phoneList[3]);
                break;
            case 5:
                phoneInput1.setText(phoneList[0]);
                phoneInput2.setText(phoneList[1]);
                phoneInput3.setText(phoneList[2]);
                phoneInput4.setText(phoneList[3]);
                phoneInput5.setText(phoneList[4]);
                break;
            default:
                break;
        }
    }


    /**
     * The picker starts only inside the granted callback, so nothing happens when contacts
     * permission is refused. The phone content type makes the returned URI point at a phone data
     * row.
     */
    private void pickContact(final int requestCode) {
        PermissionHelper.requestContacts(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a null Intent is the only case that returns early here.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 11:
                // readPickedNumber returns "" when nothing could be read, so an empty result
                // leaves the existing text unchanged. It is called once for the check and again to
                // set the text.
                if (!readPickedNumber(data).equals("")) {
                    phoneInput1.setText(readPickedNumber(data));
                }
                break;
            case 22:
                if (!readPickedNumber(data).equals("")) {
                    phoneInput2.setText(readPickedNumber(data));
                }
                break;
            case 33:
                if (!readPickedNumber(data).equals("")) {
                    phoneInput3.setText(readPickedNumber(data));
                }
                break;
            case 44:
                if (!readPickedNumber(data).equals("")) {
                    phoneInput4.setText(readPickedNumber(data));
                }
                break;
            case 55:
                if (!readPickedNumber(data).equals("")) {
                    phoneInput5.setText(readPickedNumber(data));
                }
                break;
        }
    }


    /**
     * Queries the returned URI and reads the phone NUMBER column. Returns "" when the Intent, URI
     * or cursor is null.
     */
    private String readPickedNumber(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            ContentResolver resolver = getContentResolver();
            if (uri == null) {
                return "";
            }
            Cursor c = resolver.query(uri, null, null, null, null);
            if (c == null) {
                return "";
            }
            String phoneNumber = "";
            // If the cursor has several rows, the last row's number wins; with no rows the result
            // stays "".
            while (c.moveToNext()) {
                phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            c.close();
            // Hyphens are stripped so a formatted contact number like "555-0100" becomes "5550100"
            // before it is shown and later checked by isMobileExact.
            phoneNumber = phoneNumber.replaceAll("-", "");
            return phoneNumber;
        }
        return "";
    }


}

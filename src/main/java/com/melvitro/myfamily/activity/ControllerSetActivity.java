/*
 * Edits up to three family numbers of a device and saves them to the server. initViews splits the
 * device's comma-separated controller value into the three fields and locks every field that
 * already holds a number. Each pick link asks for contacts permission and opens the contact picker
 * with request code 200, 300 or 400; onActivityResult maps the code back to its field and fills it
 * through getPhoneNumber. save joins the three fields and sends an UpdateDeviceControllerRequest;
 * status 200 posts DevicesChangedEvent and finishes.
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DeviceResponse;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.UpdateDeviceControllerRequest;
import app.util.AppHelper;

import app.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 亲情号码设置页面
 */
@ContentView(R.layout.activity_con_set)
public class ControllerSetActivity extends BaseActivity{
    @ViewInject(R.id.edit_sos1)
    private EditText sos1Input;
    @ViewInject(R.id.edit_sos2)
    private EditText sos2Input;
    @ViewInject(R.id.edit_sos3)
    private EditText sos3Input;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    private UserDevice device;

    /**
     * Request codes 200, 300 and 400 tie the three pick links to sos1, sos2 and sos3;
     * onActivityResult switches on the same values.
     */
    @Event(value = {R.id.text_1, R.id.text_2, R.id.text_3}, type = View.OnClickListener.class)
    private void chooseFormAddressBook(View v) {
        switch (v.getId()) {
            case R.id.text_1:
                pickContact(200);
                break;
            case R.id.text_2:
                pickContact(300);
                break;
            case R.id.text_3:
                pickContact(400);
                break;
        }
    }

    /**
     * An empty body or a null parse shows nothing; only status 200 posts the change event, toasts
     * and closes the screen, while other statuses show the failure toast.
     */
    private void handleSaveResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        DeviceResponse respUpdate = new Gson().fromJson(response, DeviceResponse.class);
        if (ObjectUtils.isNotEmpty(respUpdate)) {
            if(respUpdate.getStatus() == 200){
                EventBus.getDefault().post(new DevicesChangedEvent());
                AppHelper.showLongToastRes(R.string.modify_success);
                finish();
            }else {
                AppHelper.showLongToastRes(R.string.modify_fail);
            }
        }
    }

    //选择联系人
    private void pickContact(final int requestCode){
        // The picker opens only from onGranted, and the chosen contact comes back to
        // onActivityResult with this requestCode.
        PermissionHelper.requestContactsPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    //处理返回的手机联系人信息
    private String getPhoneNumber(Intent data){
        // Stays empty for null data, a missing URI or a null cursor; onActivityResult treats empty
        // as nothing picked.
        String phoneNum = "";
        if(data != null){
            Uri uri = data.getData();
            ContentResolver cr = getContentResolver();
            if (uri == null) {
                return phoneNum;
            }
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor == null) {
                return phoneNum;
            }
            // If the cursor holds several rows, the number from the last row is kept.
            while (cursor.moveToNext()) {
                phoneNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cursor.close();
            // Dashes and spaces are removed, so 138-0013 8000 becomes 13800138000.
            phoneNum = phoneNum.replaceAll("-", "").replaceAll(" ","");
        }
        return phoneNum;
    }

    //保存
    @Event({R.id.btn_finish})
    private void save(View v) {
        KeyboardUtils.hideSoftInput(this);
        // input only checks that at least one field has text; the request below is built
        // separately from all three fields.
        String input = "";
        if(!sos1Input.getText().toString().trim().equals("")){
            input = sos1Input.getText().toString().trim() + ",";
        }
        if(!(sos2Input.getText().toString().trim().equals("")) && !(sos3Input.getText().toString().trim().equals(null))){
            input = input + sos2Input.getText().toString().trim() + ",";
        }
        if(!sos3Input.getText().toString().trim().equals("")){
            input = input + sos3Input.getText().toString().trim();
        }
        if(input.equals("")){
            AppHelper.showShortToastRes(R.string.no_main_number);
            return;
        }

        showLoading();
        // Empty fields keep their slot, so 138 000, an empty field and 139 give 138 000,,139,
        // which becomes 138000,,139 once spaces are removed.
        String controller = sos1Input.getText().toString().trim() + "," + sos2Input.getText().toString().trim()
                + "," + sos3Input.getText().toString().trim();
        controller = controller.replaceAll(" +","");

        BaseRequest request = new UpdateDeviceControllerRequest(device.getImei(), controller);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                handleSaveResponse(response);
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch fills its field only when a number was found, so a picker that returns
        // nothing keeps the old text.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                if(!getPhoneNumber(data).equals("")){
                    sos1Input.setText(getPhoneNumber(data));
                }
                break;
            case 300:
                if(!getPhoneNumber(data).equals("")){
                    sos2Input.setText(getPhoneNumber(data));
                }
                break;
            case 400:
                if(!getPhoneNumber(data).equals("")){
                    sos3Input.setText(getPhoneNumber(data));
                }
                break;
        }
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initViews() {
        String controller = device.getController();
        // split drops trailing empty entries, so 111,222, yields two entries and the third field
        // stays blank; an empty controller yields no entries.
        String[] con = TextUtils.isEmpty(controller) ? new String[0] : controller.split(",");
        if (!TextUtils.isEmpty(controller)) {
            //判断输入内容并为对应的SOS号码赋值
            for (int i=0; i<con.length; i++){
                if(i==0){
                    sos1Input.setText(con[0]);
                }else if(i==1){
                    sos2Input.setText(con[1]);
                }else {
                    sos3Input.setText(con[2]);
                }
            }
        }
        // Fields that already hold a number are disabled, so only blank slots can be filled here;
        // save still sends the locked values.
        if(ObjectUtils.isNotEmpty(sos1Input.getText().toString().trim())){
            sos1Input.setEnabled(false);
        }
        if(ObjectUtils.isNotEmpty(sos2Input.getText().toString().trim())){
            sos2Input.setEnabled(false);
        }
        if(ObjectUtils.isNotEmpty(sos3Input.getText().toString().trim())){
            sos3Input.setEnabled(false);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.main_number);
        sos1Input.setHint(R.string.input_controller_hint);
        sos2Input.setHint(R.string.input_controller_hint);
        sos3Input.setHint(R.string.input_controller_hint);
    }

}

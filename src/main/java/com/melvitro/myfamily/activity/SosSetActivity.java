/*
 * Screen for editing up to three emergency contacts (relation, name, phone) of the device passed
 * in the intent. On start it asks the server for the device's emergency service status and its
 * saved contacts, and fills the three slots by list position. Each slot has three flags that the
 * text watchers, the contact picker, the relation editor and the clear button keep up to date.
 * Saving uses those flags to pick complete slots and to check partly filled ones, then posts the
 * list. On success it broadcasts DevicesChangedEvent and closes; on a network failure it reloads
 * the saved contacts.
 */
package com.melvitro.myfamily.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.BaseResponse;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.RSosNumber;
import com.melvitro.myfamily.model.ServiceInfo;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.model.VipKT;
import com.melvitro.myfamily.model.WebType;
import com.melvitro.myfamily.view.TitleBar;

import app.permission.PermissionHelper;

import app.request.BaseRequest;
import app.request.DeviceSosDetailRequest;
import app.request.DeviceSosSetRequest;
import app.request.ServiceInfoRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sos_set)
public class SosSetActivity extends BaseActivity {


    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    /**
     * Taken from the "device" parcelable extra. Its IMEI keys every request in this screen, so it
     * must be set before initViews or a save runs.
     */
    private UserDevice device;

    /**
     * Reused on every save: it is cleared, then refilled only with complete slots in slot order.
     * If only slot 3 is complete, the request carries a single entry.
     */
    private List<RSosNumber.SosNumber> sosNumbers = new ArrayList<>();

    @ViewInject(R.id.tips)
    private TextView tips;

    /**
     * Recomputed at the start of each submitSosNumbers call. A slot is ready only when all three
     * of its field flags are true.
     */
    private boolean contact1Ready = false;
    private boolean contact2Ready = false;
    private boolean contact3Ready = false;

    @ViewInject(R.id.module1_operate)
    private ImageView module1Operate;
    @ViewInject(R.id.module2_operate)
    private ImageView module2Operate;
    @ViewInject(R.id.module3_operate)
    private ImageView module3Operate;


    @ViewInject(R.id.relation_1)
    private TextView relation1;
    @ViewInject(R.id.name_1)
    private EditText name1;
    @ViewInject(R.id.phone_1)
    private EditText phone1;

    @ViewInject(R.id.relation_2)
    private TextView relation2;
    @ViewInject(R.id.name_2)
    private EditText name2;
    @ViewInject(R.id.phone_2)
    private EditText phone2;

    @ViewInject(R.id.relation_3)
    private TextView relation3;
    @ViewInject(R.id.name_3)
    private EditText name3;
    @ViewInject(R.id.phone_3)
    private EditText phone3;

    /**
     * Each flag is true when its field holds content. The server load, the text watchers and the
     * picker and relation results set them, and the clear button resets them. The relation flag
     * alone decides which operate icon the slot shows.
     */
    private boolean relation1Set = false;
    private boolean name1Set = false;
    private boolean phone1Set = false;

    private boolean relation2Set = false;
    private boolean name2Set = false;
    private boolean phone2Set = false;

    private boolean relation3Set = false;
    private boolean name3Set = false;
    private boolean phone3Set = false;

    /**
     * Checks relation, then name, then phone, and stops at the first empty one with its prompt.
     * For relation filled and name and phone empty, only the name prompt appears and the result is
     * false.
     */
    private boolean validateFields(String relation, String name, String phone) {
    	if(TextUtils.isEmpty(relation)) {
    	    ToastUtils.showLong("请选择关系！");
    	    return false;
    	}
    	if(TextUtils.isEmpty(name)) {
    	    ToastUtils.showLong("请输入名字！");
    	    return false;
    	}
    	if(TextUtils.isEmpty(phone)) {
    	    ToastUtils.showLong("请输入号码！");
    	    return false;
    	}
    	return true;
    }

    /**
     * The picker opens only inside onGranted, over the phone-number entries of the contacts
     * provider. Its result comes back to onActivityResult under the given request code.
     */
    private void pickContact(int requestCode) {
        PermissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.PICK");
                intent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * Returns "" when data, its URI or the cursor is null, or when the cursor has no rows.
     * Otherwise it returns the display_name of the last row read, with hyphens removed.
     */
    private String readContactName(Intent data) {
        String phoneNumber;
        String contactName = "";
        if (data != null) {
            //获得当前选中的联系人信息
            Uri uri = data.getData();
            ContentResolver resolver = getContentResolver();
            //查询该Uri下的资源，返回一个Cursor对象
            if (uri == null) return contactName;
            Cursor cursor = resolver.query(uri, null, null, null, null);
            //将光标移动到下一行，初始光标在第一行空字段上面。 从BOF开始
            if (cursor == null) return contactName;
            // Each row overwrites contactName, so the last row wins. A single picked phone entry
            // gives a single row.
            while (cursor.moveToNext()) {
                contactName = cursor.getString(cursor.getColumnIndex("display_name"));
                phoneNumber = contactName.replaceAll("-", "");
                contactName = phoneNumber;

            }
            cursor.close();
        }
        return contactName;
    }

    /**
     * Works like readContactName but reads the data1 column and strips hyphens and spaces. For
     * example, "138-0013 8000" becomes "13800138000". The last row wins, and a null intent, URI or
     * cursor gives "".
     */
    private String readContactPhone(Intent data) {
        String phoneNumber = "";
        if (data != null) {
            //获得当前选中的联系人信息
            Uri uri = data.getData();
            ContentResolver resolver = getContentResolver();
            //查询该Uri下的资源，返回一个Cursor对象
            if (uri == null) return phoneNumber;
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null) return phoneNumber;
            //将光标移动到下一行，因为初始光标在第一行空字段上面
            //也就是从BOF开始
            while (cursor.moveToNext()) {
                phoneNumber = cursor.getString(cursor.getColumnIndex("data1"));
                String number = phoneNumber.replaceAll("-", "");
                phoneNumber = number.replaceAll(" ", "");
            }
            cursor.close();
        }
        return phoneNumber;
    }


    /**
     * Uses only the relation flags: the delete icon when the relation is set, the add icon
     * otherwise.
     */
    private void refreshOperateIcons() {
        module1Operate.setImageResource(relation1Set ? R.mipmap.sos_del : R.mipmap.add_sos);
        module2Operate.setImageResource(relation2Set ? R.mipmap.sos_del : R.mipmap.add_sos);
        module3Operate.setImageResource(relation3Set ? R.mipmap.sos_del : R.mipmap.add_sos);

    }

    /**
     * Maps the three address-book buttons to request codes 200, 300 and 400 for slots 1 to 3.
     * onActivityResult routes on these same numbers. Any other id returns without opening the
     * picker.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.module1_address_book, R.id.module2_address_book, R.id.module3_address_book})
    private void chooseFormAddressBook(final View view) {
        final int requestCode;
        switch (view.getId()) {
            case R.id.module1_address_book:
                requestCode = 200;
                break;
            case R.id.module2_address_book:
                requestCode = 300;
                break;
            case R.id.module3_address_book:
                requestCode = 400;
                break;
            default:
                return;
        }
        pickContact(requestCode);
    }

    /**
     * The operate button always empties its slot, whichever icon it shows. It does not call the
     * server; the emptied slot is just left out of the next save. Clearing the name and phone
     * fires their watchers, which show the empty-field prompts. The flags are reset after the
     * setText calls, so they end up false.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.module1_operate, R.id.module2_operate, R.id.module3_operate})
    private void chooseFormOperate(View view) {
        switch (view.getId()) {
            case R.id.module1_operate:
                relation1.setText("");
                name1.setText("");
                phone1.setText("");
                relation1Set = false;
                name1Set = false;
                phone1Set = false;

                break;
            case R.id.module2_operate:
                relation2.setText("");
                name2.setText("");
                phone2.setText("");
                relation2Set = false;
                name2Set = false;
                phone2Set = false;

                break;
            case R.id.module3_operate:
                relation3.setText("");
                name3.setText("");
                phone3.setText("");
                relation3Set = false;
                name3Set = false;
                phone3Set = false;

                break;
        }
        refreshOperateIcons();
    }

    /**
     * Opens SosInfoEditActivity in "relation" mode, seeded with the slot's current text. Codes
     * 101, 201 and 301 stand for slots 1 to 3, and the chosen value comes back in the "data"
     * extra.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.relation_1, R.id.relation_2, R.id.relation_3})
    private void chooseFormRelation(View view) {
        int requestCode = 0;
        Intent intent = new Intent(SosSetActivity.this, SosInfoEditActivity.class);
        String content = "";
        switch (view.getId()) {
            case R.id.relation_1:
                requestCode = 101;
                content = relation1.getText().toString();
                intent.putExtra("type", "relation");
                intent.putExtra("content", content);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.relation_2:
                requestCode = 201;
                content = relation2.getText().toString();
                intent.putExtra("type", "relation");
                intent.putExtra("content", content);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.relation_3:
                requestCode = 301;
                content = relation3.getText().toString();
                intent.putExtra("type", "relation");
                intent.putExtra("content", content);
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    /**
     * Opens the in-app web page that describes the emergency service, with a fixed address and
     * title.
     */
    @Event(R.id.tips)
    private void clickTips(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("WEB_TYPE", WebType.SOS_SERVICE);
        intent.putExtra("URL", "http://app.provider.example/sos_service.html");
        intent.putExtra("title", "我家守护互联急救服务详情");
        ActivityUtils.startActivity(intent);
    }

    /**
     * Fills the slots from the saved list by index 0 to 2; any entries after the third are
     * ignored. A field is filled and flagged only when its server value is non-empty. Slots with
     * no matching entry keep whatever they already show, which matters when this runs again after
     * a failed save.
     */
    private void loadSosNumbers() {
        BaseRequest getSosNumberReq = new DeviceSosDetailRequest(device.getImei());
        getSosNumberReq.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("GetSosNumberApi", response);
                if (!TextUtils.isEmpty(response)) {
                    RSosNumber sosNumber = new Gson().fromJson(response, RSosNumber.class);
                    if (sosNumber != null && sosNumber.getData() != null) {
                        LogUtils.d("GetSosNumberApi", sosNumber.getData().size());

                        if (sosNumber.getData().size() > 0) {
                            if (ObjectUtils.isNotEmpty(sosNumber.getData().get(0).getRelation())) {
                                relation1.setText(sosNumber.getData().get(0).getRelation());
                                relation1Set = true;
                            }
                            if (ObjectUtils.isNotEmpty(sosNumber.getData().get(0).getSosName())) {
                                name1.setText(sosNumber.getData().get(0).getSosName());
                                name1Set = true;
                            }
                            if (ObjectUtils.isNotEmpty(sosNumber.getData().get(0).getSosPhone())) {
                                phone1.setText(sosNumber.getData().get(0).getSosPhone());
                                phone1Set = true;
                            }
                            // Slot 1 switches to the delete icon only when relation, name and
                            // phone all came back non-empty.
                            if (relation1Set && name1Set && phone1Set)
                                module1Operate.setImageResource(R.mipmap.sos_del);
                        }

                        if (sosNumber.getData().size() > 1) {
                            if (ObjectUtils.isNotEmpty(sosNumber.getData().get(1).getRelation())) {
                                relation2.setText(sosNumber.getData().get(1).getRelation());
                                relation2Set = true;
                            }
                            if (ObjectUtils.isNotEmpty(sosNumber.getData().get(1).getSosName())) {
                                name2.setText(sosNumber.getData().get(1).getSosName());
                                name2Set = true;
                            }
                            if (ObjectUtils.isNotEmpty(sosNumber.getData().get(1).getSosPhone())) {
                                phone2.setText(sosNumber.getData().get(1).getSosPhone());
                                phone2Set = true;
                            }
                            // Slot 2 switches to the delete icon whenever a second entry exists,
                            // even if all its fields were blank; slot 3 below behaves the same
                            // way.
                            module2Operate.setImageResource(R.mipmap.sos_del);
                        }
                        if (sosNumber.getData().size() > 2) {
                            if (ObjectUtils.isNotEmpty(sosNumber.getData().get(2).getRelation())) {
                                relation3.setText(sosNumber.getData().get(2).getRelation());
                                relation3Set = true;
                            }
                            if (ObjectUtils.isNotEmpty(sosNumber.getData().get(2).getSosName())) {
                                name3.setText(sosNumber.getData().get(2).getSosName());
                                name3Set = true;
                            }
                            if (ObjectUtils.isNotEmpty(sosNumber.getData().get(2).getSosPhone())) {
                                phone3.setText(sosNumber.getData().get(2).getSosPhone());
                                phone3Set = true;
                            }
                            module3Operate.setImageResource(R.mipmap.sos_del);
                        }

                    }
                }
            }

            // A failed load leaves the slots as they are, which is empty on the first load.
            @Override
            public void onFailure(ApiResultType type) {
            }
        });
        getSosNumberReq.execute();
    }

    /**
     * 上传并保存号码
     */
    private void submitSosNumbers() {
        // All three ready flags are reset so that each save derives readiness again. A complete
        // slot is marked ready. A partly filled slot goes through validateFields, and the first
        // prompt aborts the whole save. An untouched slot is skipped. For example, slot 1 complete
        // and slot 2 with only a phone gives a relation prompt for slot 2, and nothing is sent.
        contact1Ready = false;
        contact2Ready = false;
        contact3Ready = false;
        if (relation1Set && name1Set && phone1Set) {
            contact1Ready = true;
        } else if ((relation1Set || name1Set || phone1Set)) {
            // validateFields reads the widget text, not the flags. If it passes, the slot still
            // stays out of the list, because readiness depends only on the flags.
            if (!validateFields(relation1.getText().toString(), name1.getText().toString(), phone1.getText().toString()))
                return;
        }
        if (relation2Set && name2Set && phone2Set) {
            contact2Ready = true;
        } else if ((relation2Set || name2Set || phone2Set)) {
            if (!validateFields(relation2.getText().toString(), name2.getText().toString(), phone2.getText().toString()))
                return;
        }
        if (relation3Set && name3Set && phone3Set) {
            contact3Ready = true;
        } else if ((relation3Set || name3Set || phone3Set)) {
            if (!validateFields(relation3.getText().toString(), name3.getText().toString(), phone3.getText().toString()))
                return;
        }

        // Entries are built from the current widget text, so any edits made after loading are
        // sent.
        sosNumbers.clear();
        if (contact1Ready) {
            RSosNumber.SosNumber number = new RSosNumber.SosNumber();
            number.setRelation(relation1.getText().toString());
            number.setSosName(name1.getText().toString());
            number.setSosPhone(phone1.getText().toString());
            sosNumbers.add(number);
        }
        if (contact2Ready) {
            RSosNumber.SosNumber number = new RSosNumber.SosNumber();
            number.setRelation(relation2.getText().toString());
            number.setSosName(name2.getText().toString());
            number.setSosPhone(phone2.getText().toString());
            sosNumbers.add(number);
        }
        if (contact3Ready) {
            RSosNumber.SosNumber number = new RSosNumber.SosNumber();
            number.setRelation(relation3.getText().toString());
            number.setSosName(name3.getText().toString());
            number.setSosPhone(phone3.getText().toString());
            sosNumbers.add(number);
        }

        // Posts the list for this IMEI. On status 200 it broadcasts DevicesChangedEvent, shows the
        // success hint and closes the screen. Any other status shows a retry prompt and keeps the
        // edits. An empty response does nothing.
        BaseRequest getSosNumberReq = new DeviceSosSetRequest(device.getImei(), sosNumbers);
        getSosNumberReq.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("PostSetSosNumApi", response);
                if (!TextUtils.isEmpty(response)) {
                    BaseResponse result = new Gson().fromJson(response, BaseResponse.class);
                    if (result.getStatus() == 200) {
                        EventBus.getDefault().post(new DevicesChangedEvent());
                        ToastUtils.showLong(R.string.sos_set_sucess_hint);
                        finish();
                    } else {
                        ToastUtils.showLong("设置失败,请重试");
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
                // A failed post reloads the saved contacts. Slots present on the server are
                // overwritten, and the others keep the unsaved edits.
                loadSosNumbers();
            }
        });
        getSosNumberReq.execute();
    }

    /**
     * The finish button and the title bar's save action both call the same save routine.
     */
    @Event(R.id.finish)
    private void submit(View view) {
        submitSosNumbers();
    }

    /**
     * Reads the "data" object into ServiceInfo. With no user services, the tip shows "not opened".
     * Otherwise it takes the first service whose mdse is "sos_service" and shows it as opened,
     * with an expiry date, or as expired. If no service matches, the tip is left as it was. JSON
     * errors are only printed.
     */
    public void loadServiceStatus() {
        BaseRequest request = new ServiceInfoRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    ServiceInfo serviceInfo = new Gson().fromJson(data.toString(), ServiceInfo.class);
                    if (ObjectUtils.isEmpty(serviceInfo.getUserServices())) {
                        tips.setText(new SpanUtils()
                                .append("互联急救服务：")
                                .setForegroundColor(x.app().getResources().getColor(R.color.blue))
                                .append("未开通").setForegroundColor(x.app().getResources().getColor(R.color.red))
                                .append("\n(如有需要，请联系经销商)")
                                .create());
                        tips.setVisibility(View.VISIBLE);
                        return;
                    }

                    for (VipKT vipKT : serviceInfo.getUserServices()) {
                        if (vipKT.getMdse().equals("sos_service")) {
                            // yyyyMMddHHmmss
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            // vipTime is read as a yyyyMMddHHmmss string in UTC, so the expiry
                            // instant does not depend on the phone's zone when it is compared with
                            // System.currentTimeMillis.
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            long ben = TimeUtils.string2Millis(vipKT.getVipTime(), format);
                            if (ben > System.currentTimeMillis()) {
                                // Each %t conversion reuses ben, the expiry in epoch milliseconds,
                                // and formats it in the default zone as year, month and day. Near
                                // midnight the shown day can differ from the UTC day.
                                String outTime = String.format("%tY年%tm月%td日", ben, ben, ben);
                                tips.setText(new SpanUtils()
                                        .append("互联急救服务：")
                                        .setForegroundColor(x.app().getResources().getColor(R.color.blue))
                                        .append("已开通").setForegroundColor(x.app().getResources().getColor(R.color.red))
                                        .append("\n(到期时间" + outTime + ")")
                                        .create());
                                tips.setVisibility(View.VISIBLE);
                            } else {
                                tips.setText(new SpanUtils()
                                        .append("互联急救服务：")
                                        .setForegroundColor(x.app().getResources().getColor(R.color.blue))
                                        .append("已过期").setForegroundColor(x.app().getResources().getColor(R.color.red))
                                        .append("\n(如有需要，请联系经销商)")
                                        .create());
                                tips.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
            }
        });
        request.execute();
    }

    /**
     * Starts both requests at the same time. Their callbacks write to separate views, the tip and
     * the slots, so their order does not matter.
     */
    @Override
    protected void initViews() {
        loadServiceStatus();
        loadSosNumbers();
    }

    @Override
    protected void readIntentExtras(Bundle data) {
        device = data.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up the title bar with a save action that calls the same submitSosNumbers as the
        // finish button.
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.sos_number);
        titleBar.addAction(new TitleBar.TitleAction(x.app().getResources().getString(R.string.save)) {
            @Override
            public void onClick(View view) {
                submitSosNumbers();
            }
        });

        // The name and phone watchers keep their flags in step with the field text on every
        // change, including setText from the loader, the picker or the clear button. Emptying a
        // field also shows its prompt. The relation TextViews have no watcher, so their flags
        // change only through the paths that set them directly.
        name1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ObjectUtils.isEmpty(name1.getText().toString())) {
                    ToastUtils.showLong("请输入名字！");
                    name1Set = false;
                } else {
                    name1Set = true;
                }
            }
        });

        name2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ObjectUtils.isEmpty(name2.getText().toString())) {
                    ToastUtils.showLong("请输入名字！");
                    name2Set = false;
                } else {
                    name2Set = true;
                }
            }
        });

        name3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ObjectUtils.isEmpty(name3.getText().toString())) {
                    ToastUtils.showLong("请输入名字！");
                    name3Set = false;
                } else {
                    name3Set = true;
                }
            }
        });


        phone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ObjectUtils.isEmpty(phone1.getText().toString())) {
                    ToastUtils.showLong("请输入号码！");
                    phone1Set = false;
                } else {
                    phone1Set = true;
                }
            }
        });

        phone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ObjectUtils.isEmpty(phone2.getText().toString())) {
                    ToastUtils.showLong("请输入号码！");
                    phone2Set = false;
                } else {
                    phone2Set = true;
                }
            }
        });

        phone3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ObjectUtils.isEmpty(phone3.getText().toString())) {
                    ToastUtils.showLong("请输入号码！");
                    phone3Set = false;
                } else {
                    phone3Set = true;
                }
            }
        });
    }

    /**
     * The first switch handles picker codes 200, 300 and 400; the second handles relation codes
     * 101, 201 and 301. The two sets do not overlap, so at most one branch runs. resultCode is not
     * read. With null data, both readers return "", so the slot keeps its text and only the
     * prompts appear.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200/300/400: contact picked from the address book
        switch (requestCode) {
            case 200:
                // The phone is filled before the name. setText also fires the watcher, which sets
                // the same flag; the explicit assignment sets it as well.
                if (!readContactPhone(data).equals("")) {
                    phone1.setText(readContactPhone(data));
                    phone1Set = true;
                }
                if (!readContactName(data).equals("")) {
                    name1.setText(readContactName(data));
                    name1Set = true;
                }
                // After filling, each field of the slot that is still empty gets a prompt. A fresh
                // slot filled from the picker therefore shows only the relation prompt.
                if (ObjectUtils.isEmpty(relation1.getText().toString()))
                    ToastUtils.showLong("请选择关系！");
                if (ObjectUtils.isEmpty(name1.getText().toString()))
                    ToastUtils.showLong("请输入名字！");
                if (ObjectUtils.isEmpty(phone1.getText().toString()))
                    ToastUtils.showLong("请输入号码！");
                break;
            case 300:
                if (!readContactPhone(data).equals("")) {
                    phone2.setText(readContactPhone(data));
                    phone2Set = true;
                }
                if (!readContactName(data).equals("")) {
                    name2.setText(readContactName(data));
                    name2Set = true;
                }
                if (ObjectUtils.isEmpty(relation2.getText().toString()))
                    ToastUtils.showLong("请选择关系！");
                if (ObjectUtils.isEmpty(name2.getText().toString()))
                    ToastUtils.showLong("请输入名字！");
                if (ObjectUtils.isEmpty(phone2.getText().toString()))
                    ToastUtils.showLong("请输入号码！");
                break;
            case 400:
                if (!readContactPhone(data).equals("")) {
                    phone3.setText(readContactPhone(data));
                    phone3Set = true;
                }
                if (!readContactName(data).equals("")) {
                    name3.setText(readContactName(data));
                    name3Set = true;
                }
                if (ObjectUtils.isEmpty(relation3.getText().toString()))
                    ToastUtils.showLong("请选择关系！");
                if (ObjectUtils.isEmpty(name3.getText().toString()))
                    ToastUtils.showLong("请输入名字！");
                if (ObjectUtils.isEmpty(phone3.getText().toString()))
                    ToastUtils.showLong("请输入号码！");
                break;
        }

        // With null data this returns before the relation switch, and also skips
        // refreshOperateIcons below.
        if (data == null) {
            return;
        }

        // Picker results reach here as well, but the switch below has no case for their codes, so
        // the value is unused for them.
        String relation = data.getStringExtra("data");       //获取关系
        //设置界面显示
        // 101/201/301: relation returned from SosInfoEditActivity
        switch (requestCode) {
            // The relation flag is set even when the returned text is empty; the check right after
            // then shows the relation prompt.
            case 101:
                relation1.setText(relation);
                relation1Set = true;
                if (ObjectUtils.isEmpty(relation1.getText().toString()))
                    ToastUtils.showLong("请选择关系！");
                if (ObjectUtils.isEmpty(name1.getText().toString()))
                    ToastUtils.showLong("请输入名字！");
                if (ObjectUtils.isEmpty(phone1.getText().toString()))
                    ToastUtils.showLong("请输入号码！");
                break;
            case 201:
                relation2.setText(relation);
                relation2Set = true;
                if (ObjectUtils.isEmpty(relation2.getText().toString()))
                    ToastUtils.showLong("请选择关系！");
                if (ObjectUtils.isEmpty(name2.getText().toString()))
                    ToastUtils.showLong("请输入名字！");
                if (ObjectUtils.isEmpty(phone2.getText().toString()))
                    ToastUtils.showLong("请输入号码！");
                break;
            case 301:
                relation3.setText(relation);
                relation3Set = true;
                if (ObjectUtils.isEmpty(relation3.getText().toString()))
                    ToastUtils.showLong("请选择关系！");
                if (ObjectUtils.isEmpty(name3.getText().toString()))
                    ToastUtils.showLong("请输入名字！");
                if (ObjectUtils.isEmpty(phone3.getText().toString()))
                    ToastUtils.showLong("请输入号码！");
                break;
        }
        // Refreshes the icons because a relation flag may have just changed.
        refreshOperateIcons();
    }

    /**
     * Only passes through to the base class; no requests are cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Lets the user edit one field of a device's member record (name, address, phone or nickname,
 * chosen by the "infoType" extra) and saves it to the server. readIntentExtras fills infoType,
 * device and a fallback address, and initData relies on those fields to set the title,
 * description, input filters and prefilled text. The title bar's OK action creates a member when
 * the device has none and otherwise updates the existing one. On success a MemberChangedEvent
 * carrying the device IMEI is posted and the screen closes; a failure only dismisses the loading
 * indicator.
 */
package com.melvitro.myfamily.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.InfoType;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.MemberChangedEvent;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.SaveMemberRequest;
import app.request.UpdateMemberRequest;
import app.util.AppHelper;

import java.net.HttpURLConnection;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_info_edit)
public class MemberInfoEditActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.edit_content)
    private EditText editContent;

    @ViewInject(R.id.text_description)
    private TextView descriptionText;

    /**
     * Decides which member field this screen edits and drives every branch in initData,
     * createMember and updateMember; if the extra is missing it stays null and no branch matches.
     */
    private InfoType infoType;

    /**
     * Whether this device already has a member decides between create and update; its IMEI tags
     * new members and the posted change events.
     */
    private UserDevice device;

    /**
     * Used only for the ADDRESS type, as the prefill when the device has no member yet.
     */
    private String defaultAddress;


    /**
     * Length at which afterTextChanged shows the limit toast; initData overwrites it per type, so
     * 12 only remains when infoType matches none of the four types.
     */
    private int maxLength = 12;

    /**
     * Per-type limits copied into maxLength by initData; NAME and NICKNAME both use nameMaxLength.
     */
    private int phoneMaxLength = 20;

    private int nameMaxLength = 40;

    private int addressMaxLength = 240;


    /**
     * Nothing to do here; all view setup happens in initData, once the intent extras have been
     * read.
     */
    @Override
    protected void initViews() {

    }


    /**
     * Create member data to server;
     */
    private void createMember() {
        final String content = editContent.getText().toString();
        // Content must not be empty
        if (TextUtils.isEmpty(content)) {
            AppHelper.showShortToastRes(R.string.content_not_null);
            return;
        }

        showLoading();

        // A new member carries only the IMEI plus the single edited field; if infoType matches no
        // branch, only the IMEI is sent.
        final Member member = new Member();
        member.setImei(device.getImei());

        if (infoType == InfoType.NAME) {
            member.setName(content);
        } else if (infoType == InfoType.ADDRESS) {
            member.setAddr(content);
        } else if (infoType == InfoType.PHONE) {
            member.setPhone(content);
        } else if (infoType == InfoType.NICKNAME) {
            member.setAlias(content);
        }
        SaveMemberRequest request = new SaveMemberRequest(member);

        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Only a parsed status of 200 counts as success; any other status does nothing in
                // this callback, so the activity stays open.
                int code = request.parseStatus(response);
                if (code == HttpURLConnection.HTTP_OK) {
                    // The event is posted before finishing so that subscribers can reload the
                    // member for this IMEI.
                    EventBus.getDefault().post(new MemberChangedEvent(device.getImei()));
                    finish();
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
     * Update member data to server
     */
    private void updateMember() {
        final String content = editContent.getText().toString();
        // Content must not be empty
        if (TextUtils.isEmpty(content)) {
            AppHelper.showShortToastRes(R.string.content_not_null);
            return;
        }
        showLoading();
        // Starts from the device's existing member, so every field except the edited one is sent
        // as it already is.
        final Member member = device.getMember();
        if (infoType == InfoType.NAME) {
            member.setName(content);
        } else if (infoType == InfoType.ADDRESS) {
            member.setAddr(content);
        } else if (infoType == InfoType.PHONE) {
            member.setPhone(content);
        } else if (infoType == InfoType.NICKNAME) {
            member.setAlias(content);
        }
        UpdateMemberRequest request = new UpdateMemberRequest(member);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(response);
                // Success is judged by parseMember returning a non-empty member rather than by a
                // status code; the parsed member is not used otherwise.
                Member member = request.parseMember(response);
                if (ObjectUtils.isNotEmpty(member)) {
                    EventBus.getDefault().post(new MemberChangedEvent(device.getImei()));
                    finish();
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
     * Init title bar: colors, left cancel button's click listener and right OK action
     */
    private void initTitleBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.darkBlack));
        titleBar.setTitleColor(getResources().getColor(R.color.darkBlack));
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide soft keyboard
                KeyboardUtils.hideSoftInput(MemberInfoEditActivity.this);
                finish();
            }
        });
        titleBar.setLeftText(R.string.cancel);
        titleBar.setDividerColor(getResources().getColor(R.color.darkGray));
        titleBar.setLeftTextColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        // ObjectUtils.isEmpty treats a null member as empty, so a device without a member always
        // takes the create path.
        titleBar.setAction(new TitleBar.TitleAction(getString(R.string.ok)) {
            @Override
            public void onClick(View view) {
                // Hide soft keyboard
                KeyboardUtils.hideSoftInput(MemberInfoEditActivity.this);
                if (ObjectUtils.isEmpty(device.getMember())) {
                    createMember();
                } else {
                    updateMember();
                }

            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The toast fires only when the length equals maxLength exactly. For example, typing the 240th
     * character of an address shows it, and the LengthFilter then blocks a 241st.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Toast tip reach max length
        if (s.length() == maxLength) {
            AppHelper.showLongToast(new SpanUtils().append(getString(R.string.maxlength)).append(String.valueOf(maxLength))
                    .create());
        }
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // The extra is read as a plain Object and cast; a value of another type would throw
        // ClassCastException here.
        infoType = (InfoType) bundle.get("infoType");
        device = bundle.getParcelable("device");
        defaultAddress = bundle.getString("address");
    }

    /**
     * The text watcher is added before any setText, so prefilled text also passes through
     * afterTextChanged; a stored 240-character address shows the toast on opening.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Init title bar
        initTitleBar();

        // EditText text changed listener shows a hint when the max length is reached
        editContent.addTextChangedListener(this);
        if (infoType == InfoType.NAME) {
            titleBar.setTitle(R.string.name);

            maxLength = nameMaxLength;
            descriptionText.setText(R.string.name_description);
            // Each inserted chunk, whether a typed character or pasted text, must consist only of
            // letters in the allowed ranges, or the whole chunk is dropped by returning "".
            // Pasting "Ann2", for instance, inserts nothing. Empty sources such as deletions pass
            // through. The second filter caps the name at 30 characters, and the prefill below
            // goes through both filters too.
            editContent.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (ObjectUtils.isEmpty(source)) {
                        return source;
                    }
                    // Restrict member name doesn't include numbers and supports only Chinese & English
                    String reg = "^[\u4e00-\u9fa5A-Za-z]+$";
                    if (!Pattern.matches(reg, source.toString())) {
                        return "";
                    }
                    return source;
                }
            }, new InputFilter.LengthFilter(30)});

            // Prefill only happens when the device already has a member; otherwise the field
            // starts empty.
            if (device.getMember() != null) {
                editContent.setText(device.getMember().getName());
            }
        } else if (infoType == InfoType.ADDRESS) {
            titleBar.setTitle(R.string.address);

            maxLength = addressMaxLength;
            descriptionText.setText(R.string.address_description);
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            // An existing member's address wins; otherwise the address passed in as an extra is
            // shown.
            if (device.getMember() != null) {
                editContent.setText(device.getMember().getAddr());
            } else {
                editContent.setText(defaultAddress);
            }
        } else if (infoType == InfoType.PHONE) {
            titleBar.setTitle(R.string.phone);

            maxLength = phoneMaxLength;
            // Phone input brings up the phone keypad; the length limit is still enforced by the
            // filter below.
            editContent.setInputType(InputType.TYPE_CLASS_PHONE);
            descriptionText.setText(R.string.phone_description);
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            if (device.getMember() != null) {
                editContent.setText(device.getMember().getPhone());
            }
        } else if (infoType == InfoType.NICKNAME) {
            titleBar.setTitle(R.string.nickname);

            maxLength = nameMaxLength;
            descriptionText.setText(R.string.nickname_description);
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

            if (device.getMember() != null) {
                editContent.setText(device.getMember().getAlias());
            }
        }
        // Focuses the field so the user can start typing at once.
        editContent.requestFocus();
    }
}

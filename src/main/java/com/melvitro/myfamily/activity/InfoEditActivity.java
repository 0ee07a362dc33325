/*
 * Edits one text field chosen by the "type" extra and returns it to the caller. The type sets the
 * length limit, title, description, input type and the name used in the empty-field message. Save
 * returns the text under "data" with RESULT_OK, and an empty field is refused with a toast
 * instead.
 */
package com.melvitro.myfamily.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.view.TitleBar;

import app.util.AppHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_info_edit)
public class InfoEditActivity extends BaseActivity {


    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.edit_content)
    private EditText editContent;

    @ViewInject(R.id.text_description)
    private TextView descriptionText;

    /**
     * Picks the field settings in initData's switch. It must be present, because switching on a
     * null String throws.
     */
    private String type;
    private String content;
    private int maxLength;
    private String hintName;

    /**
     * Limits by type: nickname and name 40, phone 20, address 240 characters.
     */
    private int defaultMaxLength = 40;
    private int phoneMaxLength = 20;
    private int addressMaxLength = 240;

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        type = savedInstanceState.getString("type");
        content = savedInstanceState.getString("content");
    }

    @Override
    protected void initData(Bundle savedInstance) {
        setupTitleBar(titleBar);
        // Only the four listed types set maxLength and hintName; any other value leaves them at 0
        // and null.
        switch (type) {
            case "nickname":
                maxLength = defaultMaxLength;
                titleBar.setTitle(R.string.nickname);
                descriptionText.setText(R.string.nickname_description);
                hintName = getString(R.string.nickname);
                break;
            case "name":
                maxLength = defaultMaxLength;
                titleBar.setTitle(R.string.name);
                descriptionText.setText(R.string.name_description);
                hintName = getString(R.string.name);
                break;
            case "phone":
                maxLength = phoneMaxLength;
                titleBar.setTitle(R.string.phone);
                descriptionText.setText(R.string.phone_description);
                // Only phone changes the keyboard, to a phone-number input type.
                editContent.setInputType(InputType.TYPE_CLASS_PHONE);
                hintName = getString(R.string.phone);
                break;
            case "address":
                maxLength = addressMaxLength;
                titleBar.setTitle(R.string.address);
                descriptionText.setText(R.string.address_description);
                hintName = getString(R.string.address);
                break;
            default:

                break;
        }
        // The text is set before the length filter is installed, so the filter limits later
        // typing.
        editContent.setText(content);
        editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editContent.requestFocus();
        // Save builds the empty-field message from input_hint followed by the field name, for
        // example the hint text plus the phone label. Non-empty text is returned and the screen
        // closes.
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.save)) {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(editContent.getText())) {
                    AppHelper.showLongToast(new SpanUtils().append(getString(R.string.input_hint)).append(hintName).create());
                } else {
                    LogUtils.d(editContent.getText());
                    Intent intent = new Intent();
                    intent.putExtra("data", editContent.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the limit as soon as the text reaches it. For a phone the 20th character
                // triggers the toast, and further typing is already blocked by the filter.
                if (s.length() == maxLength) {
                    AppHelper.showLongToast(new SpanUtils().append(getString(R.string.maxlength)).append(String.valueOf(maxLength)).create());
                }
            }
        });
    }
}

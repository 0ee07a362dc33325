/*
 * Single-field text editor that FenceInfoActivity uses for a fence name or alert message. It reads
 * the "infoType" and "data" extras, shows the text in an EditText, and for both fence types caps
 * input at maxLengthLimit characters. OK returns non-empty text as "data" with RESULT_OK. Cancel
 * finishes without a result, so the caller receives a null Intent.
 */
package com.melvitro.myfamily.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.InfoType;
import com.melvitro.myfamily.view.TitleBar;

import app.util.AppHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_info_edit)
public class FenceInfoEditActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(value = R.id.edit_content)
    private EditText editText;

    // data fields
    private InfoType infoType;
    private String content;
    /**
     * Starts at 12, and both fence types raise it to maxLengthLimit. afterTextChanged compares
     * against it.
     */
    private int maxLength=12;
    private int maxLengthLimit=100;

    private void initTitleBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.darkBlack));
        titleBar.setTitleColor(getResources().getColor(R.color.darkBlack));
        titleBar.setBackgroundColor(Color.WHITE);
        // Cancel hides the keyboard and finishes without calling setResult.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(FenceInfoEditActivity.this);
                finish();
            }
        });
        titleBar.setLeftText(R.string.cancel);
        titleBar.setDividerColor(getResources().getColor(R.color.darkGray));
        titleBar.setLeftTextColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.ok)) {
            @Override
            public void performAction(View view) {
                KeyboardUtils.hideSoftInput(FenceInfoEditActivity.this);
                String dataStr = editText.getText().toString();
                // Empty text is refused with a hint, and the screen stays open.
                if (TextUtils.isEmpty(dataStr)) {
                    AppHelper.showLongToastRes(R.string.input_hint);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("data", dataStr);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // The enum is read back with a plain cast of whatever was put under "infoType".
        infoType = (InfoType) bundle.get("infoType");
        content = bundle.getString("data");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();

        // The watcher is attached before setText, so afterTextChanged also runs for the prefilled
        // content.
        editText.addTextChangedListener(this);
        editText.setText(content);

        if (infoType == InfoType.FENCE_NAME) {
            titleBar.setTitle(R.string.fence_name);
            maxLength=maxLengthLimit;

            // The length filter makes maxLength a hard cap on what can be typed or pasted.
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
        }else if(infoType==InfoType.FENCE_MESSAGE){
            titleBar.setTitle(R.string.warning_message);
            maxLength=maxLengthLimit;

            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
        }

        editText.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The toast appears when the text length equals the current maxLength, which the filter
        // makes the longest possible text.
        if (s.length() == maxLength) {
            AppHelper.showLongToast(new SpanUtils().append(getString(R.string.maxlength))
                    .append(String.valueOf(maxLength))
                    .create());
        }
    }
}

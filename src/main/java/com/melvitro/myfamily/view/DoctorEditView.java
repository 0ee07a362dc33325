/*
 * Titled text entry that inflates a title TextView and an EditText. It limits input to maxLength
 * characters and turns the text to the accent color once that limit is reached. On every text
 * change it logs the text, then calls setTextCurrentLength with the new length and then
 * onTextLengthChanged; both are empty here and overridable. Title and hint come from styled
 * attributes, both falling back to the same string resource. The setters delegate to the two child
 * views.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.melvitro.myfamily.R;

public class DoctorEditView extends ConstraintLayout {

    private TextView titleView;
    private EditText contentView;

    private int maxLength = 240; //最大可输入字符长度

    public DoctorEditView(Context context) {
        this(context,null);
    }

    /**
     * The int argument is ignored; this behaves like the one-argument constructor.
     */
    public DoctorEditView(Context context, int i) {
        this(context, null);
    }

    public DoctorEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.
                from(context).
                inflate(R.layout.doctor_edit_view, this, true);

        titleView = findViewById(R.id.text_title);
        contentView = findViewById(R.id.edit_content);

        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // Forces the edit field to the full screen width regardless of the layout's own width.
        // getLayoutParams returns the same lp object, so the next line reapplies the change.
        lp.width = ScreenUtils.getScreenWidth();
        contentView.setLayoutParams(contentView.getLayoutParams());

        //设置可输入文字长度
        contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.d(s);
                setTextCurrentLength(String.valueOf(s.length()));
                onTextLengthChanged();
                // The text is accent-colored at maxLength or more. After applyLengthFilter the
                // text can reach maxLength + 4 and stays accent-colored across that range.
                if (s.length() >= maxLength) {
                    contentView.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    contentView.setTextColor(getResources().getColor(R.color.darkBlack));
                }
            }
        });

        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.DoctorEditView);

        if(array !=null){
            // Index 1 gives the title and index 0 the hint. Both default to
            // R.string.process_result when unset.
            titleView.setText(array.getResourceId(1,R.string.process_result));
            contentView.setHint(array.getResourceId(0,R.string.process_result));
            array.recycle();
        }
    }

    /**
     * Empty; receives the new length as a string after each edit.
     */
    public void setTextCurrentLength(String length){

    }

    @Override
    public void setEnabled(boolean isEnabled){
        // Only the EditText is toggled. super is not called, so this container's own enabled state
        // is unchanged.
        contentView.setEnabled(isEnabled);
    }

    /**
     * 设置获得焦点
     */
    public void setFocus(boolean isFocus){
        // Changes focusability only; it does not request focus.
        contentView.setFocusable(isFocus);
    }

    public void setTextTitle(int resId){
        titleView.setText(resId);
    }

    public void setTextTitle(String text){
        titleView.setText(text);
    }

    public void setEditHint(int resId){
        contentView.setHint(resId);
    }

    public void setEditHint(String text){
        contentView.setHint(text);
    }

    public void setEditContent(int resId){
        contentView.setText(resId);
    }

    public void setEditContent(String text) {
        contentView.setText(text);
    }

    public String getEditContent(){
        // Returns the raw text, not trimmed.
        return contentView.getText().toString();
    }

    /**
     * 应用长度
     */
    public void applyLengthFilter() {
        // Replaces every filter with a limit of maxLength + 4, which is 244 for the default. The
        // accent color still starts at 240.
        contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength + 4)});

    }

    /**
     * Empty; runs after setTextCurrentLength on each edit.
     */
    public void onTextLengthChanged() {

    }
}

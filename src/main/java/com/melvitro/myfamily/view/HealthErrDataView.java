/*
 * Compound row for a reading with its title, value, unit and normal range, inflated from
 * health_err_data_view. Unlike HealthDataView it reads no XML attributes, so callers fill every
 * field through the setters. Each setter accepts literal text or a string resource id, and the
 * value also accepts styled text.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvitro.myfamily.R;

public class HealthErrDataView extends ConstraintLayout {

    private final TextView titleView;
    private final TextView valueView;
    private final TextView normalRangeView,unitView;

    /**
     * The four text views are final and bound once here after inflation; the setters only change
     * their content.
     */
    public HealthErrDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.health_err_data_view, this, true);
        //实例化组件
        titleView = findViewById(R.id.text_title);
        normalRangeView = findViewById(R.id.text_normal_range);
        unitView = findViewById(R.id.text_unit);
        valueView = findViewById(R.id.text_value);
    }

    public void setTextNormalRange(String text) {
        this.normalRangeView.setText(text);
    }

    public void setTextTitle(int resId) {
        this.titleView.setText(resId);
    }

    public void setTextUnit(int resId) {
        this.unitView.setText(resId);
    }

    /**
     * Keeps any spans, such as colours or sizes, that the caller built into the text.
     */
    public void setTextValue(SpannableStringBuilder spannableStringBuilder) {
        this.valueView.setText(spannableStringBuilder);
    }
    /**
     * TextView.setTextSize(float) reads the number as scaled pixels (sp).
     */
    public void setTextValueSize(float val) {
        this.valueView.setTextSize(val);
    }
    public void setTextNormalRange(int resId) {
        this.normalRangeView.setText(resId);
    }

    public void setTextTitle(String text) {
        this.titleView.setText(text);
    }

    public void setTextUnit(String text) {
        this.unitView.setText(text);
    }

    public void setTextValue(String text) {
        this.valueView.setText(text);
    }

    public void setTextValue(int resId) {
        this.valueView.setText(resId);
    }

}

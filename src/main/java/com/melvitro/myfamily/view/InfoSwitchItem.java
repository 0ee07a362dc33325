/*
 * Labelled switch row inflated from info_switch_item, with the title and initial state taken from
 * XML attributes. Callers read or set the state, or take the Switch itself through getSwitch to
 * attach listeners or change it directly.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvitro.myfamily.R;

public class InfoSwitchItem extends ConstraintLayout {

    private Switch switchView;

    public InfoSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.info_switch_item, this, true);

        TextView titleView = findViewById(R.id.text_title);
        switchView = findViewById(R.id.switch_item);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InfoSwitchItem);
        if (null != array) {
            int titleId = array.getResourceId(1, R.string.name);
            titleView.setText(titleId);
            // The switch starts checked unless the attribute at index 0 is false; index 1 is the
            // title, defaulting to the name string.
            boolean check = array.getBoolean(0,true);
            switchView.setChecked(check);

            //释放资源
            array.recycle();
        }
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }
    public Switch getSwitch() {
        return switchView;
    }
    /**
     * Goes through Switch.setChecked, so a change listener attached via getSwitch also fires when
     * the state actually changes.
     */
    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}

/*
 * Compound row that shows a health reading: XML attributes supply a fixed title and unit, while
 * callers set the time and value at run time through the setters. health_data_view is inflated
 * into this view itself, so its text views are found directly on it.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvitro.myfamily.R;

public class HealthDataView extends ConstraintLayout {

    private final TextView timeView;
    private final TextView valueView;

    /**
     * Only the attribute-set constructor exists, so the view is created from XML layouts.
     */
    public HealthDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.health_data_view, this, true);

        TextView textViewTitle = findViewById(R.id.text_title);
        timeView = findViewById(R.id.text_time);
        TextView textViewUnit = findViewById(R.id.text_unit);
        valueView = findViewById(R.id.text_value);


        //获取自定义属性值
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HealthDataView);
        if (null != array) {
            // Index 0 of the HealthDataView styleable is the title and index 1 the unit; both must
            // be set in XML, because the -1 default is passed straight to setText as a resource
            // id.
            int titleId = array.getResourceId(0, -1);
            textViewTitle.setText(titleId);
            int unitId = array.getResourceId(1, -1);
            textViewUnit.setText(unitId);

            //释放资源
            array.recycle();
        }
    }

    /**
     * The time and value setters each come in two forms, taking either literal text or a string
     * resource id.
     */
    public void setTextTime(String text) {
        this.timeView.setText(text);
    }

    public void setTextValue(String text) {
        this.valueView.setText(text);
    }

    public void setTextTime(int resId) {
        this.timeView.setText(resId);
    }

    public void setTextValue(int resId) {
        this.valueView.setText(resId);
    }

}

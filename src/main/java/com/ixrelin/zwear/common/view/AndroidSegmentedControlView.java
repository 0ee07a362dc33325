package com.ixrelin.zwear.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvitro.myfamily.R;

/**
 * A row of segments, one selected at a time: the RadioButton children given in the layout. The
 * selected segment is drawn white with the app colour as text, the others the other way round. A
 * change of selection is reported with the view's tag as identifier, the segment's text as value
 * and its index.
 */
public class AndroidSegmentedControlView extends RadioGroup {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(String identifier, String value, int index);
    }

    private OnSelectionChangedListener listener;

    public AndroidSegmentedControlView(Context context) {
        this(context, null);
    }

    public AndroidSegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateSegments();
                View checked = findViewById(checkedId);
                if (checked == null || listener == null) {
                    return;
                }
                listener.onSelectionChanged(String.valueOf(getTag()), ((RadioButton) checked).getText().toString(),
                        indexOfChild(checked));
            }
        });
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateSegments();
    }

    private void updateSegments() {
        int primary = getResources().getColor(R.color.colorPrimary);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean checked = child instanceof RadioButton && ((RadioButton) child).isChecked();
            child.setBackgroundColor(checked ? Color.WHITE : primary);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setTextColor(checked ? primary : Color.WHITE);
            }
        }
    }
}

/*
 * Row of DigitalView children, one per figure, that shows an integer's last figures right-aligned
 * and padded with zeros. Styled attributes or setFigureCount fix the figure count and rebuild the
 * children. setDigits takes the absolute value, splits it into one digit per child and hands each
 * digit to its child, which animates to it. Color, text size and interval are kept in fields and
 * pushed to the existing children, so every child must be a DigitalView.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melvitro.myfamily.R;

import app.util.DensityUtil;

public class DigitalGroupView extends LinearLayout {
    private int[] digits;//当前数字分割结果

    /**
     * Number of children and of entries in digits. setFigureCount keeps it at least 1.
     */
    private int figureCount = 1;
    private int color = Color.BLACK;
    private int textSize = 16;
    private int interval = 2;

    private int value = 0;

    public DigitalGroupView(Context context) {
        super(context);
        init(context, null);
    }

    public DigitalGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private int dpToPx(int dp) {
        return DensityUtil.dp2px(getContext(), dp);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // The default of 2 is converted to px once here. An attribute value read below is already
        // in px and replaces it.
        interval = dpToPx(interval);
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DigitalGroupView);
            // Attribute indices as used here: 0 color, 1 figure count, 2 interval, 3 text size.
            figureCount = array.getInteger(1, 1);
            color = array.getColor(0, Color.BLACK);
            float density = context.getResources().getDisplayMetrics().density;
            // The dimension arrives in px and is divided by density, so textSize stays in dp. For
            // example, 48px at density 3 gives 16.
            textSize = Math.round(array.getDimension(3, textSize * density) / density);
            interval = array.getDimensionPixelOffset(2, interval);
        }
        rebuildChildren();
    }

    /**
     * 分割数字
     */
    private void splitDigits() {
        String strValue = String.valueOf(value);
        int[] digits = new int[figureCount];
        // Keeps only the lowest figureCount digits. With 3 figures, 12345 gives [3, 4, 5], and 7
        // gives [0, 0, 7] because unfilled slots stay 0.
        int number = (strValue.length()) < figureCount ? strValue.length() : figureCount;
        int index = digits.length - 1;
        // Walks the string from its last character while index fills digits from the right end.
        for (int i = strValue.length() - 1; i >= strValue.length() - number; i--) {
            digits[index] = Integer.parseInt(strValue.substring(i, i + 1));
            index--;
        }
        this.digits = digits;
    }

    /**
     * 更新数字
     */
    private void updateDigits() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            DigitalView child = (DigitalView) getChildAt(i);
            // Assumes the digits length matches the child count; rebuildChildren resets both to
            // figureCount together.
            child.setValue(digits[i]);
        }
    }

    /**
     * 根据变量改变重构所有子视图
     */
    private void rebuildChildren() {
        // Resetting digits to zeros keeps updateDigits in range after the count changes. The
        // previous value is not reapplied to the new children.
        digits = new int[figureCount];
        removeAllViews();
        for (int index = 0; index < figureCount; index++) {
            DigitalView view = new DigitalView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (index > 0) {
                // interval is already in px here, and only children after the first get
                // the gap.
                params.leftMargin = interval;
            }
            view.setLayoutParams(params);
            view.setTextColor(color);
            view.setTextSize(textSize);
            addView(view);
        }
    }

    private DigitalView[] getChildren() {
        int count = getChildCount();
        DigitalView[] digitals = new DigitalView[count];
        for (int i = 0; i < count; i++) {
            digitals[i] = (DigitalView) getChildAt(i);
        }
        return digitals;
    }

    /**
     * 设置数字颜色
     */
    public void setColor(int color) {
        this.color = color;
        DigitalView[] children = getChildren();
        for (DigitalView view : children) {
            view.setTextColor(this.color);
        }
        invalidate();
    }

    /**
     * 设置数字
     */
    public void setDigits(int value) {
        // Negative numbers show their magnitude. A child still animating ignores its new digit, so
        // rapid calls can leave some figures on older values.
        this.value = Math.abs(value);
        splitDigits();
        updateDigits();
    }

    /**
     * 设置位数
     */
    public void setFigureCount(int count) {
        // Counts below 1 are ignored, which keeps at least one child.
        if (count < 1)
            return;
        figureCount = count;
        rebuildChildren();
        requestLayout();
        invalidate();
    }

    /**
     * 设置间隔
     */
    public void setInterval(int value) {
        if (value < 0)
            return;
        // Unlike the attribute path, this value is in dp and is converted to px.
        interval = dpToPx(value);
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            DigitalView view = (DigitalView) getChildAt(index);
            // Fresh WRAP_CONTENT params replace each child's params, with the gap only on children
            // after the first, matching rebuildChildren.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (index > 0) {
                params.leftMargin = interval;
            }
            view.setLayoutParams(params);
        }
        requestLayout();
    }

    /**
     * 设置数字大小
     */
    public void setTextSize(int value) {
        // The value is in dp; each DigitalView converts it to px when applying it.
        textSize = value;
        DigitalView[] children = getChildren();
        for (DigitalView view : children) {
            view.setTextSize(textSize);
        }
        invalidate();
    }
}

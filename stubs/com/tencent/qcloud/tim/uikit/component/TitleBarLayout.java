// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): the chat title bar.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A back text on the left, the title in the middle and an icon on the right, built in code. */
public class TitleBarLayout extends LinearLayout {

    private final TextView left;
    private final TextView middle;
    private final ImageView right;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        left = new TextView(context);
        left.setText("<");
        left.setPadding(height / 3, 0, height / 3, 0);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        left.setGravity(Gravity.CENTER);
        middle = new TextView(context);
        middle.setGravity(Gravity.CENTER);
        addView(middle, new LayoutParams(0, height, 1f));
        right = new ImageView(context);
        right.setPadding(height / 4, height / 4, height / 4, height / 4);
        addView(right, new LayoutParams(height, height));
    }

    public TextView getMiddleTitle() {
        return middle;
    }

    public void setRightIcon(int resId) {
        right.setImageResource(resId);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}

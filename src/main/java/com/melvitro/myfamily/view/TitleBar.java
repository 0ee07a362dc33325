package com.melvitro.myfamily.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitro.myfamily.R;

/**
 * Title bar of the screens: a left (back) item, a centred title and actions on the right.
 */
public class TitleBar extends FrameLayout {
    private static final int[] ACTION_IDS = {R.id.title_bar_action1, R.id.title_bar_action2};
    private final TextView leftText;
    private final TextView titleText;
    private final LinearLayout actionLayout;
    private final View divider;
    private int actionTextColor = Color.BLACK;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        setMinimumHeight(dp(48));
        leftText = new TextView(context);
        leftText.setId(R.id.title_bar_left);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftText.setPadding(padding, 0, padding, 0);
        leftText.setCompoundDrawablePadding(dp(4));
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48), Gravity.START | Gravity.CENTER_VERTICAL));
        titleText = new TextView(context);
        titleText.setId(R.id.title_bar_title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine();
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        actionLayout = new LinearLayout(context);
        addView(actionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48), Gravity.END | Gravity.CENTER_VERTICAL));
        divider = new View(context);
        divider.setBackgroundColor(Color.TRANSPARENT);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setLeftText(int resId) {
        leftText.setText(resId);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setActionTextColor(int color) {
        actionTextColor = color;
        for (int i = 0; i < actionLayout.getChildCount(); i++) {
            ((TextView) actionLayout.getChildAt(i)).setTextColor(color);
        }
    }

    // Replaces the actions shown with this one.
    public void setAction(TitleAction action) {
        actionLayout.removeAllViews();
        addAction(action);
    }

    public void addAction(final TitleAction action) {
        TextView view = new TextView(getContext());
        int index = actionLayout.getChildCount();
        if (index < ACTION_IDS.length) {
            view.setId(ACTION_IDS[index]);
        }
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setTextColor(actionTextColor);
        if (action.drawable != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(action.drawable, 0, 0, 0);
        } else {
            view.setText(action.text);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        actionLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * An action on the right of the bar, shown as text or as an image. The screens name its click
     * method in four ways; each default hands the click on to the next name.
     */
    public abstract static class TitleAction {
        private final String text;
        private final int drawable;

        public TitleAction(String text) {
            this(text, 0);
        }

        TitleAction(String text, int drawable) {
            this.text = text;
            this.drawable = drawable;
        }

        public void performAction(View view) {
            onClick(view);
        }

        public void onClick(View view) {
            onAction(view);
        }

        public void onAction(View view) {
            onActionClick(view);
        }

        public void onActionClick(View view) {
        }
    }

    public abstract static class TextAction extends TitleAction {
        public TextAction(String text) {
            super(text);
        }
    }

    public abstract static class TitleBarAction extends TitleAction {
        public TitleBarAction(int drawable) {
            super(null, drawable);
        }
    }

    public abstract static class TitleBarAction2 extends TitleAction {
        public TitleBarAction2(String text) {
            super(text);
        }
    }
}

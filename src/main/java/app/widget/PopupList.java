package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Long-press menu for a view: a dark row of text items shown just above the view, with an
 * indicator pointing at it. Tapping an item closes the menu and reports the item's index.
 */
public class PopupList {

    public interface PopupListListener {
        /**
         * @param contextView   the view that was long-pressed
         * @param contextPosition always 0 for a view bound with bind()
         * @param position      index of the tapped item in the list given to bind()
         */
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private static final int BACKGROUND_COLOR = Color.DKGRAY;

    private Context context;
    private View anchorView;
    private List<String> items;
    private PopupListListener listener;
    private PopupWindow popupWindow;
    private View indicatorView;
    private float textSizePx;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public void bind(Context context, View anchorView, List<String> items, PopupListListener listener) {
        this.context = context;
        this.anchorView = anchorView;
        this.items = items;
        this.listener = listener;
        textSizePx = spToPx(15f);
        paddingLeft = paddingRight = dpToPx(10f);
        paddingTop = paddingBottom = dpToPx(5f);
        anchorView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show();
                return true;
            }
        });
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setIndicatorView(View indicatorView) {
        this.indicatorView = indicatorView;
    }

    /**
     * A downward triangle of the given size in pixels, for setIndicatorView.
     */
    public View createIndicatorView(final int width, final int height, final int color) {
        View view = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setColor(color);
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(getWidth(), 0);
                path.lineTo(getWidth() / 2f, getHeight());
                path.close();
                canvas.drawPath(path, paint);
            }
        };
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return view;
    }

    public int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    private void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(BACKGROUND_COLOR);
        background.setCornerRadius(dpToPx(4f));
        row.setBackground(background);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView itemView = new TextView(context);
            itemView.setText(items.get(i));
            itemView.setTextColor(Color.WHITE);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onPopupListClick(anchorView, 0, position);
                    }
                }
            });
            row.addView(itemView);
        }
        content.addView(row);
        if (indicatorView != null) {
            if (indicatorView.getParent() != null) {
                ((ViewGroup) indicatorView.getParent()).removeView(indicatorView);
            }
            content.addView(indicatorView);
        }

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0] + anchorView.getWidth() / 2 - content.getMeasuredWidth() / 2;
        int y = location[1] - content.getMeasuredHeight();
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}

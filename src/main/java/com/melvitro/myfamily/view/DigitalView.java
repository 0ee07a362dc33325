/*
 * Single-digit cell that draws all ten digits in a vertical column and scrolls the column so the
 * chosen digit fills the view. setValue animates scrollOffset from its current position to value
 * times the view height over one second, redrawing each frame, and refuses new values until the
 * animation ends. The size comes from the font metrics of the current text size unless an exact
 * spec is larger. onSizeChanged and setTextSize snap the offset straight to the current digit.
 */
package com.melvitro.myfamily.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvitro.myfamily.R;

import app.util.DensityUtil;

public class DigitalView extends View {
    private Paint paint;
    private float baseline;

    private int textColor = Color.BLACK;
    private int textSize = 16;
    /**
     * Pixels the digit column is scrolled up. value * viewHeight shows that digit in the cell.
     */
    private int scrollOffset = 0;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int digitWidth = 0;
    private int digitHeight = 0;

    private int value = 0;

    /**
     * Set after start(), so setValue calls during a running animation return early.
     */
    private boolean animating = false;

    public DigitalView(Context context) {
        super(context);
        init(context, null);
    }

    public DigitalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 更新数字宽度、高度。与字体大小有关，需要每次更新字体大小的时候更新
     */
    private void updateMetrics() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The width of the glyph 0 serves as the cell width for every digit.
        digitWidth = (int) paint.measureText("0");
        digitHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // Half the text box height minus the descent. onDraw subtracts it from the view height to
        // place each digit's baseline inside its cell.
        baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.descent;
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        //初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //初始化属性
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DigitalView);
            if (null != array) {
                textColor = array.getColor(0, Color.BLACK);
                float density = context.getResources().getDisplayMetrics().density;
                // The px dimension is divided by density so textSize stays in dp; setTextSize
                // converts it back to px.
                textSize = Math.round(array.getDimension(1, textSize * density) / density);
                array.recycle();
            }
        }
        // Going through the setters configures paint size, metrics and color even when no
        // attributes are given.
        setTextSize(textSize);
        setTextColor(textColor);
    }

    /**
     * 测量尺寸
     *
     * @param isWidth     true-需要计算宽度。false-需要计算高度
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (isWidth) {
            result = digitWidth;
        } else {
            result = digitHeight;
        }
        switch (mode) {
            case MeasureSpec.EXACTLY:
                // EXACTLY only ever grows the size: a spec smaller than the digit still reports
                // the digit's size. AT_MOST and UNSPECIFIED use the digit size unchanged.
                if (size > result)
                    result = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return result;
    }

    /**
     * 设置当前数字并触发滚动动画
     * 每次动画结束才能继续设置
     *
     * @param value 0~9
     */
    public void setValue(int value) {
        // Calls made mid-animation are dropped, not queued.
        if (animating)
            return;
        if (value < 0) {
            value = 0;
        } else if (value > 9) {
            value = 9;
        }
        this.value = value;
        // The animation starts from the column's current offset. With viewHeight 60, going from
        // digit 2 to 7 runs from 120 to 420. Before the first layout viewHeight is 0, so the
        // target is 0 until onSizeChanged snaps the offset.
        ValueAnimator animator = ValueAnimator.ofInt(scrollOffset, value * viewHeight);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                scrollOffset = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animator.start();
        animating = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every frame draws all ten digits and lets the view bounds hide those outside the cell.
        for (int n = 0; n < 10; n++) {
            String value = String.valueOf(n);
            float x = (viewWidth - digitWidth) / 2;
            // Digit n sits n cells down, and subtracting scrollOffset brings the selected digit
            // into the cell. At offset 120 with height 60, digit 2 is drawn where digit 0 is at
            // offset 0.
            float y = n * viewHeight + (viewHeight - baseline) - scrollOffset;
            canvas.drawText(value, x, y, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //先测量好再设置
        int width = measureDimension(widthMeasureSpec, true);
        int height = measureDimension(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Snaps to the current digit without animating, since an offset based on the old height
        // would be wrong.
        scrollOffset = value * viewHeight;
    }

    /**
     * 设置数字颜色
     */
    public void setTextColor(int color) {
        textColor = color;
        paint.setColor(color);
        invalidate();
    }

    /**
     * 设置数字大小
     */
    public void setTextSize(int size) {
        // Negative sizes are ignored; zero is accepted.
        if (size < 0)
            return;
        textSize = size;
        // textSize is in dp; the paint needs px.
        int textSizePx = DensityUtil.dp2px(getContext(), textSize);
        paint.setTextSize(textSizePx);
        updateMetrics();
        // requestLayout only schedules a remeasure. viewHeight changes later in onSizeChanged, so
        // the reset below still uses the old height.
        requestLayout();
        //复位滚动
        scrollOffset = value * viewHeight;
        invalidate();
    }
}

/*
 * Circular progress ring: a white full circle with a coloured arc over it that grows clockwise
 * from the top. setProgress stores the maximum, target value, stroke width and colour resource,
 * then animates the arc's sweep angle over two seconds. Every animation frame writes the shared
 * progress field and invalidates, and onDraw paints both layers from it. The arc switches to
 * warning reds once the value passes the maximum.
 */
package com.melvitro.myfamily.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melvitro.myfamily.R;

public class HealthDataProgressView extends View {

    /**
     * Sweep angle in degrees, derived as value / max * 360; values above max give sweeps over 360,
     * which still draw one full ring.
     */
    private float progress = 0;
    /**
     * max and current are used only for the colour thresholds in drawProgress; the sweep itself is
     * computed once in setProgress.
     */
    private int max = 1000;
    private int current = 0;
    private float strokeWidth = 24;
    /**
     * Holds a colour resource id, not a colour value; it is resolved through getResources() at
     * draw time.
     */
    private int color = R.color.green_07bf69;

    public HealthDataProgressView(Context context) {
        super(context);
    }

    public HealthDataProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthDataProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //背景
    private void drawBackground(Canvas canvas, float rc) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // The radius is reduced by half the stroke so the stroke's outer edge meets the view's
        // edge instead of being clipped.
        canvas.drawCircle(rc, rc, rc - strokeWidth / 2, paint);
    }

    //主体
    private void drawProgress(Canvas canvas, float rc) {
        // Inset by half the stroke on every side, matching the background circle, and sized from
        // the width alone, so the view is expected to be square.
        RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2, rc * 2 - strokeWidth / 2, rc * 2 - strokeWidth / 2);
        Paint paint = new Paint();
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);

        // With max 1000, current 1500 picks red_ff815a, 2500 picks red, and 800 keeps the colour
        // given to setProgress; the chosen colour stays in the field for later draws.
        if (max<current&& current <=2*max){
            color = R.color.red_ff815a;
        }else if (current>2*max){
            color = R.color.red;
        }
        paint.setColor(getResources().getColor(color));
        // 270 degrees is the top of the oval, and positive sweeps run clockwise.
        canvas.drawArc(oval, 270, progress, false, paint);

    }

    private void animateProgress(float startProgress, float endProgress, int duration) {
        ValueAnimator anim = ValueAnimator.ofFloat(startProgress, endProgress);
        anim.setDuration(duration);
        anim.setTarget(endProgress);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = ((float) animation.getAnimatedValue());
                invalidate();
            }
        });
        anim.start();
    }


    /**
     * start and end share the scale of max: with max 1000, start 0 and end 250, the arc animates
     * from 0 to 90 degrees. color must be a colour resource id.
     */
    public void setProgress(int start, int max, int end, float strokeWidth, int color) {
        this.max = max;
        this.current = end;
        this.strokeWidth = strokeWidth;
        this.color = color;
        animateProgress(start / (float) max * 360, end / (float) max * 360, 2000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The integer division happens before the float conversion, so an odd width loses half a
        // pixel of radius.
        float rc = getWidth() / 2;
        drawBackground(canvas, rc);
        drawProgress(canvas, rc);

    }
}

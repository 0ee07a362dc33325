/*
 * Square animated heart-rate dial: a dashed ring of short tick arcs, a waveform trace scrolling
 * across the middle, a dot at the trace's right end, and coloured ticks that fill the ring up to
 * the measured rate. onSizeChanged builds the waveform table from the final size. start() drives
 * drawOffset along that table with a repeating animator whose frames invalidate, and onDraw
 * rebuilds the path from drawOffset on each frame. animateHeartRate separately animates
 * sweepAngle, which is drawn only while the trace runs; when the trace animator ends, state resets
 * and the listener is notified.
 */
package com.melvitro.myfamily.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.melvitro.myfamily.R;
import com.tencent.bugly.crashreport.BuglyLog;

import app.util.DensityUtil;

public class HeartbeatView extends View {

    /**
     * Fired once the trace animator ends, whether it ran out of repeats or stop() ended it.
     */
    public interface HeartbeatAnimListener {
        void onAnimationEnd2();

    }

    private HeartbeatAnimListener listener;
    private Paint pathPaint;
    private Paint dotPaint;
    private Paint trackPaint;
    private Paint arcPaint;

    private Path path;
    private RectF rect;
    private float[] waveform;
    private ValueAnimator animator;

    private int pathLength;
    /**
     * Pixels, not dp: both the ring's stroke width and the inset of its bounding rect.
     */
    private int padding = 25;
    private int dotRadius = 10;
    /**
     * Horizontal gap in pixels kept clear on both sides of the trace.
     */
    private int edgeMargin = 55;
    /**
     * Current step of the trace animation, from 0 to pathLength - 1; it indexes waveform and sets
     * how far the trace has scrolled.
     */
    private int drawOffset = 0;
    /**
     * Degrees of the ring to fill, counted clockwise from the top.
     */
    private int sweepAngle = 0;

    private boolean running = false;
    /**
     * Becomes true after the first repeat, so later cycles start the trace at the left margin
     * instead of partway across.
     */
    private boolean looping = false;

    public HeartbeatView(Context context) {
        this(context, null);
    }

    public HeartbeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint = new Paint();
        pathPaint.setColor(ContextCompat.getColor(context,R.color.heartbeat));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(5);
        pathPaint.setAntiAlias(true);

        dotPaint = new Paint(pathPaint);
        dotPaint.setStyle(Paint.Style.FILL);

        pathPaint.setColor(ContextCompat.getColor(context,R.color.heartbeat));

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(padding);
        trackPaint.setColor(ContextCompat.getColor(context,R.color.heart_default));

        arcPaint = new Paint(trackPaint);
        arcPaint.setColor(ContextCompat.getColor(context,R.color.white));

    }

    private int toPx(int dp) {
        return DensityUtil.dp2px(getContext(), dp);
    }

    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // When the parent gives only an upper bound, 300 dp is used even if it exceeds that bound;
        // exact and unspecified specs use the given size.
        if (mode == MeasureSpec.AT_MOST) {
            return toPx(300);
        } else return size;
    }

    private void buildPath() {
        path.reset();
        // The x where the wave's first sample sits; it starts at the right edge and moves left one
        // pixel per step.
        int baseWidth = getMeasuredWidth() - drawOffset;

        if (!looping) {
            // Before the first repeat the trace begins 55 px left of the wave's head, leaving the
            // left side empty; once baseWidth reaches the margin the start point moves onto the
            // wave.
            path.moveTo(baseWidth > edgeMargin ? baseWidth - edgeMargin : edgeMargin,
                    baseWidth > edgeMargin ? getMeasuredHeight() / 2 : waveform[drawOffset - getMeasuredWidth() + edgeMargin]);
        } else {
            path.moveTo(edgeMargin, baseWidth > edgeMargin ? getMeasuredHeight() / 2 :
                    waveform[drawOffset - getMeasuredWidth() + edgeMargin]);
        }
        // Three phases for width 600: below offset 55 the trace is a flat line; from 55 to 544 the
        // wave enters from the right (offset 100 draws samples 0 to 44 at x 500 to 544); from 545
        // on, x 55 to 544 is filled with samples starting at offset - 545.
        if (drawOffset < getMeasuredWidth() - edgeMargin) {

            if (drawOffset < edgeMargin) {
                path.lineTo(getMeasuredWidth() - edgeMargin, getMeasuredHeight() / 2);
            } else
                for (int i = 0, len = getMeasuredWidth() - edgeMargin; baseWidth < len; baseWidth++, i++) {
                    path.lineTo(baseWidth, waveform[i]);
                }

        } else {
            // The window slides one sample per step; at the last step, offset 1.5 * width - 1, it
            // ends at index 1.5 * width - edgeMargin - 2, inside the table.
            for (int i = drawOffset - getMeasuredWidth() + edgeMargin, x = edgeMargin, len = getMeasuredWidth() - edgeMargin; x < len; i++, x++) {
                path.lineTo(x, waveform[i]);
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 描画角度
     */
    public void animateHeartRate(int init, int end) {
        // A rate below 50 fills yellow, above 100 red, and 50 to 100 green.
        if (end<50){
            arcPaint.setColor(Color.rgb(233,241,18));
        }else if (end>100){
            arcPaint.setColor(Color.rgb(238,46,14));
        }else{
            arcPaint.setColor(Color.rgb(4,222,110));
        }

        //200是一个标准百分比,角度计算公式为 angle=(i/200)*360°
        BuglyLog.e("init;"+String.valueOf(init),String.valueOf(end));
        // 200 maps to a full turn: a rate of 75 gives (75 / 200) * 360 = 135 degrees, truncated to
        // int.
        int initAngle= (int) ((init/200.00f)*360f);
        int endAngle = (int) ((end/200.00f)*360f);
        BuglyLog.e("end;"+String.valueOf(initAngle),String.valueOf(endAngle));


        ValueAnimator animator2 = ValueAnimator.ofInt(initAngle, endAngle);

        animator2.setDuration(2000);
        animator2.setInterpolator(new LinearInterpolator());
        // Only sweepAngle changes here, with no invalidate; the new angle shows on the next frame
        // requested elsewhere, such as by the trace animator in start().
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                    sweepAngle = (Integer) animation.getAnimatedValue();
            }
        });
        animator2.start();


    }


    public void start() {
        // Calling start while running acts as a toggle and only stops; it does not restart.
        if (running) stop();
        else {
            running = true;
            // One cycle walks every waveform index over two seconds; with 1000 repeats it keeps
            // looping until stop() ends it.
            animator = ValueAnimator.ofInt(0, pathLength - 1);
            animator.setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    drawOffset = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reset so the next start begins with a flat trace and an empty ring fill.
                    running = false;
                    looping = false;
                    sweepAngle=0;
                    drawOffset=0;
                    if (listener != null) {
                        listener.onAnimationEnd2();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                    looping = true;
                }
            });
            animator.setRepeatCount(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    public void stop() {
        if (running) {
            // running is cleared first; animator.end() then fires onAnimationEnd, which resets the
            // rest and notifies the listener.
            running = false;
            if (animator != null && animator.isStarted())
                animator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //背景阴影
        for (int i = 0; i < 360; i += 3) {
            // 120 one-degree ticks spaced 3 degrees apart, starting at the top, form the dashed
            // ring.
            canvas.drawArc(rect, i - 90, 1, false, trackPaint);
        }

        if (running) {
            buildPath();
            //心跳轨迹
            canvas.drawPath(path, pathPaint);
            //描边角度递增背景色
            for (int i = -90; i < sweepAngle - 90; i += 3) {
                // Uses the same tick spacing as the background: with sweepAngle 135, the ticks
                // from -90 to 42 degrees are recoloured.
                canvas.drawArc(rect, i, 1, false, arcPaint);
            }

        }
        //动效向心点
        if (drawOffset > edgeMargin) {
            // The dot keeps a fixed x near the trace's right end and takes its height from index
            // drawOffset - edgeMargin, so it rides the wave as it scrolls.
            canvas.drawCircle(getMeasuredWidth() - dotRadius - edgeMargin, waveform[drawOffset - edgeMargin],
                    dotRadius, dotPaint);
        } else if (drawOffset != 0) {
            // Before the wave passes the margin the dot sits on the centre line; at offset 0 it is
            // not drawn.
            canvas.drawCircle(getMeasuredWidth() - dotRadius - edgeMargin, getMeasuredHeight() / 2, dotRadius, dotPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wm = measureSize(widthMeasureSpec);
        int hm = measureSize(heightMeasureSpec);
        // The smaller side wins, keeping the view square, which the ring and centre-line geometry
        // rely on.
        int size = Math.min(wm, hm);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path = new Path();
        path.moveTo(0, getMeasuredHeight() / 2);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        rect = new RectF(padding, padding,
                measuredWidth - padding, measuredHeight - padding);

        // Computed in integers before becoming float: a 600 px view gets amplitude 120 around
        // centre 300.
        float A = measuredHeight / 5;
        // The table is 1.5 times the width, so a 600 px view gets 900 samples.
        pathLength = measuredWidth * 3 / 2;
        waveform = new float[pathLength];

        for (int i = 0, len = measuredWidth / 2; i < len; i++) {
            // Over the first half-width, 4π·i/width runs from 0 to 2π, one full sine period; with
            // width 600, i = 75 hits the peak at y = 300 + 120 = 420, below centre because y grows
            // downward.
            waveform[i] = (float) Math.sin(4 * Math.PI * i / measuredWidth) * A + measuredHeight / 2;
        }

        // The rest stays flat at mid-height, so after the beat the trace settles into a straight
        // line.
        for (int i = measuredWidth / 2; i < pathLength; i++) {
            waveform[i] = measuredHeight / 2;
        }


    }

    public void setHeartBeatAnimListener(HeartbeatAnimListener listener) {
        this.listener = listener;
    }


}

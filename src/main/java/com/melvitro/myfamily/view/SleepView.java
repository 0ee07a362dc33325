package com.melvitro.myfamily.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvitro.myfamily.model.Sleepfordata;

import java.util.ArrayList;
import java.util.List;

/**
 * Sleep stage bar of one night. Each segment is a block whose width is its share of the night's
 * minutes and whose colour is its sleep state; the sleep periods follow each other from left to
 * right. Tapping a segment selects it and reports it to the listener; tapping it again, or
 * tapping outside the segments, clears the selection and reports null.
 */
public class SleepView extends View {

    public interface SleepSegmentListener {
        void onSegmentSelected(Sleepfordata segment);
    }

    /**
     * Colour by state index; indexes past the end use the last colour.
     */
    private static final int[] STATE_COLORS = {0xFF3949AB, 0xFF24AAFF, 0xFF37D98E, 0xFFFFB74D, 0xFFB6B6B6};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Sleepfordata> segments = new ArrayList<>();
    private final List<RectF> segmentRects = new ArrayList<>();
    private SleepSegmentListener listener;
    private int totalMinutes;
    private int selected = -1;

    public SleepView(Context context) {
        this(context, null);
    }

    public SleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param data         the night's periods, each a list of segments in time order; null for none
     * @param listener     told about taps on segments, and now that none is selected; may be null
     * @param totalMinutes length of the night in minutes; the bar spans at least the segments'
     *                     own minutes
     */
    public void setSleepData(List<List<Sleepfordata>> data, SleepSegmentListener listener, int totalMinutes) {
        segments.clear();
        if (data != null) {
            for (List<Sleepfordata> period : data) {
                if (period != null) {
                    segments.addAll(period);
                }
            }
        }
        this.listener = listener;
        this.totalMinutes = totalMinutes;
        selected = -1;
        invalidate();
        // New data starts with no segment selected: the listener shows the whole night.
        if (listener != null) {
            listener.onSegmentSelected(null);
        }
    }

    /**
     * Redraws the bar from the data given last.
     */
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutSegments();
        for (int i = 0; i < segments.size(); i++) {
            int index = Math.max(0, Math.min(STATE_COLORS.length - 1, segments.get(i).getIndex()));
            paint.setColor(STATE_COLORS[index]);
            paint.setAlpha(selected == -1 || selected == i ? 255 : 110);
            canvas.drawRect(segmentRects.get(i), paint);
        }
        if (selected >= 0 && selected < segmentRects.size()) {
            canvas.drawRect(segmentRects.get(selected), selectedPaint);
        }
    }

    private void layoutSegments() {
        segmentRects.clear();
        int minutes = 0;
        for (Sleepfordata segment : segments) {
            minutes += Math.max(0, segment.getCount());
        }
        float total = Math.max(minutes, totalMinutes);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (Sleepfordata segment : segments) {
            float segmentWidth = total > 0 ? width * Math.max(0, segment.getCount()) / total : 0;
            segmentRects.add(new RectF(left, getPaddingTop(), left + segmentWidth, getHeight() - getPaddingBottom()));
            left += segmentWidth;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            layoutSegments();
            int hit = -1;
            for (int i = 0; i < segmentRects.size(); i++) {
                RectF rect = segmentRects.get(i);
                if (event.getX() >= rect.left && event.getX() < rect.right) {
                    hit = i;
                    break;
                }
            }
            selected = hit == selected ? -1 : hit;
            invalidate();
            if (listener != null) {
                listener.onSegmentSelected(selected == -1 ? null : segments.get(selected));
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

/*
 * Implements a vertical wheel picker that draws a list of strings, with the selected one large and
 * opaque in the middle. Instead of moving the selected index, scrolling rotates the list itself,
 * so the selection always stays at the middle position. Dragging adds to scrollOffset and rotates
 * the list by one item each time the offset passes half an item's spacing. On release, a Timer
 * task posts messages every 10 ms to a Handler. That Handler eases the offset back to zero on the
 * thread that created the view, then reports the centred item. onMeasure sets the text sizes from
 * the view's height, and onDraw waits for that to happen.
 */
package com.melvitro.myfamily.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    /**
     * These starting sizes are replaced in onMeasure. The spacing between item centres is always
     * minTextSize × 2.5.
     */
    private float maxTextSize = 80;
    private float minTextSize = 40;
    private float maxAlpha = 255;
    private float minAlpha = 120;
    private OnSelectListener selectListener;
    private Timer timer;
    private HandlerTimerTask scrollTask;
    private Paint paint;

    private int viewHeight;
    private int viewWidth;
    private float lastTouchY;
    /**
     * The vertical pixel shift of all drawn items from their resting positions. It is positive
     * when the content has been dragged down.
     */
    private float scrollOffset = 0;
    private List<String> items;
    private int selectedIndex;

    private boolean measured = false;

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(scrollOffset) < 2f) {
                scrollOffset = 0;
                // This null check makes sure the selection is reported only once, by the tick that
                // actually stops the animation.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // The offset moves 2 px toward zero on each 10 ms tick. For example, 7 becomes 5,
                // then 3, then 1, which is under 2, so it snaps to 0 and the selection is
                // reported.
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 2;
            }
            invalidate();
        }
    };

    class HandlerTimerTask extends TimerTask {
        Handler handler;

        HandlerTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // This runs on the Timer's own thread, so it only posts a message and does no view
            // work itself.
            handler.sendMessage(handler.obtainMessage());
        }
    }


    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Touching the view stops any settling animation that is still running, so the drag continues
     * from the current offset.
     */
    private void onTouchDown(MotionEvent e) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        lastTouchY = e.getY();
    }

    /**
     * With minTextSize 40, the spacing is 100. A drag that brings the offset to 55 passes 50, so
     * the last item moves to the front and the offset becomes -45. This keeps the text visually
     * continuous while the middle index stays the same.
     */
    private void onTouchMove(MotionEvent e) {
        scrollOffset += e.getY() - lastTouchY;
        if (scrollOffset > minTextSize * 2.5f / 2) { // 往下滑超过离开距离
            moveLastToFront();
            scrollOffset -= minTextSize * 2.5f;
        } else if (scrollOffset < -minTextSize * 2.5f / 2) { // 往上滑超过离开距离
            moveFirstToEnd();
            scrollOffset += minTextSize * 2.5f;
        }
        lastTouchY = e.getY();

        invalidate();
    }

    /**
     * A release with almost no offset skips the animation, and in that case no selection is
     * reported. Otherwise any old task is cancelled before a new one is scheduled, so only one
     * task drives the offset at a time.
     */
    private void onTouchUp(MotionEvent e) {
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new HandlerTimerTask(messageHandler);
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * Draws the middle item, then the neighbours above and below it out to both ends of the list.
     * Each one's size and alpha shrink with its distance from the centre.
     */
    private void drawCenterItem(Canvas canvas) {
        float scale = computeScale(viewHeight / 2f / 2, scrollOffset);
        paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Subtracting the midpoint of the font's top and bottom metrics centres the glyphs
        // vertically on y, because top is negative.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, paint);
        for (int i = 1; selectedIndex - i >= 0; ++i) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; selectedIndex + i < items.size(); ++i) {
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int indexOffset, int sign) {
        // Neighbours above (sign -1) and below (sign +1) both end up at centre ± spacing × index +
        // scrollOffset, so the whole column moves together with the drag.
        float distance = minTextSize * 2.5f * indexOffset + scrollOffset * sign;
        float scale = computeScale(viewHeight / 2f / 2, distance);
        paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + sign * distance);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + sign * indexOffset), x, baseline, paint);
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
    }

    private void moveFirstToEnd() {
        String firstItem = items.get(0);
        items.remove(0);
        items.add(firstItem);
    }

    private void moveLastToFront() {
        String lastItem = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, lastItem);
    }

    /**
     * Returns 1 at the centre and falls off with the square of the distance, clamped at 0. With a
     * height of 600, max is 150, maxTextSize is 100 and minTextSize is about 33.3. A neighbour
     * 83.3 px away gets a scale of about 0.69, which gives a text size of about 79 and an alpha of
     * about 213.
     */
    private float computeScale(float max, float x) {
        float y = (float) (1.0 - Math.pow(x / max, 2));
        return y < 0 ? 0 : y;
    }

    private void notifySelected() {
        if (selectListener != null) {
            selectListener.onSelect(items.get(selectedIndex));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text sizes and positions depend on the measured height, so nothing is drawn until
        // onMeasure has run.
        if (measured) {
            drawCenterItem(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // maxTextSize is one sixth of the height and minTextSize is one third of that. For
        // example, a height of 600 gives 100 and about 33.3.
        maxTextSize = viewHeight / 6f;
        minTextSize = maxTextSize / 3;
        measured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        // Returning true consumes the touch stream, so MOVE and UP events keep arriving after
        // DOWN.
        return true;
    }


    public void setData(List<String> items) {
        // The view keeps the caller's list and rotates it in place while scrolling. The middle
        // index becomes the selection: for example, 5 items select index 2.
        this.items = items;
        this.selectedIndex = items.size() / 2;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void setSelected(int index) {
        selectedIndex = index;
        // Rotates the list until the chosen item sits at the middle index. For example, with 5
        // items and index 4, move is -2: two first-to-end shifts carry that item from 4 to 3 to 2.
        // This does not notify the listener.
        int move = items.size() / 2 - selectedIndex;
        if (move < 0) {
            for (int i = 0; i < -move; ++i) {
                moveFirstToEnd();
                --selectedIndex;
            }
        } else if (move > 0) {
            for (int i = 0; i < move; ++i) {
                moveLastToFront();
                ++selectedIndex;
            }
        }
        invalidate();
    }

    public void setSelected(String item) {
        // Only the first equal item is selected. If nothing matches, nothing changes.
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).equals(item)) {
                setSelected(i);
                break;
            }
        }
    }

    public interface OnSelectListener {
        void onSelect(String text);
    }
}

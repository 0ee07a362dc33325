/*
 * Provides the pop-up label MPAndroidChart shows over a highlighted point. Each time a point is
 * highlighted, refreshContent builds a text from the entry's Y value and the type of the data
 * object attached to the entry. That type selects the unit and number format. getOffset then
 * places the label centred just above the point.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.BodyTemperature;
import com.melvitro.myfamily.model.HealthData;
import com.melvitro.myfamily.model.HealthDataItem;
import com.melvitro.myfamily.model.HeartRate;

import java.util.List;
import java.util.Locale;

public class MyMarkerView extends MarkerView {

    private TextView contentView;

    /**
     * Only used for HeartRate entries: 0 shows heart rate and 1 shows blood oxygen. The
     * two-argument constructor leaves it at 0.
     */
    private int mode;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    public MyMarkerView(Context context, int layoutResource, int mode) {
        super(context, layoutResource);
        contentView = findViewById(R.id.tvContent);
        this.mode = mode;
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The fallback label is the Y value as an integer, so 72.6 shows as "72". It is used when
        // the entry carries no data object, an unrecognised one, or an unmatched mode or type.
        String _str = String.format(Locale.getDefault(), "%d", (int) e.getY());
        Object data = e.getData();
        if (data instanceof HeartRate) {
            // For HeartRate data the number comes from the attached object, not from the entry's Y
            // value. A mode other than 0 or 1 keeps the fallback label.
            if (mode == 0) {
                _str = String.format(Locale.getDefault(), "%d bmp", ((HeartRate) data).getHeartRate());
            }
            if (mode == 1) {
                _str = String.format(Locale.getDefault(), "%d %%", ((HeartRate) data).getBloodOxygen());
            }
        }
        if (data instanceof HealthData) {
            List<HealthDataItem> items = ((HealthData) data).getItems();
            // Every item is checked and each match overwrites the label. When several items have
            // recognised types, the last one in the list decides the format. Whatever the type,
            // the number always comes from the entry's Y value.
            for (HealthDataItem item : items) {
                if (item.getType().equals("1000")) {
                    _str = String.format(Locale.getDefault(), "%d bmp", (int) e.getY());
                }
                if (item.getType().equals("1001")) {
                    // The one-decimal formats use the default locale's decimal separator, so some
                    // locales show a comma instead of a point.
                    _str = String.format(Locale.getDefault(), "%.1f mmol/L", e.getY());
                }
                if (item.getType().equals("1002")) {
                    _str = String.format(Locale.getDefault(), "%.1f mmHg", e.getY());
                }
                if (item.getType().equals("1003")) {
                    _str = String.format(Locale.getDefault(), "%d %%", (int)e.getY());
                }
                if (item.getType().equals("1004")) {
                    _str = String.format(Locale.getDefault(), "%.1f cm", e.getY());
                }
                if (item.getType().equals("1005")) {
                    _str = String.format(Locale.getDefault(), "%.1f kg", e.getY());
                }
                if (item.getType().equals("1006")) {
                    _str = String.format(Locale.getDefault(), "%d \u03BCmol/L", (int)e.getY());
                }
                if (item.getType().equals("1007")) {
                    _str = String.format(Locale.getDefault(), "%d", (int)e.getY());
                }
                if (item.getType().equals("1008")) {
                    _str = String.format(Locale.getDefault(), "%.1f \u2103", e.getY());
                }
            }
        }
        if (data instanceof BodyTemperature) {
            _str = String.format(Locale.getDefault(), "%.1f \u2103", e.getY());
        }
        contentView.setText(_str);
        // The superclass call comes after setText, so the marker is handled with the new text
        // already in place.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The offset centres the marker horizontally on the point and puts its bottom edge at the
        // point. A 120×60 marker gets an offset of (-60, -60).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}

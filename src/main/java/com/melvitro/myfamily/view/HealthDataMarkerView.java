/*
 * Chart marker popup that shows the time and values of a highlighted chart point whose entry
 * carries a HealthData object. The constructor's second argument is stored as the chart type,
 * which decides how the time label is formatted and which value rows are filled; the layout is
 * always view_marker. On each highlight the chart calls refreshContent, which sets the texts,
 * collapses blank value rows and then lets the base class re-measure. getOffset then places the
 * popup centred above the point.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.HealthData;

import app.util.DateUtil2;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.xutils.x;

public class HealthDataMarkerView extends MarkerView {

    /**
     * Up to four value rows sit under the time; only chart type 10 fills rows two to four.
     */
    private TextView timeView,valueView1,valueView2,valueView3,valueView4;
    private ConstraintLayout constraintLayout;
    /**
     * Types 1, 2 and 5 read startAt as epoch milliseconds, 3 reads startAt and 6, 7 and 10 read
     * createAt through other parsers, and 8, 9 and 10 also fill value rows; any other value falls
     * back to DateUtil2.toShortDateTime on startAt.
     */
    private int chartType;

    public HealthDataMarkerView(Context context, int layoutResource) {
        // The layout is fixed to view_marker, so layoutResource is used only as the chart type
        // below.
        super(context, R.layout.view_marker);
        constraintLayout=findViewById(R.id.constraintLayout);
        timeView = findViewById(R.id.textView_time);
        valueView1 = findViewById(R.id.textView_value1);
        valueView2 = findViewById(R.id.textView_value2);
        valueView3 = findViewById(R.id.textView_value3);
        valueView4 = findViewById(R.id.textView_value4);
        chartType =layoutResource;
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the popup left by half its width and up by its full height so its bottom centre
        // sits on the point; a 200 by 80 marker gets the offset (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Object obj = e.getData();
        // The time label changes only when the entry carries a HealthData; otherwise it keeps the
        // text from the previous highlight.
        if (obj instanceof HealthData) {
            if (chartType==1){
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                // startAt must hold a decimal millisecond count, since Long.parseLong throws
                // NumberFormatException otherwise; the time is shown in the device's default time
                // zone.
                timeView.setText(TimeUtils.millis2String(Long.parseLong(((HealthData) obj).getStartAt()),sdf));
            } else  if (chartType==2){
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                timeView.setText(TimeUtils.millis2String(Long.parseLong(((HealthData) obj).getStartAt()),sdf));
            } else  if (chartType==3){
                timeView.setText(DateUtil2.utcToShortDateTime(((HealthData) obj).getStartAt()));
            }  else if (chartType==5){
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                timeView.setText(TimeUtils.millis2String(Long.parseLong(((HealthData) obj).getStartAt()),sdf));
            } else if (chartType==6){
                timeView.setText(DateUtil2.utcToShortDateTime(((HealthData) obj).getCreateAt()));
            } else if (chartType==7){
                timeView.setText(DateUtil2.utcToShortDateTime(((HealthData) obj).getCreateAt()));
            } else if (chartType==10) {
                String format = "MM月dd日HH时mm分";
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                String fmt = "yyyyMMddHHmmss";
                // createAt is read as a 14-digit year-to-second string in UTC, then printed by sdf
                // in the default time zone with Chinese month, day, hour and minute markers.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt, Locale.getDefault());
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                timeView.setText(TimeUtils.millis2String(TimeUtils.string2Millis(((HealthData) obj).getCreateAt(),simpleDateFormat),sdf));
            } else {
                timeView.setText(DateUtil2.toShortDateTime(((HealthData) obj).getStartAt()));
            }
        }
        // Only types 8, 9 and 10 write value rows; for other types the rows keep their previous
        // text.
        switch (chartType){
            case 8:
                constraintLayout.setBackgroundColor(x.app().getResources().getColor(R.color.sleep_awake_color));
                // The y value is cast to int, so 7.9 shows as 7.
                valueView1.setText(new SpanUtils()
                        .append(x.app().getString(R.string.sleep) + ":"+(int)e.getY())
                        .create());
                break;
            case 9:
                constraintLayout.setBackgroundColor(x.app().getResources().getColor(R.color.sleep_awake_color));
                valueView1.setText(new SpanUtils()
                        .append(x.app().getString(R.string.bodymove) + ":"+(int)e.getY())
                        .create());
                break;
            case 10:
                constraintLayout.setBackgroundColor(x.app().getResources().getColor(R.color.sleep_awake_color));
                // SpanUtils applies each setFontSize to the segment appended just before it, so
                // only the mmol/L unit is drawn at 12 sp while the number keeps the default size.
                valueView1.setText(new SpanUtils()
                        .append("LDL:"+((HealthData) obj).getLdl())
                        .append("mmol/L")
                        .setFontSize(12,true)
                        .create());
                valueView2.setText(new SpanUtils()
                        .append("HDL:"+((HealthData) obj).getHdl())
                        .append("mmol/L")
                        .setFontSize(12,true)
                        .create());
                valueView3.setText(new SpanUtils()
                        .append("TC:"+((HealthData) obj).getTc())
                        .append("mmol/L")
                        .setFontSize(12,true)
                        .create());
                valueView4.setText(new SpanUtils()
                        .append("TG:"+((HealthData) obj).getTg())
                        .append("mmol/L")
                        .setFontSize(12,true)
                        .create());
                break;
        }
        // Rows two to four collapse when their trimmed text is blank, so types 8 and 9 show a
        // single value row.
        if(ObjectUtils.isEmpty(valueView2.getText().toString().trim())){
            valueView2.setVisibility(View.GONE);
        }
        if(ObjectUtils.isEmpty(valueView3.getText().toString().trim())){
            valueView3.setVisibility(View.GONE);
        }
        if(ObjectUtils.isEmpty(valueView4.getText().toString().trim())){
            valueView4.setVisibility(View.GONE);
        }
        // Called last because the base MarkerView measures and lays out the marker here, so the
        // size that getOffset reads matches the new texts.
        super.refreshContent(e, highlight);
    }
}

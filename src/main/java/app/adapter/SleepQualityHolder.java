/*
 * Binds one sleep record into a row showing when sleep started and how long the deep, light, awake
 * and total phases lasted. The start time arrives as a compact UTC string and is shown in the
 * device's time zone, using a pattern from resources. Each duration goes through formatDuration
 * and is styled with SpanUtils so the number stands out from its label.
 */
package app.adapter;

import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.SleepQuality;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.xutils.x;

public class SleepQualityHolder extends BaseViewHolder<SleepQuality> {
    private TextView sleepTimeView;
    private TextView deepSleepView;
    private TextView lightSleepView;
    private TextView wideAwakeView;
    private TextView totalSleepView;

    public SleepQualityHolder(ViewGroup parent) {
        super(parent, R.layout.item_sleep);
        sleepTimeView = $(R.id.sleep_time);
        deepSleepView = $(R.id.deep_sleep);
        lightSleepView = $(R.id.light_sleep);
        wideAwakeView = $(R.id.wide_awake);
        totalSleepView = $(R.id.total_sleep);
        LineChart lineChart = $(R.id.lineChart);
    }

    /**
     * Turns a count of minutes into text. Under 60 it is minutes alone; otherwise it is whole
     * hours plus the leftover minutes, with the minutes dropped when they are zero. So 45 gives 45
     * with the minute label, 150 gives 2 hours 30 minutes, and 120 gives just 2 hours.
     */
    public String formatDuration(int duration) {
        if (duration < 60) {
            return duration + x.app().getString(R.string.minute);
        } else {
            // Integer division already drops the remainder, so hour is the whole number of hours
            // and min is the minutes left over.
            int hour = (int) (Math.round(duration / 60));
            int min = (int) (Math.round(duration - 60 * hour));
            return hour + x.app().getString(R.string.hour) + (min == 0 ? "" : min + x.app().getString(R.string.minute));
        }
    }


    @Override
    public void setData(SleepQuality data) {
        super.setData(data);
        // The source string is parsed as yyyyMMddHHmmss in UTC, while the display formatter keeps
        // the default zone, so the time shown is converted to local time.
        DateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        df1.setTimeZone(TimeZone.getTimeZone("UTC"));
        sleepTimeView.setText(new SimpleDateFormat(x.app().getString(R.string.yyymmddhhmmss), Locale.getDefault()).format(TimeUtils.string2Date(data.getStartAt(), df1)));
        SpannableStringBuilder spannableStringBuilder1 = new SpanUtils()
                .append(x.app().getString(R.string.Deep_sleep) + "\n")
                .append(formatDuration(data.getDeepSleep()))
                .setFontSize(20, true)
                .create();
        deepSleepView.setText(spannableStringBuilder1);
        SpannableStringBuilder spannableStringBuilder2 = new SpanUtils()
                .append(x.app().getString(R.string.Light_sleep) + "\n")
                .append(formatDuration(data.getLightSleep()))
                .setFontSize(20, true)
                .create();
        lightSleepView.setText(spannableStringBuilder2);
        SpannableStringBuilder spannableStringBuilder3 = new SpanUtils()
                .append(x.app().getString(R.string.wide_awake) + "\n")
                .append(formatDuration(data.getSoberSleep()))
                .setFontSize(20, true)
                .create();
        wideAwakeView.setText(spannableStringBuilder3);
        SpannableStringBuilder spannableStringBuilder4 = new SpanUtils()
                .append(x.app().getString(R.string.Total_sleep))
                .appendSpace(10)
                .append(formatDuration(data.getTotalSleep()))
                .setFontSize(20, true)
                .create();
        totalSleepView.setText(spannableStringBuilder4);
    }
}

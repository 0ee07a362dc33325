/*
 * Shows one health report row as an ECG rating label plus its start time. The health index picks
 * one of three labels. The start time is parsed from a UTC compact timestamp and reformatted in
 * the device's default time zone.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.smssdk.R;

import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.model.HealthReport;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class HealthReportHolder extends BaseViewHolder<HealthReport> {


    private TextView textView;
    private TextView timeView;

    public HealthReportHolder(ViewGroup parent) {
        super(parent, com.melvitro.myfamily.R.layout.item_healthreport);
        textView = $(R.id.text);
        timeView = $(R.id.time);
    }
    @Override
    public void setData(HealthReport data) {
        super.setData(data);
        // The bands are below 50, 50 to 79, and 80 or more. For example, an index of 65 falls in
        // the middle label, and exactly 80 gets the top label.
        if (data.getHealthIndex() < 50) {
            textView.setText(String.format("%s:%s", "心电", "偏低"));
        } else if (data.getHealthIndex() < 80) {
            textView.setText(String.format("%s:%s", "心电", "良好"));
        } else {
            textView.setText(String.format("%s:%s", "心电", "非常好"));
        }
        // startAt is read as yyyyMMddHHmmss in UTC. localFormat has no zone set, so it prints the
        // same instant in the device's zone.
        DateFormat utcFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
        timeView.setText(localFormat.format(TimeUtils.string2Date(data.getStartAt(), utcFormat)));
    }

}

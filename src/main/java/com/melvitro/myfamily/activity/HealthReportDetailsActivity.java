/*
 * Shows one ECG health report that arrives in the intent under "HealthReport". readIntentExtras
 * stores it, and initData then fills every view from it, so initData needs the report already
 * read. initData formats the start time, shows seven scores as a label with an enlarged number,
 * highlights up to six possible heart-rhythm tags from a six-character flag string, and sets the
 * suggestion text.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.HealthReport;
import com.melvitro.myfamily.view.TitleBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 健康报告详情
 */
@ContentView(R.layout.activity_healthreport_details)
public class HealthReportDetailsActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.ecg_time)
    private TextView timeText;
    @ViewInject(R.id.ecg_healthindex)
    private TextView healthIndexText;
    @ViewInject(R.id.ecg_mentalstress)
    private TextView mentalStressText;
    @ViewInject(R.id.ecg_fatigueindex)
    private TextView fatigueIndexText;
    @ViewInject(R.id.ecg_heartage)
    private TextView heartAgeText;
    @ViewInject(R.id.ecg_relaxationdegree)
    private TextView relaxationText;
    @ViewInject(R.id.ecg_heartactivity)
    private TextView heartActivityText;
    @ViewInject(R.id.ecg_sympatheticparasympathetic)
    private TextView sympatheticText;
    @ViewInject(R.id.ecg_unevenheartrate)
    private TextView unevenHeartRateView;
    @ViewInject(R.id.ecg_tachycardia)
    private TextView tachycardiaView;
    @ViewInject(R.id.ecg_bradycardia)
    private TextView bradycardiaView;
    @ViewInject(R.id.ecg_stop)
    private TextView stopView;
    @ViewInject(R.id.ecg_ventricularescape)
    private TextView ventricularEscapeView;
    @ViewInject(R.id.ecg_ventricularprematurebeat)
    private TextView ventricularPrematureBeatView;
    @ViewInject(R.id.ecg_suggest)
    private TextView suggestText;

    /**
     * Set from the "HealthReport" extra, which HealthReportListActivity puts there when a list row
     * is tapped.
     */
    private HealthReport report;

    @Override
    protected void initViews() {

    }

    @Override
    protected void readIntentExtras(Bundle args) {
        this.report = args.getParcelable("HealthReport");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle("心电健康报告");
        // startAt is parsed as a compact yyyyMMddHHmmss string taken as UTC.
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The display format has no time zone set, so the time is shown in the device's zone; for
        // example, a start of 08:30:00 UTC shows as 16:30:00 on a UTC+8 device.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
        Date date = TimeUtils.string2Date(report.getStartAt(), format);
        String timeStr = formatDate.format(date);
        timeText.setText(timeStr);
        SpanUtils healthIndex = new SpanUtils();
        // The health index stays on one line, with a ten-pixel gap between label and value.
        // setFontSize applies to the last appended span, so only the number is drawn at 25 dp.
        healthIndexText.setText(healthIndex.append("健康指数").appendSpace(10).append(String.valueOf(report.getHealthIndex())).setFontSize(25, true).create());
        SpanUtils mentalStress = new SpanUtils();
        // The remaining scores put the label and the value on separate lines using "\n", and only
        // the value is enlarged.
        mentalStressText.setText(mentalStress.append("精神压力\n").append(String.valueOf(report.getMentalStress())).setFontSize(25, true).create());
        SpanUtils fatigueIndex = new SpanUtils();
        fatigueIndexText.setText(fatigueIndex.append("疲劳指数\n").append(String.valueOf(report.getFatigueIndex())).setFontSize(25, true).create());
        SpanUtils heartAge = new SpanUtils();
        heartAgeText.setText(heartAge.append("心脏年龄\n").append(String.valueOf(report.getHeartAge())).setFontSize(25, true).create());
        SpanUtils relaxation = new SpanUtils();
        relaxationText.setText(relaxation.append("身心放松度\n").append(String.valueOf(report.getRelaxationDegree())).setFontSize(25, true).create());
        SpanUtils heartActivity = new SpanUtils();
        heartActivityText.setText(heartActivity.append("心脏活力\n").append(String.valueOf(report.getHeartActivity())).setFontSize(25, true).create());
        SpanUtils sympathetic = new SpanUtils();
        sympatheticText.setText(sympathetic.append("交感-副交感\n").append(String.valueOf(report.getSympatheticParasympathetic())).setFontSize(25, true).create());
        //可能的心率问题
        if (report.getEcgSymptom().length() == 6) {
            // Each of the six characters flags one tag, in order: uneven rate, tachycardia,
            // bradycardia, stop, ventricular escape and ventricular premature beat. A "1" turns
            // that tag white on the blue frame, and any other character leaves it as the layout
            // draws it. For example, "010001" highlights tachycardia and premature beat, and a
            // string of any length other than six highlights nothing.
            if (report.getEcgSymptom().substring(0, 1).equals("1")) {
                unevenHeartRateView.setTextColor(x.app().getResources().getColor(R.color.white));
                unevenHeartRateView.setBackground(x.app().getDrawable(R.mipmap.ic_bule_frame));
            }
            if (report.getEcgSymptom().substring(1, 2).equals("1")) {
                tachycardiaView.setTextColor(x.app().getResources().getColor(R.color.white));
                tachycardiaView.setBackground(x.app().getDrawable(R.mipmap.ic_bule_frame));
            }
            if (report.getEcgSymptom().substring(2, 3).equals("1")) {
                bradycardiaView.setTextColor(x.app().getResources().getColor(R.color.white));
                bradycardiaView.setBackground(x.app().getDrawable(R.mipmap.ic_bule_frame));
            }
            if (report.getEcgSymptom().substring(3, 4).equals("1")) {
                stopView.setTextColor(x.app().getResources().getColor(R.color.white));
                stopView.setBackground(x.app().getDrawable(R.mipmap.ic_bule_frame));
            }
            if (report.getEcgSymptom().substring(4, 5).equals("1")) {
                ventricularEscapeView.setTextColor(x.app().getResources().getColor(R.color.white));
                ventricularEscapeView.setBackground(x.app().getDrawable(R.mipmap.ic_bule_frame));
            }
            if (report.getEcgSymptom().substring(5, 6).equals("1")) {
                ventricularPrematureBeatView.setTextColor(x.app().getResources().getColor(R.color.white));
                ventricularPrematureBeatView.setBackground(x.app().getDrawable(R.mipmap.ic_bule_frame));
            }
        }
        // The suggestion from the report is shown as received.
        suggestText.setText(report.getEcgSuggest());
    }
}

/*
 * Shows one night's sleep report for the device whose imei arrives in the host activity's intent,
 * and lets the user step back and forth one night at a time. Each load sends two requests. The
 * one-day record fills the summary, detail list, advice, segment view and heart and breath lines.
 * The bed condition series fills upChart. A record that carries sleepPadJsonStr is drawn in the
 * new layout from a parsed SleepDetail; any other record is drawn in the old layout by
 * showSdkData. The view fields, currentDate/endDate and the reused sleepSegments list are shared
 * by every display method.
 */
package app.sleep.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DetailSleepShowContent;
import com.melvitro.myfamily.model.SleepDetail;
import com.melvitro.myfamily.model.SleepPadDataOneDay;
import com.melvitro.myfamily.model.SleepPadDetailDataDTO;
import com.melvitro.myfamily.model.Sleepfordata;
import com.melvitro.myfamily.model.SleepingPadM;
import com.melvitro.myfamily.model.SleepingPadSdk;
import com.melvitro.myfamily.view.SleepView;

import app.request.BaseRequest;
import app.request.SleepPadBedConditionRequest;
import app.request.SleepPadOneDayRequest;

import app.util.ChartBuilder;
import app.util.DateUtil2;
import app.util.DateUtils;

import app.adapters.SleepDetailAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Lifecycle order matters here. onCreateView inflates the layout, and onViewCreated reads imei.
 * onActivityCreated then binds every view field and calls initView, which starts the first load.
 * The view fields stay null until that binding, so no display method can run before it.
 */
public class SleepDetailDayFragment extends Fragment {
    public static int TYPE_HEART_RATE = 0;
    public static int TYPE_BREATH = 1;
    public static int TYPE_SLEEP_QUALITY = 2;

    private ImageView previousButton;
    private ImageView nextButton;
    private TextView dateText;
    private LinearLayout sleepCircleLayout;
    private TextView sleepQualityText;
    private TextView sleepTimeText;
    private TextView avgHeartRateText;
    private TextView avgBreathRateText;
    private TextView enterSleepTimeText;
    private TextView deepSleepTimeText;
    private TextView lightSleepTimeText;
    private TextView remTimeText;
    private TextView awakeTimeText;
    private LineChartView sleepQualityChart;
    private TextView sleepStyleText;
    private TextView sleepHourText;
    private TextView sleepMinuteText;
    private TextView sleepRangeText;
    private SleepView sleepView;
    private LineChartView heartRateChart;
    private LineChartView breathChart;
    private ColumnChartView upChart;
    private RecyclerView detailRecycler;
    private TextView adviceText;

    private ConstraintLayout newSdkLayout;
    private ConstraintLayout oldSdkLayout;

    private SleepDetailAdapter detailAdapter;
    private ArrayList<DetailSleepShowContent> detailList = new ArrayList<>();

    /**
     * Used for durations rather than clock times. initView switches it to UTC so that a count of
     * milliseconds prints as plain hours and minutes with no zone offset, e.g. 480 minutes prints
     * as 08:00.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * The date buttons parse and print currentDate and endDate with this pattern, so both must
     * stay in yy.MM.dd form.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");
    private String[] detailLimits;

    private String imei;
    /**
     * currentDate is the day the shown night starts on. endDate is kept one day after it, and the
     * buttons always move the two together.
     */
    public String currentDate;
    public String endDate;


    public SleepDetailDayFragment() {
        // Read once per instance. Its length sizes the value arrays passed to showDetailList, and
        // its entries are paired with rows by position.
        detailLimits = x.app().getResources().getStringArray(R.array.sleep_detailLimit_array);
    }

    // 以 12:00 为起点，换算偏移分钟后的时刻
    public static String formatMinuteOfDay(int minuteOfDay) {
        // Parses the fixed anchor 12:00, adds the offset in milliseconds, and formats with the
        // same pattern. The output therefore wraps past midnight: 90 gives 13:30, 720 gives 00:00
        // and 780 gives 01:00.
        final java.text.SimpleDateFormat timeFormat =
                new java.text.SimpleDateFormat("HH:mm");

        final String anchorDate = "12:00";
        long ms = 0L;
        try {
            ms = timeFormat.parse(anchorDate).getTime() + minuteOfDay * 60 * 1000L;
        } catch (Exception ex) {
        }

        java.util.Date result = new java.util.Date(ms);
        return timeFormat.format(result);
    }

    /**
     * Sends two independent requests for the night starting on startDay: the one-day record and
     * the bed condition series. Neither waits for the other, so their views may update in either
     * order. Both onFailure handlers do nothing, so on failure the views keep what the previous
     * load showed.
     */
    private void loadDay(String startDay, String nextDay) {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // startDay is parsed with a fresh yy.MM.dd format, which gives midnight of that
                // day in the default zone.
                BaseRequest baseRequest = new SleepPadOneDayRequest(imei, TimeUtils.string2Millis(startDay, new SimpleDateFormat("yy.MM.dd")));
                baseRequest.setCallback(new BaseRequest.ResultCallback() {
                    @Override
                    public void onSuccess2(String jresult) {
                        if (!TextUtils.isEmpty(jresult)) {

                            SleepPadDataOneDay oneDay = new Gson().fromJson(jresult, SleepPadDataOneDay.class);

                            // A status other than 200, or an empty data object, clears the page
                            // through showNoData. An empty response body changes nothing.
                            if (oneDay.getStatus() == 200 && ObjectUtils.isNotEmpty(oneDay.getData())) {

                                // This check picks the layout: new layout from SleepDetail when
                                // the JSON string is present, old layout through showSdkData
                                // otherwise.
                                if (ObjectUtils.isNotEmpty(oneDay.getData().getSleepPadJsonStr())) {
                                    newSdkLayout.setVisibility(View.VISIBLE);
                                    oldSdkLayout.setVisibility(View.GONE);

                                    SleepDetail sleepDetail = GsonUtils.fromJson(oneDay.getData().getSleepPadJsonStr(), SleepDetail.class);

                                    String hrJson = oneDay.getData().getHeartRateLineData();
                                    String brJson = oneDay.getData().getBreathLineData();


                                    // A rest time of 0 counts as no sleep, and the else branch
                                    // clears the page.
                                    int allSleep = sleepDetail.getRestTime(); // 总睡眠时间
                                    // Each index matches a row of sleep_detailContent_array by
                                    // position. Row 2 is rest time minus awake time, e.g. rest 480
                                    // and awake 30 give 450. The old-layout path fills the same
                                    // slots from its own fields.
                                    float[] datas = new float[detailLimits.length];
                                    if (allSleep != 0) {
                                        List<Integer> startTime = sleepDetail.getEffectiveStartTimes();
                                        List<Integer> endTime = sleepDetail.getEffectiveEndTimes();

                                        List<byte[]> sleepByte = sleepDetail.getNewData();

                                        List<SleepDetail.SleepPeriod> sleepPeriodList = sleepDetail.getSleepPeriodList();

                                        // Runs from the first effective start to the last
                                        // effective end, both minute offsets from noon: 600 and
                                        // 1260 give (22:00-09:00). The string is kept in timeZone
                                        // so the segment listener can restore it when the
                                        // selection is cleared.
                                        String timeZone = "(" + formatMinuteOfDay(startTime.get(0)) + "-" + formatMinuteOfDay(endTime.get(endTime.size() - 1)) + ")";
                                        sleepRangeText.setText(timeZone);

                                        String[] sleepLevel = x.app().getResources().getStringArray(R.array.sleep_level);

                                        int avgRH = sleepDetail.getAvgHeartRate(); // 平均心率
                                        int avgRR = sleepDetail.getAvgBreathRate(); // 平均呼吸
                                        int sleepInTime = sleepDetail.getGoSleepTime(); // 入睡时间
                                        int sleepRate = sleepDetail.getSleepEfficiency(); //睡眠效率
                                        int sleepQuality = sleepDetail.getSleepQualityLevel(); // 睡眠质量
                                        int deepSleepTime = sleepDetail.getDeepTime();
                                        int lightSleepTime = sleepDetail.getLightTime();
                                        int remTime = sleepDetail.getRemTime();
                                        int awakeTime = sleepDetail.getAwakeTime();

                                        datas[0] = 0;
                                        datas[1] = allSleep;
                                        datas[2] = (allSleep - awakeTime);
                                        datas[3] = remTime;
                                        datas[4] = deepSleepTime;
                                        datas[5] = lightSleepTime;
                                        datas[6] = sleepInTime;
                                        datas[7] = sleepRate;
                                        datas[8] = avgRH;
                                        datas[9] = avgRR;

                                        //显示表格数据
                                        showDetailList(datas);
                                        //显示统睡眠统计数据
                                        showSummary(sleepDetail);
                                        //显示健康建议
                                        showTips(sleepDetail);
                                        //睡眠质量
                                        showSleepQuality(sleepQuality);

                                        // The data is pipe-separated with one value per minute.
                                        // The array has room for 1440 values, and minutes past the
                                        // parsed count stay 0.
                                        if (hrJson.length() > 0) {
                                            float[] hrDatas = new float[1440];
                                            String[] data = hrJson.split("\\|");

                                            for (int i2 = 0; i2 < data.length; i2++) {
                                                hrDatas[i2] = Float.parseFloat(data[i2]);
                                            }
                                            ChartBuilder.setSleepChartData(heartRateChart, hrDatas, TYPE_HEART_RATE);
                                        }
                                        if (brJson.length() > 0) {
                                            float[] brDatas = new float[1440];
                                            String[] data = brJson.split("\\|");
                                            for (int i2 = 0; i2 < data.length; i2++) {
                                                brDatas[i2] = Float.parseFloat(data[i2]);
                                            }
                                            ChartBuilder.setSleepChartData(breathChart, brDatas, TYPE_BREATH);
                                        }


                                        // Hands the per-period runs to SleepView, together with a
                                        // listener that rewrites the header for the chosen run, or
                                        // for the whole night when the selection is null.
                                        sleepView.setSleepData(buildSleepSegments(sleepByte, sleepPeriodList), new SleepView.SleepSegmentListener() {
                                            @Override
                                            public void onSegmentSelected(Sleepfordata segment) {
                                                if (segment != null) {
                                                    // Clamps the state byte into the label array: a
                                                    // negative index uses the first label, and an index
                                                    // past the end uses the last one.
                                                    int index = segment.getIndex() < 0 ? 0 : segment.getIndex();
                                                    index = index >= sleepLevel.length ? sleepLevel.length - 1 : index;
                                                    // count is in minutes and is split for display, e.g.
                                                    // 95 shows as 1 and 35.
                                                    int count = segment.getCount();

                                                    String styleText = sleepLevel[index];
                                                    sleepStyleText.setText(styleText);
                                                    sleepHourText.setText(hoursPart(count));
                                                    sleepMinuteText.setText(minutesPart(count));
                                                    String range = "(" + segment.getBegintime() + "-" + segment.getEndtime() + ")";
                                                    sleepRangeText.setText(range);
                                                } else {
                                                    // With no segment selected, the header goes back to
                                                    // the whole-night total and the overall range.
                                                    String styleText = getString(R.string.Sleep_Time);
                                                    sleepStyleText.setText(styleText);
                                                    sleepHourText.setText(hoursPart(allSleep));
                                                    sleepMinuteText.setText(minutesPart(allSleep));
                                                    sleepRangeText.setText(timeZone);
                                                }
                                            }
                                        }, allSleep);


                                        String time = DateUtils.formatDuration(x.app(), allSleep);
                                        sleepTimeText.setText(time);
                                    } else {
                                        showNoData();
                                    }
                                } else {
                                    showSdkData(oneDay.getData());
                                }

                            } else {
                                showNoData();
                            }

                        }

                    }

                    @Override
                    public void onFailure(ApiResultType errorCode) {

                    }
                });
                baseRequest.execute();
            }
        });


        x.task().post(new Runnable() {
            @Override
            public void run() {
                // The window runs from noon of startDay to noon of nextDay, matching the
                // noon-based offsets used elsewhere. The other arguments are passed as given.
                BaseRequest baseRequest = new SleepPadBedConditionRequest(imei, "2", TimeUtils.string2Millis(startDay + " 12:00:00", new SimpleDateFormat("yy.MM.dd HH:mm:ss")), TimeUtils.string2Millis(nextDay + " 12:00:00", new SimpleDateFormat("yy.MM.dd HH:mm:ss")), 0, 3000);
                baseRequest.setCallback(new BaseRequest.ResultCallback() {
                    @Override
                    public void onSuccess2(String jresult) {
                        if (!TextUtils.isEmpty(jresult)) {
                            try {
                                JSONObject object = new JSONObject(jresult);
                                // getJSONArray throws JSONException when data is missing or not an
                                // array. The catch below then only prints it, and upChart keeps
                                // its old content.
                                JSONArray array = object.getJSONArray("data");
                                List<SleepingPadM> sleepingPadMList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<SleepingPadM>>() {
                                }.getType());
                                // A null or empty list still makes upChart visible and redrawn,
                                // with null passed to turnoverChart.
                                if (sleepingPadMList != null && sleepingPadMList.size() != 0) {
                                    LogUtils.d("sleepingPadMList.size() = " + sleepingPadMList.size());
                                    upChart.setVisibility(View.VISIBLE);
                                    upChart.setColumnChartData(ChartBuilder.turnoverChart(sleepingPadMList, startDay, x.app().getResources().getColor(R.color.blue_24aaff)));
                                } else {
                                    LogUtils.d("sleepingPadMList = null");
                                    upChart.setVisibility(View.VISIBLE);
                                    upChart.setColumnChartData(ChartBuilder.turnoverChart(null, startDay, x.app().getResources().getColor(R.color.blue_24aaff)));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiResultType errorCode) {

                    }
                });
                baseRequest.execute();
            }
        });
    }

    /**
     * buildSleepSegments reuses this field. It clears and refills the list on each call, and
     * returns this same list.
     */
    List<List<Sleepfordata>> sleepSegments = new ArrayList<>();

    // 将每段睡眠的逐分钟状态数据按连续相同的状态合并成片段
    private List<List<Sleepfordata>> buildSleepSegments(List<byte[]> data, List<SleepDetail.SleepPeriod> sleepPeriodList) {
        // Requires sleepPeriodList to have at least as many entries as data. The first value of
        // each period's start array is the noon offset of byte 0, so byte i is minute start + i.
        sleepSegments.clear();
        for (int dataIndex = 0; dataIndex < data.size(); ++dataIndex) {
            List<Sleepfordata> sleepfordatas = new ArrayList<>();
            byte[] byteArray = data.get(dataIndex);

            int[] sleepPeriod = sleepPeriodList.get(dataIndex).getStart();

            int allSleepStart = sleepPeriod[0];

            int k = 1;
            // After a run closes, the inner loop leaves k at the run length. The k-- plus the +1
            // here moves i to the first byte of the next run. Trace for [2,2,3,3] with start 600:
            // state 2 from 22:00 to 22:02 with count 2, then state 3 from 22:02 to 22:04 with
            // count 2.
            for (int i = 0; i < byteArray.length; i = (i + k + 1)) {
                byte pre = byteArray[i];
                Sleepfordata sleepfordata = new Sleepfordata();
                sleepfordata.setIndex(pre);

                int temp = (i + allSleepStart);

                sleepfordata.setBegintime(formatMinuteOfDay(temp));

                k = 1;
                for (int j = i + 1; j < byteArray.length; ) {
                    if (byteArray[j] == pre) {
                        k++;
                        // A run that reaches the last byte is closed here, with its end one minute
                        // past that byte.
                        if (j == byteArray.length - 1) {
                            sleepfordata.setCount(k);
                            sleepfordata.setEndtime(formatMinuteOfDay(allSleepStart + j + 1));

                            sleepfordatas.add(sleepfordata);
                        }
                    } else {
                        // A change of state closes the run. Its end is the minute of the first
                        // differing byte.
                        sleepfordata.setCount(k);

                        // Labels the run P1, P2 and so on when its start minute equals the
                        // matching entry of the period's start array.
                        for (int i2 = 0; i2 < sleepPeriod.length; i2++) {
                            if (sleepPeriod[i2] == temp) {
                                sleepfordata.setP_INDEX("P" + (i2 + 1));
                            }
                        }

                        sleepfordata.setEndtime(formatMinuteOfDay(allSleepStart + j));

                        sleepfordatas.add(sleepfordata);
                        break;
                    }
                    j++;
                }
                k--;
            }
            sleepSegments.add(sleepfordatas);
        }
        return sleepSegments;
    }

    /**
     * Built with an empty argument bundle. The date and imei are set later from the clock and the
     * activity intent.
     */
    public static SleepDetailDayFragment newInstance() {
        Bundle args = new Bundle();
        SleepDetailDayFragment fragment = new SleepDetailDayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the old layout from the older record type. Besides the detail list, it builds the
     * quality label and advice text in code from fixed thresholds instead of from resource arrays.
     */
    private void showDetailData(SleepPadDetailDataDTO dto) {
        float goBedTime = dto.getRestTime();
        float allSleep = dto.getTotalTime();
        float remTime = dto.getRemTime();
        float deepSleepTime = dto.getDeepTime();
        float lightSleepTime = dto.getLightTime();
        float sleepInTime = dto.getIntoSleepTime();
        float sleepRate = dto.getEfficiencySleep();
        // The cast drops the fractional part before the value is stored as a float, so the list
        // shows whole beats and breaths.
        float avgRH = (int) dto.getAvgHeartRate();
        float avgRR = (int) dto.getAvgBreathing();

        float[] datas = new float[detailLimits.length];
        datas[0] = 0;
        datas[1] = goBedTime;
        datas[2] = allSleep;
        datas[3] = remTime;
        datas[4] = deepSleepTime;
        datas[5] = lightSleepTime;
        datas[6] = sleepInTime;
        datas[7] = sleepRate;
        datas[8] = avgRH;
        datas[9] = avgRR;

        int sleepQualityLevel = dto.getSleepQualityLevel();

        // These defaults stay for level 0 and for any level outside 1 to 4.
        String levelQuality = "没有睡眠";
        String tips = "请保持良好睡眠习惯！";

        if (sleepQualityLevel != 0) {
            if (dto.getSleepQualityLevel() == 1) {
                levelQuality = "睡眠较差";
            } else if (dto.getSleepQualityLevel() == 2) {
                levelQuality = "睡眠一般";
            } else if (dto.getSleepQualityLevel() == 3) {
                levelQuality = "睡眠良好";
            } else if (dto.getSleepQualityLevel() == 4) {
                levelQuality = "睡眠优秀";
            }
        }

        //建议逻辑代码

        //1.睡眠时间的建议
        if (dto.getTotalTime() / 60 < 5.5) {
            tips += "睡眠不够";
        } else if (dto.getTotalTime() / 60 > 9) {
            tips += "睡眠过足";
        } else {
            tips += "睡眠良好";
        }


        //2.深睡时间的建议
        if (dto.getDeepTime() / 60 < 1) {
            tips += "，深睡较浅";
        } else if (dto.getDeepTime() / 60 > 2.5) {
            tips += "，深睡较久";
        } else {
            tips += "，深睡良好";
        }

        //3.入睡时长的建议
        if (dto.getIntoSleepTime() < 20) {
            tips += "，健康入睡";
        } else {
            tips += "，入睡时长";
        }


        //4.睡眠效率的建议
        if (((dto.getDeepTime() + dto.getLightTime()) / dto.getTotalTime()) < 0.75) {
            tips += "，睡眠效率低！";
        } else if (((dto.getDeepTime() + dto.getLightTime()) / dto.getTotalTime()) > 0.95) {
            tips += "，睡眠效率高！";
        } else {
            tips += "，睡眠效率良好！";
        }

        // The four returned strings are used in the order deep, light, REM, awake, matching the
        // argument order.
        String[] str = ChartBuilder.toPercentages(dto.getDeepTime(), dto.getLightTime(), dto.getRemTime(), dto.getAwakeTime());

        // 显示数据
        showDetailList(datas);
        deepSleepTimeText.setText(str[0]);
        lightSleepTimeText.setText(str[1]);
        remTimeText.setText(str[2]);
        awakeTimeText.setText(str[3]);
        avgHeartRateText.setText((int) dto.getAvgHeartRate() + "次/分");
        avgBreathRateText.setText((int) dto.getAvgBreathing() + "次/分");
        // The cast to long comes before scaling. With timeFormat in UTC, 450 minutes prints as
        // 07:30.
        sleepTimeText.setText(TimeUtils.millis2String((long) dto.getTotalTime() * 60 * 1000, timeFormat));
        enterSleepTimeText.setText(dto.getIntoSleepTime() + "分钟");
        sleepQualityText.setText(levelQuality);

        adviceText.setText(tips);
    }

    /**
     * Each of the three line series is drawn only when its string is non-empty, so a missing
     * series leaves that chart as it was.
     */
    private void showSdkData(SleepingPadSdk sleepingPadSdk) {
        newSdkLayout.setVisibility(View.GONE);
        oldSdkLayout.setVisibility(View.VISIBLE);
        showDetailData(sleepingPadSdk.getSleepPadDetailDataDTO());
        if (sleepingPadSdk.getHeartRateLineData().length() > 0) {
            float[] heartRateDatas = new float[1440];
            String[] data = sleepingPadSdk.getHeartRateLineData().split("\\|");
            for (int i = 0; i < data.length; i++) {
                heartRateDatas[i] = Float.parseFloat(data[i]);
            }
            ChartBuilder.setSleepChartData(heartRateChart, heartRateDatas, TYPE_HEART_RATE);
        }

        if (sleepingPadSdk.getBreathLineData().length() > 0) {
            float[] breathDatas = new float[1440];
            String[] data = sleepingPadSdk.getBreathLineData().split("\\|");
            for (int i = 0; i < data.length; i++) {
                breathDatas[i] = Float.parseFloat(data[i]);
            }
            ChartBuilder.setSleepChartData(breathChart, breathDatas, TYPE_BREATH);
        }
        // The sleep quality series exists only in the old record. It goes to sleepQualityChart,
        // which only the old layout uses.
        if (sleepingPadSdk.getSleepQualityLineData().length() > 0) {
            float[] breathDatas = new float[1440];
            String[] data = sleepingPadSdk.getSleepQualityLineData().split("\\|");
            for (int i = 0; i < data.length; i++) {
                breathDatas[i] = Float.parseFloat(data[i]);
            }
            ChartBuilder.setSleepChartData(sleepQualityChart, breathDatas, TYPE_SLEEP_QUALITY);
        }
    }

    /**
     * Each level function returns 0 to 2 and picks a line from its own tip array, so each array
     * needs at least three entries. The lines are joined in the order total time, falling asleep,
     * efficiency, deep sleep. Total time comes from getSleepTime, not from the rest time used
     * elsewhere.
     */
    private void showTips(SleepDetail sleepDetail) {
        String[] sleepTimeTipsArray = x.app().getResources().getStringArray(R.array.sleep_time_tips);
        String[] sleepInTimeTipsArray = x.app().getResources().getStringArray(R.array.sleep_tosleeptime_tips);
        String[] sleepRateTipsArray = x.app().getResources().getStringArray(R.array.sleep_efficiency_tips);
        String[] deepSleepTipsArray = x.app().getResources().getStringArray(R.array.sleep_deepsleeptime_tips);
        int sleepTimeLevel = sleepTimeLevel(sleepDetail.getSleepTime());
        int deepSleepTimeLevel = deepTimeLevel(sleepDetail.getDeepTime());
        int gotoSleepLevel = goSleepLevel(sleepDetail.getGoSleepTime());
        // Efficiency comes as a percent and is turned into a fraction, e.g. 85 gives 0.85 and
        // level 2.
        int sleepRateLevel = efficiencyLevel(sleepDetail.getSleepEfficiency() / 100f);
        String tips = sleepTimeTipsArray[sleepTimeLevel] + "\n" + sleepInTimeTipsArray[gotoSleepLevel] + "\n" + sleepRateTipsArray[sleepRateLevel] + "\n" + deepSleepTipsArray[deepSleepTimeLevel];
        adviceText.setText(tips);
    }

    /**
     * Sets only the averages and the time taken to fall asleep. The quality circle and total time
     * are set by other calls from loadDay.
     */
    private void showSummary(SleepDetail sleepDetail) {
        int avgRH = sleepDetail.getAvgHeartRate();
        int avgRR = sleepDetail.getAvgBreathRate();
        int sleepInTime = sleepDetail.getGoSleepTime();
        avgHeartRateText.setText(avgRH + "次/分");
        avgBreathRateText.setText(avgRR + "次/分");
        enterSleepTimeText.setText(sleepInTime + "分钟");
    }

    /**
     * Builds one row per title. datas and detailLimits are read at the same index, so both must be
     * at least as long as the title array. The adapter's contents are replaced as a whole.
     */
    private void showDetailList(float[] datas) {
        String[] contents = x.app().getResources().getStringArray(R.array.sleep_detailContent_array);
        ArrayList<DetailSleepShowContent> list = new ArrayList<>();
        for (int i = 0; i < contents.length; i++) {
            DetailSleepShowContent item = new DetailSleepShowContent();
            item.setTitle(contents[i]);
            item.setContent(datas[i]);
            item.setLimit(detailLimits[i]);
            list.add(item);
        }
        detailAdapter.setContents(list);
    }

    /**
     * Levels 4, 3 and 2 each get their own label, circle and colour. Level 1 keeps the default
     * circle with its own label. Any other value shows the no_sleep label.
     */
    private void showSleepQuality(int sleepQuality) {
        String levelString = "";
        int circleBackgroundResource = R.drawable.sleep_cicle_0;
        int textColorResource = Color.parseColor("#f79646");
        if (sleepQuality == 4) {
            levelString = getString(R.string.Sleep_Good);
            circleBackgroundResource = R.drawable.sleep_cicle_4;
            textColorResource = Color.parseColor("#1ff792");
        } else if (sleepQuality == 3) {
            levelString = getString(R.string.Sleep_Well);
            circleBackgroundResource = R.drawable.sleep_cicle_2;
            textColorResource = Color.parseColor("#98f519");
        } else if (sleepQuality == 2) {
            levelString = getString(R.string.Sleep_Common);
            circleBackgroundResource = R.drawable.sleep_cicle_1;
            textColorResource = Color.parseColor("#4bacc6");
        } else if (sleepQuality == 1) {
            levelString = getString(R.string.Poor_Sleep);
            textColorResource = Color.parseColor("#f79646");
        } else {
            levelString = getString(R.string.no_sleep);
            textColorResource = Color.parseColor("#f79646");
        }
        sleepCircleLayout.setBackground(getResources().getDrawable(circleBackgroundResource));
        sleepQualityText.setText(levelString);
        sleepQualityText.setTextColor(textColorResource);
    }

    /**
     * Sets up the charts, chooses the starting night, wires the date buttons and creates the list
     * adapter, then loads. The adapter must exist before loadDay, because the load callbacks call
     * showDetailList and detailAdapter.clear.
     */
    private void initView() {
        upChart.setZoomEnabled(false);

        // Setting the zone to UTC makes durations in milliseconds format as elapsed hours and
        // minutes, not as a local clock time.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // A night runs from noon to noon, so before noon the latest night began the day before. At
        // 09:00 currentDate is yesterday, and at 15:00 it is today.
        if (hours >= 12) {
            currentDate = ChartBuilder.formatDate(new Date());
            endDate = ChartBuilder.nextDay(currentDate);
            dateText.setText(DateUtil2.formatYearMonthDay(TimeUtils.string2Millis(currentDate + " 12:00:00", ChartBuilder.dateTimeFormat)));
            LogUtils.d("下午时间", "todayString:" + currentDate, "endData:" + endDate, "显示:" + DateUtil2.formatYearMonthDay(TimeUtils.string2Millis(currentDate + " 12:00:00", ChartBuilder.dateTimeFormat)));
        } else {
            currentDate = ChartBuilder.formatDate(TimeUtils.millis2Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000));
            endDate = ChartBuilder.nextDay(currentDate);
            LogUtils.d("上午时间", "todayString:" + currentDate, "endData:" + endDate, "显示:" + DateUtil2.formatYearMonthDay(TimeUtils.string2Millis(currentDate + " 12:00:00", ChartBuilder.dateTimeFormat)));
            dateText.setText(DateUtil2.formatYearMonthDay(TimeUtils.string2Millis(currentDate + " 12:00:00", ChartBuilder.dateTimeFormat)));
        }
        // Fixed viewports are set before any data arrives, each spanning 1440 minutes.
        ChartBuilder.setLineViewport(heartRateChart, 0, 145, 1440, 32);
        ChartBuilder.setLineViewport(breathChart, 0, 42, 1440, 2);
        ChartBuilder.setViewport(upChart, 20, 0, 0, 1440);

        // Both branches do the same thing: they move currentDate and endDate back one day with
        // getMillis, then reload. There is no lower limit.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int hours = calendar.get(Calendar.HOUR_OF_DAY);

                if (hours >= 12) {
                    currentDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(currentDate, dateFormat), -1, 24 * 60 * 60 * 1000), dateFormat);
                    endDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(endDate, dateFormat), -1, 24 * 60 * 60 * 1000), dateFormat);
                    dateText.setText(DateUtil2.formatYearMonthDay(TimeUtils.string2Millis(currentDate + " 12:00:00", ChartBuilder.dateTimeFormat)));
                } else {
                    currentDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(currentDate, dateFormat), -1, 24 * 60 * 60 * 1000), dateFormat);
                    endDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(endDate, dateFormat), -1, 24 * 60 * 60 * 1000), dateFormat);
                    dateText.setText(DateUtil2.formatYearMonthDay(TimeUtils.string2Millis(currentDate + " 12:00:00", ChartBuilder.dateTimeFormat)));
                }
                loadDay(currentDate, endDate);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int hours = calendar.get(Calendar.HOUR_OF_DAY);
                if (hours >= 12) {
                    // After noon, the step is refused once endDate, midnight after the shown day,
                    // is later than now. Viewing tonight's night, endDate is tomorrow's midnight,
                    // so it stops. Viewing last night's, endDate is today's midnight, so it
                    // advances.
                    if (TimeUtils.string2Millis(endDate, dateFormat) > TimeUtils.getNowMills()) {
                        ToastUtils.showShort(R.string.no_more_data);
                        return;
                    }
                    currentDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(currentDate, dateFormat), 1, 24 * 60 * 60 * 1000), dateFormat);
                    endDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(endDate, dateFormat), 1, 24 * 60 * 60 * 1000), dateFormat);
                    dateText.setText(DateUtil2.formatYearMonthDay(TimeUtils.string2Millis(currentDate + " 12:00:00", ChartBuilder.dateTimeFormat)));
                } else {
                    // Before noon the latest night began yesterday, so the limit moves back a day.
                    // At 09:00, viewing yesterday's night gives endDate today's midnight, which is
                    // later than yesterday at 09:00, so the step is refused.
                    if (TimeUtils.string2Millis(endDate, dateFormat) > TimeUtils.getNowMills() - 24 * 60 * 60 * 1000) {
                        ToastUtils.showShort(R.string.no_more_data);
                        return;
                    }
                    currentDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(currentDate, dateFormat), 1, 24 * 60 * 60 * 1000), dateFormat);
                    endDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(endDate, dateFormat), 1, 24 * 60 * 60 * 1000), dateFormat);
                    dateText.setText(DateUtil2.formatYearMonthDay(TimeUtils.string2Millis(currentDate + " 12:00:00", ChartBuilder.dateTimeFormat)));
                }
                loadDay(currentDate, endDate);
            }
        });
        detailAdapter = new SleepDetailAdapter(detailList);
        // Stops the list from scrolling by itself, so its rows scroll only with the enclosing
        // layout.
        LinearLayoutManager lm = new LinearLayoutManager(x.app()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        detailRecycler.setLayoutManager(lm);
        detailRecycler.setAdapter(detailAdapter);
        // First load, made only after the adapter, charts and buttons are ready.
        loadDay(currentDate, endDate);
    }

    /**
     * Resets every panel in both layouts to zero or empty. Zero-filled 1440-minute arrays flatten
     * the three line charts. upChart is left to the bed condition request.
     */
    private void showNoData() {
        sleepView.setSleepData(null, null, 0);
        sleepView.refresh();
        String styleText = getString(R.string.Sleep_Time);
        sleepStyleText.setText(styleText);
        sleepHourText.setText("0");
        sleepMinuteText.setText("0");
        sleepRangeText.setText("(00:00-00:00)");
        avgHeartRateText.setText("0次/分");
        avgBreathRateText.setText("0次/分");
        enterSleepTimeText.setText("0分钟");
        showSleepQuality(0);
        detailAdapter.clear();
        adviceText.setText("");
        sleepTimeText.setText("--");
        ChartBuilder.setSleepChartData(heartRateChart, new float[1440], TYPE_HEART_RATE);
        ChartBuilder.setSleepChartData(breathChart, new float[1440], TYPE_BREATH);
        ChartBuilder.setSleepChartData(sleepQualityChart, new float[1440], TYPE_SLEEP_QUALITY);
    }


    public static String hoursPart(int minutes) {
        // minutes / 60 is already integer division, so the floor changes nothing for positive
        // input. 135 gives 2, and minutesPart gives 15.
        int Hours = (int) Math.floor(minutes / 60);

        return Hours + "";
    }

    public static String minutesPart(int minutes) {
        int minutesPart = minutes % 60;

        return minutesPart + "";
    }


    /**
     * getView is available here because onCreateView has returned. initView is called last because
     * it starts a load that writes to these fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        previousButton = getView().findViewById(R.id.imageView_previous);
        nextButton = getView().findViewById(R.id.imageView_next);
        dateText = getView().findViewById(R.id.textView_date);
        sleepCircleLayout = getView().findViewById(R.id.ll_sleep_cicle);
        sleepQualityText = getView().findViewById(R.id.tv_data_day_sleepQuilty);
        sleepTimeText = getView().findViewById(R.id.tv_data_day_sleepTime);
        avgHeartRateText = getView().findViewById(R.id.textView_avgheartrate_value);
        avgBreathRateText = getView().findViewById(R.id.textView_avgrespiratoryrate_value);
        enterSleepTimeText = getView().findViewById(R.id.textView_entersleeptime_value);
        deepSleepTimeText = getView().findViewById(R.id.tv_data_day_deepSleepTime);
        lightSleepTimeText = getView().findViewById(R.id.tv_data_day_lightSleepTime);
        remTimeText = getView().findViewById(R.id.tv_rem_time);
        awakeTimeText = getView().findViewById(R.id.tv_data_day_awakeTime);
        sleepQualityChart = getView().findViewById(R.id.lineChartView_data_day_sleepq);
        sleepStyleText = getView().findViewById(R.id.sleep_styletext);
        sleepHourText = getView().findViewById(R.id.sleep_hourvalue);
        sleepMinuteText = getView().findViewById(R.id.fenzhongvalue);
        sleepRangeText = getView().findViewById(R.id.sleep_start_endtime);
        sleepView = getView().findViewById(R.id.sleep_view);
        heartRateChart = getView().findViewById(R.id.lineChartView_data_day_heartRate);
        breathChart = getView().findViewById(R.id.lineChartView_data_day_breath);
        upChart = getView().findViewById(R.id.columnChartView_data_day_up);
        detailRecycler = getView().findViewById(R.id.recyclerView_sleepDetail);
        adviceText = getView().findViewById(R.id.tv_sleep_advice);

        newSdkLayout = getView().findViewById(R.id.new_sdk);
        oldSdkLayout = getView().findViewById(R.id.old_sdk);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained instance keeps currentDate, endDate and the other fields across configuration
        // changes instead of being rebuilt.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_sleep_details_day, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here, before onActivityCreated calls initView and loadDay sends imei. The host
        // intent must carry extras, or getExtras returns null.
        imei = getActivity().getIntent().getExtras().getString("imei");
    }

    /**
     * Ranges in minutes: up to 60 gives 0, over 60 up to 150 gives 1, over 150 gives 2. Zero or
     * negative also gives 0. For example, 90 gives 1.
     */
    public static int deepTimeLevel(float deepSleepTime) {
        int sleepDeepTimeLevel = 0;
        if (deepSleepTime > 0 && deepSleepTime <= 60) {
            sleepDeepTimeLevel = 0;
        } else if (deepSleepTime > 60 && deepSleepTime <= 150) {
            sleepDeepTimeLevel = 1;
        } else if (deepSleepTime > 150) {
            sleepDeepTimeLevel = 2;
        }
        return sleepDeepTimeLevel;
    }

    /**
     * Minutes to fall asleep: up to 15 gives 0, up to 30 gives 1, more gives 2. Zero or less gives
     * 0. For example, 20 gives 1.
     */
    public static int goSleepLevel(float sleepInTime) {
        int sleepInTimeLevel = 0;
        if (sleepInTime > 0 && sleepInTime <= 15) {
            sleepInTimeLevel = 0;
        } else if (sleepInTime > 15 && sleepInTime <= 30) {
            sleepInTimeLevel = 1;
        } else if (sleepInTime > 30) {
            sleepInTimeLevel = 2;
        }
        return sleepInTimeLevel;
    }


    /**
     * Takes a fraction, not a percent: up to 0.60 gives 0, up to 0.80 gives 1, higher gives 2. For
     * example, 0.85 gives 2.
     */
    public static int efficiencyLevel(float sleepRate) {
        int sleepRateLevel = 0;
        if (sleepRate > 0 && sleepRate <= 0.60) {
            sleepRateLevel = 0;
        } else if (sleepRate > 0.60 && sleepRate <= 0.80) {
            sleepRateLevel = 1;
        } else if (sleepRate > 0.80) {
            sleepRateLevel = 2;
        }
        return sleepRateLevel;
    }

    /**
     * Minutes of sleep, with bounds 330 and 540: 480 gives 1 and 600 gives 2. Zero or negative
     * gives 0, the same as a short night.
     */
    public static int sleepTimeLevel(float allSleep) {
        int sleepTimeLevel = 0;
        if (allSleep > 0 && allSleep <= 330) {
            sleepTimeLevel = 0;
        } else if (allSleep > 330 && allSleep <= 540) {
            sleepTimeLevel = 1;
        } else if (allSleep > 540) {
            sleepTimeLevel = 2;
        }
        return sleepTimeLevel;
    }
}

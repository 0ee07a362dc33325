/*
 * Turns the server's multi-day sleep reply into the week fragment's per-day maps and redraws its
 * charts and average-time texts. onSuccess2 parses the JSON with Gson. On status 200 it walks the
 * sleep-quality array: for each index it builds one date key from the task's start date, stores
 * quality, heart rate, breathing rate and a SleepData under that key, and adds to the sleep and
 * deep-sleep sums. Any other status clears the maps, redraws empty charts and shows "无" in both
 * texts. All writes go straight into WeekDataTask.fragment's fields.
 */
package app.sleep.detail;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.SleepData;
import com.melvitro.myfamily.model.SleepPadDataManyDays;

import app.request.BaseRequest;
import app.util.ChartBuilder;

import org.xutils.x;

/**
 * Keeps the task so the callback can reach both the fragment and the start date the request used.
 */
class WeekDataCallback implements BaseRequest.ResultCallback {
    final WeekDataTask weekDataTask;

    WeekDataCallback(WeekDataTask weekDataTask) {
        this.weekDataTask = weekDataTask;
    }

    @Override
    public void onSuccess2(String result) {
        // An empty or null result does nothing, leaving the previous maps, charts and texts in
        // place.
        if (!TextUtils.isEmpty(result)) {
            SleepPadDataManyDays sleepPadDataManyDays = new Gson().fromJson(result, SleepPadDataManyDays.class);

            // All four maps are cleared first, so keys from an earlier week never mix with this
            // reply.
            if (sleepPadDataManyDays.getStatus() == 200) {
                weekDataTask.fragment.sleepQualityMap.clear();
                weekDataTask.fragment.heartRateMap.clear();
                weekDataTask.fragment.breathRateMap.clear();
                weekDataTask.fragment.sleepDataMap.clear();

                float sleepTimeSum = 0f, deepTimeSum = 0f;
                int index = 0;
                // The loop length comes from the sleep-quality array. The other four arrays are
                // read at the same index, so each must be at least that long.
                for (float wake : sleepPadDataManyDays.getData().getSleepQualityArray()) {
                    LogUtils.d(TimeUtils.millis2String(TimeUtils.string2Millis(weekDataTask.start, weekDataTask.fragment.shortDateFormat) + 1000 * 60 * 60 * 24 * index, weekDataTask.fragment.fullDateFormat), sleepPadDataManyDays.getData().getSleepQualityArray()[index]);

                    // Each key is the start date parsed as UTC midnight plus index days, formatted
                    // back in UTC. For example, index 2 adds 172,800,000 ms, giving the day two
                    // days after start. Quality is truncated to int.
                    weekDataTask.fragment.sleepQualityMap.put(TimeUtils.millis2String(TimeUtils.string2Millis(weekDataTask.start, weekDataTask.fragment.shortDateFormat) + 1000 * 60 * 60 * 24 * index, weekDataTask.fragment.shortDateFormat), (int) sleepPadDataManyDays.getData().getSleepQualityArray()[index]);
                    weekDataTask.fragment.heartRateMap.put(TimeUtils.millis2String(TimeUtils.string2Millis(weekDataTask.start, weekDataTask.fragment.shortDateFormat) + 1000 * 60 * 60 * 24 * index, weekDataTask.fragment.shortDateFormat), sleepPadDataManyDays.getData().getAvgHeartRateArray()[index]);
                    weekDataTask.fragment.breathRateMap.put(TimeUtils.millis2String(TimeUtils.string2Millis(weekDataTask.start, weekDataTask.fragment.shortDateFormat) + 1000 * 60 * 60 * 24 * index, weekDataTask.fragment.shortDateFormat), sleepPadDataManyDays.getData().getAvgBreathingArray()[index]);

                    SleepData sleepData = new SleepData();

                    // SleepData gets truncated int times, while the sums below add the untruncated
                    // floats.
                    sleepData.setDeepSleepTime((int) sleepPadDataManyDays.getData().getDeepSleepTimeArray()[index]);
                    sleepData.setSleepTime((int) sleepPadDataManyDays.getData().getSleepTimeArray()[index]);

                    weekDataTask.fragment.sleepDataMap.put(TimeUtils.millis2String(TimeUtils.string2Millis(weekDataTask.start, weekDataTask.fragment.shortDateFormat) + 1000 * 60 * 60 * 24 * index, weekDataTask.fragment.shortDateFormat), sleepData);

                    sleepTimeSum = sleepTimeSum + sleepPadDataManyDays.getData().getSleepTimeArray()[index];
                    deepTimeSum = deepTimeSum + sleepPadDataManyDays.getData().getDeepSleepTimeArray()[index];
                    index++;
                }

                // The sum is divided by the week's 7 days and truncated, then treated as minutes. For
                // example, a sum of 910 gives 130, which is 7,800,000 ms, rendered by timeFormat in UTC.
                weekDataTask.fragment.sleepDurationText.setText(TimeUtils.millis2String((long) (sleepTimeSum / 7) * 60L * 1000L, weekDataTask.fragment.timeFormat));
                weekDataTask.fragment.deepSleepText.setText(TimeUtils.millis2String((long) (deepTimeSum / 7) * 60L * 1000L, weekDataTask.fragment.timeFormat));

                // Charts are built from fragment.weekDates as it stands when the reply arrives,
                // not when the request was sent.
                weekDataTask.fragment.weekTopChart.setColumnChartData(ChartBuilder.weekSleepQualityChart(x.app(), weekDataTask.fragment.weekDates, weekDataTask.fragment.sleepQualityMap));
                weekDataTask.fragment.heartChart.setLineChartData(ChartBuilder.heartChartByDate(x.app(), weekDataTask.fragment.weekLabels, weekDataTask.fragment.weekDates, weekDataTask.fragment.heartRateMap, R.color.day_heart_lineColor));
                weekDataTask.fragment.breathChart.setLineChartData(ChartBuilder.breathChartByDate(x.app(), weekDataTask.fragment.weekLabels, weekDataTask.fragment.weekDates, weekDataTask.fragment.breathRateMap, R.color.day_breath_buttonColor));
                weekDataTask.fragment.weekDataChart.setColumnChartData(ChartBuilder.weekSleepColumnChart(x.app(), weekDataTask.fragment.weekDates, weekDataTask.fragment.sleepDataMap));
            } else {
                // A non-200 status still redraws every chart, now from the emptied maps, so no
                // earlier week's values stay on screen.
                LogUtils.d("sleepingPadSdkList = null");
                weekDataTask.fragment.sleepQualityMap.clear();
                weekDataTask.fragment.heartRateMap.clear();
                weekDataTask.fragment.breathRateMap.clear();
                weekDataTask.fragment.sleepDataMap.clear();

                weekDataTask.fragment.weekTopChart.setColumnChartData(ChartBuilder.weekSleepQualityChart(x.app(), weekDataTask.fragment.weekDates, weekDataTask.fragment.sleepQualityMap));
                weekDataTask.fragment.heartChart.setLineChartData(ChartBuilder.heartChartByDate(x.app(), weekDataTask.fragment.weekLabels, weekDataTask.fragment.weekDates, weekDataTask.fragment.heartRateMap, R.color.day_heart_lineColor));
                weekDataTask.fragment.breathChart.setLineChartData(ChartBuilder.breathChartByDate(x.app(), weekDataTask.fragment.weekLabels, weekDataTask.fragment.weekDates, weekDataTask.fragment.breathRateMap, R.color.day_breath_buttonColor));
                weekDataTask.fragment.weekDataChart.setColumnChartData(ChartBuilder.weekSleepColumnChart(x.app(), weekDataTask.fragment.weekDates, weekDataTask.fragment.sleepDataMap));

                // No average is computed on this path; both texts show the placeholder.
                weekDataTask.fragment.sleepDurationText.setText("无");
                weekDataTask.fragment.deepSleepText.setText("无");
            }
        }
    }

    @Override
    public void onFailure(ApiResultType type) {
    }
}

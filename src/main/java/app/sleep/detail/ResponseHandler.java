/*
 * Turns a successful many-days response into per-day maps on the fragment and redraws its
 * calendar, three charts and two summary texts. Element i of the sleep quality array stands for
 * day start+i, and the same index reads the heart rate, breathing, sleep time and deep sleep
 * arrays, so those must be at least as long. The four maps are cleared first, so a reply fully
 * replaces the previous month's data. A status other than 200 clears the maps and draws empty
 * charts; an empty response changes nothing.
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

class ResponseHandler implements BaseRequest.ResultCallback {

    final LoadRangeTask task;

    ResponseHandler(LoadRangeTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess2(String response) {

        // An empty or null body returns without touching the maps or views.
        if (!TextUtils.isEmpty(response)) {
            SleepPadDataManyDays sleepPadDataManyDays = new Gson().fromJson(response, SleepPadDataManyDays.class);
            // Only status 200 fills the maps; any other status takes the branch that shows empty
            // charts and placeholder texts.
            if (sleepPadDataManyDays.getStatus() == 200) {
                task.fragment.calendarMarks.clear();
                task.fragment.heartRateByDate.clear();
                task.fragment.breathByDate.clear();
                task.fragment.sleepDataByDate.clear();

                // i is both the day offset from task.start and the index into every parallel
                // array; sleepTime and deepTime accumulate the month's totals.
                int i = 0;
                float sleepTime = 0;
                float deepTime = 0;
                for (float f : sleepPadDataManyDays.getData().getSleepQualityArray()) {
                    // Each key is task.start parsed in UTC plus i whole days, printed back as
                    // yy.MM.dd, so i = 2 gives the day two days after the start; because parsing
                    // and printing both use UTC, adding 86,400,000 ms per day never lands on a
                    // shifted day.
                    task.fragment.heartRateByDate.put(TimeUtils.millis2String(TimeUtils.string2Millis(task.start, task.fragment.shortDateFormat) + 3600L * 24 * i * 1000, task.fragment.shortDateFormat), sleepPadDataManyDays.getData().getAvgHeartRateArray()[i]);
                    task.fragment.breathByDate.put(TimeUtils.millis2String(TimeUtils.string2Millis(task.start, task.fragment.shortDateFormat) + 3600L * 24 * i * 1000, task.fragment.shortDateFormat), sleepPadDataManyDays.getData().getAvgBreathingArray()[i]);
                    SleepData sleepData = new SleepData();
                    sleepData.setDeepSleepTime((int) sleepPadDataManyDays.getData().getDeepSleepTimeArray()[i]);
                    sleepData.setSleepTime((int) sleepPadDataManyDays.getData().getSleepTimeArray()[i]);
                    task.fragment.sleepDataByDate.put(TimeUtils.millis2String(TimeUtils.string2Millis(task.start, task.fragment.shortDateFormat) + 3600L * 24 * i * 1000, task.fragment.shortDateFormat), sleepData);


                    // Quality values 1 to 4 each pick a calendar drawable, keyed in yyyy.MM.dd to
                    // match the calendar; any other value leaves that day unmarked.
                    if (f == 1) {
                        task.fragment.calendarMarks.put(TimeUtils.millis2String(TimeUtils.string2Millis(task.start, task.fragment.shortDateFormat) + 3600L * 24 * i * 1000, task.fragment.fullDateFormat), R.drawable.sleep_month_cal_0);
                    } else if (f == 2) {
                        task.fragment.calendarMarks.put(TimeUtils.millis2String(TimeUtils.string2Millis(task.start, task.fragment.shortDateFormat) + 3600L * 24 * i * 1000, task.fragment.fullDateFormat), R.drawable.sleep_month_cal_1);
                    } else if (f == 3) {
                        task.fragment.calendarMarks.put(TimeUtils.millis2String(TimeUtils.string2Millis(task.start, task.fragment.shortDateFormat) + 3600L * 24 * i * 1000, task.fragment.fullDateFormat), R.drawable.sleep_month_cal_2);
                    } else if (f == 4) {
                        task.fragment.calendarMarks.put(TimeUtils.millis2String(TimeUtils.string2Millis(task.start, task.fragment.shortDateFormat) + 3600L * 24 * i * 1000, task.fragment.fullDateFormat), R.drawable.sleep_month_cal_4);
                    }
                    sleepTime = sleepTime + sleepPadDataManyDays.getData().getSleepTimeArray()[i];
                    deepTime = deepTime + sleepPadDataManyDays.getData().getDeepSleepTimeArray()[i];
                    i++;
                }
                // Each total is divided by 30 and truncated, the quotient is read as minutes and
                // shown as a UTC time of day: a sleep total of 12615 gives 420, that is 25,200,000
                // ms, shown as seven hours.
                task.fragment.weekOneText.setText(TimeUtils.millis2String((long) (sleepTime / 30) * 60 * 1000, task.fragment.hourMinuteFormat));
                task.fragment.weekTwoText.setText(TimeUtils.millis2String((long) (deepTime / 30) * 60 * 1000, task.fragment.hourMinuteFormat));
                // The maps reach the views only after the loop, so each redraw sees the whole
                // month.
                task.fragment.calendar.setMarks(task.fragment.calendarMarks);
                task.fragment.heartChart.setLineChartData(ChartBuilder.heartChart(x.app(), task.fragment.dateLabels, task.fragment.heartRateByDate, R.color.day_heart_lineColor));
                task.fragment.breathChart.setLineChartData(ChartBuilder.breathChart(x.app(), task.fragment.dateLabels, task.fragment.breathByDate, R.color.day_breath_buttonColor));
                task.fragment.monthChart.setLineChartData(ChartBuilder.sleepStageChart(x.app(), task.fragment.dateLabels, task.fragment.sleepDataByDate));

            } else {
                // The cleared maps are still pushed to the calendar and charts so the previous
                // month's marks and lines disappear.
                LogUtils.d("sleepingPadSdkList = null");
                task.fragment.calendarMarks.clear();
                task.fragment.heartRateByDate.clear();
                task.fragment.breathByDate.clear();
                task.fragment.sleepDataByDate.clear();
                task.fragment.calendar.setMarks(task.fragment.calendarMarks);
                task.fragment.heartChart.setLineChartData(ChartBuilder.heartChart(x.app(), task.fragment.dateLabels, task.fragment.heartRateByDate, R.color.day_heart_lineColor));
                task.fragment.breathChart.setLineChartData(ChartBuilder.breathChart(x.app(), task.fragment.dateLabels, task.fragment.breathByDate, R.color.day_breath_buttonColor));
                task.fragment.monthChart.setLineChartData(ChartBuilder.sleepStageChart(x.app(), task.fragment.dateLabels, task.fragment.sleepDataByDate));
                task.fragment.weekOneText.setText("无");
                task.fragment.weekTwoText.setText("无");
            }
        }

    }


    @Override
    public void onFailure(ApiResultType apiResultType) {

    }
}

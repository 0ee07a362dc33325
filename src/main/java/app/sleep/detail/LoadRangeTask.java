/*
 * Runs as a posted job: parses its start and end day strings to epoch millis, sends one many-days
 * request for the fragment's imei, and hands the reply to a handler that reads this task's
 * fragment and start day.
 */
package app.sleep.detail;

import com.blankj.utilcode.util.TimeUtils;

import app.request.BaseRequest;
import app.request.SleepPadManyDaysRequest;

import java.text.SimpleDateFormat;

class LoadRangeTask implements Runnable {

    final SleepMonthFragment fragment;

    final String start;

    final String end;

    LoadRangeTask(SleepMonthFragment fragment, String start, String end) {
        this.fragment = fragment;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        BaseRequest request = new SleepPadManyDaysRequest(fragment.imei,
                TimeUtils.string2Millis(start, new SimpleDateFormat("yy.MM.dd")),
                TimeUtils.string2Millis(end, new SimpleDateFormat("yy.MM.dd")),
                0, 5000);
        request.setCallback(new ResponseHandler(this));
        request.execute();

    }
}

/*
 * Runnable that sends a SleepPadManyDaysRequest for the fragment's imei over start to end and
 * routes the reply to a WeekDataCallback, which reads the fragment and start kept here.
 */
package app.sleep.detail;

import com.blankj.utilcode.util.TimeUtils;

import app.request.BaseRequest;
import app.request.SleepPadManyDaysRequest;

import java.text.SimpleDateFormat;

class WeekDataTask implements Runnable {


    final SleepWeekFragment fragment;
    final String start;
    final String end;

    WeekDataTask(SleepWeekFragment fragment, String start, String end) {
        this.fragment = fragment;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        // Both bounds are parsed with a fresh "yy.MM.dd" format in the default time zone, matching
        // how dateFormat wrote them.
        BaseRequest request = new SleepPadManyDaysRequest(fragment.imei, TimeUtils.string2Millis(start, new SimpleDateFormat("yy.MM.dd")), TimeUtils.string2Millis(end, new SimpleDateFormat("yy.MM.dd")), 0, 5000);
        request.setCallback(new WeekDataCallback(this));
        request.execute();
    }

}

/*
 * Binds one message row in the news list. setData picks the icon, title and subtitle from the
 * category code held in the News id, names the device from the message IMEI, formats the time
 * according to how that category stores it, and shows or hides the unread marker from the read
 * flag. Ids not handled by the switch keep whatever icon and text the recycled row showed before.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppHelper;
import app.util.DateUtil;
import app.util.DbHelper;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.News;

import org.xutils.x;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * News item.
 */
public class NewsViewHolder extends BaseViewHolder<News> {
    /**
     * The icon, title and time views are looked up with ids from cn.smssdk.R, so the layout passed
     * in must declare views under those ids.
     */
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView timeView;
    /**
     * Marker view found under R.id.item; it is shown only while the message is unread.
     */
    private final TextView unreadMark;
    private final ViewGroup container;

    /**
     * The layout resource is chosen by the caller, unlike the health holder, which fixes its own
     * layout.
     */
    public NewsViewHolder(ViewGroup container, int resId) {
        super(container, resId);
        this.container = container;
        iconView = $(cn.smssdk.R.id.icon);
        titleView = $(cn.smssdk.R.id.title);
        subtitleView = $(R.id.subtitle);
        timeView = $(cn.smssdk.R.id.time);
        unreadMark = $(R.id.item);
    }

    @Override
    public void setData(final News news) {
        // A tap on the row reaches the list's item click listener, which marks the item read and
        // saves it.
        String name;
        // An empty or missing IMEI falls back to a fixed literal name, so the subtitle formats
        // below always receive a name argument.
        if (ObjectUtils.isNotEmpty(news.getImei())) {
            name = AppHelper.getDeviceName(news.getImei());
        } else {
            name = "家人";
        }

        // The id here is a category code, not a unique message id; the same codes (2, 3, 4, 5, 19,
        // 20, 25) name the health kinds used by HealthRecordHolder.
        switch (news.getId()) {
            case 1:
                iconView.setImageResource(R.mipmap.icon_steps);
                titleView.setText(R.string.steps);
                // Steps, heart rate and blood oxygen build their subtitle from the name and the
                // min field truncated to an int, so a min of 72.6 shows as 72.
                subtitleView.setText(String.format(Locale.getDefault(), x.app().getString(R.string.format_news_steps), name, (int)news.getMin()));
                break;
            case 2: //心律
                iconView.setImageResource(R.mipmap.icon_heart_rate);
                titleView.setText(R.string.heart_rate);
                subtitleView.setText(String.format(Locale.getDefault(), x.app().getString(R.string.format_news_heart_rate), name, String.valueOf((int)news.getMin())));
                break;
            case 3: //血氧
                iconView.setImageResource(R.mipmap.icon_blood_ox);
                titleView.setText(R.string.blood_ox);
                subtitleView.setText(String.format(Locale.getDefault(), x.app().getString(R.string.format_news_blood_ox), name, String.valueOf((int)news.getMin())));
                break;
            case 4:
                iconView.setImageResource(R.mipmap.icon_blood_sugar);
                titleView.setText(R.string.blood_sugar);
                // From here on most categories show the server-provided content text directly as
                // the subtitle.
                subtitleView.setText(news.getContent());
                break;
            case 5:
                iconView.setImageResource(R.mipmap.icon_blood_pressure);
                titleView.setText(R.string.blood_pressure);
                subtitleView.setText(news.getContent());
                break;
            case 19:
                iconView.setImageResource(R.mipmap.icon_news_weight);
                titleView.setText(R.string.weight);
                subtitleView.setText(news.getContent());
                break;
            case 20:
                iconView.setImageResource(R.mipmap.icon_u);
                titleView.setText(R.string.uric_acid);
                subtitleView.setText(news.getContent());
                break;
            case 6:
                iconView.setImageResource(R.mipmap.icon_position);
                titleView.setText(R.string.real_time_position);
                // Location and SOS insert the name and the content into their format strings; the
                // fence case joins them with a single space.
                subtitleView.setText(String.format(x.app().getString(R.string.format_news_device_location), name, news.getContent()));
                break;
            case 10:
                iconView.setImageResource(R.mipmap.icon_err_location);
                titleView.setText(R.string.cross_fence);
                subtitleView.setText(String.format("%s %s", name, news.getContent()));
                break;
            case 14:
                iconView.setImageResource(R.mipmap.icon_err_health);
                titleView.setText(R.string.abnormal_health);
                subtitleView.setText(news.getContent());
                break;
            case 9:
                iconView.setImageResource(R.mipmap.icon_sos);
                titleView.setText(R.string.sos_for_help);
                subtitleView.setText(String.format(x.app().getString(R.string.format_news_sos), name, news.getContent()));
                break;
            case 12:
                iconView.setImageResource(R.mipmap.icon_sys_message);
                titleView.setText(R.string.system_news);
                // The system message sets the subtitle size to 14 and shows the welcome text
                // instead of the content.
                subtitleView.setTextSize(14f);
                subtitleView.setText(R.string.welcome_msg);
                break;
            case 7:
                iconView.setImageResource(R.mipmap.icon_doctor_service);
                titleView.setText(R.string.on_site_service);
                subtitleView.setText(news.getContent());
                break;
            case 23:
                iconView.setImageResource(R.drawable.ic_people);
                titleView.setText(R.string.familyservice);
                subtitleView.setText(news.getContent());
                break;
            case 13:
                iconView.setImageResource(R.mipmap.icon_health_week);
                titleView.setText(R.string.health_week_news);
                subtitleView.setText(news.getContent());
                break;
            case 11:
                iconView.setImageResource(R.mipmap.icon_news);
                titleView.setText(R.string.health_news);
                subtitleView.setText(news.getContent());
                break;
            case 8:
                iconView.setImageResource(R.mipmap.icon_warm_tips);
                titleView.setText(R.string.warm_tip);
                subtitleView.setText(news.getContent());
                break;
            case 24:
                iconView.setImageResource(R.mipmap.icon_item_lifeservice);
                // The three reservation titles join their string resources with no separator
                // between them.
                titleView.setText(String.format("%s%s%s", x.app().getString(R.string.reservation), x.app().getString(R.string.life), x.app().getString(R.string.service)));
                subtitleView.setText(news.getContent());
                break;
            case 21:
                iconView.setImageResource(R.drawable.icon_interview_service_record);
                titleView.setText(String.format("%s%s%s", x.app().getString(R.string.reservation), x.app().getString(R.string.inquiry), x.app().getString(R.string.service)));
                subtitleView.setText(news.getContent());
                break;
            case 22:
                iconView.setImageResource(R.drawable.ic_people);
                titleView.setText(String.format("%s%s%s", x.app().getString(R.string.reservation), x.app().getString(R.string.medical), x.app().getString(R.string.service)));
                subtitleView.setText(news.getContent());
                break;
            case 25:
                iconView.setImageResource(R.mipmap.icon_t);
                titleView.setText(R.string.body_temperature);
                subtitleView.setText(news.getContent());
                break;

        }

        // The time field is stored differently per category: service reservations hold a
        // non-millisecond time string shown in compact relative form.
        if (news.getId() == 21 ||
                news.getId() == 22 ||
                news.getId() == 23 ||
                news.getId() == 24) { //服务的时间内容不是毫秒数
            timeView.setText(DateUtil.formatTimeAgoCompact(news.getTime()));
        } else if (news.getId() == 4 ||
                news.getId() == 5 ||
                news.getId() == 19 ||
                news.getId() == 20 ||
                news.getId() == 25) {
            // Measurement categories hold epoch milliseconds as text; parseLong throws
            // NumberFormatException on anything else, and the value is shown as yyyy-MM-dd HH:mm.
            final String format1 = "yyyy-MM-dd HH:mm";
            SimpleDateFormat format = new SimpleDateFormat(format1, Locale.getDefault());
            timeView.setText(TimeUtils.millis2String(Long.parseLong(news.getTime()), format));
        } else {
            // All other categories, including ids not in the switch, use the relative time-ago
            // format.
            timeView.setText(DateUtil.formatTimeAgoString(news.getTime()));
        }


        // The unread marker is set on every bind so that a recycled row does not keep the previous
        // message's state.
        if (!news.isReaded()) {
            unreadMark.setVisibility(View.VISIBLE);
        } else {
            unreadMark.setVisibility(View.GONE);
        }
    }

}

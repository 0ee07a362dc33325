/*
 * Row for a system news item: title, relative update time, and the HTML body rendered to styled
 * text and shortened when long.
 */
package app.adapters;

import android.os.Build;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.SystemNews;

import org.xutils.x;

import app.util.DateUtil;

public class SystemNewsViewHolder extends BaseViewHolder<SystemNews> {
    private TextView titleText ;
    private TextView contentText ;
    private TextView timeText ;
    public SystemNewsViewHolder(ViewGroup itemView) {
        super(itemView,R.layout.system_news_item);
        titleText = $(R.id.text_title);
        contentText = $(R.id.text_content) ;
        timeText = $(R.id.text_time);
    }
    @Override
    public void setData(SystemNews news) {
        titleText.setText(news.getTextTitle());
        timeText.setText(DateUtil.formatTimeAgoString(news.getUpdateAt()));
        String textContent = news.getTextContent();
        CharSequence html;
        // Android N and later need the mode flag; older versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(textContent, Html.FROM_HTML_MODE_LEGACY);
        } else {
            html = Html.fromHtml(textContent);
        }
        // A body of 25 characters shows its first 19 followed by a blue ">>详情" marker; one of 20
        // or fewer is shown whole.
        if (html.length() > 20){
            contentText.setText(new SpanUtils().append(html.subSequence(0,19)).append(">>详情")
                    .setForegroundColor(x.app().getResources().getColor(R.color.blue)).create());
        }else {
            contentText.setText(html);
        }
    }
}

/*
 * Binds one feedback summary row, showing the relative creation time, subject, text and a status
 * marker chosen from the status and isRead values.
 */
package app.feedback;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.FeedbackResponse;

import app.util.DateUtil;

public class FeedbackViewHolder extends BaseViewHolder<FeedbackResponse.DataBean> {
    private TextView timeText;//时间
    private TextView statusText;//状态
    private TextView subjectText;//标题
    private TextView suggestText;//内容

    public FeedbackViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_feedback);
        timeText = $(R.id.text_time);
        statusText = $(R.id.text_status);
        subjectText = $(R.id.text_subject);
        suggestText = $(R.id.text_suggest);
    }

    @Override
    public void setData(FeedbackResponse.DataBean data) {
        super.setData(data);
        timeText.setText(DateUtil.formatTimeAgoString(data.getCreated()));
        // Status 1 shows the processed text. Status -1 shows a star only when isRead is 3, and an
        // empty label otherwise. Any other status leaves the label as the reused view last had it.
        if (data.getStatus()==1){
            statusText.setText(R.string.processed);
        }else if (data.getStatus()==-1){
            if (data.getIsRead()==3){
                statusText.setText("★");
            }else {
                statusText.setText("");
            }

        }
        subjectText.setText(data.getSubject());
        suggestText.setText(data.getSuggest());
    }
}

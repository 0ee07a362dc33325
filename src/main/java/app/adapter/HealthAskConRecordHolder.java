/*
 * Binds one consultation message to a list row. The row's background depends on the message type,
 * and the row shows the sender's name and the message text.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.HealthAskConRecord;

public class HealthAskConRecordHolder extends BaseViewHolder<HealthAskConRecord> {

    private TextView nameView;
    private LinearLayout contentLayout;
    private TextView contentText;

    public HealthAskConRecordHolder(ViewGroup parent) {
        super(parent, R.layout.item_health_ask_con_record);

        contentLayout = (LinearLayout) $(R.id.content);
        nameView = (TextView) $(R.id.name);
        contentText = (TextView) $(cn.smssdk.R.id.text);
    }
    @Override
    public void setData(HealthAskConRecord data) {
        super.setData(data);
        // Type 0 gets one bubble background and every other value gets the second, so an unknown
        // type is drawn like type 1.
        if (data.getType() == 0) {
            contentLayout.setBackgroundResource(R.drawable.bg_health_ask_con_record_0);
        } else {
            contentLayout.setBackgroundResource(R.drawable.bg_health_ask_con_record_1);
        }
        nameView.setText(data.getName());
        contentText.setText(data.getText());
    }

}

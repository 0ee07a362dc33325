/*
 * Binds one reward record into the recharge item layout, showing its order number, relative time,
 * amount and recipient, plus a fixed reward icon.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DateUtil;

import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Record;

import org.xutils.x;

public class RecordHolder extends BaseViewHolder<Record> {
    private TextView timeView;
    private TextView titleView;
    private TextView valueView;
    private TextView orderNumView;
    private TextView subtitleView;
    private ImageView fundImageView;

    public RecordHolder(ViewGroup parent) {
        super(parent, R.layout.recharge_item_layout);
        timeView = (TextView) $(R.id.text_time);
        titleView = (TextView) $(R.id.text_title);
        valueView = (TextView) $(R.id.text_value);
        orderNumView = (TextView) $(R.id.text_order_num);
        subtitleView = (TextView) $(R.id.text_subtitle);
        fundImageView = (ImageView) $(R.id.image_fund);
    }

    @Override
    public void setData(Record data) {
        super.setData(data);
        orderNumView.setText(String.format("%s：%s", x.app().getString(R.string.order_number1), data.getOrderNo()));
        timeView.setText(DateUtil.formatTimeAgoString(data.getCreateTime()));
        // A non-zero total fee wins; otherwise a non-zero health-fund amount is shown. Both are in
        // hundredths, so 500 gives "￥5.00". When both are zero the value view is not set here.
        if (data.getTotalFee() != 0)
            valueView.setText(String.format("￥%.2f", data.getTotalFee() / 100.0));
        else if (data.getHealthFund() != 0)
            valueView.setText(String.format("￥%.2f", data.getHealthFund() / 100.0));
        // With a recipient, the title is its name and the subtitle is its hospital name in
        // parentheses, and getHospital() must be non-null because it is used without a check.
        // Without a recipient, a generic doctor label and an empty subtitle replace text left over
        // from a recycled row.
        if (ObjectUtils.isNotEmpty(data.getTouser())) {
            titleView.setText(data.getTouser().getName());
            subtitleView.setText("(" + data.getTouser().getHospital().getName() + ")");
        } else {
            titleView.setText(R.string.doctor);
            subtitleView.setText("");
        }
        fundImageView.setBackgroundResource(R.drawable.reward);
    }
}

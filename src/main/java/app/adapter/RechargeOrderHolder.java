/*
 * Binds one recharge order into a row of the shared recharge item layout: the order number with
 * its label, a relative time built from the creation time, the fee as currency and a fixed
 * health-fund recharge title.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DateUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.RechargeOrderData;

import org.xutils.x;

public class RechargeOrderHolder extends BaseViewHolder<RechargeOrderData> {
    private TextView timeView;
    private TextView titleView;
    private TextView valueView;
    private TextView orderNumView;

    public RechargeOrderHolder(ViewGroup parent) {
        super(parent, R.layout.recharge_item_layout);
        timeView = (TextView) $(R.id.text_time);
        titleView = (TextView) $(R.id.text_title);
        valueView = (TextView) $(R.id.text_value);
        orderNumView = (TextView) $(R.id.text_order_num);
    }

    @Override
    public void setData(RechargeOrderData data) {
        super.setData(data);
        // The label and the order number are joined with a full-width colon.
        orderNumView.setText(String.format("%s：%s", x.app().getString(R.string.order_number1), data.getOrderNo()));
        timeView.setText(DateUtil.formatTimeAgoString(data.getCreateTime()));
        // The total fee is in hundredths, so 2599 is shown as "￥25.99".
        valueView.setText(String.format("￥%.2f", data.getTotalFee() / 100.0));
        titleView.setText(R.string.health_fund_recharge);
    }
}

/*
 * Binds one order for opening a health service into the recharge item layout: order number,
 * creation date and time, amount, and a paid or unpaid title.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.openinghealthservices.Vorders;

import app.util.DateUtil;

import org.xutils.x;

public class VordersHolder extends BaseViewHolder<Vorders.VordersInfo> {
    private TextView timeView;
    private TextView titleView;
    private TextView valueView;
    private TextView orderNumView;
    public VordersHolder(ViewGroup parent) {
        super(parent, R.layout.recharge_item_layout);
        timeView = (TextView) $(R.id.text_time);
        titleView = (TextView) $(R.id.text_title);
        valueView = (TextView) $(R.id.text_value);
        orderNumView = (TextView) $(R.id.text_order_num);
    }
    @Override
    public void setData(Vorders.VordersInfo data) {
        super.setData(data);
        orderNumView.setText(String.format("%s：%s", x.app().getString(R.string.order_number1), data.getOrderNo()));
        // The creation time is parsed with the compact UTC format and printed as "%tF %tR",
        // meaning the date as yyyy-MM-dd followed by hours and minutes. Each conversion takes its
        // own argument, so the string is parsed twice.
        timeView.setText(String.format("%tF %tR", TimeUtils.string2Date(data.getCreateTime(), DateUtil.utcCompactFormat).getTime(), TimeUtils.string2Date(data.getCreateTime(), DateUtil.utcCompactFormat).getTime()));
        // A non-zero total fee is shown, otherwise a non-zero health-fund amount, both in
        // hundredths; when both are zero the value text is not set here.
        if (data.getTotalFee() != 0)
            valueView.setText(String.format("￥%.2f", data.getTotalFee() / 100.0));
        else if (data.getHealthFund() != 0)
            valueView.setText(String.format("￥%.2f", data.getHealthFund() / 100.0));
        if (data.getStatus() == 1)
            titleView.setText(R.string.paid);
            //提示付款状态为已支付，否则为未支付
        else
            titleView.setText(R.string.unpaid);

    }
}

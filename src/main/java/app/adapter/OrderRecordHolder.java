/*
 * Binds one service order row: order number, first service name, creation time, total fee and a
 * fixed fund icon. The title comes from the first sub-order only, and an empty sub-order list
 * leaves it blank.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Newinfodetailapp;

import app.util.DateUtil;

import org.xutils.x;

public class OrderRecordHolder extends BaseViewHolder<Newinfodetailapp.newinfoDetailAppData> {

    private TextView timeView;
    private TextView titleView;
    private TextView valueView;
    private TextView orderNumView;
    private ImageView fundImageView;

    public OrderRecordHolder(ViewGroup parent) {
        super(parent, R.layout.record_item_layout);
        timeView = (TextView) $(R.id.text_time);
        titleView = (TextView) $(R.id.text_title);
        valueView = (TextView) $(R.id.text_value);
        orderNumView = (TextView) $(R.id.text_order_num);
        fundImageView = (ImageView) $(R.id.image_fund);
    }
    @Override
    public void setData(Newinfodetailapp.newinfoDetailAppData data) {
        super.setData(data);
        // A non-empty order number is shown after the localized label and a full-width colon. An
        // empty one hides the line.
        if (ObjectUtils.isNotEmpty(data.getOrderNo())) {
            orderNumView.setText(String.format("%s：%s", x.app().getString(R.string.order_number1), data.getOrderNo()));
        }else{
            orderNumView.setVisibility(View.GONE);
        }

        // Only the first sub-order's service name is shown, even when the order has several.
        if(data.getServiceOrdersSons().isEmpty()){
            titleView.setText("");
        }else{
            titleView.setText(data.getServiceOrdersSons().get(0).getServiceName());
        }

        // Same conversion as the other holders: the UTC compact create time is parsed, then
        // printed as yyyy-MM-dd HH:mm through %tF and %tR.
        timeView.setText(String.format("%tF %tR", TimeUtils.string2Date(data.getCreateTime(), DateUtil.utcCompactFormat).getTime(), TimeUtils.string2Date(data.getCreateTime(), DateUtil.utcCompactFormat).getTime()));
        // The total fee is divided by 100 before being shown after the yuan sign.
        valueView.setText(String.format("￥%s", (data.getTotalFee()/100)));
        fundImageView.setBackgroundResource(R.drawable.icon_device_fund);
    }

}

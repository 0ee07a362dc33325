package viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Newinfodetailapp;

import app.util.DateUtil;

import org.xutils.x;

/**
 * Row of the life services in progress: order number, the services ordered, the appointment time
 * and the total fee.
 */
public class ServiceListViewHolder extends BaseViewHolder<Newinfodetailapp.newinfoDetailAppData> {
    private TextView orderNumView;
    private TextView titleView;
    private TextView timeView;
    private TextView valueView;

    public ServiceListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_service_doing);
        orderNumView = $(R.id.text_order_num);
        titleView = $(R.id.text_title);
        timeView = $(R.id.text_time);
        valueView = $(R.id.text_value);
    }

    @Override
    public void setData(Newinfodetailapp.newinfoDetailAppData data) {
        super.setData(data);
        // Holders are reused, so the order line is shown again when a number is present.
        if (ObjectUtils.isNotEmpty(data.getOrderNo())) {
            orderNumView.setVisibility(View.VISIBLE);
            orderNumView.setText(String.format("%s：%s", x.app().getString(R.string.order_number1), data.getOrderNo()));
        } else {
            orderNumView.setVisibility(View.GONE);
        }
        StringBuilder services = new StringBuilder();
        if (data.getServiceOrdersSons() != null) {
            for (int i = 0; i < data.getServiceOrdersSons().size(); i++) {
                if (i > 0) {
                    services.append("、");
                }
                services.append(data.getServiceOrdersSons().get(i).getServiceName());
            }
        }
        titleView.setText(services.toString());
        timeView.setText(DateUtil.formatTimeAgoString(data.getAppointmentTime()));
        // The fee is stored in fen, e.g. 2500 shows as ￥25.
        valueView.setText(String.format("￥%s", data.getTotalFee() / 100));
    }
}

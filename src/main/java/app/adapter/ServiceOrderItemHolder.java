/*
 * Binds one sub-item of a service order into a row that shows its service name and its fee.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Newinfodetailapp;

public class ServiceOrderItemHolder extends BaseViewHolder<Newinfodetailapp.newinfoDetailAppData.serviceOrdersSonsData> {

    private TextView serviceNameView;
    private TextView feeView;

    public ServiceOrderItemHolder(ViewGroup parent){
        super(parent, R.layout.item_serviceorderssonssata);
        serviceNameView = (TextView)$(R.id.service_items);
        feeView = (TextView)$(R.id.fee);
    }

    @Override
    public void setData(Newinfodetailapp.newinfoDetailAppData.serviceOrdersSonsData data) {
        super.setData(data);
        serviceNameView.setText(data.getServiceName());
        // The total fee is divided by 100 to turn hundredths into whole units, then printed with
        // %s after the currency sign.
        feeView.setText(String.format("￥%s",data.getTotalFee()/100));
    }
}

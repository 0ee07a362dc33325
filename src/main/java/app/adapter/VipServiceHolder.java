/*
 * Row for the membership service entry: whatever item is bound, it shows the same fixed membership
 * service label.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;

public class VipServiceHolder extends BaseViewHolder<Object> {
    private TextView labelView;

    public VipServiceHolder(ViewGroup parent) {
        super(parent, R.layout.service_list_item_layout);
        labelView = (TextView) $(R.id.textView);
    }

    @Override
    public void setData(Object bodyData) {
        super.setData(bodyData);
        labelView.setText(R.string.vip_service);
    }
}

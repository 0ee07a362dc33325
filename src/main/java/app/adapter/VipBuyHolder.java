/*
 * Binds one membership purchase option as button text that shows its price and its period.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.GetServicesType;

public class VipBuyHolder extends BaseViewHolder<GetServicesType> {
    private TextView buttonView;
    private String periodLabel;

    public VipBuyHolder(ViewGroup parent) {
        super(parent, R.layout.vipbuy_item_layout);
        buttonView = $(R.id.button);
    }

    @Override
    public void setData(GetServicesType data) {
        // Months 1, 3, 6 and 12 map to the month, quarter, half-year and year labels; the field is
        // assigned only for those four values.
        switch (data.getMonth()) {
            case 1:
                periodLabel = getContext().getString(R.string.month);
                break;
            case 3:
                periodLabel = getContext().getString(R.string.quarter);
                break;
            case 6:
                periodLabel = getContext().getString(R.string.half_a_year);
                break;
            case 12:
                periodLabel = getContext().getString(R.string.a_year);
                break;
        }
        // The amount resource serves as the format pattern, with the period appended in brackets.
        // The price is in hundredths, so 9900 is passed as 99.0.
        buttonView.setText(String.format(getContext().getString(R.string.amount) + "（" + periodLabel + ")", data.getPrice() / 100.0));
    }
}

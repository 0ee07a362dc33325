package com.melvitro.myfamily.openinghealthservices;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;

import org.xutils.x;

public class VordersSonViewHolder extends BaseViewHolder<Vorders.VordersInfo.vordersSonData> {
    //受保护人姓名
    private TextView nameView = $(R.id.name);
    //保护类型
    private TextView sonNameView = $(R.id.sonname);
    //价格
    private TextView priceView = $(R.id.price);

    public VordersSonViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_vipsons);
    }

    @Override
    public void setData(Vorders.VordersInfo.vordersSonData data) {
        super.setData(data);
        nameView.setText(data.getVipname());
        sonNameView.setText(data.getVipSonName());
        // Fees are hundredths of a yuan. Whole-yuan amounts from 100 up show without decimals;
        // otherwise two decimals are kept, so 250 shows as 2.50 and 50 shows as 0.50.
        if (data.getVipSonTotalfee() >= 100 && data.getVipSonTotalfee() % 100 == 0) {
            priceView.setText(String.format("%s%s", data.getVipSonTotalfee() / 100, x.app().getString(R.string.yuan)));
        } else {
            priceView.setText(String.format("%.2f%s", data.getVipSonTotalfee() / 100.0, x.app().getString(R.string.yuan)));
        }

    }
}

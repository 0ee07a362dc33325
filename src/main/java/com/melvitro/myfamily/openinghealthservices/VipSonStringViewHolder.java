/*
 * Shows one "name/sonName/price" string in an item_vipsons row. It splits the string on "/" and
 * formats the third field, an integer count of hundredths of a yuan, as a yuan amount.
 */
package com.melvitro.myfamily.openinghealthservices;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;

import org.xutils.x;

public class VipSonStringViewHolder extends BaseViewHolder<String> {
    //受保护人姓名
    private TextView nameView = $(R.id.name);
    //保护类型
    private TextView sonNameView = $(R.id.sonname);
    //价格
    private TextView priceView = $(R.id.price);

    public VipSonStringViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_vipsons);
    }

    @Override
    public void setData(String data) {
        super.setData(data);
        // The string needs at least three fields and the third must parse as an int, or the
        // indexing or Integer.parseInt throws; any extra fields are ignored.
        String[] strings = data.split("/");
        nameView.setText(strings[0]);
        sonNameView.setText(strings[1]);
        // Hundredths of a yuan: 300 shows as 3, 250 as 2.50, 50 as 0.50.
        if (Integer.parseInt(strings[2]) >= 100 && Integer.parseInt(strings[2]) % 100 == 0) {
            priceView.setText(String.format("%s%s", Integer.parseInt(strings[2]) / 100, x.app().getString(R.string.yuan)));
        } else {
            priceView.setText(String.format("%.2f%s", Integer.parseInt(strings[2]) / 100.0, x.app().getString(R.string.yuan)));
        }

    }
}

/*
 * Lists GetServicesType items as radio rows inflated from radio_health_services_item, each
 * labelled with the month, a slash, then the price divided by 100. The radioButton field is
 * overwritten on every bind, so setRadioChecked acts on whichever row was bound last.
 */
package com.melvitro.myfamily.openinghealthservices;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.GetServicesType;

public class ServicesTypeAdapter extends RecyclerArrayAdapter<GetServicesType> {
    /**
     * Holds the radio of the most recently bound row and stays null until the first row is bound.
     */
    private RadioButton radioButton;

    public ServicesTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<GetServicesType>(parent, R.layout.radio_health_services_item) {
            //标题
            private TextView itemText;

            @Override
            public void setData(GetServicesType item) {
                super.setData(item);
                radioButton = $(R.id.radio);
                itemText = $(R.id.text);

                itemText.setText(String.format("%s/%s", item.getMonth(), item.getPrice() / 100));

            }
        };
    }

    public void setRadioChecked(boolean isChecked) {
        radioButton.setChecked(isChecked);
    }

    /**
     * Returning the position gives every row its own view type, so a holder made for one position
     * is never reused for another.
     */
    @Override
    public int getViewType(int position) {
        return position;
    }

}

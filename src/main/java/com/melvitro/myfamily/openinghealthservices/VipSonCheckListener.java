/*
 * Turns check changes on one vipSon radio button into EventBus string messages. On each check it
 * also attaches a VipSonClickListener that records taps in the owning holder.
 */
package com.melvitro.myfamily.openinghealthservices;

import android.widget.CompoundButton;

import com.melvitro.myfamily.model.GetServicesType;

import org.greenrobot.eventbus.EventBus;

class VipSonCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ServicesTypeViewHolder holder;
    final GetServicesType type;
    final int position;

    VipSonCheckListener(ServicesTypeViewHolder holder, GetServicesType type, int position) {
        this.holder = holder;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches post the same five fields joined by "/": type name, son name, price, type
        // id and son id. The prefix is "add" or "del" with no separator after it, e.g.
        // "addA/B/300/7/2". When the group moves its check to another button, the old button fires
        // here with false and posts its "del".
        if (isChecked) {

            //新添加套餐
            EventBus.getDefault().post("add" + type.getName() + "/" +
                    type.getVipSons().get(position).getName() + "/" +
                    type.getVipSons().get(position).getPrice() + "/" +
                    type.getId() + "/" +
                    type.getVipSons().get(position).getId());
            buttonView.setOnClickListener(new VipSonClickListener(this, buttonView));
        } else {
            //删除套餐
            EventBus.getDefault().post("del" + type.getName() + "/" +
                    type.getVipSons().get(position).getName() + "/" +
                    type.getVipSons().get(position).getPrice() + "/" +
                    type.getId() + "/" +
                    type.getVipSons().get(position).getId());
        }


    }
}

/*
 * Shows one life-service order, passed in the "data" extra, as a fixed form. The amount and state
 * rows are always filled. Order number, creation time, member name, service items and service
 * address appear only when the order has a value for them. readIntentExtras stores the order and
 * initData fills each view from it, hiding a field's whole ConstraintLayout row when its value is
 * empty. Service items are listed in a nested EasyRecyclerView that is set up only when the order
 * has some.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.Newinfodetailapp;
import com.melvitro.myfamily.view.TitleBar;

import app.adapter.ServiceOrderItemHolder;

import app.util.DateUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_life_service_record_details)
public class LifeServiceRecordDetailsActivity extends BaseActivity {

    /**
     * The order being shown; initData reads every field from it, so readIntentExtras is expected
     * to have set it.
     */
    private Newinfodetailapp.newinfoDetailAppData order;
    /**
     * Created only when the order has service items; otherwise it stays null.
     */
    private RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData.serviceOrdersSonsData> serviceAdapter;

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.money_title)
    private TextView moneyTitle;
    @ViewInject(R.id.money)
    private TextView money;
    @ViewInject(R.id.ConstraintLayout_order_number)
    private ConstraintLayout orderNumberLayout;
    @ViewInject(R.id.order_number_title)
    private TextView orderNumberTitle;
    @ViewInject(R.id.order_number)
    private TextView orderNumber;
    @ViewInject(R.id.ConstraintLayout_create_time)
    private ConstraintLayout createTimeLayout;
    @ViewInject(R.id.create_time_title)
    private TextView createTimeTitle;
    @ViewInject(R.id.create_time)
    private TextView createTime;
    @ViewInject(R.id.current_state_title)
    private TextView currentStateTitle;
    @ViewInject(R.id.current_state)
    private TextView currentState;
    @ViewInject(R.id.ConstraintLayout_family_name)
    private ConstraintLayout familyNameLayout;
    @ViewInject(R.id.family_name_title)
    private TextView familyNameTitle;
    @ViewInject(R.id.family_name)
    private TextView familyName;
    @ViewInject(R.id.ConstraintLayout_service_content)
    private ConstraintLayout serviceContentLayout;
    @ViewInject(R.id.service_content_title)
    private TextView serviceContentTitle;
    @ViewInject(R.id.service_content)
    private EasyRecyclerView serviceContent;
    @ViewInject(R.id.ConstraintLayout_service_address)
    private ConstraintLayout serviceAddressLayout;
    @ViewInject(R.id.service_address_title)
    private TextView serviceAddressTitle;
    @ViewInject(R.id.service_address)
    private TextView serviceAddress;

    @Override
    protected void initViews() {

    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // Assigns only when the extra is a newinfoDetailAppData, so any other Parcelable under
        // "data" leaves order null.
        if(bundle.getParcelable("data") instanceof Newinfodetailapp.newinfoDetailAppData){
            order = bundle.getParcelable("data");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        // The title is the lifeservice string followed directly by the detail string, with no
        // separator.
        titleBar.setTitle(String.format("%s%s", x.app().getString(R.string.lifeservice),x.app().getString(R.string.detail)));
        moneyTitle.setText(R.string.amount_text);
        // The total fee is divided by 100 before display, so the stored value is in hundredths of
        // the currency unit shown after ￥.
        money.setText(String.format("￥%s",order.getTotalFee()/100));
        // Each optional row follows the same rule. When ObjectUtils.isNotEmpty accepts the field,
        // its title and value are filled; otherwise the whole row layout is hidden, so no empty
        // title is left behind.
        if(ObjectUtils.isNotEmpty(order.getOrderNo())){
            orderNumberTitle.setText(R.string.order_number1);
            orderNumber.setText(String.format("%s",order.getOrderNo()));
        }else{
            orderNumberLayout.setVisibility(View.GONE);
        }
        if(ObjectUtils.isNotEmpty(order.getCreateTime())){
            createTimeTitle.setText(String.format("%s%s",x.app().getString(R.string.order), x.app().getString(R.string.time)));
            // The create time is parsed with DateUtil.utcCompactFormat and printed as an ISO date
            // (%tF) followed by 24-hour hour:minute (%tR). The same value is passed twice because
            // each %t conversion consumes its own argument.
            createTime.setText(String.format("%tF %tR", TimeUtils.string2Date(order.getCreateTime(),DateUtil.utcCompactFormat).getTime(), TimeUtils.string2Date(order.getCreateTime(),DateUtil.utcCompactFormat).getTime()));
        }else{
            createTimeLayout.setVisibility(View.GONE);
        }
        currentStateTitle.setText(R.string.current_state);
        // Status codes 0 to 3 map to unpaid, paid, completed and returned; any other value leaves
        // currentState showing its layout text.
        if(order.getStatus() == 0){
            currentState.setText(R.string.unpaid);
        }else if(order.getStatus() == 1){
            currentState.setText(R.string.paid);
        }else if(order.getStatus() == 2){
            currentState.setText(R.string.completed);
        }else if(order.getStatus() == 3){
            currentState.setText(R.string.returned);
        }
        if(ObjectUtils.isNotEmpty(order.getName())){
            familyNameTitle.setText(String.format("%s%s",x.app().getString(R.string.members),x.app().getString(R.string.name)));
            familyName.setText(String.format("%s",order.getName()));
        }else{
            familyNameLayout.setVisibility(View.GONE);
        }
        // The nested list is built only in this branch, so the adapter exists only when there are
        // items, and addAll fills it in one step.
        if(ObjectUtils.isNotEmpty(order.getServiceOrdersSons())){
            serviceContentTitle.setText(String.format("%s%s",x.app().getString(R.string.service),x.app().getString(R.string.content)));
            serviceContent.setAdapterWithProgress(serviceAdapter = new RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData.serviceOrdersSonsData>(activity) {
                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    return new ServiceOrderItemHolder(parent);
                }
            });
            serviceContent.setLayoutManager(new LinearLayoutManager(activity));
            serviceAdapter.addAll(order.getServiceOrdersSons());
        }else{
            serviceContentLayout.setVisibility(View.GONE);
        }
        if(ObjectUtils.isNotEmpty(order.getServiceAddress())){
            serviceAddressTitle.setText(String.format("%s%s",x.app().getString(R.string.service),x.app().getString(R.string.address)));
            serviceAddress.setText(String.format("%s",order.getServiceAddress()));
        }else{
            serviceAddressLayout.setVisibility(View.GONE);
        }
    }

}

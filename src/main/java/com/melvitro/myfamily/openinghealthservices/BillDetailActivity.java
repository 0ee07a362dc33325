/*
 * Shows one order passed in by the list screen: its amount and payment channel, order number, paid
 * state, creation time, and a list of its sub-items. readIntentExtras keeps the parcelable order
 * in a field, and initData depends on that field already being set when it fills the views and
 * builds the item adapter.
 */
package com.melvitro.myfamily.openinghealthservices;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.view.TitleBar;

import app.util.DateUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情
 *
 */

@ContentView(R.layout.activity_bill_detail)
public class BillDetailActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.total_cost)
    private TextView totalCost;
    @ViewInject(R.id.order_number)
    private TextView orderNumber;
    @ViewInject(R.id.state)
    private TextView state;
    @ViewInject(R.id.mode)
    private TextView mode;
    @ViewInject(R.id.time)
    private TextView time;

    @ViewInject(R.id.constraintLayout_commodity)
    private ConstraintLayout commodityLayout;
    @ViewInject(R.id.commodity_list)
    private EasyRecyclerView commodityList;

    private RecyclerArrayAdapter<Vorders.VordersInfo.vordersSonData> adapter;

    /**
     * Order received under the "data" extra; initData reads it without a null check, so the extra
     * must be present.
     */
    private Vorders.VordersInfo order;

    @Override
    protected void readIntentExtras(Bundle bundle) {
        order = bundle.getParcelable("data");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.order_detail);

        // Amounts are stored as integer cents, and the first non-zero of total fee or health fund
        // wins: 1250 becomes "￥12.50" with the WeChat label. If both are zero, the amount and mode
        // views keep their layout text.
        if (order.getTotalFee() != 0) {
            totalCost.setText(String.format("￥%.2f", (double) order.getTotalFee() / 100));
            mode.setText(R.string.pay_wechat);
        } else if (order.getHealthFund() != 0) {
            totalCost.setText(String.format("￥%.2f", (double) order.getHealthFund() / 100));
            mode.setText(R.string.pay_fund);
        }

        orderNumber.setText(order.getOrderNo());
        // Only status 0 (blank) and 1 (paid) are mapped; any other value leaves the state view
        // unchanged.
        if (order.getStatus() == 0) {
            state.setText("");
        } else if (order.getStatus() == 1) {
            state.setText(R.string.paid);
        }
        // The compact UTC creation string is parsed into millis and printed as ISO date plus
        // 24-hour time (yyyy-MM-dd HH:mm). It is parsed twice because each %t conversion consumes
        // its own argument.
        time.setText(String.format("%tF %tR", TimeUtils.string2Date(order.getCreateTime(), DateUtil.utcCompactFormat).getTime(), TimeUtils.string2Date(order.getCreateTime(), DateUtil.utcCompactFormat).getTime()));


        LogUtils.d(order.getVordersSon());
        commodityLayout.setVisibility(View.VISIBLE);
        // Each sub-item row is bound by VordersSonViewHolder.
        adapter = new RecyclerArrayAdapter<Vorders.VordersInfo.vordersSonData>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new VordersSonViewHolder(parent);
            }
        };
        commodityList.setLayoutManager(new LinearLayoutManager(activity));
        commodityList.setAdapter(adapter);
        // Sub-items are added only after the adapter is attached, so they appear in the list at
        // once.
        adapter.addAll(order.getVordersSon());
    }

}

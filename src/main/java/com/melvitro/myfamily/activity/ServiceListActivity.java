/*
 * Shows a one-row list drawn by VipServiceHolder and opens VipBuyActivity when a row is tapped.
 * initData creates the adapter, and initViews then fills it with a single plain Object. The device
 * received in this activity's extras is passed on to the purchase screen.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.adapter.VipServiceHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_recycle)
public class ServiceListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {


    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter<Object> serviceAdapter;
    private UserDevice device;

    @Override
    protected void initViews() {
        // One new Object gives the adapter exactly one row; this needs serviceAdapter from
        // initData to exist.
        List serviceList = new ArrayList();
        serviceList.add(new Object());
        serviceAdapter.addAll(serviceList);
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // Read only so it can be passed on when a row is tapped.
        device = extras.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.service_list);
        serviceAdapter = new RecyclerArrayAdapter<Object>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new VipServiceHolder(parent);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapterWithProgress(serviceAdapter);
        serviceAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // The position is ignored, so every row opens the same purchase screen with the same
        // device extra.
        Intent intent = new Intent(this, VipBuyActivity.class);
        intent.putExtra("device", device);
        ActivityUtils.startActivity(intent);
    }
}

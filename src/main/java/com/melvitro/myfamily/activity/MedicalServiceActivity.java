/*
 * Shows the hospital service screen for a device passed in as the "device" extra, with a list
 * built from VipBuyHolder rows and a title action that opens the full bill for the same device.
 * The activity registers on the default EventBus in readIntentExtras and unregisters in onDestroy.
 * In between, a PayResultMsg on the main thread shows its result in a dialog, and confirming that
 * dialog posts a DevicesChangedEvent before dismissing it.
 */
package com.melvitro.myfamily.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.GetServicesType;
import com.melvitro.myfamily.model.PayResultMsg;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.adapter.VipBuyHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_medical_service)
public class MedicalServiceActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;

    private UserDevice device;

    private RecyclerArrayAdapter<GetServicesType> adapter;

    @Override
    protected void initViews() {

    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        device = extras.getParcelable("device");
        // Registration here pairs with the unregister in onDestroy, so pay results arrive only
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.hospital_service);
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.order_detail)) {
            @Override
            public void performAction(View view) {
                // The bill screen receives the same device this screen was opened with.
                Intent intent = new Intent(activity, VIPFullBillActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        adapter = new RecyclerArrayAdapter<GetServicesType>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new VipBuyHolder(parent);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The list is attached through setAdapterWithProgress, with a linear layout.
        recyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultMsg payResultMsg) {
        new AlertDialog.Builder(this)
                .setMessage(payResultMsg.getResult())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button posts DevicesChangedEvent; closing the dialog
                        // any other way posts nothing.
                        EventBus.getDefault().post(new DevicesChangedEvent());
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }
}

/*
 * Shows a patient service's details as a list drawn by PatientDetailAdapter from the
 * PatientService passed in the "service" extra. initViews adds nine placeholder rows to the
 * adapter built in initData, so initData must run first; tapping the row at position 8 opens the
 * result photos. The activity stays registered with EventBus from onCreate to onDestroy. A
 * TakePhotoEvent rewrites the service's result files as a comma-separated list and hands the
 * service back to the adapter, which is also what a swipe refresh does.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.PatientService;
import com.melvitro.myfamily.model.TakePhotoEvent;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.PatientDetailAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * On Site Service Activity
 */
@ContentView(R.layout.activity_base_recycle)
public class OnSiteServiceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnItemClickListener {


    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;

    private PatientDetailAdapter serviceAdapter;

    /**
     * The same object is given to the adapter in initData; takePhoto changes its result files and
     * onRefresh passes it back to the adapter.
     */
    private PatientService patientService;

    @Override
    protected void initViews() {
        // Adds the integers 0 to 8, giving nine rows; position 8 is the last one, which is the row
        // onItemClick handles.
        for (int i = 0; i < 9; i++) {
            serviceAdapter.add(i);
        }
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        patientService = bundle.getParcelable("service");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.on_site_service);

        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setRefreshListener(this);

        // Patient detail adapter
        serviceAdapter = new PatientDetailAdapter(this, patientService);
        recycleView.setAdapter(serviceAdapter);

        serviceAdapter.setMore(R.layout.view_more, this);

        serviceAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy keeps the event bus from holding the
        // activity after it is destroyed.
        super.onCreate(savedInstanceState);
        // EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the result photos when the item at position 8 is clicked
     *
     * @param position item position index
     */
    @Override
    public void onItemClick(int position) {
        // Only position 8 has an action; taps on all other rows are ignored.
        switch (position) {
            case 8: {
                // Show result photo
                Intent intent = new Intent(this, ImageResultActivity.class);
                // The result files are passed as the single comma-separated string built by
                // takePhoto.
                intent.putExtra("image", patientService.getResultFiles());
                ActivityUtils.startActivity(intent);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Each load-more call adds one null item, so the list grows by one row per call.
     */
    @Override
    public void onLoadMore() {
        // Patient detail adapter add empty element
        serviceAdapter.add(null);
    }

    @Override
    public void onRefresh() {
        // Patient detail adapter set item data to refresh list
        serviceAdapter.setPatientService(patientService);
    }

    /**
     * Take photo callback event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takePhoto(TakePhotoEvent event) {
        LogUtils.d(event.getImages());
        // Each image is prefixed with a comma and the first comma is then removed. For example,
        // ["a.jpg", "b.jpg"] becomes ",a.jpg,b.jpg" and then "a.jpg,b.jpg". An empty list gives
        // "", which clears the result files.
        StringBuilder stringBuilder = new StringBuilder();
        if (ObjectUtils.isNotEmpty(event.getImages())) {
            for (String image : event.getImages()) {
                stringBuilder.append(",").append(image);
            }
            // Remove leading ","
            stringBuilder.delete(0, 1);
        }
        patientService.setResultFiles(stringBuilder.toString());
        // Refreshing hands the updated service to the adapter so the rows show the new files.
        onRefresh();
    }
}

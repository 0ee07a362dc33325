/*
 * Lists a patient's medical record, passed in as the "medical" extra, through
 * PatientMedicalAdapter and keeps its result images up to date from photo events. initViews fills
 * the adapter that initData creates, so it relies on initData having run first. Clicking position
 * 10 opens the result images. A TakePhotoEvent on the main thread rewrites the record's result
 * files as one comma-joined string and refreshes the adapter. The activity is registered on the
 * default EventBus from onCreate to onDestroy.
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
import com.melvitro.myfamily.model.PatientMedical;
import com.melvitro.myfamily.model.TakePhotoEvent;
import com.melvitro.myfamily.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.adapters.PatientMedicalAdapter;

@ContentView(R.layout.activity_base_recycle)
public class MedicalActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnItemClickListener {


    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;


    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    private PatientMedical medical;

    @Override
    protected void initViews() {
        // Adds the integers 0 to 10 as eleven items; position 10 is the one onItemClick treats as
        // the result images.
        for (int i = 0; i < 11; i++) {
            adapter.add(i);
        }
    }

    private PatientMedicalAdapter adapter;

    @Override
    protected void readIntentExtras(Bundle extras) {
        medical = extras.getParcelable("medical");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.medical_record);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setRefreshListener(this);
        adapter = new PatientMedicalAdapter(this, medical);
        recycleView.setAdapter(adapter);
        adapter.setMore(R.layout.view_more, this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        if (position == 10) {
            Intent intent = new Intent(this, ImageResultActivity.class);
            // Hands the comma-joined result file string to the image screen.
            intent.putExtra("image", medical.getResultFiles());
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        adapter.add(null);
    }

    @Override
    public void onRefresh() {
        // Pushes the current record, including any newly set result files, into the adapter.
        adapter.updateMedical(medical);
    }

    @Subscribe(threadMode = ThreadMode
            .MAIN)
    public void takePhoto(TakePhotoEvent medicalFile) {
        LogUtils.d(medicalFile.getImages());
        StringBuilder builder = new StringBuilder();
        // Each path is preceded by a comma, and the first comma is deleted afterwards, so ["a",
        // "b"] becomes "a,b". An empty or null list leaves the string empty, which clears the
        // stored files.
        if (ObjectUtils.isNotEmpty(medicalFile.getImages())) {
            for (String mediaFile : medicalFile.getImages()) {
                builder.append(",");
                builder.append(mediaFile);
            }
            builder.delete(0, 1);
        }
        medical.setResultFiles(builder.toString());
        onRefresh();
    }
}

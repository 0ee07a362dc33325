/*
 * Shows the paged consumption records of one order, identified by the orderId and type extras, in
 * a list with pull-to-refresh and load-more. The page field is shared state: onResume and
 * onRefresh reset it to 0, clear the adapter and load, while onLoadMore increments it before
 * loading. addRecords appends each parsed page. Nothing loads while orderId is 0, and initViews
 * must create the adapter before onResume uses it.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.MedicalConsumptionRecord;
import com.melvitro.myfamily.view.TitleBar;

import app.adapter.MedicalConsumptionHolder;
import app.request.BaseRequest;
import app.request.OrderRecordRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_recycle)
public class MedicalConsumptionRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter
        .OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;

    private RecyclerArrayAdapter<MedicalConsumptionRecord.DataBean> adapter;

    /**
     * Zero means no order was passed; each loading entry point checks for it.
     */
    private int orderId;

    private int type;
    /**
     * Zero-based page index sent with each request; only failure handling and the entry points
     * change it.
     */
    private int page;

    private void addRecords(String data) {
        // An empty body, or a record with no data, adds nothing, so a page without rows leaves the
        // list as it was.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        MedicalConsumptionRecord record = new Gson().fromJson(data, MedicalConsumptionRecord.class);
        if (ObjectUtils.isNotEmpty(record) && ObjectUtils.isNotEmpty(record.getData())) {
            adapter.addAll(record.getData());
        }
    }

    private void loadRecords() {
        // The request takes page as it is at call time; the failure callback reads the field again
        // when deciding whether to step back.
        BaseRequest request = new OrderRecordRequest(orderId, page,
                type);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String data) {
                addRecords(data);
            }

            @Override
            public void onFailure(ApiResultType errorCode) {
                // Load-more failed: step back so the same page is requested again.
                if (pageFailed(errorCode, page > 0, recyclerView, adapter) && page > 0) {
                    page--;
                }
            }
        });
        request.execute();
    }

    @Override
    public void onLoadMore() {
        if (orderId != 0) {
            // Incremented before the request, so a first load-more after a reset asks for page 1.
            page++;
            loadRecords();
        }
    }

    @Override
    public void onRefresh() {
        if (orderId != 0) {
            page = 0;
            adapter.clear();
            loadRecords();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 0 every time the screen resumes, replacing what was shown.
        if (orderId != 0) {
            page = 0;
            adapter.clear();
            loadRecords();
        }
    }

    @Override
    protected void initViews() {
        adapter = new RecyclerArrayAdapter<MedicalConsumptionRecord.DataBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MedicalConsumptionHolder(parent);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        // The load-more footer triggers onLoadMore, and the no-more footer comes from its own
        // layout.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        orderId = extras.getInt("orderId");
        type = extras.getInt("type");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle("医院消费记录");
    }
}

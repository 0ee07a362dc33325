/*
 * Shows the consult records of the one device passed in the intent, requesting each page by that
 * device's IMEI and a page index. onResume and onRefresh clear the list and start again at page 0.
 * onLoadMore asks for the next page until pageIndex passes totalPages - 1 of the last response
 * held in consults. A page is appended, and pageIndex advanced, only when the reply parses with
 * status 200 and non-empty data.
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
import com.melvitro.myfamily.model.Consult;
import com.melvitro.myfamily.model.Consults;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.ConsultViewHolder;
import app.request.BaseRequest;
import app.request.ConsultInfoRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设备咨询记录列表
 */
@ContentView(R.layout.activity_base_recycle)
public class ConsultRecordActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener{
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    /**
     * Read from the intent extra; its IMEI is part of every page request, so readIntentExtras must
     * run before the first request.
     */
    private UserDevice device;
    private int pageIndex;
    private RecyclerArrayAdapter<Consult> adapter;
    private Consults consults;
    @Override
    protected void readIntentExtras(Bundle bundle) {
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.record_consult);

        adapter = new RecyclerArrayAdapter<Consult>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ConsultViewHolder(parent);
            }
        };
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(adapter);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(this);
        recycleView.setRefreshListener(this);
        adapter.setMore(R.layout.view_more, this);
    }

    @Override
    public void onLoadMore() {
        // With totalPages 1, pageIndex becomes 1 after page 0, so 1 <= 0 fails and load-more
        // stops.
        if(pageIndex <= (consults.getTotalPages() - 1)){
            requestConsults();
        }else {
            adapter.stopMore();
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onRefresh() {
        // Refresh reuses onResume's reset: the list is cleared and page 0 is asked for again.
        onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex =0;
        adapter.clear();
        requestConsults();
    }

    private void requestConsults() {
        // The request is scoped to this device's IMEI plus the current page index.
        BaseRequest request = new ConsultInfoRequest(device.getImei(), pageIndex);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                // An empty body adds nothing and leaves pageIndex unchanged.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                consults = new Gson().fromJson(response, Consults.class);
                if (ObjectUtils.isNotEmpty(consults) && ObjectUtils.isNotEmpty(consults.getData())
                        && consults.getStatus() == 200) {
                    adapter.addAll(consults.getData());
                    pageIndex ++;
                }
            }
            @Override
            public void onFailure(ApiResultType resultType) {
                // pageIndex only moves on a good page, so a failed one is asked for again.
                pageFailed(resultType, pageIndex > 0, recycleView, adapter);
            }
        });
        request.execute();
    }
}

/*
 * Shows consult records as a paged list with pull-to-refresh and load-more, requesting each page
 * by page index alone. onResume and onRefresh both restart at page 0 with an empty adapter.
 * onLoadMore asks for the next page while pages remain, using totalPages from the last parsed
 * response kept in consults. requestConsults appends a page and advances pageIndex only when the
 * reply parses with status 200 and non-empty data.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Consult;
import com.melvitro.myfamily.model.Consults;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.ConsultViewHolder;
import app.request.BaseRequest;
import app.request.ConsultInfoRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 咨询记录列表
 */
@ContentView(R.layout.activity_base_recycle)
public class ConsultListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    /**
     * Zero-based index of the next page to ask for; onResume resets it, and it advances only after
     * a good page.
     */
    private int pageIndex;
    private RecyclerArrayAdapter<Consult> adapter;
    private Consults consults;
    @Override
    protected void readIntentExtras(Bundle bundle) {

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
        // With totalPages 3, pages 0 to 2 load and pageIndex becomes 3, so 3 <= 2 fails and
        // load-more is stopped.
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
        // Refresh goes through onResume, which clears the list and reloads from page 0.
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
        BaseRequest request = new ConsultInfoRequest(pageIndex);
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
                // Runs after every request: the refresh indicator always stops, and a failed load
                // also pauses load-more and says so.
                recycleView.setRefreshing(false);
                // Only a result other than SUCCESS pauses load-more and shows the failure toast.
                if (resultType != ApiResultType.SUCCESS) {
                    adapter.pauseMore();
                    ToastUtils.showShort("加载失败");
                }
            }
        });
        request.execute();
    }
}

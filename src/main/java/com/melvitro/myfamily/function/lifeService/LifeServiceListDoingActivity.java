/*
 * Lists in-progress life-service orders page by page and opens LifeServiceDoingDetailActivity for
 * the tapped row. loadServices requests the page in pageIndex, parses the JSON reply with Gson
 * into serviceResult, appends its rows and moves pageIndex on. onLoadMore uses serviceResult's
 * page count to fetch the next page or stop. onResume, which pull-to-refresh also reaches, clears
 * the list and starts again at page 0.
 */
package com.melvitro.myfamily.function.lifeService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Newinfodetailapp;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.ServiceOrderDetailRequest;
import viewholder.ServiceListViewHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 生活服务服务中列表
 */
@ContentView(R.layout.activity_base_recycle)
public class LifeServiceListDoingActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    private int categoryId;
    private String regionCode;
    private String cityCode;
    private String areaCode;
    private String keyword;
    private String sortField;
    private String sortOrder;
    /**
     * Zero-based page to request next; it advances only after a page is accepted and is reset to 0
     * in onResume.
     */
    private int pageIndex;//页index
    private RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData> adapter;
    /**
     * Last parsed reply, whose total page count onLoadMore reads; a refresh does not clear it, so
     * the previous count applies until a new reply is parsed.
     */
    private Newinfodetailapp serviceResult;

    private void loadServices() {
        BaseRequest request = new ServiceOrderDetailRequest("1", categoryId, regionCode, cityCode, areaCode, "1", keyword, sortField, sortOrder, pageIndex, 2);
        request.setCallback(new BaseRequest.ResultCallback() {

            @Override
            public void onSuccess2(String successBody) {
                // An empty reply adds no rows and leaves pageIndex unchanged.
                if (TextUtils.isEmpty(successBody)) return;

                serviceResult = new Gson().fromJson(successBody, Newinfodetailapp.class);
                // Rows are appended and the page advances only when the reply parsed, has data and
                // carries status 200; a page with no data is not counted.
                if (ObjectUtils.isNotEmpty(serviceResult) && ObjectUtils.isNotEmpty(serviceResult.getData()) && serviceResult.getStatus() == 200) {
                    adapter.addAll(serviceResult.getData());
                    pageIndex++;
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                // The page only moves on a good one, so a failed page is asked for again.
                pageFailed(resultType, pageIndex > 0, recyclerView, adapter);
            }
        });
        request.execute();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.lifeservice);
        adapter = new RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ServiceListViewHolder(parent);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Registers the footer layouts for "more" and "no more", with this activity as the
        // load-more listener; stopMore in onLoadMore switches to the "no more" footer.
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(this);
        // A pull-down refresh goes to onRefresh, which reuses the reset in onResume.
        recyclerView.setRefreshListener(this);
        adapter.setMore(R.layout.view_more, this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, LifeServiceDoingDetailActivity.class);
        // The row data is cast to Parcelable and sent under "service", the key the detail screen
        // reads.
        intent.putExtra("service", (Parcelable) adapter.getAllData().get(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Until a response has been parsed this loads the current page again; afterwards it relies on
        // serviceResult. With totalPages 3, pages 0, 1 and 2 load, and then stopMore ends paging.
        if (serviceResult == null || pageIndex <= serviceResult.getTotalPages() - 1) loadServices();
        else adapter.stopMore();
    }

    @Override
    public void onRefresh() {
        onResume();
    }


    @Override
    public void onResume() {

        super.onResume();
        pageIndex = 0;
        // Clearing before loading keeps page 0 from being appended after the old rows. Since this
        // runs on every resume, returning from the detail screen also reloads the list from the
        // start.
        adapter.clear();
        loadServices();
    }
}

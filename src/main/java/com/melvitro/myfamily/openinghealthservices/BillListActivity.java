/*
 * Shows a device's order history as a paged list, newest first, fetched nine records at a time.
 * readIntentExtras stores the device whose IMEI keys every request. initData builds the adapter
 * with load-more and no-more footers and registers refresh and click handlers. initViews triggers
 * the first load, which needs both the device and the adapter already set. Pull-to-refresh resets
 * to page 0, scrolling to the end increments the page, and each response is appended to the
 * adapter. Tapping a row opens BillDetailActivity with that order as the "data" parcelable.
 */
package com.melvitro.myfamily.openinghealthservices;

import android.content.Intent;
import android.os.Bundle;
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
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.OrderInfoRequest;

import app.adapter.VordersHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 缴费列表
 */
@ContentView(R.layout.activity_base_recycle)
public class BillListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;

    /**
     * Holds every page loaded so far in order; cleared only by onRefresh.
     */
    private RecyclerArrayAdapter<Vorders.VordersInfo> adapter;

    private UserDevice device;
    /**
     * Zero-based page index sent to the server; refresh returns it to 0 and each load-more adds 1.
     */
    private int page = 0;

    @Override
    protected void initViews() {
        // The first page is loaded through the refresh path, so the list is cleared and starts at
        // page 0.
        onRefresh();
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.order_detail);
        recycleView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<Vorders.VordersInfo>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new VordersHolder(parent);
            }
        });
        adapter.setOnItemClickListener(this);
        // Scrolling onto the view_more footer calls onLoadMore; view_nomore is the footer the
        // adapter shows once loading stops.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);

        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setRefreshListener(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, BillDetailActivity.class);
        // The tapped order is passed as the "data" parcelable, the key BillDetailActivity reads
        // back.
        intent.putExtra("data", adapter.getItem(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        adapter.clear();
        // Clearing first and resetting the page keeps a refresh from appending page 0 after rows
        // that were already shown.
        page = 0;
        loadOrders();
    }

    @Override
    public void onLoadMore() {
        page++;
        adapter.add(null);
        loadOrders();
    }

    private void loadOrders() {
        showLoading();
        // Asks for the current page with nine rows, sorted by createTime descending, for this
        // device's IMEI.
        BaseRequest request = new OrderInfoRequest(page, 9, "createTime,DESC", 0, 0, device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    Vorders vorders = new Gson().fromJson(response, Vorders.class);
                    // Rows are appended only when the JSON parses to a non-empty Vorders with
                    // status 200; an empty body or any other status adds nothing.
                    if (ObjectUtils.isNotEmpty(vorders) && vorders.getStatus() == 200) {
                        adapter.addAll(vorders.getData());
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType status) {
                // A failed request hides the loading indicator and leaves the list as it was.
                dismissLoading();
            }
        });
        request.execute();
    }

}

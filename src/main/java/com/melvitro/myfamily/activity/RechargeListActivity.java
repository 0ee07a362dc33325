/*
 * Shows a paged list of recharge orders for one device. initData builds the adapter and wires the
 * refresh and load-more listeners, then initViews starts the first load through onRefresh. Every
 * load goes through loadOrders, which requests the current page nine rows at a time, newest first,
 * parses the "data" array with Gson and appends it to the adapter. The page counter is shared by
 * all three: onRefresh resets it, onLoadMore advances it before loading, and a failed load-more
 * rolls it back.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.RechargeOrderData;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.adapter.RechargeOrderHolder;
import app.request.BaseRequest;
import app.request.OrderInfoRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_recycle)
public class RechargeListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter<RechargeOrderData> orderAdapter;
    private UserDevice device;
    /**
     * Zero-based page index sent with each request, so the first load asks for page 0.
     */
    private int page = 0;

    @Override
    protected void initViews() {
        // Needs orderAdapter from initData and device from readIntentExtras, or onRefresh and
        // loadOrders fail on null.
        onRefresh();
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.transaction_details);
        orderAdapter = new RecyclerArrayAdapter<RechargeOrderData>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new RechargeOrderHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(orderAdapter);
        orderAdapter.setOnItemClickListener(this);
        orderAdapter.setMore(R.layout.view_more, this);
        orderAdapter.setNoMore(R.layout.view_nomore);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshListener(this);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so loadOrders asks for the next page, not the one already
        // shown.
        page++;
        loadOrders();
    }

    @Override
    public void onRefresh() {
        // Clearing first and resetting page to 0 makes a pull-to-refresh rebuild the list from the
        // top.
        orderAdapter.clear();
        page = 0;
        loadOrders();
    }

    private void loadOrders() {
        // Fixed page size 9 and a sort on createTime descending; device must be set, since its
        // IMEI is read here.
        BaseRequest request = new OrderInfoRequest(page, 9, "createTime,DESC", 1, 0, device.getImei(), "1");
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // An empty body adds nothing to the adapter and leaves page as it is.
                if (TextUtils.isEmpty(result)) return;
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonArray = json.getJSONArray("data");
                    Gson gson = new Gson();
                    // A TypeToken is needed because a plain List class would lose the element type
                    // to erasure.
                    List<RechargeOrderData> data = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<RechargeOrderData>>() {
                    }.getType());
                    // An empty or missing list adds one null element rather than nothing.
                    if (ObjectUtils.isEmpty(data)) {
                        orderAdapter.add(null);
                    } else {
                        orderAdapter.addAll(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                // Load-more failed: step back so the same page is requested again.
                if (pageFailed(resultType, page > 0, recyclerView, orderAdapter) && page > 0) {
                    // Example: onLoadMore moved page from 2 to 3 and the request failed; page goes
                    // back to 2, so the next onLoadMore asks for page 3 again.
                    page--;
                }
            }
        });
        request.execute();
    }
}

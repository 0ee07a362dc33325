/*
 * Shows one device's purchase orders as a paged list that supports pull-to-refresh, and opens a
 * detail screen for a tapped order. initViews calls onRefresh, which uses both orderAdapter and
 * device, so it depends on initData and readIntentExtras having run first. Refresh empties the
 * adapter and resets page to 0, and load-more increments page. Both paths then call loadOrders,
 * which requests that page for the device's IMEI and appends the parsed orders to the adapter. The
 * page counter is the only state these paths share.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.PayOrder;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.OrderInfoRequest;

import java.util.ArrayList;
import java.util.List;

import app.adapter.VordersHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_recycle)
public class VIPFullBillActivity extends BaseActivity implements
        RecyclerArrayAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    /**
     * Holds the PayOrder rows. Each successful load appends to it, so rows from earlier pages stay
     * until the next refresh clears them.
     */
    private RecyclerArrayAdapter<PayOrder> orderAdapter;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    private UserDevice device;
    /**
     * Zero-based page index sent with every order request. Refresh sets it to 0 and each load-more
     * adds one.
     */
    private int page = 0;

    @Override
    protected void initViews() {
        // The first load goes through the refresh path, so it always starts from page 0 with an
        // empty adapter.
        onRefresh();
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // loadOrders reads the IMEI from this device, so the "device" extra must be present before
        // any load runs.
        device = extras.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.order_detail);

        orderAdapter = new RecyclerArrayAdapter<PayOrder>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new VordersHolder(parent);
            }
        };
        recycleView.setAdapterWithProgress(orderAdapter);

        orderAdapter.setOnItemClickListener(this);
        // Registers this activity as the load-more listener, with view_more as the footer while
        // more can load and view_nomore when nothing more comes.
        orderAdapter.setMore(R.layout.view_more, this);
        orderAdapter.setNoMore(R.layout.view_nomore);
        // Uses a vertical single-column list, and this activity handles the pull-to-refresh
        // gesture through onRefresh.
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setRefreshListener(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, VIPBuyDetailActivity.class);
        intent.putExtra("data", orderAdapter.getItem(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // The counter is incremented before the request, so the first load-more after a refresh
        // asks for page 1.
        page++;
        orderAdapter.add(null);
        loadOrders();
    }

    @Override
    public void onRefresh() {
        orderAdapter.clear();
        page = 0;
        loadOrders();
    }

    private void loadOrders() {
        showLoading();
        // Requests the current page for this device's IMEI, sorted by createTime in descending
        // order.
        BaseRequest orderRequest = new OrderInfoRequest(page,
                9, "createTime,DESC", 0, 0, device.getImei());
        orderRequest.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onFailure(ApiResultType type) {
                dismissLoading();
            }

            @Override
            public void onSuccess2(String result) {
                // An empty body adds nothing, so the list keeps what it already showed.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // getJSONArray throws JSONException when "data" is missing or is not an array.
                    // The catch below handles it and leaves the adapter unchanged.
                    JSONArray array = json.getJSONArray("data");
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic list type, so Gson builds PayOrder objects
                    // and not raw maps.
                    List<PayOrder> orders = gson.fromJson(array.toString(),
                            new TypeToken<ArrayList<PayOrder>>() {
                            }.getType());
                    if (ObjectUtils.isEmpty(orders)) {
                        orderAdapter.add(null);
                    } else {
                        // addAll appends, so each page lands after the rows already loaded.
                        orderAdapter.addAll(orders);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        orderRequest.execute();
    }
}

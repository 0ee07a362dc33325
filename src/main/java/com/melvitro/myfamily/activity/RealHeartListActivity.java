/*
 * Shows a device's heart-rate records from the server in pages, with pull-to-refresh and load-more
 * at the end of the list. onRefresh clears the adapter, resets page to zero and calls onLoadMore,
 * which requests the current page and appends the parsed records. initViews triggers the first
 * refresh, so the adapter created in initData and the device from the extras must already exist by
 * then.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.RealHeart;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.HeartChartAdapter;
import app.request.BaseRequest;
import app.request.HeartRateListRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_recycle)
public class RealHeartListActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView listView;

    private HeartChartAdapter adapter;

    private int page;

    private UserDevice device;

    @Override
    protected void initViews() {
        onRefresh();
    }

    @Override
    protected void readIntentExtras(Bundle data) {
        device = data.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.period_heart_rate);
        adapter = new HeartChartAdapter(this);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapterWithProgress(adapter);

        listView.setRefreshListener(this);
        listView.addItemDecoration(new SpaceDecoration(ConvertUtils.dp2px(10)));
        // Reaching the footer calls onLoadMore. setNoMore supplies the layout shown when nothing
        // more is expected.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
    }

    @Override
    public void onLoadMore() {
        // Each request passes the imei, the page counter and 5. For example, after two successful
        // loads, the next request asks for page 2.
        BaseRequest request = new HeartRateListRequest(device.getImei(), page, 5);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Records are read from the data array of the response and converted to
                    // RealHeart objects through a Gson TypeToken.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<RealHeart> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<RealHeart>>() {
                    }.getType());
                    adapter.addAll(list);
                    // page advances only after parsing succeeds. A JSONException leaves it
                    // unchanged, so the same page is requested next time.
                    page++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(ApiResultType errorType) {
                // Also called after every success, with SUCCESS. A failure stops the spinner and
                // shows the error state; pulling to refresh loads again.
                if (errorType == ApiResultType.SUCCESS) {
                    return;
                }
                listView.setRefreshing(false);
                adapter.pauseMore();
                if (adapter.getCount() == 0) {
                    listView.showError();
                }
            }
        });
        request.execute();
    }

    @Override
    public void onRefresh() {
        adapter.clear();
        // The adapter is cleared before page is reset, so the list and the page counter start over
        // together for the reload.
        page = 0;
        onLoadMore();
    }
}

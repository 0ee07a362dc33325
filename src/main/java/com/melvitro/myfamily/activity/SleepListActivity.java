/*
 * Paged list of sleep-quality records for one device, with pull-to-refresh and load-more. Refresh
 * clears the adapter and resets page to 0, while load-more raises page. Both then go through
 * loadSleepData, which appends each parsed page to the adapter. A failed load-more steps page
 * back, so the next attempt asks for the same page again.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.SleepQuality;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.SleepQualityRequest;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SleepQualityHolder;
import app.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_base_recycle)
public class SleepListActivity extends BaseActivity
        implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter<SleepQuality> adapter;
    private String imei;
    /**
     * Zero-based page number sent with each request; only onRefresh resets it and only onLoadMore
     * raises it.
     */
    private int page;

    @Override
    protected void initViews() {
        // Starts the first load; it uses the adapter, so initData must already have built it.
        onRefresh();
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // Every request sends this imei, so it has to be set before any load.
        imei = bundle.getString("imei");
    }

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle(x.app().getString(R.string.sleep_data_record));

        adapter = new RecyclerArrayAdapter<SleepQuality>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SleepQualityHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);

        adapter.setOnItemClickListener(this);
        // This activity is the load-more listener behind the view_more footer.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshListener(this);
    }

    private void loadSleepData() {
        // The range always runs from a fixed 2010, 1, 1 date to the end of the current day, so
        // paging, not the range, splits up the records.
        BaseRequest request = new SleepQualityRequest(DateUtil.dateMillis(2010, 1, 1),
                DateUtil.dayEndMillisOf(System.currentTimeMillis()), imei, page, 4);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String responseInfo) {
                if (!TextUtils.isEmpty(responseInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        // A reply without a data array throws here; the catch logs it and adds
                        // nothing.
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        List<SleepQuality> sleepQualities = new Gson().fromJson(dataArray.toString(), new TypeToken<ArrayList<SleepQuality>>() {
                        }.getType());
                        // Appends rather than replaces: earlier pages stay until onRefresh clears
                        // them.
                        adapter.addAll(sleepQualities);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType result) {
                // Load-more failed: step back so the same page is requested again.
                if (pageFailed(result, page > 0, recyclerView, adapter) && page > 0) {
                    page--;
                }
            }
        });
        request.execute();
    }

    @Override
    public void onItemClick(int i) {

    }

    @Override
    public void onLoadMore() {
        // Page is raised before the request, for example from 0 to 1, which is why a failure has
        // to undo it.
        page++;
        loadSleepData();
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps old rows from staying on screen when page 0 is appended again.
        adapter.clear();
        page = 0;
        loadSleepData();
    }
}

/*
 * Lists the device's ECG health reports, six per request, between a fixed early start time and the
 * end of the current day. Pull-to-refresh clears the list and starts again from page zero, and
 * load-more first advances the page and then requests it. A failed later page moves the counter
 * back so that it is requested again. The adapter is built in initData and the first load runs in
 * initViews, which clears and resets in the same way a refresh does. Tapping a row opens
 * HealthReportDetailsActivity with the chosen report.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.HealthReport;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.adapter.HealthReportHolder;
import app.request.BaseRequest;
import app.request.HealthReportRequest;
import app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_recycle)
public class HealthReportListActivity
        extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;

    private RecyclerArrayAdapter<HealthReport> adapter;
    /**
     * Zero-based index of the page most recently requested; onLoadMore raises it before the
     * request, and onFailure lowers it again for a later page.
     */
    private int page;
    /**
     * From the "device" extra; its IMEI selects whose reports are requested.
     */
    private UserDevice device;

    @Override
    protected void readIntentExtras(Bundle args) {
        device = args.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.record_healthreportdata);
        adapter = new RecyclerArrayAdapter<HealthReport>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HealthReportHolder(parent);
            }
        };
        recycleView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setRefreshListener(this);
    }

    @Override
    protected void initViews() {
        // The same clear-and-reset as onRefresh, so the first load and a refresh both begin at
        // page 0 with an empty list.
        adapter.clear();
        page = 0;
        loadReports();
    }

    @Override
    public void onItemClick(int position) {
        //item点击
        Intent intent = new Intent(HealthReportListActivity.this, HealthReportDetailsActivity.class);
        intent.putExtra("HealthReport", adapter.getItem(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Advancing first means the request asks for the next page. For example, after page 0
        // loads, load-more asks for page 1, and if that fails, onFailure sets page back to 0 so
        // the next load-more asks for page 1 again.
        page++;
        loadReports();
    }

    @Override
    public void onRefresh() {
        adapter.clear();
        page = 0;
        loadReports();
    }

    private void loadReports() {
        // The end of the range is recomputed on each call from the current time, so a later
        // refresh includes reports from later in the day. The page and a size of 6 follow it, and
        // then the device IMEI.
        BaseRequest request = new HealthReportRequest(DateUtil.dateMillis(2010, 1, 1),
                DateUtil.dayEndMillisOf(System.currentTimeMillis()),
                page, 6, device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String res) {
                // An empty body adds no rows and does not change page.
                if (!TextUtils.isEmpty(res)) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // A body without a "data" array throws JSONException, which is caught and
                        // logged, and no rows are added. Otherwise the array is mapped by Gson
                        // into HealthReport objects and appended after the existing rows.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        List<HealthReport> reports = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<HealthReport>>() {
                        }.getType());
                        adapter.addAll(reports);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The page > 0 test keeps the counter from going below zero when the first page fails.
            @Override
            public void onFailure(ApiResultType result) {
                // Load-more failed: step back so the same page is requested again.
                if (pageFailed(result, page > 0, recycleView, adapter) && page > 0) {
                    page--;
                }
            }
        });
        request.execute();
    }
}

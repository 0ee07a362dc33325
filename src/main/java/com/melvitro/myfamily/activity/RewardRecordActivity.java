/*
 * Shows a paged list of reward records for one device, nine rows at a time, newest first.
 * onRefresh resets the page and clears the adapter, then calls onLoadMore directly, so one method
 * serves both the first page and later pages. The page counter is advanced only after a reply
 * parses, so a failed load asks for the same page again. On failure, the refresh spinner stops and
 * the screen shows either the error view or a paused load-more footer, depending on whether any
 * rows are already listed.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Record;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.adapter.RecordHolder;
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
public class RewardRecordActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    private RecyclerArrayAdapter<Record> recordAdapter;
    /**
     * Starts at 0 by default and is advanced only inside the success callback.
     */
    private int page;
    private int pageSize = 9;
    private int offset = 0;
    private UserDevice device;
    /**
     * Passed as the fourth request argument together with pageSize and offset, neither of which
     * changes in this class.
     */
    private int recordType = 2;

    @Override
    protected void initViews() {
        // Relies on recordAdapter from initData and device from readIntentExtras being set
        // already.
        onRefresh();
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        device = extras.getParcelable("device");
        LogUtils.i(extras);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.rewardrecord);
        recordAdapter = new RecyclerArrayAdapter<Record>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecordHolder(parent);
            }
        };
        recordAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapterWithProgress(recordAdapter);
        recyclerView.setRefreshListener(this);
        recordAdapter.setMore(R.layout.view_more, this);
        recordAdapter.setNoMore(R.layout.view_nomore);
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onLoadMore() {
        BaseRequest request = new OrderInfoRequest(page, pageSize, "createTime,DESC", recordType, offset, String.valueOf(device.getImei()), "1");
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // An empty body makes the JSONObject constructor throw JSONException, which is
                // caught and logged, leaving page unchanged.
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonArray = json.getJSONArray("data");
                    Gson gson = new Gson();
                    List<Record> data = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Record>>() {
                    }.getType());
                    // Advanced only after the array parsed, e.g. a failed parse of page 1 leaves
                    // page at 1 for the next attempt.
                    page++;
                    recordAdapter.addAll(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                // Also called after every success, with SUCCESS.
                if (resultType == ApiResultType.SUCCESS) {
                    return;
                }
                recyclerView.setRefreshing(false);
                // With nothing listed, the full error view is shown; otherwise the existing rows
                // stay and only the load-more footer pauses.
                if (recordAdapter.getCount() == 0) {
                    recyclerView.showError();
                } else {
                    recordAdapter.pauseMore();
                }
            }
        });
        request.execute();
    }

    @Override
    public void onRefresh() {
        // page is reset before onLoadMore runs so the request asks for page 0.
        page = 0;
        recordAdapter.clear();
        onLoadMore();
    }
}

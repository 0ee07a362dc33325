/*
 * Shows a paged list of device alarm records for one IMEI and record type. It reloads from the
 * first page on start, on pull-to-refresh and whenever a Sos or DeviceSos event is posted.
 * onRefresh resets page to 0 and clears the adapter, then onLoadMore fetches the page number held
 * in page; only a parsed response advances it. Tapping a record opens an editor chosen by that
 * record's IMEI.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DeviceSos;
import com.melvitro.myfamily.model.Sos;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.SosViewHolder;
import app.request.BaseRequest;
import app.request.SosRequest;
import app.util.UserSession;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_recycle)
public class DeviceSosActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter<DeviceSos> adapter;
    private String type;//消息类型
    /**
     * Stays empty when no device extra arrives, and is passed unchanged to SosRequest.
     */
    private String imei = "";
    /**
     * Zero-based index of the next page to request, so it equals the number of pages already
     * added.
     */
    private int page;

    @Override
    protected void initViews() {
        // The first load goes through onRefresh, so page and the list both start from zero.
        onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy; both dataChanged
        // subscribers depend on it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void readIntentExtras(Bundle intentExtras) {
        if (intentExtras != null) {
            // Without a "type" extra the type falls back to "1010". If the extras bundle itself is
            // null, type stays null.
            type = intentExtras.getString("type", "1010");
            UserDevice device = intentExtras.getParcelable("device");
            if (device != null) imei = device.getImei();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        // Type "9000" picks the fence-records title; every other type uses the SOS title.
        if (type.equals("9000")) {
            titleBar.setTitle(R.string.fence_records);
        } else {
            titleBar.setTitle(R.string.sos_for_help);
        }
        adapter = new RecyclerArrayAdapter<DeviceSos>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SosViewHolder(parent);
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Shows the library's progress view until the adapter receives data.
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(this);
        // Reaching the footer calls onLoadMore for the next page.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent;
        // The record's own IMEI, not the screen's imei, decides between the China and Google edit
        // screens. The record is sent as a Parcelable together with the current type.
        if (UserSession.isChinaDevice(adapter.getItem(position).getImei())) {
            LogUtils.d(adapter.getItem(position).getImei());
            intent = new Intent(this, EditDeviceSosActivity.class);
        } else {
            intent = new Intent(this, GoogleEditDeviceSosActivity.class);
        }
        intent.putExtra("type", type);
        intent.putExtra("sos", (Parcelable) adapter.getAllData().get(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        BaseRequest request = new SosRequest(imei, page, type);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.getJSONArray("data");
                    Gson gson = new Gson();
                    // Gson maps the "data" array into DeviceSos objects, and page is raised only
                    // after parsing succeeds. For example, after pages 0 and 1 page is 2, the next
                    // request asks for 2, and success moves it to 3. A JSONException leaves both
                    // page and the list unchanged.
                    ArrayList<DeviceSos> list = gson.fromJson(data.toString(), new TypeToken<ArrayList<DeviceSos>>() {
                    }.getType());
                    page++;
                    adapter.addAll(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
                // The page only moves on a good one, so a failed page is asked for again.
                pageFailed(type, page > 0, recyclerView, adapter);
            }
        });
        request.execute();
    }

    @Override
    public void onRefresh() {
        page = 0;
        adapter.clear();
        onLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChanged(Sos sos) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChanged(DeviceSos deviceSos) {
        onRefresh();
    }

}

/*
 * Lists a device's SOS or fence records page by page, taking the IMEI and record type from the
 * intent extras. onRefresh resets page to 0, clears the adapter and calls onLoadMore, which
 * requests ten records of that type for the current page and appends them; initViews,
 * pull-to-refresh, the load-more footer and any Sos posted on EventBus all go through it. Tapping
 * a row opens EditPatientSosActivity with that Sos.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.melvitro.myfamily.model.Sos;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.PatientSosViewHolder;
import app.request.BaseRequest;
import app.request.DeviceSosListRequest;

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
public class PatientSosListActivity extends BaseActivity
        implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    /**
     * Record type code sent with each request; it defaults to "1010" when the extra is absent, and
     * "9000" selects the fence-records title.
     */
    private String type;
    /**
     * Defaults to an empty string when the extra is absent.
     */
    private String imei;
    /**
     * Starts at 0 and is reset there by each refresh.
     */
    private int page;
    private RecyclerArrayAdapter<Sos> adapter;

    /**
     * Any Sos posted on the default EventBus reloads the list; the payload itself is unused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChanged(Sos fenceListEvent) {
        onRefresh();
    }

    @Override
    protected void initViews() {
        onRefresh();
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        if (extras != null) {
            type = extras.getString("type", "1010");
            imei = extras.getString("imei", "");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        // Any type other than "9000", including the "1010" default, gets the SOS title.
        if (type.equals("9000")) {
            titleBar.setTitle(R.string.fence_records);
        } else {
            titleBar.setTitle(R.string.sos_for_help);
        }
        adapter = new RecyclerArrayAdapter<Sos>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PatientSosViewHolder(parent);
            }
        };

        adapter.setOnItemClickListener(this);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapterWithProgress(adapter);
        recycleView.setRefreshListener(this);
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so posted Sos events only reach a live
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, EditPatientSosActivity.class);
        // The cast picks the Parcelable overload of putExtra for the "sos" key.
        intent.putExtra("sos", (Parcelable) adapter.getAllData().get(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Ten records per page.
        BaseRequest request = new DeviceSosListRequest(imei, type, page, 10);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a "data" array throws JSONException, which is only printed,
                    // leaving page and the list unchanged.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    ArrayList<Sos> sosList = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Sos>>() {
                    }.getType());
                    // Here page advances before addAll; after a refresh the first success moves it
                    // from 0 to 1.
                    page++;
                    adapter.addAll(sosList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
                // Also called after every success, with SUCCESS.
                if (type == ApiResultType.SUCCESS) {
                    return;
                }
                // Stops the pull-to-refresh spinner; with nothing loaded the whole list shows the
                // error view, otherwise load-more is paused and the rows already shown stay.
                recycleView.setRefreshing(false);
                if (adapter.getCount() == 0) {
                    recycleView.showError();
                } else {
                    adapter.pauseMore();
                }
            }
        });
        request.execute();
    }

    @Override
    public void onRefresh() {
        // Resetting page before onLoadMore makes the refresh fetch page 0 into the cleared list.
        page = 0;
        adapter.clear();
        onLoadMore();
    }

}

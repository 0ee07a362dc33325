/*
 * Shows a paged list of finished service records fetched from the server, one page per request,
 * and opens a detail screen for a tapped row. Each onResume, and each pull-to-refresh through it,
 * resets the page counter to 0, empties the adapter and asks for the first page. Scrolling to the
 * end calls onLoadMore, which requests the next page until the last reported page has arrived. The
 * request callback and these listeners share the page counter, the adapter and the last parsed
 * response.
 */
package com.melvitro.myfamily.function.medicalService;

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

import app.adapter.MedicalRecordHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_recycle)
public class MedicalServiceListFinishedActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;

    private RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData> adapter;

    /**
     * Zero-based index of the next page to request; onResume resets it to 0 and it advances only
     * after a page of rows is added.
     */
    private int page;

    /**
     * Filter values passed unchanged into each ServiceOrderDetailRequest.
     */
    private String startTime;
    private String endTime;
    private int memberId;
    private String name;
    private String doctorName;
    private String hospital;
    private String department;

    /**
     * Last parsed reply, whose total page count onLoadMore reads; it is replaced on every
     * non-empty reply, even one whose data list is empty or whose status is not 200.
     */
    private Newinfodetailapp response;

    @Override
    protected void initViews() {

    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
    }

    private void requestData() {
        // Builds the request for the page at the current counter; the result arrives in the
        // callback, so page is only changed there.
        BaseRequest request = new ServiceOrderDetailRequest("2", memberId,
                startTime, endTime, name, "2", doctorName, hospital, department, page, 2);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                if (TextUtils.isEmpty(json)) return;
                response = new Gson().fromJson(json, Newinfodetailapp.class);
                // Rows are appended and the counter advanced only when data is present and the
                // status is 200; otherwise the list and page stay as they were.
                if (ObjectUtils.isNotEmpty(response) && ObjectUtils.isNotEmpty(response.getData())) {
                    if (response.getStatus() == 200) {
                        adapter.addAll(response.getData());
                        page++;
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType error) {
                // The page only moves on a good one, so a failed page is asked for again.
                pageFailed(error, page > 0, recyclerView, adapter);
            }
        });
        request.execute();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.familyservice);

        adapter = new RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MedicalRecordHolder(parent);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // setNoMore gives the footer shown after stopMore; setMore registers this activity as the
        // load-more listener with the view_more footer.
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(this);
        recyclerView.setRefreshListener(this);
        adapter.setMore(R.layout.view_more, this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, MedicalServiceFinishedDetailActivity.class);
        // The cast needs the row type to be Parcelable, or it throws ClassCastException; position
        // indexes the adapter's full data list.
        intent.putExtra("service", (Parcelable) adapter.getAllData().get(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // With 3 total pages, pages 0, 1 and 2 are fetched; after page 2 succeeds page is 3, 3 <=
        // 2 fails, and stopMore ends loading.
        if (page <= response.getTotalPages() - 1) {
            requestData();
        } else {
            adapter.stopMore();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reuses the onResume path, so a pull restarts from page 0 with an empty list.
        onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 0;
        adapter.clear();
        requestData();
    }
}

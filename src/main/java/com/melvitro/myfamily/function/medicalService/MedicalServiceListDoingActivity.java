/*
 * Lists medical service orders page by page and reloads from page 0 each time the screen resumes;
 * pull-to-refresh goes through the same reset. Requests send keyword "0" and a trailing 2 along
 * with the paging fields. Each parsed reply is stored in detailResponse. onLoadMore uses its total
 * page count to decide whether to ask for another page or stop. Tapping a row opens that order in
 * MedicalServiceFinishedDetailActivity.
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
public class MedicalServiceListDoingActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    //标题栏
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    private RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData> serviceAdapter;
    /**
     * Last reply parsed by Gson, kept even when its status is not 200; onLoadMore reads its total
     * pages, so a reply must have arrived before load-more fires.
     */
    private Newinfodetailapp detailResponse;
    //订单状态
    private int status;
    //(搜索)起始预约时间
    private String startDate;
    //(搜索)截至预约时间
    private String endDate;
    //设备imei
    private String imei;
    //(搜索)医院名称
    private String hospitalName;
    //(搜索)科室
    private String deptName;
    //(搜索)医生
    private String doctorName;
    //(翻页)当前页
    private int pageNo;

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.familyservice);
        serviceAdapter = new RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MedicalRecordHolder(parent);
            }
        };
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(serviceAdapter);
        serviceAdapter.setNoMore(R.layout.view_nomore);
        serviceAdapter.setOnItemClickListener(this);
        recycleView.setRefreshListener(this);
        // The more view calls onLoadMore when the end of the list is reached.
        serviceAdapter.setMore(R.layout.view_more, this);
    }

    /**
     * Left empty: the first load comes from onResume, which Android runs after the activity is
     * created.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void readIntentExtras(Bundle intent) {
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, MedicalServiceFinishedDetailActivity.class);
        intent.putExtra("service", (Parcelable) serviceAdapter.getAllData().get(position));
        ActivityUtils.startActivity(intent);
    }

    private void requestList() {
        final String type = "2";
        // imei and the search fields are not set in this class, so they are sent with their
        // defaults; type "2" and keyword "0" are fixed.
        BaseRequest request = new ServiceOrderDetailRequest(type, status, startDate, endDate, imei,
                "0", hospitalName, deptName, doctorName, pageNo, 2);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onFailure(ApiResultType mResult) {
                // The page only moves on a good one, so a failed page is asked for again.
                pageFailed(mResult, pageNo > 0, recycleView, serviceAdapter);
            }

            @Override
            public void onSuccess2(String response) {
                // An empty reply returns without touching the list, pageNo or detailResponse.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                detailResponse = new Gson().fromJson(response, Newinfodetailapp.class);
                // Rows are added and pageNo advanced only when the data list is non-empty and the
                // status is 200.
                if (ObjectUtils.isNotEmpty(detailResponse) && ObjectUtils.isNotEmpty(detailResponse.getData()) && detailResponse.getStatus() == 200) {
                    serviceAdapter.addAll(detailResponse.getData());
                    ++pageNo;
                }
            }

        });
        request.execute();
    }

    @Override
    public void onLoadMore() {
        // pageNo is the next page to fetch, so pages 0 to totalPages-1 exist; with 3 total pages,
        // pageNo 3 gives 3 <= 2, which is false, so more loading stops.
        if (pageNo <= detailResponse.getTotalPages() - 1) {
            requestList();
        } else {
            serviceAdapter.stopMore();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reuses onResume's reset, which also runs the base class's onResume.
        onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets to page 0 and clears the rows before asking again, so coming back
        // from the detail screen reloads the list.
        pageNo = 0;
        serviceAdapter.clear();
        requestList();
    }
}

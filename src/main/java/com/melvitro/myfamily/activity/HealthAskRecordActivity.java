/*
 * Shows the consultation records for the device passed in the intent as a list that supports
 * pull-to-refresh and load-more, fetching seven records per request and converting each server
 * record into a HealthAskDetail row. readIntentExtras stores the device and initData builds the
 * adapter and wires the three listeners. loadConsultHistory needs both before it runs, because it
 * reads device's IMEI and adds rows to the adapter. The page counter moves forward only after a
 * non-empty page has been added, so a refresh resets it to zero and clears the rows, while
 * load-more asks for the current value. Tapping a row opens HealthAskDetailActivity with that
 * row's item.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.melvitro.myfamily.model.HealthAskDetail;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.model.consultHistorySearchDTO;
import com.melvitro.myfamily.model.queryHistoryConsult;
import com.melvitro.myfamily.view.TitleBar;

import app.adapter.HealthAskDetailHolder;
import app.request.BaseRequest;
import app.request.ConsultHistoryRequest;
import app.util.DateUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的咨询记录
 */
@ContentView(R.layout.activity_hacr)
public class HealthAskRecordActivity extends BaseActivity

implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    private RecyclerArrayAdapter<HealthAskDetail> adapter;
    /**
     * Zero-based index of the next page to request; only onSuccess2 advances it and only onRefresh
     * resets it, so after two good loads it is 2 and the next load-more asks for page 2.
     */
    private int page = 0;
    /**
     * Read from the "device" extra; its IMEI keys every request, so a missing extra makes
     * loadConsultHistory fail at device.getImei().
     */
    private UserDevice device;

    @Override
    protected void initViews() {
        loadConsultHistory();
    }

    @Override
    protected void readIntentExtras(Bundle args) {
        device = args.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle("我的咨询记录");

        adapter = new RecyclerArrayAdapter<HealthAskDetail>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HealthAskDetailHolder(parent);
            }
        };

        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(adapter);
        recycleView.setRefreshListener(this);
        adapter.setMore(R.layout.view_more, this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        //item点击
        Intent intent = new Intent(HealthAskRecordActivity.this, HealthAskDetailActivity.class);
        // The whole row object goes into the intent, so HealthAskDetail has to be a type that
        // putExtra accepts (Parcelable or Serializable).
        intent.putExtra("HealthAskDetail", adapter.getItem(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Page is left unchanged here because onSuccess2 has already moved it past the last page
        // that loaded.
        loadConsultHistory();
    }

    @Override
    public void onRefresh() {
        // Resetting the page and clearing the rows before the request makes the refresh reload
        // from the first page without keeping duplicate rows.
        page = 0;
        adapter.clear();
        loadConsultHistory();
    }

    private void loadConsultHistory() {
        consultHistorySearchDTO history = new consultHistorySearchDTO();
        history.setImei(device.getImei());
        history.setPage(page);
        // Seven records per request.
        history.setSize(7);
        BaseRequest request = new ConsultHistoryRequest(history);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String res) {
                // An empty body, a body that parses to nothing or an empty data list all return
                // before page++, so nothing is added and the next load asks for the same page.
                if (ObjectUtils.isEmpty(res)) {
                    return;
                }
                queryHistoryConsult historyConsult = new Gson().fromJson(res, queryHistoryConsult.class);
                if (ObjectUtils.isEmpty(historyConsult)) {
                    return;
                }
                if (ObjectUtils.isEmpty(historyConsult.getData())) {
                    return;
                }
                for (queryHistoryConsult.DataDTO dto:historyConsult.getData()) {
                    HealthAskDetail detail = new HealthAskDetail();
                    // A record with no doctor avatar is marked as a hospital entry and shows the
                    // hospital logo; for example, an empty doctorAvatar gives hos = true and
                    // avatar = hospitalLogo, while a non-empty one gives hos = false and the
                    // doctor's own picture.
                    detail.setHos(ObjectUtils.isEmpty(dto.getDoctorAvatar()));
                    detail.setAvatar(ObjectUtils.isEmpty(dto.getDoctorAvatar()) ? dto.getHospitalLogo():dto.getDoctorAvatar());
                    detail.setDocName(dto.getDoctorName());
                    detail.setDuty(dto.getDoctorTile());
                    detail.setDepartment(dto.getDepName());
                    detail.setHospital(dto.getHospitalName());
                    detail.setTheme(dto.getIllnessSubject());
                    detail.setDescription(dto.getIllnessDesc());
                    // The raw createTime is turned into a display string by DateUtil here, so the
                    // holder and the detail screen get text rather than the server value.
                    detail.setTime(DateUtil.toDateTimeString(dto.getCreateTime()));
                    detail.setSug(dto.getSuggest());
                    detail.setHappenTime(dto.getHappenTime());
                    detail.setAppraiseId(dto.getAppraiseId());
                    detail.setConsultId(dto.getConsultId());
                    detail.setPic(dto.getIllnessImgs());
                    adapter.add(detail);
                }
                // Incremented once per page, after every record in it has been appended.
                page++;
            }

            // pageFailed is told whether at least one page has already loaded (page > 0), and page
            // itself stays as it was.
            @Override
            public void onFailure(ApiResultType result) {
                // The page only moves on a good one, so a failed page is asked for again.
                pageFailed(result, page > 0, recycleView, adapter);
            }
        });
        request.execute();
    }
}

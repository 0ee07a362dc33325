/*
 * Lists a device's medical service orders page by page, under a header that shows the device's
 * IMEI and its member's name and avatar. initViews calls onRefresh, which clears the list, sets
 * pageNo to 0 and asks for page 0. The load-more view asks for the next page with the same search
 * fields. A reply with status 200 is appended and advances pageNo. Tapping a row hands that order
 * to MedicalServiceFinishedDetailActivity.
 */
package com.melvitro.myfamily.function.medicalService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.Newinfodetailapp;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.CircleImageView;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.ServiceOrderDetailRequest;
import app.util.AppHelper;
import app.adapter.MedicalRecordHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_base_recycle)
public class MedicalServiceListAllActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    //标题栏
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    /**
     * Rows use MedicalRecordHolder; the adapter also carries the device header and the more and
     * no-more views.
     */
    private RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData> serviceAdapter;
    //订单状态
    private int status;
    //(搜索)起始预约时间
    private String startDate;
    //(搜索)截至预约时间
    private String endDate;
    //设备imei
    private String imei;
    //(搜索)搜索关键字
    private String keyword;
    //(搜索)医院名称
    private String hospitalName;
    //(搜索)科室
    private String deptName;
    //(搜索)医生
    private String doctorName;
    //(翻页)当前页
    private int pageNo;
    /**
     * Device passed under "device"; the header and every request read its IMEI from it, so it must
     * be present.
     */
    private UserDevice device;

    @Override
    protected void readIntentExtras(Bundle intent) {
        device = intent.getParcelable("device");
    }

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.familyservice);
        // setAdapterWithProgress shows the library's progress view until data arrives.
        recycleView.setAdapterWithProgress(serviceAdapter = new RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MedicalRecordHolder(parent);
            }
        });
        serviceAdapter.setOnItemClickListener(this);
        serviceAdapter.setMore(R.layout.view_more, this);
        serviceAdapter.setNoMore(R.layout.view_nomore);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setRefreshListener(this);
        // Header filled from device: the IMEI always; the name and avatar from its member, with a
        // default avatar when the member has none and a placeholder name when there is no member.
        serviceAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            CircleImageView avatarView;
            TextView nameView;
            TextView imeiView;

            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(activity).inflate(R.layout.patient_header_item, parent, false);
                avatarView = view.findViewById(R.id.image_user_avatar);
                nameView = view.findViewById(R.id.text_name);
                imeiView = view.findViewById(R.id.text_imei);
                return view;
            }

            @Override
            public void onBindView(View headerView) {
                imeiView.setText(device.getImei());
                Member member = device.getMember();
                if (ObjectUtils.isNotEmpty(member)) {
                    nameView.setText(member.getName());
                    if (ObjectUtils.isNotEmpty(member.getAvatar())) {
                        AppHelper.bindAvatar(avatarView, member.getAvatar());
                    } else {
                        avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
                    }
                } else {
                    nameView.setText(R.string.members);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // Loads page 0 by the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, MedicalServiceFinishedDetailActivity.class);
        // The cast relies on newinfoDetailAppData being Parcelable; the detail screen reads it
        // back under "service".
        intent.putExtra("service", (Parcelable) serviceAdapter.getAllData().get(position));
        ActivityUtils.startActivity(intent);
    }

    private void requestList() {
        final String type = "2";
        imei = device.getImei();
        // The search fields are only read here and nothing in this class sets them, so status is
        // sent as 0 and the strings as null; pageNo picks the page.
        BaseRequest request = new ServiceOrderDetailRequest(type, status, startDate, endDate, imei, keyword, hospitalName, deptName, doctorName, pageNo);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onFailure(ApiResultType mResult) {
                // Only the loading view is dismissed; pageNo stays the same, so the next attempt
                // asks for the same page.
                dismissLoading();
            }

            @Override
            public void onSuccess2(String response) {
                handleListResponse(response);
            }
        });
        request.execute();
    }

    private void handleListResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            // A reply that is empty or whose status is not 200 leaves both the list and pageNo
            // unchanged.
            Newinfodetailapp newinfodetailapp = new Gson().fromJson(response, Newinfodetailapp.class);
            if (ObjectUtils.isNotEmpty(newinfodetailapp) && newinfodetailapp.getStatus() == 200) {
                serviceAdapter.addAll(newinfodetailapp.getData());
                // pageNo counts the pages received: after page 0 arrives it is 1, which is the
                // page the next load-more asks for.
                pageNo++;
            }
        }
    }

    /**
     * Called by the adapter's more view, which initData registers.
     */
    @Override
    public void onLoadMore() {
        // the page counter is advanced when a page arrives
        serviceAdapter.add(null);
        loadList();
    }

    @Override
    public void onRefresh() {
        serviceAdapter.clear();
        // Example: after three pages pageNo is 3; refreshing clears the rows and starts again at
        // page 0.
        pageNo = 0;
        showLoading();
        loadList();
    }

    private void loadList() {
        requestList();
    }
}

/*
 * Lists records for one device in two tabs: service orders (recordType 0) and medical records
 * (recordType 1), with pull-to-refresh and paged load-more. Switching tabs, or receiving a
 * PatientMedical event, builds a fresh adapter for that tab, installs it on the recycler view and
 * reloads page 0. loadPage keeps pageIndex and the current adapter in step and then sends the
 * request that matches recordType. The request's parser appends the JSON "data" array to that
 * adapter. Tapping a row opens a detail screen with that record as a Parcelable extra.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.function.medicalService.MedicalServiceFinishedDetailActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.Newinfodetailapp;
import com.melvitro.myfamily.model.PatientMedical;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.CircleImageView;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.MedicalRecordRequest;
import app.request.ServiceOrderDetailRequest;
import app.adapter.MedicalRecordHolder;
import app.adapter.PatientMedicalHolder;
import app.util.AppHelper;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hospital_service_record)
public class PatientMedicalListActivity extends BaseActivity implements
        RecyclerArrayAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    @ViewInject(R.id.order_record)
    private TextView orderRecordText;
    @ViewInject(R.id.medical_record)
    private TextView medicalRecordText;

    /**
     * Built only by setupMedicalAdapter, that is, on the first switch to medical records. Every
     * rebuild discards the previous rows.
     */
    private RecyclerArrayAdapter<PatientMedical> medicalAdapter;
    /**
     * Built in initData and again each time the order tab is chosen.
     */
    private RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData> serviceAdapter;
    private UserDevice device;
    /**
     * Set to 0 on refresh, raised by one on each load-more, and lowered by one when a load-more
     * request fails.
     */
    private int pageIndex = 0;
    private String imei;
    /**
     * Sent with every service order request; it is the int default 0 unless assigned.
     */
    private int patientId;
    // 0: service order records, 1: medical records
    private int recordType;

    /**
     * These filters default to null and are forwarded as they stand to ServiceOrderDetailRequest.
     */
    private String startDate;
    private String endDate;
    private String department;
    private String status;
    private String category;
    private String keyword;

    /**
     * Highlights the chosen tab (blue background, white text) and resets the other one. It then
     * rebuilds that tab's adapter, so the previous tab's rows disappear, and reloads page 0.
     * Tapping the tab that is already selected also rebuilds and reloads it.
     */
    @Event({R.id.order_record, R.id.medical_record})
    private void OnClick(View view) {
        if (view.getId() == R.id.order_record) {
            orderRecordText.setBackgroundResource(R.color.blue);
            orderRecordText.setTextColor(x.app().getResources().getColor(R.color.white));
            medicalRecordText.setBackgroundResource(R.color.white);
            medicalRecordText.setTextColor(x.app().getResources().getColor(R.color.blue));
            recordType = 0;
            setupServiceAdapter();
        } else if (view.getId() == R.id.medical_record) {
            orderRecordText.setBackgroundResource(R.color.white);
            orderRecordText.setTextColor(x.app().getResources().getColor(R.color.blue));
            medicalRecordText.setBackgroundResource(R.color.blue);
            medicalRecordText.setTextColor(x.app().getResources().getColor(R.color.white));
            recordType = 1;
            setupMedicalAdapter();
        }

        onRefresh();
    }


    @Override
    protected void readIntentExtras(Bundle arguments) {
        device = arguments.getParcelable("device");
        // Starts on service orders, which matches initData building serviceAdapter first.
        recordType = 0;
    }



    /**
     * If the response has no "data" array, getJSONArray throws JSONException. The exception is
     * only printed and the adapter is left unchanged. An empty array is passed on as add(null),
     * which adds no row.
     */
    private void parseServiceRecords(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray arr = obj.getJSONArray("data");
            Gson gson = new Gson();
            Type type = new TypeToken<List<Newinfodetailapp.newinfoDetailAppData>>() {
            }.getType();
            List<Newinfodetailapp.newinfoDetailAppData> records = gson.fromJson(arr.toString(), type);

            if (ObjectUtils.isEmpty(records)) {
                serviceAdapter.add(null);
            } else {
                serviceAdapter.addAll(records);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as parseServiceRecords, but the result goes into medicalAdapter as
     * PatientMedical items.
     */
    private void parseMedicalRecords(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray arr = obj.getJSONArray("data");
            Gson gson = new Gson();
            Type type = new TypeToken<List<PatientMedical>>() {
            }.getType();
            List<PatientMedical> records = gson.fromJson(arr.toString(), type);

            if (ObjectUtils.isEmpty(records)) {
                medicalAdapter.add(null);
            } else {
                medicalAdapter.addAll(records);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestServiceRecords() {
        // Refreshes the imei field from the device on every request.
        imei = device.getImei();
        String type = "2";
        // Arguments are positional; pageIndex selects the page and the filter fields may be null.
        BaseRequest request = new ServiceOrderDetailRequest(type, patientId, startDate, endDate, imei,
                keyword, status, category, department, pageIndex);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                parseServiceRecords(result);
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                // Load-more failed: step back so the same page is requested again.
                if (pageFailed(resultType, pageIndex > 0, recyclerView, serviceAdapter) && pageIndex > 0) {
                    pageIndex--;
                }
            }
        });
        request.execute();
    }

    private void requestMedicalRecords() {
        // Medical records are requested ten per page; the page number is the current pageIndex.
        MedicalRecordRequest request = new MedicalRecordRequest(device.getImei(), pageIndex, 10);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                parseMedicalRecords(result);
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                // Load-more failed: step back so the same page is requested again.
                if (pageFailed(resultType, pageIndex > 0, recyclerView, medicalAdapter) && pageIndex > 0) {
                    pageIndex--;
                }
            }
        });
        request.execute();
    }

    /**
     * Each call replaces medicalAdapter with an empty one. It wires refresh, item-click and
     * load-more listeners, the more and no-more footers and the layout manager, then installs the
     * adapter with its progress view. This is why a tab switch shows no stale rows.
     */
    private void setupMedicalAdapter() {
        medicalAdapter = new RecyclerArrayAdapter<PatientMedical>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PatientMedicalHolder(parent);
            }
        };
        recyclerView.setRefreshListener(this);
        medicalAdapter.setOnItemClickListener(this);
        medicalAdapter.setMore(R.layout.view_more, this);
        medicalAdapter.setNoMore(R.layout.view_nomore);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapterWithProgress(medicalAdapter);

        // The header shows the device IMEI and alias. The member's avatar is used when both the
        // member and the avatar are non-empty; otherwise the camera_avatar drawable is shown.
        medicalAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {

            TextView imeiView;

            TextView nameView;

            CircleImageView avatarView;

            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(activity).inflate(R.layout.patient_header_item, parent, false);
                avatarView = (CircleImageView) view.findViewById(R.id.image_user_avatar);
                nameView = (TextView) view.findViewById(R.id.text_name);
                imeiView = (TextView) view.findViewById(R.id.text_imei);
                return view;
            }

            @Override
            public void onBindView(View headerView) {
                imeiView.setText(device.getImei());
                nameView.setText(AppHelper.getDeviceAlias(device));

                Member member = device.getMember();
                if (ObjectUtils.isNotEmpty(member) && ObjectUtils.isNotEmpty(member.getAvatar())) {
                    AppHelper.bindAvatar(avatarView, member.getAvatar());
                } else {
                    avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
                }
            }
        });
    }

    /**
     * Builds serviceAdapter the same way as setupMedicalAdapter, with MedicalRecordHolder rows and
     * the same device header.
     */
    private void setupServiceAdapter() {
        serviceAdapter = new RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MedicalRecordHolder(parent);
            }
        };
        recyclerView.setRefreshListener(this);
        serviceAdapter.setOnItemClickListener(this);
        serviceAdapter.setMore(R.layout.view_more, this);
        serviceAdapter.setNoMore(R.layout.view_nomore);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapterWithProgress(serviceAdapter);

        serviceAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {

            TextView imeiView;

            TextView nameView;

            CircleImageView avatarView;

            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(activity).inflate(R.layout.patient_header_item, parent, false);
                avatarView = (CircleImageView) view.findViewById(R.id.image_user_avatar);
                nameView = (TextView) view.findViewById(R.id.text_name);
                imeiView = (TextView) view.findViewById(R.id.text_imei);
                return view;
            }

            @Override
            public void onBindView(View headerView) {
                imeiView.setText(device.getImei());
                nameView.setText(AppHelper.getDeviceAlias(device));

                Member member = device.getMember();
                if (ObjectUtils.isNotEmpty(member) && ObjectUtils.isNotEmpty(member.getAvatar())) {
                    AppHelper.bindAvatar(avatarView, member.getAvatar());
                } else {
                    avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
                }
            }
        });
    }

    /**
     * Any posted PatientMedical switches to medical records, on a newly built and shown
     * medicalAdapter, and reloads page 0 on the main thread, since it touches the adapters. The
     * tab colours are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChanged(PatientMedical patientMedical) {
        recordType = 1;
        setupMedicalAdapter();
        onRefresh();
    }

    @Override
    protected void initViews() {
        // Loads the first page of the current tab; this relies on serviceAdapter having been built
        // in initData.
        onRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.medical_record);
        setupServiceAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so dataChanged is only
        // delivered while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the data of the current tab's adapter. The cast requires that record
        // class to implement Parcelable, or a ClassCastException is thrown.
        if (recordType == 0) {
            Intent intent = new Intent(activity, MedicalServiceFinishedDetailActivity.class);
            intent.putExtra("service", (Parcelable) serviceAdapter.getAllData().get(position));
            ActivityUtils.startActivity(intent);
        } else if (recordType == 1) {
            Intent intent = new Intent(this, MedicalActivity.class);
            intent.putExtra("medical", (Parcelable) medicalAdapter.getAllData().get(position));
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // The 1 only marks this call as not a refresh; the page actually fetched is pageIndex + 1.
        // Example: after a refresh at 0, two load-mores fetch pages 1 and 2. If page 2 fails,
        // pageIndex drops back to 1 and the next load-more asks for 2 again.
        loadPage(1);
    }

    @Override
    public void onRefresh() {
        loadPage(0);
    }

    /**
     * Only the difference between 0 and any other index matters. 0 resets pageIndex and clears the
     * current tab's adapter; any other value advances pageIndex and calls add(null) on that
     * adapter before the request is sent.
     */
    public void loadPage(int index) {
        if (index == 0) {
            pageIndex = 0;
            if (recordType == 0) {
                serviceAdapter.clear();
            }
            if (recordType == 1) {
                medicalAdapter.clear();
            }
        } else {
            pageIndex++;
            if (recordType == 0) {
                serviceAdapter.add(null);
            }
            if (recordType == 1) {
                medicalAdapter.add(null);
            }
        }
        if (recordType == 0) {
            requestServiceRecords();
        } else if (recordType == 1) {
            requestMedicalRecords();
        }
    }
}

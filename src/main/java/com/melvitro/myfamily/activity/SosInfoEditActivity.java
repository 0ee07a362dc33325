/*
 * Picker screen for SOS contact fields, with its mode taken from the type extra. With type
 * relation it shows a list of relation strings fetched from the server; with sosName the list is
 * hidden. Tapping a row returns that string to the caller as the data extra with RESULT_OK and
 * closes the screen.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.BaseResponse;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.DeviceSosRelationRequest;

import java.util.List;

import app.adapter.SosRelationHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sos_info_edit)
public class SosInfoEditActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    private String type;
    private RecyclerArrayAdapter<String> adapter;
    private int defaultLimit = 10;

    @Override
    protected void initViews() {

    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // Must be set, because initData switches on this string.
        type = bundle.getString("type");
        bundle.getString("content");
    }

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        adapter = new RecyclerArrayAdapter<String>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SosRelationHolder(parent);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // A type other than these two leaves the title unset and loads nothing.
        switch (type) {
            case "relation":
                titleBar.setTitle("关系");
                recyclerView.setVisibility(View.VISIBLE);
                loadRelations();
                break;
            case "sosName":
                titleBar.setTitle("联系人名称");
                recyclerView.setVisibility(View.GONE);
                break;
        }
    }

    private void loadRelations() {
        BaseRequest request = new DeviceSosRelationRequest();
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String responseInfo) {
                LogUtils.d("GetSosRelationApi", responseInfo);
                // Empty replies and failed requests leave the list as it was set up.
                if (!TextUtils.isEmpty(responseInfo)) {
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(responseInfo, BaseResponse.class);
                    // Only status 200 fills the list: its data is cast to a list of strings and
                    // appended. Any other status hides the list.
                    if (baseResponse.getStatus() == 200) {
                        List<String> sosRelations = (List<String>) baseResponse.getData();
                        adapter.addAll(sosRelations);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType result) {

            }
        });
        request.execute();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("data", adapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}

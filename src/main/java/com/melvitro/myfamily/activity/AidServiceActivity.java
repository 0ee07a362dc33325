/*
 * Lets the user pick a region in two steps, provinces then cities, and returns a result to the
 * caller. Each step calls loadAreas, which requests the children of parentAreaId and appends the
 * parsed Area list to the shared adapter. level tracks the step: 0 for provinces, 1 for cities.
 * Tapping a province at level 0 moves to level 1 with that province as parent. The cancel text
 * steps back to the root id "100000", or closes the screen at level 0. Submit is shown only at
 * level 1 and finishes with RESULT_OK.
 */
package com.melvitro.myfamily.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Area;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.AreaViewHolder;
import app.request.AreasDetailRequest;
import app.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_aid_service)
public class AidServiceActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    @ViewInject(R.id.text_cancel)
    private TextView cancelText;
    @ViewInject(R.id.text_submit)
    private TextView submitText;

    private RecyclerArrayAdapter<Area> adapter;
    private String accountId;
    /**
     * Id whose child areas loadAreas fetches; the root value "100000" gives the province list.
     */
    private String parentAreaId; // 父亲区域id
    private String languageCode;
    private String countryCode;
    private String deviceType;
    /**
     * Read from the launch extras and sent back unchanged under the same "position" key on submit.
     */
    private String selectedPosition;
    /**
     * 0-省，1-市 (手机客户端只选择到市级区域就行了)
     */
    private int level;

    @Event(value = {R.id.text_cancel, R.id.text_submit}, type = View.OnClickListener.class)
    private void onClick(View view) {
        if (view.getId() == R.id.text_cancel) {
            // At city level, going back resets the parent to the root, restores the province title
            // and cancel label, reloads, and hides submit again.
            if (level != 0) {
                parentAreaId = "100000";
                titleBar.setTitle(R.string.list_province);
                cancelText.setText(R.string.cancel);
                --level;
                loadAreas();
                // The list is cleared right after the new request is issued; fetched areas are
                // added with addAll in its callback.
                adapter.clear();
                adapter.notifyDataSetChanged();
                submitText.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else if (view.getId() == R.id.text_submit) {
            // The result carries only the position string received at launch.
            Intent i = new Intent();
            i.putExtra("position", selectedPosition);
            setResult(Activity.RESULT_OK, i);
            finish();

        }
    }

    /**
     * Builds the request from the current parentAreaId and the account and locale fields. On
     * success, the response's "data" array is converted with Gson into Area objects and appended,
     * so callers must clear the adapter themselves. An empty body is ignored, a JSON error is only
     * printed, and onFailure does nothing, so the list stays as it was.
     */
    private void loadAreas() {
        BaseRequest request = new AreasDetailRequest(accountId, parentAreaId, languageCode, countryCode, deviceType);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String responseData) {
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject response = new JSONObject(responseData);
                        JSONArray json = response.getJSONArray("data");
                        Gson gson = new Gson();
                        List<Area> areas = gson.fromJson(json.toString(), (new TypeToken<ArrayList<Area>>() {
                        }).getType());
                        adapter.addAll(areas);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(ApiResultType errorType) {

            }
        });
        request.execute();
    }

    @Override
    protected void initViews() {
        loadAreas();
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        selectedPosition = extras.getString("position");
        // Every launch starts at the province list.
        parentAreaId = "100000";
        level = 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.list_province);
        // Each row is rendered by AreaViewHolder, and item clicks come back to onItemClick.
        adapter = new RecyclerArrayAdapter<Area>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new AreaViewHolder(parent);
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapterWithProgress(adapter);
        submitText.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        // Only a province tap at level 0 descends; taps at city level are ignored. The area name
        // set two lines later replaces the list_city title.
        if (level != 1) {
            titleBar.setTitle(R.string.list_city);
            // The clicked area's numeric id becomes the parent for the city request.
            parentAreaId = String.valueOf(adapter.getItem(position).getId());
            titleBar.setTitle(adapter.getItem(position).getName());
            ++level;
            loadAreas();
            adapter.clear();
            adapter.notifyDataSetChanged();
            cancelText.setText(R.string.last);
            submitText.setVisibility(View.VISIBLE);

        }

    }
}

/*
 * Lists the service packages of type "0" under light-grey dividers with sticky group headers.
 * `initData` builds the list and its adapter, then `initViews` loads the packages into it. A row
 * tap only logs the position and sets the adapter's radio flag.
 */
package com.melvitro.myfamily.openinghealthservices;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.GetServicesType;

import app.request.BaseRequest;
import app.request.SvipInfoRequest;

import app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_opening_health_services)
public class OpeningHealthServicesActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @ViewInject(R.id.recyclerView)
    private EasyRecyclerView recyclerView;
    /**
     * Created in `initData`; `loadServices` adds to it, so `initData` must run before `initViews`.
     */
    private ServicesTypeAdapter adapter;

    @Override
    protected void readIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initViews() {
        loadServices("0");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 0.5 dp light-grey divider converted to pixels, with no left or right padding;
        // `setDrawLastItem(false)` leaves the last row without one.
        DividerDecoration itemDecoration = new DividerDecoration(Color.LTGRAY, DensityUtil.dpToPx(this, 0.5f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new ServicesTypeAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);


        // Replaces the layout manager set above with an equivalent vertical, non-reversed one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


    }

    @Override
    public void onItemClick(int position) {
        LogUtils.d("点击:" + position);
        // `setRadioChecked` gets no position, so the tapped position is only logged.
        adapter.setRadioChecked(true);
    }

    /**
     * Appends the packages from the reply's "data" array. It then adds a sticky-header decoration
     * built from the same list, so each successful call adds another decoration. An empty reply or
     * a `JSONException` changes nothing.
     */
    public void loadServices(String vipType) {

        BaseRequest request = new SvipInfoRequest(vipType);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                if (!TextUtils.isEmpty(result)) {

                    try {
                        JSONObject object = new JSONObject(result);
                        JSONArray data = object.getJSONArray("data");
                        Gson gson = new Gson();
                        List<GetServicesType> servicesTypes = gson.fromJson(data.toString(), new TypeToken<ArrayList<GetServicesType>>() {
                        }.getType());
                        adapter.addAll(servicesTypes);

                        StickyHeaderDecoration decoration = new StickyHeaderDecoration(
                                new ServicesHeaderAdapter(x.app(), servicesTypes));
                        decoration.setIncludeHeader(false);
                        recyclerView.addItemDecoration(decoration);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(ApiResultType type) {

            }
        });
        request.execute();
    }

}

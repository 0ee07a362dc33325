/*
 * Lists weather entries for one device fetched from the server. readIntentExtras takes the device
 * from the bundle, and initData builds the adapter with WeatherViewHolder rows. initViews then
 * sends a DeviceWeatherRequest whose reply fills that adapter, so it needs both earlier steps to
 * have run. The reply is parsed as a JSON object whose data array Gson turns into Weather items.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.model.Weather;

import app.request.BaseRequest;
import app.request.DeviceWeatherRequest;

import adapters.WeatherViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_weathers)
public class WeathersActivity extends BaseActivity {
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    private UserDevice device;
    private RecyclerArrayAdapter<Weather> adapter;

    @Event(R.id.backImg)
    private void backClick(View view) {
        finish();
    }

    @Override
    protected void initViews() {
        // The loading indicator shown here is dismissed in onFailure.
        showLoading();
        BaseRequest request = new DeviceWeatherRequest(device.getImei());
        request.setCallback(new BaseRequest.OnResultListener() {
            @Override
            public void onSuccess2(String msg) {
                // Empty replies are ignored. A reply without a data array raises JSONException,
                // which is caught, and nothing is added.
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        JSONObject obj = new JSONObject(msg);
                        JSONArray array = obj.getJSONArray("data");
                        ArrayList<Weather> models = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<Weather>>() {
                        }.getType());
                        // addAll appends, so each successful reply adds its items after any
                        // already listed.
                        adapter.addAll(models);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType result) {
                dismissLoading();
            }
        });
        request.execute();
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        // A missing device parcel leaves device null, and initViews then fails on getImei.
        device = savedInstanceState.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every row uses WeatherViewHolder whatever the viewType.
        adapter = new RecyclerArrayAdapter<Weather>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new WeatherViewHolder(parent);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }
}

/*
 * Lists the binding records tied to the given device and unbinds the one the user picks. initViews
 * loads the records with UserDevicesRequest and clears any earlier choice. Each row's
 * DeviceListViewHolder reports a pick through onDeviceSelected, which stores it in selected. The
 * confirm button then leads through showUnbindConfirm to RelieveBindRequest for the picked
 * record's IMEI, and a status of 200 reloads the list through initViews.
 */
package com.melvitro.myfamily.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.UserBindDeviceVO;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.DeviceListViewHolder;
import app.request.BaseRequest;
import app.request.RelieveBindRequest;
import app.request.UserDevicesRequest;
import app.util.AppHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 终端解绑页面
 */
@ContentView(R.layout.activity_unbind_device)
public class DeviceUnBindActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;

    /**
     * Taken from the "device" extra without a null check; its IMEI keys the list request.
     */
    private UserDevice device;
    private RecyclerArrayAdapter<UserBindDeviceVO> adapter;
    /**
     * Last list returned by parseUserDevices; it is what the adapter shows.
     */
    private List<UserBindDeviceVO> bindList;
    /**
     * Record picked in the list. It is null until a row is chosen and is reset on every reload, so
     * the confirm button does nothing after a refresh until a new pick.
     */
    private UserBindDeviceVO selected;

    /**
     * Cancel closes the screen. Unbinding does nothing until a row has been picked through
     * onDeviceSelected.
     */
    @Event({R.id.btnSure, R.id.btnCancel})
    private void OnClick(View view){
        if (view.getId() == R.id.btnCancel) {
            finish();
        } else if (selected != null){
            showUnbindConfirm();
        }
    }

    @Override
    protected void initViews() {
        // Clearing the choice first means a record that was just unbound cannot be submitted again
        // from the reloaded list.
        selected = null;
        showLoading();
        UserDevicesRequest request = new UserDevicesRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                bindList = request.parseUserDevices(response);
                LogUtils.d(response);
                LogUtils.d(bindList);
                // Resets the static selectedImei shared by every DeviceListViewHolder before the
                // new rows are bound, in step with clearing selected above.
                DeviceListViewHolder.selectedImei = "";
                // Clearing before addAll makes each reload replace the list rather than append to
                // it.
                adapter.clear();
                adapter.addAll(bindList);
            }

            @Override
            public void onFailure(ApiResultType type) {
                dismissLoading();
            }
        });
        request.execute();
    }

    @Override
    protected void readIntentExtras(Bundle intentExtras) {
        device = intentExtras.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.unbundle_device);
        adapter = new RecyclerArrayAdapter<UserBindDeviceVO>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Anonymous subclass, so that a row pick writes straight into this activity's
                // selected field.
                return new DeviceListViewHolder(parent) {
                    @Override
                    public void onDeviceSelected(UserBindDeviceVO item) {
                        selected = item;
                    }
                };
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Only a JSON body with an integer "status" of 200 counts: it shows a toast and reloads
     * through initViews. Empty bodies and other statuses change nothing, and a malformed body or a
     * missing key is caught and printed.
     */
    private void handleUnbindResponse(String response){
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("status") == 200) {
                AppHelper.showLongToastRes(R.string.unbundle_success);
                initViews();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showUnbindConfirm(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.unbundle_device_hint);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingNotCancelable();
                // Reads selected when OK is tapped; OnClick opens this dialog only when selected
                // is set. The request targets the picked record's IMEI, not the screen's device.
                BaseRequest request = new RelieveBindRequest(selected.getImei());
                request.setCallback(new BaseRequest.ResultCallback() {
                    @Override
                    public void onSuccess2(String response) {
                        handleUnbindResponse(response);
                    }

                    @Override
                    public void onFailure(ApiResultType type) {
                        dismissLoading();
                    }
                });
                request.execute();

            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }
}

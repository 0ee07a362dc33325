/*
 * Shows the health items of one device in a list. The device comes from the arguments. The
 * bound-member list is requested first, and the items are then chosen by the device's model
 * prefix. loadBindDevices fills memberList. loadHealthData builds the item list and hands it to
 * showHealthItems, which gives a fresh MemberAdapter the current device and memberList. EventBus
 * events, handled on the main thread, replace the device or its member and rebuild the list. Pull
 * to refresh only posts DevicesChangedEvent. Subscription lasts from onAttach to onDetach, and
 * device has to be set by readArguments before initViews starts loading.
 */
package app.sleep.detail;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.MemberHealth;
import com.melvitro.myfamily.model.TemHumResponse;
import com.melvitro.myfamily.model.UserBindDeviceVO;
import com.melvitro.myfamily.model.UserDevice;

import app.adapters.MemberAdapter;
import app.request.BaseRequest;
import app.request.DeviceTempHumRequest;
import app.request.UserDevicesRequest;
import ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户健康信息
 */
@ContentView(R.layout.fragment_multi_member)
public class MemberHealthFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    /**
     * The current device, replaced by the event handlers and read by both loads, so it has to be
     * non-null once loading starts.
     */
    private UserDevice device;
    /**
     * The bound-member list from the last successful bind-devices request. It is null until then
     * and is passed as it stands to each new adapter.
     */
    List<UserBindDeviceVO> memberList;
    /**
     * Temperature and humidity readings from the last non-empty response. It starts as an empty
     * list, so the temperature-humidity entry is never given null.
     */
    private List<TemHumResponse.DataDTO> temHumData = new ArrayList<>();
    /**
     * The bundle is expected to hold the device under the key "device", which readArguments reads.
     */
    public static MemberHealthFragment newInstance(Bundle bundle) {
        MemberHealthFragment fragment = new MemberHealthFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Starts with the bound-devices request for the current device, so readArguments must
        // already have set device.
        loadBindDevices();
    }

    @Override
    protected void readArguments(Bundle bundle) {
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initData(Bundle bundle) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Pull to refresh is routed to onRefresh.
        recyclerView.setRefreshListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceChanged(UserDevice event) {
        // A posted UserDevice replaces the current one outright, and the items are rebuilt without
        // reloading the bound members.
        device = event;
        loadHealthData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void devicesChanged(ArrayList<UserDevice> newDevices) {
        // Acts only when more than one device is posted. It matches on the IMEI of the current
        // device, which must be non-null. The bound devices are read again (a SIM number may have
        // changed); the items are rebuilt when that request ends.
        if(newDevices.size() > 1 ){
            for (UserDevice d : newDevices){
                if(device.getImei().equals(d.getImei())){
                    LogUtils.d("setDevice");
                    device = d;
                    loadBindDevices();
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void memberInfoChanged(Member event) {
        // The member is set on the current device object itself, so the change is visible through
        // every reference to that same instance. The items are then rebuilt.
        device.setMember(event);
        loadHealthData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Register as a subscriber
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the register call in onAttach, so a detached fragment receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Refresh does not reload anything here. It only posts DevicesChangedEvent, and this
        // fragment reloads when a device or device list comes back through its handlers.
        EventBus.getDefault().post(new DevicesChangedEvent());
    }

    private void loadHealthData() {
        // The item list mixes MemberHealth entries with bare Object placeholders, and one
        // placeholder always comes first.
        List<Object> results = new ArrayList<>();
        // 占位
        results.add(new Object());
        // The model prefix picks the items. "W" gives a single entry between two placeholders, "X"
        // queries temperature and humidity first, and any other model gets the fixed list in the
        // last branch.
        if(device.getModel().startsWith("W")) {
            results.add(new MemberHealth(0, device, 169));
            // 占位
            results.add(new Object());

            showHealthItems(results);
        }else if(device.getModel().startsWith("X")) {
            // The start time is parsed from a fixed string with the yyyyMMddHHmmss pattern, and
            // the end time is the current moment.
            BaseRequest request = new DeviceTempHumRequest(
                    device.getImei(), "", TimeUtils.string2Millis("20100101000000", new SimpleDateFormat("yyyyMMddHHmmss")), TimeUtils.getNowMills(), 0, 7);
            request.setCallback(new BaseRequest.ResultCallback() {
                @Override
                public void onSuccess2(String response) {
                    if (ObjectUtils.isEmpty(response)) {
                        return;
                    }
                    // 把json转换成TemHumResponse对象
                    TemHumResponse tempHumdata = new Gson().fromJson(response, TemHumResponse.class);
                    if(ObjectUtils.isEmpty(tempHumdata)){
                        return;
                    }
                    if(ObjectUtils.isEmpty(tempHumdata.getData())){
                        return;
                    }
                    // Only a non-empty parsed data list replaces temHumData. Empty or unparsable
                    // content leaves the previous readings in place.
                    temHumData = tempHumdata.getData();
                }
                @Override
                public void onFailure(ApiResultType resultType) {
                    // The first seven entries match the default branch. They are followed by an
                    // entry that carries temHumData, which holds either earlier readings or the
                    // empty list.
                    results.add(new MemberHealth(0, device, 112));
                    results.add(new MemberHealth(2, device, 149));
                    results.add(new MemberHealth(3, device, 149));
                    results.add(new MemberHealth(1, device, 149));
                    results.add(new MemberHealth(4, device, 149));
                    results.add(new MemberHealth(5, device, 149));
                    results.add(new MemberHealth(6, device, 149));
                    results.add(new MemberHealth(7, device, 149));
                    // 温湿度
                    results.add(new MemberHealth(8, device, 199, temHumData));
                    // 占位
                    results.add(new Object());
                    showHealthItems(results);
                }
            });
            request.execute();
        }else {
            results.add(new MemberHealth(0, device, 112));
            results.add(new MemberHealth(2, device, 149));
            results.add(new MemberHealth(3, device, 149));
            results.add(new MemberHealth(1, device, 149));
            results.add(new MemberHealth(4, device, 149));
            results.add(new MemberHealth(5, device, 149));
            results.add(new MemberHealth(6, device, 149));
            results.add(new MemberHealth(7, device, 199));
            results.add(new Object());

            showHealthItems(results);
        }
    }

    private void loadBindDevices() {
        UserDevicesRequest request = new UserDevicesRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                // The parsed list is kept for the next adapter built by showHealthItems.
                memberList = request.parseUserDevices(response);
                LogUtils.d(response);
                LogUtils.d(memberList);

            }
            @Override
            public void onFailure(ApiResultType resultType) {
                ApiResultType errorType = ApiResultType.ERROR;
                // On failure the health items are still built, with memberList left as it was
                // (null on the first load).
                loadHealthData();
            }
        });
        request.execute();
    }

    private void showHealthItems(List<Object> results) {
        // A new adapter is created on every call. The old items are dropped, and the adapter
        // captures the device and memberList current at this moment.
        RecyclerArrayAdapter<Object> adapter = new MemberAdapter(activity, device, memberList);
        recyclerView.setAdapter(adapter);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.addAll(results);
    }
}

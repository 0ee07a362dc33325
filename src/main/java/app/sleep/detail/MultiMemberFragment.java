/*
 * Lists the user's devices and opens MemberActivity for a tapped one. The list arrives in the
 * arguments and is put into the adapter by initViews; initData creates that adapter, so it must
 * run first. Whenever an ArrayList<UserDevice> is posted on EventBus, the held list and the
 * adapter contents are replaced, and pull to refresh only posts DevicesChangedEvent. The EventBus
 * subscription lasts from onAttach to onDetach.
 */
package app.sleep.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.MemberActivity;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.UserDevice;

import app.adapters.UserDeviceAdapter;
import ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 多用户
 */
@ContentView(R.layout.fragment_multi_member)
public class MultiMemberFragment extends BaseFragment
        implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    /**
     * The same list instance taken from the arguments. devicesChanged clears and refills it in
     * place rather than replacing it.
     */
    private List<UserDevice> devices;

    private RecyclerArrayAdapter<UserDevice> adapter;
    public static MultiMemberFragment newInstance(Bundle bundle) {
        MultiMemberFragment fragment = new MultiMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        adapter.addAll(devices);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Reads the list stored under the key "devices".
        devices = bundle.getParcelableArrayList("devices");
    }

    @Override
    protected void initData(Bundle bundle) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserDeviceAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setNoMore(R.layout.view_nomore);
        recyclerView.setRefreshListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void devicesChanged(ArrayList<UserDevice> newDevices) {
        // A posted list replaces both the held list and the adapter contents. The adapter is
        // cleared before addAll so no item appears twice.
        devices.clear();
        devices.addAll(newDevices);
        adapter.clear();
        adapter.addAll(devices);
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, MemberActivity.class);
        // The tapped device is taken from the adapter's data by position and passed as a
        // Parcelable under the key "device".
        intent.putExtra("device", (Parcelable) adapter.getAllData().get(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        EventBus.getDefault().post(new DevicesChangedEvent());
    }
}

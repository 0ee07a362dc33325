package fragment;

import android.os.Bundle;

import com.melvitro.myfamily.R;
import com.melvitro.myfamily.view.TitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.manager.DeviceSyncManager;
import app.sleep.detail.MultiMemberFragment;
import ui.base.BaseFragment;

/**
 * Members tab of the main screen: the list of the watched members' devices, which it hands to
 * MultiMemberFragment from the last device sync; later syncs reach that list by EventBus.
 */
@ContentView(R.layout.fragment_report)
public class ReportFragment extends BaseFragment {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    public static ReportFragment newInstance() {
        return new ReportFragment();
    }

    @Override
    protected void readArguments(Bundle bundle) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(R.string.members);
    }

    @Override
    protected void initViews() {
        if (getChildFragmentManager().findFragmentById(R.id.member_container) == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("devices", DeviceSyncManager.cachedDevices());
            getChildFragmentManager().beginTransaction()
                    .add(R.id.member_container, MultiMemberFragment.newInstance(bundle))
                    .commit();
        }
    }
}

package fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.AboutActivity;
import com.melvitro.myfamily.activity.DeviceAddActivity;
import com.melvitro.myfamily.activity.SettingActivity;
import com.melvitro.myfamily.activity.UserInfoActivity;
import com.melvitro.myfamily.feedback.FeedbackActivity;
import com.melvitro.myfamily.view.TitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.util.UserSession;
import ui.base.BaseFragment;

/**
 * Personal tab of the main screen: the signed-in account and the entries to the user's own
 * screens (user info, add device, settings, feedback, about).
 */
@ContentView(R.layout.fragment_profile)
public class ProfileFragment extends BaseFragment {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.text_account)
    private TextView accountText;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    protected void readArguments(Bundle bundle) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(R.string.mine);
    }

    @Override
    protected void initViews() {
        accountText.setText(UserSession.getCurrentUser());
    }

    @Event(value = {R.id.user_info, R.id.add_device, R.id.setting, R.id.feedback, R.id.about},
            type = View.OnClickListener.class)
    private void onEntryClick(View view) {
        int id = view.getId();
        if (id == R.id.user_info) {
            ActivityUtils.startActivity(UserInfoActivity.class);
        } else if (id == R.id.add_device) {
            ActivityUtils.startActivity(DeviceAddActivity.class);
        } else if (id == R.id.setting) {
            ActivityUtils.startActivity(SettingActivity.class);
        } else if (id == R.id.feedback) {
            ActivityUtils.startActivity(FeedbackActivity.class);
        } else if (id == R.id.about) {
            ActivityUtils.startActivity(AboutActivity.class);
        }
    }
}

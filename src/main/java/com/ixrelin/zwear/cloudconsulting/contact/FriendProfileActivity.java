/*
 * Shows a contact's profile page with two tabs in the title bar. A segmented control swaps the
 * fragment in main_fragment between the contact fragment, which is shown first, and the consulting
 * history fragment. Both fragments are created once in initData and reused on every switch.
 * Separately, when the intent's "content" extra is a ChatInfo, its id is looked up through the IM
 * SDK and the resulting profile is handed to the history fragment.
 */
package com.ixrelin.zwear.cloudconsulting.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.LogUtils;
import com.ixrelin.zwear.cloudconsulting.R;
import com.ixrelin.zwear.common.base.BaseActivity;
import com.ixrelin.zwear.common.view.AndroidSegmentedControlView;
import com.ixrelin.zwear.common.view.TitleBar2;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.consulting.ConsultingHistoryFragment;
import app.consulting.ContactFragment;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class FriendProfileActivity extends BaseActivity {
    /**
     * Shown for tab index 1, and the only receiver of the loaded profile.
     */
    ConsultingHistoryFragment profileFragment;
    ContactFragment contactFragment;
    /**
     * Set only when the lookup returns exactly one profile; stays null otherwise.
     */
    V2TIMUserFullInfo userInfo;
    AndroidSegmentedControlView segmentedControl;
    static String TAG = FriendProfileActivity.class.getSimpleName();

    @Override
    protected void initData(Bundle savedInstanceState) {
        profileFragment = ConsultingHistoryFragment.newInstance("", "");
        contactFragment = ContactFragment.newInstance("", "");

        showFragment(contactFragment);

        Object object = getIntent().getSerializableExtra("content");
        loadUserProfile(object);
    }

    private void loadUserProfile(Object data) {
        // Any other extra type, including null, skips the lookup, and the history fragment never
        // gets a profile.
        if (data instanceof ChatInfo) {
            ChatInfo info = (ChatInfo) data;
            List<String> users = new ArrayList<>();
            users.add(info.getId());
            V2TIMManager.getInstance().getUsersInfo(users, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    // A null list or any count other than one is ignored without a message.
                    if (v2TIMUserFullInfos != null && v2TIMUserFullInfos.size() == 1) {
                        userInfo = v2TIMUserFullInfos.get(0);
                        LogUtils.i(TAG, userInfo);
                        profileFragment.setUserInfo(userInfo);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.e(TAG, "loadUserProfile err code = " + code + ", desc = " + desc);
                    ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
                }
            });

        }
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whichever fragment is in the container first, so only one tab's fragment
        // is attached at a time.
        transaction.replace(R.id.main_fragment, fragment);
        transaction.commit();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TitleBar2 titleBar = findViewById(R.id.title_bar);
        // Inflated without a parent so it can be installed as the title bar's custom title view.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
        segmentedControl = view.findViewById(R.id.segment);
        segmentedControl.setOnSelectionChangedListener(new AndroidSegmentedControlView.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(String identifier, String value, int index) {
                Logger.debug(TAG, "new Selection identifier:" + identifier + " value:" + value + " index:" + index);
                // Index 0 is the contact tab and 1 the history tab; any other index leaves the
                // current fragment in place.
                if (index == 0) {
                    showFragment(contactFragment);
                } else if (index == 1) {
                    showFragment(profileFragment);
                }
            }
        });
        titleBar.setCustomTitle(view);
        initTitleBar(titleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.contact_friend_profile_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {

    }
}

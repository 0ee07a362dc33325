/*
 * Hosts the chat fragment for the conversation given in the intent extras, adding it only while
 * the IM SDK reports a logged-in state.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import zenteza.ZenteZaFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_health_ask_con)
public class HealthAskConActivity extends BaseActivity {

    private ZenteZaFragment chatFragment;

    private void showChatFragment(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // When IM is not logged in, only a log line is written and the screen stays empty.
        if (V2TIMManager.getInstance()
                .getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            chatFragment = new ZenteZaFragment();
            // The whole extras bundle, including chatInfo, becomes the fragment's arguments.
            chatFragment.setArguments(extras);
            // commitAllowingStateLoss lets the replace run even after state has been saved, where
            // commit() would throw.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.empty_view, chatFragment)
                    .commitAllowingStateLoss();
        }
        else {
            LogUtils.d("V2TIM_STATUS_LOGOUT");
        }
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // Reads getIntent() rather than the bundle passed in.
        showChatFragment(getIntent());
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this instance replaces the current chat with one built from
        // the new extras.
        showChatFragment(intent);
    }
}

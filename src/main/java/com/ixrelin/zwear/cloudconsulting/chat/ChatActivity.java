/*
 * Routes the first intent and each later one through one handler that checks the extras and the IM
 * login state before showing the chat fragment. Because every new intent re-runs that handler, it
 * replaces whatever fragment sits in empty_view with a fresh one built from the new extras, and
 * chatInfo holds the last value read.
 */
package com.ixrelin.zwear.cloudconsulting.chat;

import android.content.Intent;
import android.os.Bundle;

import com.ixrelin.zwear.cloudconsulting.R;
import androidx.appcompat.app.AppCompatActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import zenteza.ZenteZaFragment;

import logging.Logger;

/**
 * Opens ZenteZaFragment for the ChatInfo passed under the "chatInfo" extra, but only while the
 * IM SDK reports a logged-in user.
 */
public class ChatActivity extends AppCompatActivity {

    private static final String TAG = ChatActivity.class.getSimpleName();

    private ZenteZaFragment chatFragment;
    private ChatInfo chatInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        handleIntent(getIntent());
    }

    private void handleIntent(Intent data) {
        // getExtras returns null when the intent carries no extras, and that case is handled
        // before any lookup.
        Bundle bundle = data.getExtras();
        Logger.debug(TAG, "bundle: " + bundle + " intent: " + data);
        if (bundle == null) {
            onChatUnavailable(null);
            return;
        }
        chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        if (chatInfo == null) {
            onChatUnavailable(null);
            return;
        }

        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {//如果在IM处于登陆的状态
            // 打开聊天面板
            chatFragment = new ZenteZaFragment();
            // The whole bundle, not just chatInfo, becomes the fragment's arguments.
            chatFragment.setArguments(bundle);

            // commitAllowingStateLoss avoids the IllegalStateException that commit throws when it
            // runs after the activity state was saved, as can happen when onNewIntent arrives.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.empty_view, chatFragment).commitAllowingStateLoss();

        } else {
            onChatUnavailable(bundle);
        }
    }

    private void onChatUnavailable(Bundle bundle) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug(TAG, "onNewIntent");
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
    }
}

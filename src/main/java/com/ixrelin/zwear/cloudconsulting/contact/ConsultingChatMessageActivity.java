/*
 * Shows a read-only history of one consultation. loadData requests the records for the id taken
 * from the intent, and each record's content is parsed from JSON into a ConsultingMessage.
 * refreshMessages then runs in two passes: the first collects the distinct sender ids and asks the
 * IM SDK for their profiles. The callback stores those profiles in userInfoMap and calls
 * refreshMessages again, which now turns each message into a ChatMessage and hands the list to the
 * presenter. Nothing is displayed until that profile lookup succeeds.
 */
package com.ixrelin.zwear.cloudconsulting.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixrelin.zwear.cloudconsulting.R;
import com.ixrelin.zwear.cloudconsulting.view.chat.layout.message.MessageAdapter;
import com.ixrelin.zwear.cloudconsulting.view.chat.layout.message.MessageLayout;
import com.ixrelin.zwear.common.base.BaseActivity;
import com.ixrelin.zwear.common.view.TitleBar2;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import app.http.Callback2;

import chat.model.ChatMessage;

import presenter.MessagePresenter;

import app.api.ConsultApi;

import retrofit2.Response;

import entity.ChatHistoryRequest;
import entity.ChatRecord;
import entity.ConsultingMessage;

import app.network.ApiClient;
import app.network.ApiResponse;

public class ConsultingChatMessageActivity extends BaseActivity {
    /**
     * Extra key the launching intent must use for the consultation id; initData reads it
     * unconditionally.
     */
    public static String CONSULTING_ID_KEY = "ConsultingId";
    MessageLayout messageLayout;
    protected MessageAdapter messageAdapter;
    MessagePresenter messagePresenter;
    private String TAG = ConsultingChatMessageActivity.class.getSimpleName();
    private List<ConsultingMessage> consultingMessages = new ArrayList<>();
    private List<ChatMessage> displayItems = new ArrayList<>();

    /**
     * Null until the first profile lookup succeeds; refreshMessages uses that null to decide
     * whether to fetch profiles or build display items.
     */
    private Map<String, V2TIMUserFullInfo> userInfoMap;
    private TextView emptyView;
    private String consultingId;

    /**
     * A null id sends no request, so the empty view keeps whatever visibility the layout gives it.
     */
    private void loadChatHistory(String consultingId) {
        if (consultingId != null) {
            ApiClient.getInstance().create(ConsultApi.class)
                    .getChatHistory(new ChatHistoryRequest(consultingId, null, null, null, 0, 5, null)).enqueue(new Callback2<ApiResponse<List<ChatRecord>>>() {
                @Override
                public void onFailure(Call<ApiResponse<List<ChatRecord>>> call, Throwable throwable) {
                    // A network failure is only logged; the empty view is not shown and nothing is
                    // retried.
                    LogUtils.dTag(TAG, throwable.getMessage());
                }

                @Override
                public void onResponse(Call<ApiResponse<List<ChatRecord>>> call, Response<ApiResponse<List<ChatRecord>>> response) {
                    // A missing body, missing data or zero records all count as no history: the
                    // code shows a toast, shows the empty view and stops before refreshMessages.
                    if (response.body() == null || response.body().getData() == null || response.body().getData().size() <= 0) {
                        LogUtils.dTag(TAG, "消息记录为空");
                        ToastUtils.showShort("对话记录为空");
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }

                    LogUtils.dTag(TAG, response.body().getData());

                    for (ChatRecord chatRecord : response.body().getData()) {
                        // Each record's content field holds a JSON-encoded ConsultingMessage;
                        // parsed messages are appended in the order the server returned them.
                        ConsultingMessage consultingMessage = GsonUtils.fromJson(chatRecord.getContent(), ConsultingMessage.class);
                        consultingMessages.add(consultingMessage);
                    }
                    refreshMessages();
                    emptyView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void loadData() {
        loadChatHistory(consultingId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getExtras is dereferenced directly, so the launching intent must carry extras.
        consultingId = getIntent().getExtras().getString(CONSULTING_ID_KEY);
        messageAdapter = new MessageAdapter();
        messagePresenter = new MessagePresenter();
        // The adapter is created here and attached to messageLayout in initView, so initData must
        // run before initView.
        messageAdapter.setPresenter(messagePresenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        messageLayout = findViewById(R.id.chat_message_layout);
        TitleBar2 titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("咨询对话记录");
        initTitleBar(titleBar);
        emptyView = findViewById(R.id.empty_view);
        messageLayout.setAdapter(messageAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consulting_chat_message);
        super.onCreate(savedInstanceState);
    }

    void refreshMessages() {
        if (userInfoMap == null) {
            if (consultingMessages == null) {
                return;
            }
            // A set removes repeated senders, so messages from A, B, A produce a single request
            // for [A, B], in no particular order.
            Set<String> stringSet = new HashSet<>();
            for (ConsultingMessage consultingMessage : consultingMessages) {
                stringSet.add(consultingMessage.getUserId());
            }
            // This pass builds nothing; display waits for the profile callback to call back in
            // with userInfoMap filled.
            loadUserInfo(new ArrayList<>(stringSet));
        } else {

            // A sender with no entry in userInfoMap is shown without profile fields. Entries are keyed by
            // the IM user ID returned for the requested ids.
            for (ConsultingMessage consultingMessage : consultingMessages) {
                ChatMessage chatMessage = new ChatMessage();
                V2TIMUserFullInfo userInfo = userInfoMap.get(consultingMessage.getUserId());
                if (userInfo != null) {
                    chatMessage.setStatus(userInfo.getGender());
                    chatMessage.setMessageId(userInfo.getNickName());
                    chatMessage.setText(userInfo.getFaceUrl());
                }
                chatMessage.setMessage(consultingMessage);

                displayItems.add(chatMessage);
            }
            // displayItems is passed as a whole, so the presenter receives every ChatMessage built
            // so far.
            messagePresenter.setMessages(displayItems, true);
        }
    }

    void loadUserInfo(List<String> userIds) {
        LogUtils.dTag(TAG, "loadUserInfo userIds:" + userIds);
        V2TIMManager.getInstance().getUsersInfo(userIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                LogUtils.iTag(TAG, v2TIMUserFullInfos);
                // A null result leaves userInfoMap null, so the messages are never built into
                // display items.
                if (v2TIMUserFullInfos == null) {
                    LogUtils.iTag(TAG, "获取为空");
                    return;
                }

                // The map is created only once the lookup succeeds, and that switches
                // refreshMessages to its second pass.
                userInfoMap = new HashMap<>();

                for (V2TIMUserFullInfo v2TIMUserFullInfo : v2TIMUserFullInfos) {
                    userInfoMap.put(v2TIMUserFullInfo.getUserID(), v2TIMUserFullInfo);
                }

                refreshMessages();
            }

            @Override
            public void onError(int code, String desc) {
                // On failure userInfoMap stays null, so the history is never displayed; the error
                // code and description are shown in a toast.
                TUIKitLog.e(TAG, "loadUserProfile err code = " + code + ", desc = " + desc);
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }
        });
    }
}

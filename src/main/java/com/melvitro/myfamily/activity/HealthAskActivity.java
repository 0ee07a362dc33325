/*
 * Lists a device's consult doctors and hospitals and opens chats with them through TUIKit. On
 * every resume the screen either logs in to IM first, by fetching a user signature from the server
 * and logging in with the session user id, or, once logged in, clears the list and reloads it. A
 * reload loads the IM conversation list, then requests the consult targets for the device IMEI.
 * Each target is matched to a group conversation by group id, which supplies its unread count and
 * conversation id. Tapping an entry asks the server whether a consult is incomplete and opens
 * either the chat screen or an info screen; IM is logged out on destroy.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.app.MyApp;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.HealthAskDocInfo;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.model.generateUserSign;
import com.melvitro.myfamily.model.queryConsultTarget;
import com.melvitro.myfamily.model.queryIncompleteConsultStatus;
import com.melvitro.myfamily.view.TitleBar;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.ILoadConversationCallback;

import app.adapter.HealthAskDocHolder;

import app.request.BaseRequest;
import app.request.ConsultTargetRequest;
import app.request.IncompleteConsultStatusRequest;
import app.request.UserSignRequest;

import app.util.UserSession;

import java.io.Serializable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_health_ask)
public class HealthAskActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.easyRecyclerView)
    private EasyRecyclerView recyclerView;

    /**
     * loadConsultTargets only appends rows, so callers clear the adapter before reloading.
     */
    private RecyclerArrayAdapter<HealthAskDocInfo> docAdapter;
    private UserDevice device;
    /**
     * Set by loadConversations just before loadConsultTargets runs, which reads its data source to
     * match targets to conversations.
     */
    private ConversationProvider conversationProvider;
    /**
     * Becomes true only after a successful TUIKit login, and decides whether onResume and
     * onRefresh log in or just reload.
     */
    private boolean imLoggedIn = false;

    private void loginIm(String userSign) {
        //登录
        TUIKit.login(UserSession.getUserId(), userSign, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The first load starts from the login callback, since reloading needs a logged-in
                // IM session.
                reloadConversations();
                imLoggedIn = true;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtils.d("imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
            }
        });
    }

    private void reloadConversations() {
        loadConversations();
    }

    private void logoutIm() {
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onError(String module, int code, String desc) {
                LogUtils.d("logout --- onError", module, code + "", desc);
            }

            @Override
            public void onSuccess(Object data) {

            }
        });
    }

    private void onDocClick(int i) {
        // The conversation id comes from the matched IM conversation; loadConsultTargets never
        // sets it for rows without a match.
        BaseRequest request = new IncompleteConsultStatusRequest(docAdapter.getItem(i).getConversationId());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                // Every missing piece (empty body, parse result or data) ends silently, as does a
                // request failure.
                if (ObjectUtils.isEmpty(json)) {
                    return;
                }
                queryIncompleteConsultStatus bean = new Gson().fromJson(json, queryIncompleteConsultStatus.class);
                if (ObjectUtils.isEmpty(bean)) {
                    return;
                }
                if (ObjectUtils.isEmpty(bean.getData())) {
                    return;
                }
                // Status 0 opens the chat directly; any other value opens HealthAskInfoActivity
                // with the device and the tapped row, passed as Serializable.
                if (bean.getData().getIncompleteConsultStatus() == 0) {
                    startDocChat(i);

                }
                else {
                    Intent intent = new Intent(x.app(), HealthAskInfoActivity.class);
                    intent.putExtra("device", device);
                    intent.putExtra("HealthAskDocInfo", (Serializable) docAdapter.getItem(i));
                    ActivityUtils.startActivity(intent);


                }
            }

            @Override
            public void onFailure(ApiResultType errorCode) {
            }
        });

        request.execute();
    }

    private void startDocChat(int i) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(2);
        // The chat id is the row's group id, the same id used to match conversations in
        // loadConsultTargets.
        chatInfo.setId(docAdapter.getItem(i).getGroupId());
        // Hospital rows never get a name in loadConsultTargets, so their chat is titled with the
        // hospital name; doctor rows fall back to it only when the doctor name is empty.
        chatInfo.setChatName(ObjectUtils.isEmpty(docAdapter.getItem(i).getName()) ? docAdapter.getItem(i).getHospital() : docAdapter.getItem(i).getName());
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK;
        // HealthAskConActivity passes these extras, including chatInfo, to its chat fragment.
        Intent intent = new Intent(MyApp.getInstance(), HealthAskConActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getInstance().startActivity(intent);
    }

    @Event(value = {R.id.health_ask_record, R.id.health_ask_read_probe}, type = View.OnClickListener.class)
    private void onClick(View v) {
        if (v.getId() == R.id.health_ask_record) {
            // 问诊记录
            Intent intent = new Intent(this, HealthAskRecordActivity.class);
            // The record screen receives the same device as this list.
            intent.putExtra("device", device);
            ActivityUtils.startActivity(intent);
        }
    }

    private void requestUserSign() {
        // Each empty level of the reply ends silently, and only a non-empty userSign leads to
        // loginIm.
        BaseRequest request = new UserSignRequest();
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                if (ObjectUtils.isEmpty(json)) {
                    return;
                }
                generateUserSign bean = new Gson().fromJson(json, generateUserSign.class);
                if (ObjectUtils.isEmpty(bean)) {
                    return;
                }
                if (ObjectUtils.isEmpty(bean.getData())) {
                    return;
                }
                if (ObjectUtils.isEmpty(bean.getData().getUserSign())) {
                    return;
                }
                loginIm(bean.getData().getUserSign());

            }

            @Override
            public void onFailure(ApiResultType errorCode) {
            }
        });

        request.execute();
    }

    private void loadConsultTargets() {
        BaseRequest request = new ConsultTargetRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                if (ObjectUtils.isEmpty(json)) {
                    return;
                }
                queryConsultTarget bean = new Gson().fromJson(json, queryConsultTarget.class);
                if (ObjectUtils.isEmpty(bean)) {
                    return;
                }
                if (ObjectUtils.isEmpty(bean.getData())) {
                    return;
                }
                // Doctor rows (type 0) are added before hospital rows (type 1); each group is
                // skipped when its list is null.
                if (bean.getData().getConsultDoctorDTOS() != null)
                for (queryConsultTarget.DataDTO.ConsultDoctorDTOSDTO docInfo : bean.getData().getConsultDoctorDTOS()) {
                    HealthAskDocInfo healthAskDocInfo = new HealthAskDocInfo();
                    // Only group conversations whose id equals the target's group id count; if
                    // several match, the last one's unread count and conversation id are kept.
                    for (ConversationInfo conversationInfo : conversationProvider.getDataSource()) {
                        if (conversationInfo.isGroup() && conversationInfo.getId().equals(docInfo.getGroupId())) {
                            healthAskDocInfo.setUnread(conversationInfo.getUnRead());
                            healthAskDocInfo.setConversationId(conversationInfo.getConversationId());
                        }
                    }

                    // The remaining-consult count shown in the row is the target's total consult
                    // times.
                    healthAskDocInfo.setSurplus(docInfo.getTotalConsultTimes());
                    healthAskDocInfo.setName(docInfo.getDoctorName());
                    healthAskDocInfo.setDuty(docInfo.getDoctorTitle());
                    healthAskDocInfo.setHospital(docInfo.getHospitalName());
                    healthAskDocInfo.setDepartment(docInfo.getDoctorType());
                    healthAskDocInfo.setType(0);
                    healthAskDocInfo.setAvatar(docInfo.getDoctorAvatar());
                    healthAskDocInfo.setGroupId(docInfo.getGroupId());
                    healthAskDocInfo.setDoctorId(docInfo.getDoctorId());
                    docAdapter.add(healthAskDocInfo);
                }
                // Hospital rows carry no doctor name, title or department, and their avatar is the
                // hospital logo.
                if (bean.getData().getConsultHospitalDTOS() != null)
                for (queryConsultTarget.DataDTO.ConsultHospitalDTOSDTO hospitalInfo : bean.getData().getConsultHospitalDTOS()) {
                    HealthAskDocInfo healthAskDocInfo = new HealthAskDocInfo();
                    for (ConversationInfo conversationInfo : conversationProvider.getDataSource()) {
                        if (conversationInfo.isGroup() && conversationInfo.getId().equals(hospitalInfo.getGroupId())) {
                            healthAskDocInfo.setUnread(conversationInfo.getUnRead());
                            healthAskDocInfo.setConversationId(conversationInfo.getConversationId());
                        }
                    }
                    healthAskDocInfo.setSurplus(hospitalInfo.getTotalConsultTimes());
                    healthAskDocInfo.setHospital(hospitalInfo.getHospitalName());
                    healthAskDocInfo.setType(1);
                    healthAskDocInfo.setAvatar(hospitalInfo.getLogo());
                    healthAskDocInfo.setGroupId(hospitalInfo.getGroupId());
                    healthAskDocInfo.setHospitalId(hospitalInfo.getHospitalId());
                    docAdapter.add(healthAskDocInfo);

                }
            }

            @Override
            public void onFailure(ApiResultType errorCode) {
            }
        });

        request.execute();
    }

    private void loadConversations() {
        // Loads from sequence 0 and requests targets only after the provider is stored, so targets
        // are matched against a freshly loaded list; an error leaves the cleared list empty.
        ConversationManagerKit.getInstance().loadConversation(0, new ILoadConversationCallback() {
            @Override
            public void onSuccess(ConversationProvider conversationProvider, boolean isFinished, long nextSeq) {
                HealthAskActivity.this.conversationProvider = conversationProvider;
                loadConsultTargets();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // The device is forwarded to the info and record screens, and its IMEI drives
        // loadConsultTargets.
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setupTitleBar(titleBar);
        titleBar.setTitle("我的服务");

        // Every row uses HealthAskDocHolder, whatever the view type.
        docAdapter = new RecyclerArrayAdapter<HealthAskDocInfo>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HealthAskDocHolder(parent);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapterWithProgress(docAdapter);
        docAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The logout result is only logged on error.
        logoutIm();
    }

    @Override
    public void onItemClick(int i) {
        onDocClick(i);
    }

    @Override
    public void onRefresh() {
        // Same branching as onResume: reload when logged in, otherwise log in first.
        if (imLoggedIn) {
            docAdapter.clear();
            loadConversations();
        }
        else {
            requestUserSign();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after creation, so the list is rebuilt
        // whenever the user returns, e.g. from a chat; clearing first keeps rows from being
        // appended twice.
        if (imLoggedIn) {
            docAdapter.clear();
            loadConversations();
        }
        else {
            requestUserSign();
        }
    }

}

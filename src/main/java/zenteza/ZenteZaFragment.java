/*
 * Shows one consultation chat as a fragment. It wraps a chat layout for the conversation passed in
 * the "chatInfo" argument, and adds consultation details fetched through Retrofit. On creation it
 * asks the server for the consultation status and then loads the consultation record into
 * consultInfo, which feeds the title line, the details popup, closing and the doctor-order screen;
 * until that response arrives, the popup and closing return early and the doctor-order screen
 * receives null. Tapping another member's avatar looks up that member's custom group data through
 * the IM SDK and may open their profile. Two popups share the popupWindow field and the
 * window-dimming helper.
 */
package zenteza;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixrelin.zwear.cloudconsulting.R;
import com.ixrelin.zwear.cloudconsulting.apis.models.ConsultInfo;
import com.ixrelin.zwear.cloudconsulting.chat.TTChatLayout;
import com.ixrelin.zwear.cloudconsulting.contact.FriendProfileActivity;
import com.ixrelin.zwear.cloudconsulting.doctororder.DoctorOrderActivity;
import com.melvitro.myfamily.function.image.ImageViewActivity;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.image.ImageAdapter;
import app.api.ConsultApi;
import app.common.AppContext;
import helper.ChatViewHelper;
import retrofit2.Call;
import app.http.Callback2;
import logging.Logger;
import app.network.ApiClient;
import app.network.ApiResponse;
import entity.ConsultRequest;
import retrofit2.Response;
import time.TimeFormatter;

/**
 * Lifecycle order matters: onCreate reads chatInfo and starts the network chain, and onCreateView
 * inflates the layout and wires listeners that read chatInfo.
 */
public class ZenteZaFragment extends BaseFragment {
    private static final String TAG = ZenteZaFragment.class.getSimpleName();
    private View rootView;
    private TTChatLayout chatLayout;
    private TitleBarLayout titleBar;
    private ChatInfo chatInfo;
    /**
     * Holds the most recently created popup, either the details sheet or the title-bar menu;
     * dismiss handlers and the delayed auto-close read this field when they run, not the popup
     * they were created with.
     */
    private PopupWindow popupWindow;
    private TextView consultTitleTv;

    /**
     * Null until the consult-info request succeeds; every feature that reads it either checks for
     * null or passes it on as is.
     */
    private ConsultInfo consultInfo;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; the
     * data arrives through getArguments instead.
     */
    public ZenteZaFragment() {

    }

    /**
     * 自动调整窗口箭头位置
     *
     * @param popupWindow 弹窗目标
     * @param rootView    根布局
     * @param targetView  目标View
     */
    private void adjustArrowPos(PopupWindow popupWindow, View rootView, View targetView) {
        View upArrow = rootView.findViewById(R.id.up_arrow);
        View downArrow = rootView.findViewById(R.id.down_arrow);
        int[] xy = new int[2];
        // Screen coordinates are used for both views so that subtracting them gives the target's
        // offset inside the popup, whatever the popup's position on screen.
        rootView.getLocationOnScreen(xy);
        int rootViewX = xy[0];
        targetView.getLocationOnScreen(xy);
        int targetViewX = xy[0];
        int targetViewWidthHalf = targetView.getWidth() / 2;
        // Despite its name this holds half the arrow width, which is subtracted so that the
        // arrow's centre, not its left edge, sits under the target's centre.
        int arrowWidth = upArrow.getWidth() / 2;
        int targetCenterX = targetViewX + targetViewWidthHalf;
        // Example: popup root at x=100, target at x=300 and 80 wide (centre 340), arrow 20 wide
        // (half 10), which gives margin 340-100-10 = 230.
        int arrowLeftMargin = targetCenterX - rootViewX - arrowWidth;


        // PopupWindow places itself above the anchor when there is no room below, so the arrow
        // pointing back at the anchor is the down arrow in that case and the up arrow otherwise.
        boolean isAboveAnchor = popupWindow.isAboveAnchor();
        upArrow.setVisibility(isAboveAnchor ? View.INVISIBLE : View.VISIBLE);
        downArrow.setVisibility(isAboveAnchor ? View.VISIBLE : View.INVISIBLE);
        RelativeLayout.LayoutParams upArrowLayoutParams = ((RelativeLayout.LayoutParams) upArrow.getLayoutParams());
        upArrowLayoutParams.leftMargin = arrowLeftMargin;
        Logger.log(TAG, "autoAdjustArrowPos arrowLeftMargin:" + arrowLeftMargin);

        // Both arrows get the same margin, so whichever one is visible lines up with the target.
        RelativeLayout.LayoutParams downArrowLayoutParams = ((RelativeLayout.LayoutParams) downArrow.getLayoutParams());
        downArrowLayoutParams.leftMargin = arrowLeftMargin;
    }

    /**
     * Dims or restores the whole host activity window: 0.4 while the details popup is open, and
     * 1.0 again when it is dismissed.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ZenteZaFragment.this.getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        ZenteZaFragment.this.getActivity().getWindow().setAttributes(lp);
    }

    private void initView() {
        // 从布局文件中获取聊天面板组件
        chatLayout = rootView.findViewById(R.id.chat_layout);
        // initDefault must run before setChatInfo and before the title bar, message layout and
        // input layout are fetched below, since those come from the initialised layout.
        chatLayout.initDefault();
        // 传入会话信息
        chatLayout.setChatInfo(chatInfo);
        titleBar = chatLayout.getTitleBar();
        titleBar.setRightIcon(R.mipmap.nav_session_stop);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Type 1 sends the right icon to the doctor-order screen with the chat info, type 2 opens
        // the arrow menu under the icon, and any other type leaves the right icon with no action.
        if (chatInfo.getType() == 1) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(AppContext.getContext(), DoctorOrderActivity.class);
                    // The activity is started from the application context, not from an Activity,
                    // and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("content", chatInfo);
                    AppContext.getContext().startActivity(in);
                    Logger.log(TAG, "进入用户信息列表");
                }
            });

        } else if (chatInfo.getType() == 2
        ) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log(TAG, "进入用户信息列表");
                    showTopArrowPopup(v, null);
                }
            });
        }
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemLongClickListener() {

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }

                // Taps on one's own avatar are ignored; only other members go through the
                // relationship lookup.
                if (messageInfo.isSelf()) {
                    return;
                }

                // The IM group lookup uses the chat id unchanged, while the REST calls below add
                // the GROUP prefix.
                checkRelationship(chatInfo.getId(), messageInfo.getFromUser());

                Logger.log(TAG, "点击用户头像 info:" + messageInfo.getFromUser() + " " + messageInfo.isSelf());
            }
        });

        chatLayout.getInputLayout().setStartActivityListener(new InputLayout.OnStartActivityListener() {
            @Override
            public void onStartGroupMemberSelectActivity() {
                Intent intent;
                // Started with startActivityForResult on the fragment so the selected member comes
                // back to onActivityResult with request code 1.
                intent = new Intent(AppContext.getContext(), DoctorOrderActivity.class);
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setId(chatInfo.getId());
                groupInfo.setChatName(chatInfo.getChatName());
                intent.putExtra("groupInfo", groupInfo);
                startActivityForResult(intent, 1);
            }
        });

        // 病情显示
        rootView.findViewById(R.id.consulting_info).setOnClickListener(v -> {
            showConsultInfoPopup(v);
        });

        consultTitleTv = rootView.findViewById(R.id.consulting_title);
    }

    /**
     * Turns a chat id into the form the consult API expects, e.g. "42" becomes "GROUP42".
     */
    public static String toGroupId(String id) {
        return "GROUP" + id;
    }

    /**
     * Second step of the chain started in onCreate: it stores the record in consultInfo and then
     * fills the title line; failures are only logged, so consultInfo stays null.
     */
    void loadConsultInfo(String groupID) {
        ConsultApi consultApi = ApiClient.getInstance().create(ConsultApi.class);
        Call<ApiResponse<ConsultInfo>> api = consultApi.getConsultInfo(toGroupId(groupID));
        api.enqueue(new Callback2<ApiResponse<ConsultInfo>>() {
            @Override
            public void onFailure(Call<ApiResponse<ConsultInfo>> call, Throwable t) {
                LogUtils.dTag(TAG, t.getMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse<ConsultInfo>> call, Response<ApiResponse<ConsultInfo>> response) {
                LogUtils.dTag(TAG, response.body());
                consultInfo = response.body().getData();
                showConsultTitle(consultInfo);
            }
        });
    }

    /**
     * Fetches the custom data of a single group member and opens their profile only when the
     * member's "relationtype" parses to 1.
     */
    void checkRelationship(String groupID, String userID) {
        List<String> userIdList = new ArrayList<>();
        userIdList.add(userID);

        V2TIMManager.getGroupManager().getGroupMembersInfo(groupID, userIdList, new V2TIMValueCallback<java.util.List<com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo>>() {

            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                LogUtils.dTag(TAG, v2TIMGroupMemberFullInfos);
                // Exactly one result is expected because exactly one user id was requested; any
                // other count is ignored silently.
                if (v2TIMGroupMemberFullInfos != null && v2TIMGroupMemberFullInfos.size() == 1) {
                    LogUtils.dTag(TAG, GsonUtils.toJson(v2TIMGroupMemberFullInfos.get(0)));
                    // 判断关系
                    try {
                        // The "relationship" value is decoded only for logging; the decision rests
                        // on "relationtype" alone.
                        byte[] dataID = v2TIMGroupMemberFullInfos.get(0).getCustomInfo().get("relationship");
                        String relationship = new String(dataID, StandardCharsets.UTF_8);
                        LogUtils.dTag(TAG, "relationship:" + relationship);

                        // This decode uses the platform default charset, unlike the UTF-8 decode
                        // above, and Integer.valueOf then needs plain decimal digits.
                        String relationtype = new String(v2TIMGroupMemberFullInfos.get(0).getCustomInfo().get("relationtype"));
                        int type = Integer.valueOf(relationtype);
                        if (type == 1) {
                            // 打开
                            openFriendProfile(userID);
                        }
                    } catch (Exception e) {
                        // A missing key makes new String throw on null and a non-numeric value
                        // throws NumberFormatException; both end here and are only logged, so no
                        // profile opens.
                        LogUtils.dTag(TAG, "关系获取失败");
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.dTag(TAG, s);
            }
        });
    }

    /**
     * First step of the chain: a status of 2 under "incompleteConsultStatus" only shows a toast,
     * and the consult info is loaded either way, so an ended consultation still shows its details.
     */
    void checkConsultStatus(String groupID) {
        //incompleteConsultStatus
        ConsultApi consultApi = ApiClient.getInstance().create(ConsultApi.class);
        Call<ApiResponse<Map<String, Integer>>> api = consultApi.getConsultStatus(toGroupId(groupID));
        api.enqueue(new Callback2<ApiResponse<Map<String, Integer>>>() {
            @Override
            public void onResponse(Call<ApiResponse<Map<String, Integer>>> call, Response<ApiResponse<Map<String, Integer>>> response) {
                Map<String, Integer> map = response.body().getData();
                if (map != null) {
                    int consultStatus = map.get("incompleteConsultStatus");
                    if (consultStatus == 2) {
                        ToastUtils.showShort("咨询已结束");
                    }
                }
                // Runs whether or not the map was present, so a successful status response always
                // leads to the info request; a failed one leads nowhere.
                loadConsultInfo(groupID);
            }

            @Override
            public void onFailure(Call<ApiResponse<Map<String, Integer>>> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the consultation details as a sheet just below the trigger view, hides the trigger
     * while it is open and dims the window until dismissal.
     */
    void showConsultInfoPopup(View v) {
        if (consultInfo == null) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popuw_consulting_info_layout, null);
        popupWindow = PopWindowUtil.popupWindow(view, rootView, 0, (int) v.getY() + v.getHeight());
        // The trigger is hidden while the sheet covers its place and shown again by the dismiss
        // listener below, together with full window opacity.
        v.setVisibility(View.INVISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setVisibility(View.VISIBLE);
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        RecyclerView imageRecycler = view.findViewById(R.id.image_views);
        List<String> images = new ArrayList<>();
        // Image URLs come as one comma-separated string, e.g. "a.jpg,b.jpg" gives two entries for
        // the horizontal list.
        images.addAll(Arrays.asList(consultInfo.getIllnessImgs().split(",")));

        imageRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ImageAdapter imageAdapter = new ImageAdapter(getContext(), images, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is read as an Integer index into images, so the adapter's
                // tag must match positions in this same list.
                String img = images.get((Integer) v.getTag());
                Intent intent = new Intent(getActivity(), ImageViewActivity.class);
                intent.putExtra("image", img);
                intent.putExtra("event", 0);
                intent.putExtra("isZoom", false);
                startActivity(intent);
            }
        });
        imageRecycler.setAdapter(imageAdapter);

        final TextView userIllnessTv = view.findViewById(R.id.user_info_tv);
        // Html.fromHtml is needed for the grey separators; the fields are name, a sex label where
        // "F" picks one label and every other value the other, age and phone.
        String userIllness = String.format("%s <font color=\"#999999\">|</font> %s <font color=\"#999999\">|</font> %s岁 <font color=\"#999999\">|</font> %s",
                consultInfo.getUsername(), consultInfo.getSex().equals("F") ? "女" : "男", consultInfo.getAge(), consultInfo.getLinktelephone());
        userIllnessTv.setText(Html.fromHtml(userIllness));

        // 问题大类
        final TextView illnessSubjectTv = view.findViewById(R.id.illnessSubject_tv);
        illnessSubjectTv.setText(consultInfo.getIllnessSubject());

        // 详细描述
        final TextView illnessDescTv = view.findViewById(R.id.illnessDesc_tv);
        String illnessDescText = String.format("%s,%s", consultInfo.getHappenTime(), consultInfo.getIllnessDesc());
        illnessDescTv.setText(illnessDescText);

        // 咨询时间
        final TextView createTimeTv = view.findViewById(R.id.text1);
        String localTime = TimeFormatter.toLocalTime(consultInfo.getCreateTime());
        createTimeTv.setText(localTime);

        // Dimming comes last, once the content is filled, and the dismiss listener above undoes
        // it.
        setWindowAlpha(0.4f);

    }

    /**
     * 上部箭头弹窗
     */
    public PopupWindow showTopArrowPopup(View anchorView, View.OnClickListener listener) {
        // The popup view is measured with UNSPECIFIED specs so the window can be created at the
        // content's natural size before it has been laid out.
        final View popupView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.popuw_content_top_arrow_layout, null);
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 创建PopupWindow
        popupWindow = new PopupWindow(popupView,
                popupView.getMeasuredWidth(), popupView.getMeasuredHeight(), false);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Closes the consultation with an empty reason; closeConsult does nothing while
        // consultInfo is still null.
        popupView.findViewById(R.id.btn_err_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String reason = "";
                closeConsult(reason);
            }
        });

        popupView.findViewById(R.id.btn_001).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.toastShortMessage("咨询转移");
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.btn_002).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                openDoctorOrder();
            }
        });
        // Arrow placement needs real widths and screen positions, which exist only after the first
        // layout pass, so it runs once then and removes itself.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                          ViewTreeObserver.OnGlobalLayoutListener() {
                                                                              @Override
                                                                              public void onGlobalLayout() {
                                                                                  // This callback will be triggered when the layout of the popup view is finished
                                                                                  adjustArrowPos(popupWindow, popupView, anchorView);
                                                                                  // Remove the listener to avoid triggering it repeatedly
                                                                                  popupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                                              }
                                                                          });
        // A background drawable together with outside-touchable lets taps outside the popup
        // dismiss it; the popup is not focusable, so the input field keeps focus.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        // The negative y offset of a quarter of the anchor's height pulls the popup up so it
        // overlaps the bottom of the icon.
        popupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight() / 4);

        // 延时10s关闭
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 10000);

        return popupWindow;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the member picker started from the input layout; result code 3 carries the
        // chosen member's id and name card for insertion into the input as a mention.
        if (requestCode == 1 && resultCode == 3) {

            String user_id = data.getStringExtra("user_id_select");
            String user_name = data.getStringExtra("user_namecard_select");
            chatLayout.getInputLayout().updateInputText(user_name, user_id);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.dTag(TAG, "onResume:" + chatInfo);

        // Without a chatInfo argument no status check starts, and consultInfo stays null.
        chatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (chatInfo == null) {
            return;
        }
        checkConsultStatus(chatInfo.getId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView relies on rootView being assigned first, since every view lookup goes through
        // it.
        rootView = inflater.inflate(R.layout.chat_fragment, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // chatLayout exists only if onCreateView ran, so the null check covers a fragment
        // destroyed before its view was built.
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Voice message playback stops whenever the fragment leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh helper is built on every resume and applied to the existing chat layout.
        ChatViewHelper helper = new ChatViewHelper(getActivity());
        helper.setup(chatLayout);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Sends a close request with the consult id as text, the given reason and a fixed 1; on any
     * response it shows the server's message and finishes the host activity, and on failure it
     * only shows a toast.
     */
    void closeConsult(String consultDesc) {
        if (consultInfo == null) {
            return;
        }
        ConsultApi consultApi = ApiClient.getInstance().create(ConsultApi.class);
        ConsultRequest consultRequest = new ConsultRequest(String.valueOf(consultInfo.getConsultId()), consultDesc, 1);
        Call<ApiResponse<String>> result = consultApi.closeConsult(consultRequest);
        result.enqueue(new Callback2<ApiResponse<String>>() {
            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                ToastUtils.showLong("提交失败");
            }

            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                ToastUtils.showLong(response.body().getMessage());
                getActivity().finish();
            }
        });
    }


    /**
     * Opens the doctor-order screen with the current consult record under its key, which is null
     * if the record has not loaded yet.
     */
    void openDoctorOrder() {
        Intent in = new Intent(AppContext.getContext(), DoctorOrderActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra(DoctorOrderActivity.CONSULT_INFO_KEY, consultInfo);
        AppContext.getContext().startActivity(in);
    }

    /**
     * Passes a ChatInfo that carries only the user id; the profile screen receives no other field.
     */
    void openFriendProfile(String userID) {
        ChatInfo info = new ChatInfo();
        info.setId(userID);
        Intent in = new Intent(AppContext.getContext(), FriendProfileActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("content", info);
        AppContext.getContext().startActivity(in);
    }

    /**
     * 咨询标题
     */
    void showConsultTitle(ConsultInfo info) {
        if (info == null) {
            return;
        }
        String illnessSubject = String.format("<font color=\"#999999\">病情主诉:</font> %s ", info.getIllnessSubject());
        consultTitleTv.setText(Html.fromHtml(illnessSubject));
    }
}

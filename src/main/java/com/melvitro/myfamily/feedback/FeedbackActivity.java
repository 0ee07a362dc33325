/*
 * Shows a feedback form as six rows of a FeedbackAdapter list, with a submit button as the list
 * footer and a number from the server in replyText. Row edits come in through onFieldChanged and
 * are kept in the subject, content, email, phone and contact fields. Tapping row 5 opens an image
 * picker activity, whose chosen paths come back as an EventBus Event of type 100 and are stored in
 * imagePaths and pushed back into the adapter. Submitting checks the fields, sends them with
 * imagePaths through FeedbackRequest, and on a 200 status clears the images and the adapter's
 * values.
 */
package com.melvitro.myfamily.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.ImageMultiNoCropActivity;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Event;
import com.melvitro.myfamily.model.FeedbackReplay;
import com.melvitro.myfamily.view.TitleBar;

import app.feedback.FeedbackAdapter;
import listener.FeedbackListener;
import app.request.BaseRequest;
import app.request.BaseRequest.ResultCallback;
import app.request.FeedbackRequest;
import app.request.SuggestReplyListRequest;
import app.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 反馈建议
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, FeedbackListener {

    /**
     * Views are injected from activity_feedback by the xUtils annotations.
     */
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.text_replay)
    private TextView replyText;

    /**
     * Created in initData; initViews and every callback dereference it, so initData has to run
     * before them.
     */
    private FeedbackAdapter adapter;

    /**
     * Paths as the picker returns them in Event data: empty until then, reset to empty after a
     * successful submit, and handed back to the picker whenever row 5 is opened.
     */
    private String imagePaths = "";

    /**
     * Form values set by onFieldChanged from row positions 0 to 4; each is null until the user
     * edits its row.
     */
    private String subject;
    private String content;
    private String email;
    private String phone;
    private String contact;

    /**
     * Parses the body with Gson. A nonzero data value is shown as text, while a zero value or a
     * null parse result hides the view; an empty body returns early and leaves the view as laid
     * out.
     */
    private void showReplay(String response){
        if (TextUtils.isEmpty(response)){
            return;
        }
        FeedbackReplay replay = new Gson().fromJson(response,FeedbackReplay.class);
        if (ObjectUtils.isNotEmpty(replay) && replay.getData() != 0){
            replyText.setText(String.valueOf(replay.getData()));
        } else {
            replyText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the status field of the JSON body. 200 clears the attached images and the adapter's
     * entered values for a fresh form; any other status shows the network error toast. A body that
     * is not JSON or lacks status throws JSONException, which is only printed, with no toast.
     */
    private void handleSubmitResult(String response){
        if (TextUtils.isEmpty(response)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("status") == 200){
                ToastUtils.showLong(R.string.submit_success);
                imagePaths = "";
                adapter.resetValues();
            } else {
                ToastUtils.showLong(R.string.smssdk_network_error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from readIntentExtras. Success hands the raw body to showReplay; failure only closes
     * the loading indicator.
     */
    private void loadReplay(){
        showLoading();
        BaseRequest mRequest = new SuggestReplyListRequest();
        mRequest.setCallback(new ResultCallback() {
            @Override
            public void onSuccess2(String data) {
                showReplay(data);
            }

            @Override
            public void onFailure(ApiResultType apiResultType) {
                dismissLoading();
            }
        });
        mRequest.execute();
    }

    /**
     * Checks in this order and stops at the first failure with a toast: subject, content, at least
     * one of email or phone, then email format only when an email was entered. So a phone with an
     * empty email passes, but a malformed email blocks submission even when a phone is given.
     */
    private void submitFeedback(){
        if (TextUtils.isEmpty(subject)){
            ToastUtils.showLong(R.string.subject_required);
            return;
        }
        if (TextUtils.isEmpty(content)){
            ToastUtils.showLong(R.string.content_hint);
            return;
        }
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)){
            ToastUtils.showLong(R.string.need_one);
            return;
        }
        if (!TextUtils.isEmpty(email)){
            if (!RegexUtils.isEmail(email)){
                AppHelper.showLongToastRes(R.string.error_invalid_email);
                return;
            }
        }
        sendFeedback(phone,email,subject,content,imagePaths);
    }

    /**
     * Sends the values it is given rather than reading the fields; the server's reply goes to
     * handleSubmitResult.
     */
    private void sendFeedback(String phone,String email,String subject,String content,String imagePaths){
        showLoading();
        BaseRequest mRequest = new FeedbackRequest(phone,email,subject,content,imagePaths);
        mRequest.setCallback(new ResultCallback() {
            @Override
            public void onSuccess2(String data) {
                handleSubmitResult(data);
            }

            @Override
            public void onFailure(ApiResultType apiResultType) {
                dismissLoading();
            }
        });
        mRequest.execute();
    }

    @Override
    public void onFieldChanged(int position, String value) {
        LogUtils.d(position,value);
        switch (position){
            case 0:
                subject = value;
                break;
            case 1:
                content = value;
                break;
            case 2:
                email = value;
                break;
            case 3:
                phone = value;
                break;
            case 4:
                contact = value;
                break;
        }
    }

    @Override
    protected void initViews() {
        // Adds one item per row, positions 0 to 5, which the adapter renders as the form; these
        // positions are the ones onFieldChanged and onItemClick switch on.
        for (int i = 0; i < 6; i++) {
            adapter.add(i);
        }
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // The bundle is not read; this hook only starts the reply request.
        loadReplay();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.feedback);
        // The title bar action opens MyFeedbackActivity.
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.myfeedback)) {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(MyFeedbackActivity.class);
            }
        });
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackAdapter(this);
        recycleView.setAdapter(adapter);
        // The footer holds the submit button; its click listener is attached in onBindView, so
        // every bound footer view calls submitFeedback.
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(activity).inflate(R.layout.view_button,parent,false);
            }

            @Override
            public void onBindView(View headerView) {
                headerView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitFeedback();
                    }
                });
            }
        });
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so receiveMessage gets picker results, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        LogUtils.d("onItemClick:" + position);
        // Only the image row opens the picker. It passes the current paths and the event id 100
        // that receiveMessage filters on.
        if (position == 5){
            Intent intent = new Intent(this, ImageMultiNoCropActivity.class);
            intent.putExtra("image",imagePaths);
            intent.putExtra("event",100);
            ActivityUtils.startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(Event event) {
        // Only type 100 is handled, which matches the id given to the picker. The adapter receives
        // all current field values along with the new paths.
        if (event.getType() == 100){
            LogUtils.d("receiveMessage",event.getData());
            imagePaths = event.getData();
            adapter.setValues(subject,content,email,phone,contact,imagePaths);
        }
    }
}

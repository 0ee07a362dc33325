/*
 * Lists the user's submitted feedback entries, fetched through SuggestListRequest, in a
 * pull-to-refresh list. Every onResume and every pull-to-refresh clears the adapter and requests
 * the list again, so it loads on first display and again whenever the user returns to this screen.
 * Tapping an entry opens MyFeedbackReplayDetailActivity with that entry as the suggest extra.
 */
package com.melvitro.myfamily.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.FeedbackResponse;
import com.melvitro.myfamily.view.TitleBar;

import app.feedback.FeedbackViewHolder;
import app.request.BaseRequest;
import app.request.BaseRequest.ResultCallback;
import app.request.SuggestListRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的反馈
 */
@ContentView(R.layout.activity_base_recycle)
public class MyFeedbackActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;

    /**
     * Holds the parsed entries. It is created in initData, and reload dereferences it, so it must
     * exist before onResume runs.
     */
    private RecyclerArrayAdapter<FeedbackResponse.DataBean> adapter;

    /**
     * Appends the response's data list. A null parse result or an empty list adds nothing, so the
     * list stays as reload cleared it.
     */
    private void showFeedbacks(String response){
        if (TextUtils.isEmpty(response)){
            return;
        }
        FeedbackResponse feedbackResponse = new Gson().fromJson(response, FeedbackResponse.class);
        if (ObjectUtils.isNotEmpty(feedbackResponse) && ObjectUtils.isNotEmpty(feedbackResponse.getData())){
            adapter.addAll(feedbackResponse.getData());
        }
    }

    /**
     * Success hands the raw body to showFeedbacks; failure only closes the loading indicator.
     */
    private void loadFeedbacks(){
        showLoading();
        BaseRequest mRequest = new SuggestListRequest();
        mRequest.setCallback(new ResultCallback() {
            @Override
            public void onSuccess2(String data) {
                showFeedbacks(data);
            }

            @Override
            public void onFailure(ApiResultType apiResultType) {
                dismissLoading();
            }
        });
        mRequest.execute();
    }

    /**
     * Clears first so that a reload replaces the entries instead of appending duplicates.
     * notifyDataSetChanged runs right after the request is started, and the response's entries are
     * added by showFeedbacks in the callback.
     */
    private void reload(){
        adapter.clear();
        loadFeedbacks();
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void readIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.myfeedback);
        // Every row uses FeedbackViewHolder regardless of view type.
        adapter = new RecyclerArrayAdapter<FeedbackResponse.DataBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FeedbackViewHolder(parent);
            }
        };
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(adapter);
        // view_nomore is shown at the end of the list.
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(this);
        recycleView.setRefreshListener(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this,MyFeedbackReplayDetailActivity.class);
        // The whole DataBean is passed under suggest, the key MyFeedbackReplayActivity reads with
        // getParcelable.
        intent.putExtra("suggest",adapter.getItem(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }
}

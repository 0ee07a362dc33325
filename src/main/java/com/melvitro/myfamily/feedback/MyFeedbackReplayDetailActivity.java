/*
 * Shows one feedback entry as a header above a list of replies loaded from the server, and lets
 * the user add a supplement or close the entry. The header holds the entry's time, its text and a
 * three-column grid of its pictures. The entry arrives as the "suggest" parcelable, and every
 * request and header bind reads it, so it must be set before views or data are built. Replies are
 * reloaded on each resume and on pull-to-refresh: the adapter is cleared, the reply list is
 * requested again, and the callback appends the parsed items.
 */
package com.melvitro.myfamily.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feedback.FeedbackImgViewHolder;
import app.feedback.FeedbackReplayViewHolder;

import app.request.BaseRequest;
import app.request.DeviceSuggestRequest;
import app.request.SuggestReplyDetailRequest;

import app.util.AppHelper;
import app.util.DateUtil;
import app.util.StringUtils2;
import app.util.UserSession;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.PhotoViewActivity;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.BaseResponse;
import com.melvitro.myfamily.model.FeedbackReplayDetail;
import com.melvitro.myfamily.model.FeedbackResponse;
import com.melvitro.myfamily.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_feedbackreplaydetail)
public class MyFeedbackReplayDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	@ViewInject(R.id.titleBar) private TitleBar titleBar;
	@ViewInject(R.id.recycleView) private EasyRecyclerView recyclerView;
	@ViewInject(R.id.btn_close) private Button closeButton;
	@ViewInject(R.id.btn_submit) private Button submitButton;

	/**
	 * Holds the reply items; it is cleared on every reload and filled only from parsed response
	 * data.
	 */
	private RecyclerArrayAdapter<FeedbackReplayDetail.DataBean> adapter;
	/**
	 * The feedback entry passed in; its id keys both requests and its fields fill the header.
	 */
	private FeedbackResponse.DataBean feedback;

	/**
	 * Sends a request built from the current user and the entry id; a successful response goes to
	 * onSubmitResult, and a failure only hides the loading indicator.
	 */
	private void submitFeedback() {
		showLoading();
		DeviceSuggestRequest request = new DeviceSuggestRequest(UserSession.getCurrentUser(),feedback.getId());
		request.setCallback(new BaseRequest.ResultCallback() {
			@Override
			public void onSuccess2(String result) {
				onSubmitResult(result);
			}

			@Override
			public void onFailure(ApiResultType error) {
				dismissLoading();
			}
		});
		request.execute();
	}

	/**
	 * Parses the body as a BaseResponse; only status 200 shows the success toast and closes the
	 * screen, while any other status or an empty body leaves the screen as it is.
	 */
	private void onSubmitResult(String result) {
		if (TextUtils.isEmpty(result))
			return;
		BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
		if (ObjectUtils.isNotEmpty(response) && response.getStatus() == 200) {
			AppHelper.showLongToastRes(R.string.submit_success);
			finish();
		}
	}

	/**
	 * An empty body or a response with no data adds nothing; otherwise the items are appended, so
	 * a reload must clear the adapter first.
	 */
	private void onDetailResult(String result) {
		if (TextUtils.isEmpty(result))
			return;
		FeedbackReplayDetail response = new Gson().fromJson(result,FeedbackReplayDetail.class);
		if (ObjectUtils.isNotEmpty(response) && ObjectUtils.isNotEmpty(response.getData())) {
			adapter.addAll(response.getData());
		}
	}

	private void reloadReplays() {
		// Clearing before the request keeps repeated reloads from stacking the same replies, since
		// the callback only appends.
		adapter.clear();
		requestReplays();
		// Runs right after the request starts, so it shows the cleared list; replies appear later,
		// when the callback adds them.
		adapter.notifyDataSetChanged();
	}

	private void requestReplays() {
		showLoading();
		SuggestReplyDetailRequest request = new SuggestReplyDetailRequest(feedback.getId());
		request.setCallback(new BaseRequest.ResultCallback() {
			@Override
			public void onSuccess2(String result) {
				onDetailResult(result);
			}

			@Override
			public void onFailure(ApiResultType error) {
				dismissLoading();
			}
		});
		request.execute();
	}

	@Override
	protected void initViews() {
		// When the entry's status equals 1, neither the close action nor the supplement action is
		// offered.
		if (feedback.getStatus() == 1){
			closeButton.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitFeedback();
				finish();
			}});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//添加自己的补充
				Intent intent = new Intent(activity, MyFeedbackReplayActivity.class);
				// Passes the same parcelable under the key this screen reads, so the reply screen
				// receives the entry.
				intent.putExtra("suggest",feedback);
				ActivityUtils.startActivity(intent);

			}
		});
	}

	@Override
	protected void readIntentExtras(Bundle extras) {
		// Every later step dereferences this field, so the extra must be present.
		feedback = extras.getParcelable("suggest");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setupTitleBar(titleBar);
		titleBar.setTitle(R.string.myfeedback);

		adapter = new RecyclerArrayAdapter<FeedbackReplayDetail.DataBean>(this){
			@Override
			public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
				return new FeedbackReplayViewHolder(parent);
			}
		};

		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(adapter);
		adapter.setNoMore(R.layout.view_nomore);
		recyclerView.setRefreshListener(this);
		// The header caches its child views in fields in onCreateView, and onBindView relies on
		// them, so binding works only after creation.
		adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
			@Override
			public View onCreateView(ViewGroup parent) {
				View view = LayoutInflater.from(activity).inflate(R.layout.item_replaydetail,parent,false);

				timeText =(TextView)view.findViewById(R.id.text_time);
				statusText =(TextView)view.findViewById(R.id.text_status);
				suggestText =(TextView)view.findViewById(R.id.text_suggest);
				picRecycler = (EasyRecyclerView)view.findViewById(R.id.easyrecyclerview);

				return view;


			}

			TextView timeText;
			TextView statusText;

			TextView suggestText;

			EasyRecyclerView picRecycler;
			RecyclerArrayAdapter<String> picAdapter;
			List<String> picUrls;
			List<String> picNames;
			@Override
			public void onBindView(View headerView) {
				timeText.setText(DateUtil.formatTimeAgoString(feedback.getCreated()));
				statusText.setText("");
				suggestText.setText(feedback.getSuggest());
				// A new picture adapter is built on each bind, so rebinding replaces the images
				// instead of appending them.
				picAdapter = new RecyclerArrayAdapter<String>(activity){
					@Override
					public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
						return new FeedbackImgViewHolder(parent);
					}
				};
				picRecycler.setLayoutManager(new GridLayoutManager(x.app(),3));
				picRecycler.setAdapter(picAdapter);
				picUrls = new ArrayList<>();
				if (!TextUtils.isEmpty(feedback.getPic())) {
					// pic is a comma-separated list of file names, and each name is prefixed with
					// the absolute URL for "/api/fs/"; for example, "a.jpg,b.jpg" gives two URLs
					// in that order.
					picNames = StringUtils2.split(feedback.getPic(), ",");
					for (int i = 0; i < picNames.size(); i++) {
						picUrls.add(AppHelper.toAbsoluteUrl("/api/fs/") + picNames.get(i));
						LogUtils.d(AppHelper.toAbsoluteUrl("/api/fs/") + picNames.get(i));
					}
					picAdapter.addAll(picUrls);
				}
				picAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
					@Override
					public void onItemClick (int position){
						LogUtils.d(position);
						Intent intent = new Intent(x.app(), PhotoViewActivity.class);
						// The position indexes the adapter's own data, which keeps the order of
						// picUrls.
						intent.putExtra("image",picAdapter.getAllData().get(position));
						intent.putExtra("event", 101);
						ActivityUtils.startActivity(intent);
					}
				});
			}
		});
	}

	@Override
	public void onRefresh() {
		reloadReplays();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, it loads the list at first and also refreshes it
		// after returning from the reply screen.
		reloadReplays();
	}
}

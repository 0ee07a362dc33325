/*
 * Lists system news in pages of 10 fetched from the server, stores news not yet cached in the
 * local database, and opens a detail screen on tap. Pull-to-refresh resets page to 0 and reloads;
 * reaching the footer increments page and loads the next one. When the network is down, or the
 * first page fails or comes back empty, the cached news are shown instead. page is shared by
 * refresh, load-more and the request callbacks, and is rolled back when a later page fails.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.SystemNews;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.SystemNewsViewHolder;

import app.request.BaseRequest;

import app.request.NoticeListRequest;

import app.util.DbHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 系统消息界面
 */
@ContentView(R.layout.activity_base_recycle)
public class SystemNewsActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter<SystemNews> adapter;

    /**
     * Zero-based index sent with each request; refresh sets it back to 0.
     */
    private int page;//载入更多的页数

    @Override
    protected void initViews() {

        adapter = new RecyclerArrayAdapter<SystemNews>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int i) {
                return new SystemNewsViewHolder(viewGroup);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Footers: the no-more view when a load adds nothing, and the more view that calls
        // onLoadMore.
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setMore(R.layout.view_more, this);
        recyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(this);
        // Starts the first load as soon as the list is set up.
        onRefresh();
    }

    @Override
    protected void readIntentExtras(Bundle extras) {}

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.system_news);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(SystemNewsActivity.this, SysNewDetilActivity.class);
        // This key must match the one SysNewDetilActivity reads.
        intent.putExtra("SysNew", adapter.getItem(position));
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        page++;
        if (NetworkUtils.isConnected()) {
            loadNews();
        } else {
            // Offline load-more adds no data; adding null reports zero new items, which ends the
            // load-more footer.
            adapter.add(null);
        }
    }

    @Override
    public void onRefresh() {
        // Clears first so a refresh does not append to old pages; offline it shows the whole cache
        // at once instead of paging.
        adapter.clear();
        page = 0;
        if (NetworkUtils.isConnected()) {
            loadNews();
        } else {
            adapter.addAll(DbHelper.getInstance().findAllSystemNews());
        }
    }

    /**
     * 加载系统消息
     */
    private void loadNews() {
        // Asks for page number page with 10 items per page.
        BaseRequest request = new NoticeListRequest(page, 10);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onFailure(ApiResultType type) {
                // Also called after every success, with SUCCESS.
                if (type == ApiResultType.SUCCESS) {
                    return;
                }
                // A failed later page undoes the increment so the next load-more asks for the same
                // page again; a failed first page falls back to the cache.
                if (page > 0) {
                    page--;
                    adapter.add(null);
                } else {
                    adapter.addAll(DbHelper.getInstance().findAllSystemNews());
                }
            }

            @Override
            public void onSuccess2(String jsonData) {
                // An empty response body adds nothing to the list.
                if (!TextUtils.isEmpty(jsonData)) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(jsonData);
                        // News are read from the "data" array of the response.
                        JSONArray array = obj.getJSONArray("data");
                        Gson gson = new Gson();
                        List<SystemNews> news = gson.fromJson(array.toString(), new
                                TypeToken<ArrayList<SystemNews>>() {}.getType());
                        if (news.size() > 0) {
                            for (SystemNews n : news) {
                                // Only news whose id is not yet stored are written, so cached
                                // entries are left as they are.
                                if (ObjectUtils.isEmpty(DbHelper.getInstance().findSystemNewsById(n.getId()))) {
                                    DbHelper.getInstance().replaceRecord(n);
                                }
                            }
                            // The list receives the news of this page.
                            adapter.addAll(news);
                        } else {
                            // An empty first page shows the cache; any empty page then ends
                            // load-more.
                            if (page == 0) {
                                adapter.addAll(DbHelper.getInstance().findAllSystemNews());
                            }
                            adapter.add(null);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON leaves the list unchanged.
                        e.printStackTrace();
                    }
                }
            }
        });
        request.execute();
    }
}

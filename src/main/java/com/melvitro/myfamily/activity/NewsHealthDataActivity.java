/*
 * Shows a paged list of one kind of health or location record, with the kind set by the "type"
 * extra. initData picks the title, and for some types a treatment link, then builds the adapter:
 * GpsViewHolder rows for type 6 and HealthRecordHolder rows otherwise. onRefresh clears the list
 * and restarts at page 0, and onLoadMore requests the page at pageIndex and appends it. onRefresh
 * uses the adapter built in initData, so initData must run before initViews triggers the first
 * refresh. Tapping a type-6 row opens a map screen, and tapping the treatment text opens
 * WebActivity.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Gps;
import com.melvitro.myfamily.model.WebType;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.DataListRequest;
import app.adapters.GpsViewHolder;
import app.adapters.HealthRecordHolder;
import app.util.UserSession;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_news_health_recycle)
public class NewsHealthDataActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;


    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.treatment)
    private TextView treatmentText;

    /**
     * 是哪种健康数据
     */
    private int dataType;

    /**
     * Next page number to request; reset to 0 on refresh and advanced only after a page loads.
     */
    private int pageIndex;

    /**
     * Holds Gps items for type 6 and health record items otherwise, hence the Object element type.
     */
    private RecyclerArrayAdapter<Object> adapter;


    /**
     * Only types 2, 3, 5 and 4 add a WEB_TYPE and URL; for any other type WebActivity starts with
     * no extras.
     */
    @Event(R.id.treatment)
    private void treatment(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        if (dataType == 2) {
            intent.putExtra("WEB_TYPE", WebType.HEART_RATE);
            if (UserSession.isInChina()) {
                intent.putExtra("URL", "https://baike.baidu.com/item/\u5fc3\u7387/9517637");
            } else {
                intent.putExtra("URL", "https://baike.baidu.com/item/\u5fc3\u7387/9517637");
            }
        } else if (dataType == 3) {
            intent.putExtra("WEB_TYPE", WebType.BLOOD_OX);
            if (UserSession.isInChina()) {
                intent.putExtra("URL", "https://baike.baidu.com/item/\u8840\u6c27/3529085");
            } else {
                intent.putExtra("URL", "https://baike.baidu.com/item/\u8840\u6c27/3529085");
            }
        } else if (dataType == 5) {
            intent.putExtra("WEB_TYPE", WebType.BLOOD_PRESSURE);
            if (UserSession.isInChina()) {
                intent.putExtra("URL", "https://baike.baidu.com/item/\u6b63\u5e38\u8840\u538b\u503c/2702797");
            } else {
                intent.putExtra("URL", "https://baike.baidu.com/item/\u6b63\u5e38\u8840\u538b\u503c/2702797");
            }
        } else if (dataType == 4) {
            intent.putExtra("WEB_TYPE", WebType.BLOOD_SUGAR);
            if (UserSession.isInChina()) {
                intent.putExtra("URL", "https://baike.baidu.com/item/\u8840\u7cd6\u6b63\u5e38\u503c/3665381");
            } else {
                intent.putExtra("URL", "https://baike.baidu.com/item/\u8840\u7cd6\u6b63\u5e38\u503c/3665381");
            }
        }
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void initViews() {
        onRefresh();
    }

    /**
     * A missing "type" key defaults to 2. A null bundle leaves dataType at 0, which matches no
     * title, uses HealthRecordHolder rows and the plain two-argument request.
     */
    @Override
    protected void readIntentExtras(Bundle bundle) {
        if (bundle != null) {
            dataType = bundle.getInt("type", 2);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        // Types 2, 3, 5 and 4 also reveal the treatment text with a matching message; types 19,
        // 20, 25, 6 and 1 only get a title.
        if (dataType == 2) {
            treatmentText.setText(R.string.treatment_high_heart_rate);
            treatmentText.setVisibility(View.VISIBLE);
            titleBar.setTitle(R.string.heart_rate);
        } else if (dataType == 3) {
            treatmentText.setText(R.string.treatment_hypoxemia);
            treatmentText.setVisibility(View.VISIBLE);
            titleBar.setTitle(R.string.blood_ox);
        } else if (dataType == 5) {
            treatmentText.setText(R.string.treatment_hypertension);
            treatmentText.setVisibility(View.VISIBLE);
            titleBar.setTitle(R.string.blood_pressure);
        } else if (dataType == 4) {
            treatmentText.setText(R.string.treatment_hyperglycemia);
            treatmentText.setVisibility(View.VISIBLE);
            titleBar.setTitle(R.string.blood_sugar);
        } else if (dataType == 19) {
            titleBar.setTitle(R.string.weight);
        } else if (dataType == 20) {
            titleBar.setTitle(R.string.uric_acid);
        } else if (dataType == 25) {
            titleBar.setTitle(R.string.body_temperature);
        } else if (dataType == 6) {
            titleBar.setTitle(R.string.real_time_position);
        } else if (dataType == 1) {
            titleBar.setTitle(R.string.steps);
        }

        // The view type is ignored: the row holder depends only on dataType, so every row in one
        // list has the same layout.
        adapter = new RecyclerArrayAdapter<Object>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

                if (dataType == 6) {
                    return new GpsViewHolder(parent);
                }
                return new HealthRecordHolder(parent, dataType);
            }
        };
        adapter.setOnItemClickListener(this);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapterWithProgress(adapter);
        recycleView.setRefreshListener(this);
        // Registers this activity as the load-more listener, with a footer layout for loading more
        // and another for when no more data comes.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
    }


    @Override
    public void onItemClick(int position) {
        // Only location rows react to taps. The record's IMEI decides between MapPositionActivity
        // and GooglePositionActivity, and the Gps item is passed as the "data" extra.
        if (dataType == 6) {
            Intent intent;
            if (UserSession.isChinaDevice(((Gps) adapter.getItem(position)).getImei())) {
                intent = new Intent(this, MapPositionActivity.class);
            } else {
                intent = new Intent(this, GooglePositionActivity.class);
            }
            intent.putExtra("data", (Gps) adapter.getItem(position));
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // The request arguments depend on the type: 5 and 4 add "1,2", while 2, 3, 20 and 25 add
        // "1,2" plus an extra number. Every other type sends only the type and the page.
        DataListRequest listRequest;
        if (dataType == 5) {
            listRequest = new DataListRequest(dataType, pageIndex, "1,2");
        } else if (dataType == 4) {
            listRequest = new DataListRequest(dataType, pageIndex, "1,2");
        } else if (dataType == 2) {
            listRequest = new DataListRequest(dataType, pageIndex, "1,2", 1);
        } else if (dataType == 3) {
            listRequest = new DataListRequest(dataType, pageIndex, "1,2", 2);
        } else if (dataType == 20) {
            listRequest = new DataListRequest(dataType, pageIndex, "1,2", 2);
        } else if (dataType == 25) {
            listRequest = new DataListRequest(dataType, pageIndex, "1,2", 2);
        } else {
            listRequest = new DataListRequest(dataType, pageIndex);
        }
        listRequest.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Incremented before the items are added. After a refresh, page 0 loads, pageIndex
                // becomes 1, and the next load-more asks for page 1.
                pageIndex++;
                adapter.addAll(listRequest.parseResponse(response));
            }

            // The second argument is true once any page has loaded since the last refresh, and
            // false when the first page itself failed.
            @Override
            public void onFailure(ApiResultType resultType) {
                // The page only moves on a good one, so a failed page is asked for again.
                pageFailed(resultType, pageIndex > 0, recycleView, adapter);
            }
        });
        listRequest.execute();
    }

    @Override
    public void onRefresh() {
        // Resetting the page and clearing the list before loading makes a refresh start again from
        // the first page.
        pageIndex = 0;
        adapter.clear();
        onLoadMore();
    }
}

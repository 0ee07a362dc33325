/*
 * Shows a scrolling list of consultation records under a titled bar. initData builds an adapter
 * whose rows are HealthAskConRecordHolder views, then attaches it to the list with a vertical
 * layout. initViews then fills the adapter with four locally built records, so initData has to run
 * first. No records are fetched from elsewhere.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.HealthAskConRecord;
import com.melvitro.myfamily.view.TitleBar;
import app.adapter.HealthAskConRecordHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_recycle)
public class HealthAskConRecordActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;

    /**
     * Created in initData; every add before that point would hit a null adapter.
     */
    private RecyclerArrayAdapter<HealthAskConRecord> adapter;
    
    private void loadRecords() {
        addSampleRecords();
    }

    /**
     * Builds four records named with their index: i = 0 and 1 get type 0, i = 2 and 3 get type 1.
     * Each takes the current time as a string, and each add shows the new row at the end of the
     * list.
     */
    private void addSampleRecords() {
        for (int i = 0; i < 4; ++i) {
            HealthAskConRecord record = new HealthAskConRecord();
            record.setType(i < 2 ? 0 : 1);
            record.setName("某用户" + i);
            record.setText("text" + i);
            record.setTime(TimeUtils.getNowString());

            adapter.add(record);
        }
    }

    @Override
    protected void initViews() {
        loadRecords();
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        
    }

    @Override
    protected void initData(Bundle state) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.conversation_record);
        
        // Only OnCreateViewHolder is overridden, so every row uses the same holder whatever its
        // type.
        adapter = new RecyclerArrayAdapter<HealthAskConRecord>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HealthAskConRecordHolder(parent);
            }
        };

        // The layout manager must be set before the list can lay out rows.
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int i) {
        
    }

    @Override
    public void onRefresh() {

    }
}

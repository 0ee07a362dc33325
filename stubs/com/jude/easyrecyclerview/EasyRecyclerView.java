// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview, not served): the members the app calls.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A FrameLayout holding a SwipeRefreshLayout around a RecyclerView, and a progress view.
 * setAdapterWithProgress shows the progress view until the adapter reports data rows (or a
 * whole-list change, e.g. a load that brought none); any change also ends a pull-to-refresh.
 */
public class EasyRecyclerView extends FrameLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressView;
    private RecyclerView.Adapter adapter;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged(true);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            dataChanged(false);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged(false);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged(false);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            dataChanged(false);
        }
    };

    public EasyRecyclerView(Context context) {
        super(context);
        init();
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // With no height from the parent (in a scroll view, or as part of a list item) it is as tall as
    // the list's rows, as a wrap_content RecyclerView is.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            recyclerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init() {
        swipeRefreshLayout = new SwipeRefreshLayout(getContext());
        swipeRefreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setClipToPadding(false);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(getContext());
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        attach(adapter);
        showRecycler();
    }

    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        attach(adapter);
        if (dataCount() > 0) {
            showRecycler();
        } else {
            progressView.setVisibility(VISIBLE);
            swipeRefreshLayout.setVisibility(INVISIBLE);
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /** Ends the progress view; with no error view here, the list shows what it holds. */
    public void showError() {
        showRecycler();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /** Takes the adapter off the list, so it shows no rows. */
    public void clear() {
        attach(null);
        showRecycler();
    }

    @SuppressWarnings("unchecked")
    private void attach(RecyclerView.Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        recyclerView.setAdapter(adapter);
    }

    private int dataCount() {
        if (adapter instanceof RecyclerArrayAdapter) {
            return ((RecyclerArrayAdapter) adapter).getCount();
        }
        return adapter == null ? 0 : adapter.getItemCount();
    }

    // The progress view goes once there are data rows, or on a whole-list change (which the
    // adapter also sends when a load brought nothing). Header/footer changes alone keep it.
    private void dataChanged(boolean wholeList) {
        swipeRefreshLayout.setRefreshing(false);
        if (wholeList || dataCount() > 0) {
            showRecycler();
        }
    }

    private void showRecycler() {
        progressView.setVisibility(GONE);
        swipeRefreshLayout.setVisibility(VISIBLE);
    }
}

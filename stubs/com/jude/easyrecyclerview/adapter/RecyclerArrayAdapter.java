// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview, not served): the members the app calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over an ArrayList: header rows, the data rows, footer rows, then the load-more
 * footer. Data positions (getViewType, getItem, item clicks) count from the first data row.
 *
 * Load-more: setMore shows the more footer; each time it is bound (comes on screen) onLoadMore is
 * called once (posted, so the listener may add rows). Adding rows ends that load and rebinds the
 * footer, so it asks again while it is still on screen. Adding nothing (addAll of an empty
 * collection) or stopMore() switches to the no-more footer; clear() hides the footer until rows
 * are added again. A load that ends with nothing (addAll of nothing, stopMore) is told to
 * observers as a whole-list change.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NO_MORE = 2;

    // View types of the rows this adapter makes itself; the app's own types are small and >= 0.
    private static final int TYPE_MORE = -1000001;
    private static final int TYPE_NO_MORE = -1000002;
    private static int nextItemViewType = -2000000;

    private final Context context;
    protected List<T> mObjects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    private final List<Integer> footerTypes = new ArrayList<>();

    private int moreLayout;
    private int noMoreLayout;
    private OnLoadMoreListener moreListener;
    private int moreState = STATE_NONE;
    private boolean loadingMore;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public int getCount() {
        return mObjects.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size() + (moreFooterShown() ? 1 : 0);
    }

    // A null object adds no row: it tells a load that brought nothing.
    public void add(T object) {
        if (object == null) {
            dataAdded(0);
            return;
        }
        mObjects.add(object);
        notifyItemInserted(headers.size() + mObjects.size() - 1);
        dataAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            mObjects.addAll(collection);
            notifyItemRangeInserted(headers.size() + mObjects.size() - count, count);
        }
        dataAdded(count);
    }

    @SafeVarargs
    public final void addAll(T... items) {
        addAll(items == null ? null : Arrays.asList(items));
    }

    public void update(T object, int position) {
        mObjects.set(position, object);
        notifyItemChanged(headers.size() + position);
    }

    public void remove(T object) {
        int position = mObjects.indexOf(object);
        if (position >= 0) {
            mObjects.remove(position);
            notifyItemRemoved(headers.size() + position);
        }
    }

    public void removeAll() {
        clear();
    }

    public void clear() {
        boolean footerWasShown = moreFooterShown();
        int oldCount = mObjects.size();
        mObjects.clear();
        loadingMore = false;
        if (moreListener != null || noMoreLayout != 0) {
            moreState = STATE_NONE;
        }
        if (oldCount > 0) {
            notifyItemRangeRemoved(headers.size(), oldCount);
        }
        if (footerWasShown && !moreFooterShown()) {
            notifyItemRemoved(headers.size() + footers.size());
        }
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        headerTypes.add(nextItemViewType--);
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        footerTypes.add(nextItemViewType--);
        notifyItemInserted(headers.size() + mObjects.size() + footers.size() - 1);
    }

    public void removeAllFooter() {
        int count = footers.size();
        footers.clear();
        footerTypes.clear();
        if (count > 0) {
            notifyItemRangeRemoved(headers.size() + mObjects.size(), count);
        }
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreLayout = layoutRes;
        moreListener = listener;
        setMoreState(STATE_MORE);
    }

    public void setNoMore(int layoutRes) {
        noMoreLayout = layoutRes;
        if (moreState == STATE_NO_MORE) {
            setMoreState(STATE_NO_MORE);
        }
    }

    public void stopMore() {
        loadingMore = false;
        moreState = STATE_NO_MORE;
        // A whole-list change also tells the list view that loading has ended.
        notifyDataSetChanged();
    }

    /** A failed load-more: the footer stays, and shown again it asks for the page again. */
    public void pauseMore() {
        loadingMore = false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    // Rows were added (count may be 0: a load that brought nothing).
    private void dataAdded(int count) {
        if (count == 0) {
            if (moreListener != null) {
                stopMore();
            } else {
                notifyDataSetChanged();
            }
            return;
        }
        if (moreListener == null) {
            return;
        }
        boolean wasLoading = loadingMore;
        loadingMore = false;
        if (moreState != STATE_MORE) {
            setMoreState(STATE_MORE);
        } else if (wasLoading) {
            // Rebinding the footer asks for the next page if it is still on screen.
            notifyItemChanged(headers.size() + mObjects.size() + footers.size());
        }
    }

    private void setMoreState(int state) {
        boolean wasShown = moreFooterShown();
        moreState = state;
        boolean shown = moreFooterShown();
        int position = headers.size() + mObjects.size() + footers.size();
        if (wasShown && shown) {
            notifyItemChanged(position);
        } else if (shown) {
            notifyItemInserted(position);
        } else if (wasShown) {
            notifyItemRemoved(position);
        }
    }

    private boolean moreFooterShown() {
        return (moreState == STATE_MORE && moreLayout != 0)
                || (moreState == STATE_NO_MORE && noMoreLayout != 0);
    }

    @Override
    public int getItemCount() {
        return headers.size() + mObjects.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return headerTypes.get(position);
        }
        position -= headers.size();
        if (position < mObjects.size()) {
            return getViewType(position);
        }
        position -= mObjects.size();
        if (position < footers.size()) {
            return footerTypes.get(position);
        }
        return moreState == STATE_MORE ? TYPE_MORE : TYPE_NO_MORE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int index = headerTypes.indexOf(viewType);
        if (index >= 0) {
            return new BaseViewHolder<Object>(headers.get(index).onCreateView(parent)) {
            };
        }
        index = footerTypes.indexOf(viewType);
        if (index >= 0) {
            return new BaseViewHolder<Object>(footers.get(index).onCreateView(parent)) {
            };
        }
        if (viewType == TYPE_MORE || viewType == TYPE_NO_MORE) {
            int layout = viewType == TYPE_MORE ? moreLayout : noMoreLayout;
            return new BaseViewHolder<Object>(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        position -= headers.size();
        if (position < mObjects.size()) {
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int dataPosition = holder.getBindingAdapterPosition() - headers.size();
                        if (itemClickListener != null && dataPosition >= 0 && dataPosition < mObjects.size()) {
                            itemClickListener.onItemClick(dataPosition);
                        }
                    }
                });
            }
            holder.setData(mObjects.get(position));
            return;
        }
        position -= mObjects.size();
        if (position < footers.size()) {
            footers.get(position).onBindView(holder.itemView);
            return;
        }
        if (moreState == STATE_MORE && !loadingMore && moreListener != null) {
            loadingMore = true;
            // Posted: the listener may add rows, which is not allowed while the list lays out.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (moreState == STATE_MORE && loadingMore && moreListener != null) {
                        moreListener.onLoadMore();
                    }
                }
            });
        }
    }
}

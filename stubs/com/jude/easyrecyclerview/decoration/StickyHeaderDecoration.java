// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview, not served): the members the app calls.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Group headers for a vertical list. Rows with the same header id (>= 0) form a group; the first
 * row of each group gets room above it where its header is drawn, and the header of the group of
 * the first visible row stays drawn at the top (pushed up by the next group's header).
 * Positions given to the header adapter count from the first data row unless
 * setIncludeHeader(true); the adapter's own header/footer rows then get no group header.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface IStickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
        long getHeaderId(int position);

        T onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(T viewholder, int position);
    }

    private final IStickyHeaderAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();
    private boolean includeHeader = false;

    public StickyHeaderDecoration(IStickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    public void setIncludeHeader(boolean includeHeader) {
        this.includeHeader = includeHeader;
    }

    // The header adapter's position for a list position, or -1 when the row has none.
    private int headerPosition(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        RecyclerView.Adapter listAdapter = parent.getAdapter();
        if (!includeHeader && listAdapter instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter arrayAdapter = (RecyclerArrayAdapter) listAdapter;
            position -= arrayAdapter.getHeaderCount();
            if (position < 0 || position >= arrayAdapter.getCount()) {
                return -1;
            }
        }
        return position;
    }

    private long headerId(int headerPosition) {
        return headerPosition < 0 ? -1 : adapter.getHeaderId(headerPosition);
    }

    private boolean firstInGroup(int headerPosition) {
        long id = headerId(headerPosition);
        return id >= 0 && (headerPosition == 0 || headerId(headerPosition - 1) != id);
    }

    @SuppressWarnings("unchecked")
    private View header(RecyclerView parent, int headerPosition) {
        long id = headerId(headerPosition);
        RecyclerView.ViewHolder holder = headerCache.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            headerCache.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, headerPosition);
        View view = holder.itemView;
        int width = parent.getLayoutManager() != null ? parent.getLayoutManager().getWidth() : parent.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, width - parent.getPaddingLeft() - parent.getPaddingRight()), View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int headerPosition = headerPosition(parent, parent.getChildAdapterPosition(view));
        if (headerPosition >= 0 && firstInGroup(headerPosition)) {
            outRect.set(0, header(parent, headerPosition).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        long lastId = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int headerPosition = headerPosition(parent, parent.getChildAdapterPosition(child));
            long id = headerId(headerPosition);
            if (id < 0 || id == lastId) {
                continue;
            }
            boolean top = lastId == -1 && i == 0;
            if (!top && !firstInGroup(headerPosition)) {
                continue;
            }
            lastId = id;
            View header = header(parent, headerPosition);
            int headerTop = child.getTop() + Math.round(child.getTranslationY()) - header.getHeight();
            if (top) {
                headerTop = Math.max(parent.getPaddingTop(), headerTop);
                // The next group's header pushes this one up.
                for (int j = i + 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = headerPosition(parent, parent.getChildAdapterPosition(next));
                    long nextId = headerId(nextPosition);
                    if (nextId >= 0 && nextId != id && firstInGroup(nextPosition)) {
                        int nextTop = next.getTop() + Math.round(next.getTranslationY()) - header(parent, nextPosition).getHeight();
                        headerTop = Math.min(headerTop, nextTop - header.getHeight());
                        break;
                    }
                }
                // Rebind: measuring the next header may have rebound a shared holder.
                header = header(parent, headerPosition);
            }
            c.save();
            c.translate(parent.getPaddingLeft(), headerTop);
            header.draw(c);
            c.restore();
        }
    }
}

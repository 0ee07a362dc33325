// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview, not served): the members the app calls.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Even gaps of {@code space} pixels between the cells of a list or grid: below every row, between
 * the columns, and optionally on the outer sides (paddingEdgeSide), above the first row
 * (paddingStart) and around header/footer rows (paddingHeaderFooter). Horizontal lists get the
 * same with the axes swapped.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;
    private boolean paddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        this.paddingHeaderFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        boolean vertical = true;
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            vertical = ((GridLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            vertical = ((StaggeredGridLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        } else if (manager instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        }

        int headers = 0;
        int dataCount = state.getItemCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof RecyclerArrayAdapter) {
            headers = ((RecyclerArrayAdapter) adapter).getHeaderCount();
            dataCount = ((RecyclerArrayAdapter) adapter).getCount();
        }
        int dataPosition = position - headers;
        boolean headerOrFooter = dataPosition < 0 || dataPosition >= dataCount;

        int sideStart;
        int sideEnd;
        int before = 0;
        int after;
        if (headerOrFooter) {
            if (!paddingHeaderFooter) {
                return;
            }
            // A footer cell in a grid (e.g. an "add" tile) sits in a column like the data cells.
            sideStart = paddingEdgeSide ? space * (spanCount - spanIndex) / spanCount : space * spanIndex / spanCount;
            sideEnd = paddingEdgeSide ? space * (spanIndex + 1) / spanCount : space * (spanCount - spanIndex - 1) / spanCount;
            if (position == 0 && paddingStart) {
                before = space;
            }
            after = space;
        } else {
            if (paddingEdgeSide) {
                sideStart = space * (spanCount - spanIndex) / spanCount;
                sideEnd = space * (spanIndex + 1) / spanCount;
            } else {
                sideStart = space * spanIndex / spanCount;
                sideEnd = space * (spanCount - spanIndex - 1) / spanCount;
            }
            if (dataPosition < spanCount && paddingStart && (headers == 0 || !paddingHeaderFooter)) {
                before = space;
            }
            after = space;
        }
        if (vertical) {
            outRect.set(sideStart, before, sideEnd, after);
        } else {
            outRect.set(before, sideStart, after, sideEnd);
        }
    }
}

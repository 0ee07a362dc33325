// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview, not served): the members the app calls.
package com.jude.easyrecyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row holder: built on a view or inflated from a layout into the parent (not attached), and
 * given its item through setData when the row is bound.
 */
public class BaseViewHolder<M> extends ViewHolderBase {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public void setData(M data) {
    }
}

// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview, not served): the members the app calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Non-generic superclass of BaseViewHolder. {@code $} and getContext() live here so that raw
 * subclasses ({@code new BaseViewHolder(parent, res) {...}}) keep {@code <T extends View> T $(int)}
 * (members inherited from a non-generic superclass are not erased, JLS 4.8).
 */
public abstract class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}

/*
 * Supplies sticky section headers for a list of GetServicesType rows, serving as the adapter that
 * StickyHeaderDecoration asks for header ids, header views and header text. getHeaderId groups
 * each row by its mdse code, onCreateHeaderViewHolder inflates header_item, and
 * onBindHeaderViewHolder picks the header text from that same id. The services list is kept by
 * reference, so every position passed in must be a valid index into it.
 */
package com.melvitro.myfamily.openinghealthservices;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.GetServicesType;

import java.util.List;

public class ServicesHeaderAdapter implements StickyHeaderDecoration.IStickyHeaderAdapter<ServicesHeaderAdapter.HeaderViewHolder> {

    private LayoutInflater inflater;
    private List<GetServicesType> services;

    public ServicesHeaderAdapter(Context context, List<GetServicesType> services) {
        inflater = LayoutInflater.from(context);
        this.services = services;
    }

    /**
     * Rows that return the same id share one header: "sos_service" gives 0, "medical_service"
     * gives 1, and any other code gives -1.
     */
    @Override
    public long getHeaderId(int position) {
        if (services.get(position).getMdse().equals("sos_service")) {
            return 0;
        } else if (services.get(position).getMdse().equals("medical_service")) {
            return 1;
        } else {
            return -1;
        }


    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = inflater.inflate(R.layout.header_item, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewholder, int position) {
        // Id 0 always shows the fixed text "120". Every other id, including -1, shows the row's
        // own description.
        if (getHeaderId(position) == 0) {
            viewholder.descriptionView.setText("120");
        } else {
            viewholder.descriptionView.setText(services.get(position).getDescription());
        }
    }

    /**
     * The text colour is set to black once, when the header is created, not on each bind.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView descriptionView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            descriptionView = (TextView) itemView.findViewById(R.id.text);
            descriptionView.setTextColor(Color.BLACK);
        }

    }
}

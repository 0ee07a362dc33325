/*
 * Shows one plain string as the text of an SOS relation row.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;

public class SosRelationHolder extends BaseViewHolder<String> {
    private TextView contentView;

    public SosRelationHolder(ViewGroup parent) {
        super(parent, R.layout.item_sos_relation);
        contentView = $(R.id.text_content);
    }

    @Override
    public void setData(String data) {
        contentView.setText(data);
    }
}

package app.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Area;

/**
 * A province or city row of the area picker, showing its name.
 */
public class AreaViewHolder extends BaseViewHolder<Area> {
    private TextView nameView;

    public AreaViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_area_name);
        nameView = $(R.id.text_name);
    }

    @Override
    public void setData(Area data) {
        super.setData(data);
        nameView.setText(data.getName());
    }
}

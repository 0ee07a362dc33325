/*
 * Shows one settings-style row, a title and an icon taken from an IconTitleItem, with both views
 * looked up once in the constructor and reused on every bind.
 */
package app.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.IconTitleItem;

public class IconTitleViewHolder extends BaseViewHolder<IconTitleItem> {
    private TextView titleView;
    private ImageView iconView;
    public IconTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.device_setting_item_layout);
        titleView = $(R.id.text_title);
        iconView = $(R.id.image_icon);
    }

    @Override
    public void setData(IconTitleItem data) {
        titleView.setText(data.getTitle());
        // getIcon must return a drawable resource id, since setImageResource takes one.
        iconView.setImageResource(data.getIcon());
    }
}

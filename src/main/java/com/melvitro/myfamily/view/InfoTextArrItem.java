/*
 * Labelled row with a content text and a trailing arrow image, inflated from info_text_arr_item.
 * XML attributes set the title and the content hint. Callers can hide the arrow, keep the content
 * on one line, and read, set or clear the content.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvitro.myfamily.R;

public class InfoTextArrItem extends ConstraintLayout {

    private ImageView arrowView;
    private TextView contentView;

    public InfoTextArrItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.info_text_arr_item, this, true);
        TextView titleView = findViewById(R.id.text_title);
        contentView = findViewById(R.id.edit_content);
        arrowView = findViewById(R.id.image_arr_more);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InfoTextArrItem);
        if (null != array) {
            // Index 1 of the InfoTextArrItem styleable is the title and index 0 the hint, with the
            // name and input_hint strings as defaults.
            int titleId = array.getResourceId(1, R.string.name);
            titleView.setText(titleId);
            int contentId = array.getResourceId(0, R.string.input_hint);
            contentView.setHint(contentId);

            //释放资源
            array.recycle();
        }
    }

    public void hideArrow() {
        // GONE also frees the arrow's space in the layout, unlike INVISIBLE.
        arrowView.setVisibility(GONE);
    }

    public void makeSingleLine() {
        // Long content then stays on one line instead of wrapping.
        contentView.setSingleLine(true);
    }

    public String getContentText() {
        // Returns only the real text, so a row that shows just its hint reads as an empty string.
        return contentView.getText().toString();
    }

    public void setText(String text) {
        this.contentView.setText(text);
    }

    /**
     * Starts the row empty, so the hint shows until a value is set.
     */
    public void initContent() {
        contentView.setText("");
    }
}

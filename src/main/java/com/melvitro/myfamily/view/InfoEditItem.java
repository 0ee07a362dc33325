/*
 * Labelled text-input row inflated from info_edit_item: XML attributes set the title and the
 * input's hint, and callers read or replace the typed text through getContentText and setText.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvitro.myfamily.R;

public class InfoEditItem extends ConstraintLayout {

    private EditText inputField;

    public InfoEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.info_edit_item, this, true);

        TextView titleView = findViewById(R.id.text_title);
        inputField = findViewById(R.id.edit_content);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InfoEditItem);
        if (null != array) {
            // Index 1 of the InfoEditItem styleable is the title and index 0 the hint; missing
            // attributes fall back to the name and input_hint strings.
            int titleId = array.getResourceId(1, R.string.name);
            titleView.setText(titleId);
            int contentId = array.getResourceId(0, R.string.input_hint);
            inputField.setHint(contentId);

            //释放资源
            array.recycle();
        }
    }

    public String getContentText() {
        // Returns an empty string, not null, when nothing has been typed.
        return inputField.getText().toString();
    }

    public void setText(String text) {
        this.inputField.setText(text);
    }
}

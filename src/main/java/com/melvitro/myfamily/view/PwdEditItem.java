/*
 * Shows a titled text input as a single view: it inflates its layout, fills in the title and hint
 * from XML attributes, and lets callers read or replace the typed text.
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

public class PwdEditItem extends ConstraintLayout {
    private EditText editText;

    public PwdEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.pwd_edit_item, this, true);

        TextView titleText = (TextView) findViewById(R.id.text_title);
        editText = (EditText) findViewById(R.id.edit_content);

        // It reads the InfoEditItem attribute set. Index 1 gives the title and index 0 gives the
        // hint, and each falls back to a default string when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoEditItem);
        if (typedArray != null) {
            titleText.setText(typedArray.getResourceId(1, R.string.name));
            editText.setHint(typedArray.getResourceId(0, R.string.input_hint));
            // After recycle the TypedArray must not be read again, so every value is taken out
            // before this line.
            typedArray.recycle();
        }
    }

    public String getContentText() {
        return editText.getText().toString();
    }

    public void setText(String name) {
        editText.setText(name);
    }
}

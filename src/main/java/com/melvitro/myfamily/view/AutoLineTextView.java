/*
 * Wraps an inflated TextView as a toggleable chip. Each touch-down flips a selected flag, reports
 * the trimmed text to the listener as a select or deselect, and swaps between two color and
 * background styles. setListener must be called before touches are reported. Neither style method
 * runs at construction, so the first look comes from the layout.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitro.myfamily.R;

public class AutoLineTextView extends LinearLayout {

    private final TextView textView;

    /**
     * Toggle state lives only in this view and has no setter, so a chip can't start selected
     * without a touch.
     */
    private boolean selected = false;

    private void applySelectedStyle(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setBackgroundResource(R.drawable.bg_health_ask_btn0);
    }

    private void applyUnselectedStyle(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.color333333));
        tv.setBackgroundResource(R.drawable.bg_health_ask_btn1);
    }

    public AutoLineTextView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_auto_line1, this, true);
        textView = findViewById(R.id.text);


    }

    public void setListener(final OnSelectListener listener){
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles, so a tap made of down, move and up counts once. The
                // listener sees the text before the style and flag change.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (selected) {
                        listener.onDeselect(textView.getText().toString().trim());
                        applyUnselectedStyle(textView);
                        selected = false;
                    } else {
                        listener.onSelect(textView.getText().toString().trim());
                        applySelectedStyle(textView);
                        selected = true;
                    }
                }
                // Returning false leaves the event unconsumed, so the TextView's own touch
                // handling still receives it.
                return false;
            }
        });
    }

    public void setT(String t){
        textView.setText(t);
    }

    /**
     * Inflates the same layout as the one-argument constructor; the attributes go only to
     * LinearLayout.
     */
    public AutoLineTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.item_auto_line1, this, true);
        textView = findViewById(R.id.text);
    }

    public interface OnSelectListener{
        public void onSelect(String s);
        public void onDeselect(String s);
    }
}

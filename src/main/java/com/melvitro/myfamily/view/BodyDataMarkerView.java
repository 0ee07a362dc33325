/*
 * Chart marker popup that shows details of the highlighted entry. refreshContent reads the entry's
 * attached data object. When the type given at construction is 0, it casts that object to BodyData
 * and fills in the time, a green background, a weight line in kg and a fat line in percent, with
 * smaller unit text. Afterwards, any of the second to fourth value lines left empty is hidden.
 * getOffset places the marker centred above the touched point.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.BodyData;

import app.util.DateUtil2;

import org.xutils.x;

/**
 * mark View
 */
public class BodyDataMarkerView extends MarkerView {

    private TextView timeView;
    private TextView value1View;
    private TextView value2View;
    private TextView value3View;
    private TextView value4View;
    private ConstraintLayout container;

    /**
     * 0: 体重相关数据
     */
    private int type;

    /**
     * type selects how entry data is read. With type 0, every entry's data must be a BodyData, or
     * the cast in refreshContent throws.
     */
    public BodyDataMarkerView(Context context, int type) {
        super(context, R.layout.view_marker);
        container = findViewById(R.id.constraintLayout);
        timeView = findViewById(R.id.textView_time);
        value1View = findViewById(R.id.textView_value1);
        value2View = findViewById(R.id.textView_value2);
        value3View = findViewById(R.id.textView_value3);
        value4View = findViewById(R.id.textView_value4);
        this.type = type;
    }


    @Override
    public MPPointF getOffset() {
        // A negative half width and a negative full height put the marker's bottom centre on the
        // highlighted point. For example, a 200x80 marker shifts by (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Object objData = e.getData();
        // For any other type nothing is written, so the views keep their layout text and only the
        // hide checks below run.
        if (type == 0) {
            BodyData bodyData = (BodyData) objData;
            // SpanUtils' setFontSize applies to the span appended just before it, so only the unit
            // text (kg or %) is drawn at 12dp.
            timeView.setText(DateUtil2.utcToShortDateTime(bodyData.getCreateAt()));
            container.setBackgroundColor(x.app().getResources().getColor(R.color.green_37d98e));

            //体重
            value1View.setText(
                    new SpanUtils()
                            .append(x.app().getString(R.string.weight) + ":" + bodyData.getWeight())
                            .append("kg")
                            .setFontSize(12, true)
                            .create()
            );

            //脂肪值
            value2View.setText(
                    new SpanUtils()
                            .append("脂肪值:" + bodyData.getFat())
                            .append("%")
                            .setFontSize(12, true)
                            .create()
            );

        }

        // Lines are hidden here but never made visible again, so a line found empty once stays
        // GONE on later refreshes of the same marker.
        if (ObjectUtils.isEmpty(value2View.getText().toString().trim())) {
            value2View.setVisibility(View.GONE);
        }
        if (ObjectUtils.isEmpty(value3View.getText().toString().trim())) {
            value3View.setVisibility(View.GONE);
        }
        if (ObjectUtils.isEmpty(value4View.getText().toString().trim())) {
            value4View.setVisibility(View.GONE);
        }
        // The base refresh runs last so MarkerView measures the view with its final text.
        super.refreshContent(e, highlight);
    }
}

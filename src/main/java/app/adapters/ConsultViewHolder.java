/*
 * Binds one consultation order into a row: patient name, status, symptom, creation time, and the
 * optional description, remarks and doctor suggestion, each of these three shown only when
 * non-empty. Each text is a localized label from the app resources, a colon and the value, built
 * into a span by SpanUtils. Views are looked up once in the constructor, so setData only sets text
 * and visibility.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Consult;

import org.xutils.x;

import app.util.DateUtil;

public class ConsultViewHolder extends BaseViewHolder<Consult> {
    private TextView nameView;
    private TextView statusView;
    private TextView symptomView;
    private TextView timeView;
    private TextView descriptionView;
    private TextView suggestionView;
    private TextView remarksView;

    public ConsultViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_aorder);
        nameView = $(R.id.text_name);
        statusView = $(R.id.text_status);
        symptomView = $(R.id.text_symptom);
        descriptionView = $(R.id.text_description);
        remarksView = $(R.id.text_remarks);
        suggestionView = $(R.id.text_suggest);
        timeView = $(R.id.text_time);
    }

    @Override
    public void setData(Consult order) {
        super.setData(order);
        order.getId();
        nameView.setText(new SpanUtils().append(x.app().getString(R.string.name) + ":" + order.getPatientName()).create());
        // Status 0 and 1 both read as pending and 2 as processed; other values set no status text
        // here.
        if(order.getStatus()==0){
            statusView.setText(new SpanUtils().append(x.app().getString(R.string.status_com) + ":"
                    +x.app().getString(R.string.pending)).create());
        }else if(order.getStatus()==1) {
            statusView.setText(new SpanUtils().append(x.app().getString(R.string.status_com) + ":"
                    +x.app().getString(R.string.pending)).create());
        }else if(order.getStatus()==2) {
            statusView.setText(new SpanUtils().append(x.app().getString(R.string.status_com) + ":"
                    +x.app().getString(R.string.processed)).create());
        }
        symptomView.setText(new SpanUtils().append(x.app().getString(R.string.symptom) + ":" + order.getSymptom()).create());
        // Visibility is set both ways because recycled holders keep the state of the previous row.
        if (TextUtils.isEmpty(order.getDescription())){
            descriptionView.setVisibility(View.GONE);
        }else{
            descriptionView.setVisibility(View.VISIBLE);
            // The label joins the symptom and description strings without a separator.
            descriptionView.setText(new SpanUtils().append(x.app().getString(R.string.symptom) + x.app().getString(R.string.description)+":" + order.getDescription()).create());
        }

        if (TextUtils.isEmpty(order.getRemarks())){
            remarksView.setVisibility(View.GONE);
        }else{
            remarksView.setVisibility(View.VISIBLE);
            remarksView.setText(new SpanUtils().append(x.app().getString(R.string.remark) + ":" + order.getRemarks()).create());
        }

        if (TextUtils.isEmpty(order.getSuggestion())){
            suggestionView.setVisibility(View.GONE);
        }else{
            suggestionView.setVisibility(View.VISIBLE);
            suggestionView.setText(new SpanUtils().append(x.app().getString(R.string.suggest_doc) + ":" + order.getSuggestion()).create());
        }
        // Creation time is shown as the string formatTimeAgoString builds from it.
        timeView.setText(new SpanUtils().append(x.app().getString(R.string.time)+":" + DateUtil.formatTimeAgoString(order.getCreateTime())).create());
    }
}

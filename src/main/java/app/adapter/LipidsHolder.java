/*
 * Shows one blood-lipid record as seven values and a creation time. Rows are typed as Object, and
 * only HealthData items are bound. Any other item leaves the row's views as they were.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.HealthData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class LipidsHolder extends BaseViewHolder<Object> {

    private TextView ldlView;
    private TextView hdlView;
    private TextView tcView;
    private TextView tgView;
    private TextView nonHdlView;
    private TextView tcHdlView;
    private TextView ldlHdlView;
    private TextView timeView;

    public LipidsHolder(ViewGroup parent) {
        super(parent, R.layout.item_layout_lipids);
        // The layout container is looked up but not kept.
        ConstraintLayout constraintLayout = $(R.id.constraintLayout);
        ldlView = $(R.id.ldl);
        hdlView = $(R.id.hdl);
        tcView = $(R.id.tc);
        tgView = $(R.id.tg);
        nonHdlView = $(R.id.nonHdl);
        tcHdlView = $(R.id.tcHdl);
        ldlHdlView = $(R.id.ldlHdl);
        timeView = $(R.id.text_time);
    }
    @Override
    public void setData(Object object) {
        super.setData(object);
        if (object instanceof HealthData) {
            HealthData data = (HealthData) object;
            // Each getter's value goes straight to TextView.setText, so these values are shown
            // exactly as the model holds them.
            ldlView.setText(data.getLdl());
            hdlView.setText(data.getHdl());
            tcView.setText(data.getTc());
            tgView.setText(data.getTg());
            nonHdlView.setText(data.getNonHdl());
            tcHdlView.setText(data.getTcHdl());
            ldlHdlView.setText(data.getLdlHdl());
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // createAt is parsed as a UTC yyyyMMddHHmmss string into epoch millis. It is then
            // printed as yyyy-MM-dd HH:mm in the device's default zone.
            DateFormat utcFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            timeView.setText(TimeUtils.millis2String(TimeUtils.string2Millis(data.getCreateAt(), utcFormat), outputFormat));

        }
    }
}

/*
 * Binds a weight measurement row whose content depends on the view type passed at construction.
 * Only mode 0 fills anything: it hides the user header, shows the weight with a small kg suffix,
 * colours the data panel by the status code, and shows fat or BMI on the right. In any other mode,
 * setData only hands the item to the base class.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DateUtil;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.BodyData;
import com.melvitro.myfamily.model.UserDevice;

public class WeightHolder extends BaseViewHolder<Object> {
    private ImageView avatarView;
    private TextView nameView;
    private TextView imeiView;
    private ConstraintLayout dataView;
    private TextView leftValueView;
    private TextView leftTypeView;
    private TextView leftStateView;
    private TextView rightValueView;
    private TextView rightTypeView;
    private TextView timeView;
    /**
     * Set once from the view type at construction and never changed, so each holder binds in one
     * mode only.
     */
    private int mode;

    public WeightHolder(ViewGroup parent, int viewType, UserDevice item) {
        super(parent, R.layout.weight_item_layout);
        avatarView = (ImageView) $(R.id.image_user_avatar);
        nameView = (TextView) $(R.id.text_name);
        imeiView = (TextView) $(R.id.text_imei);
        dataView = (ConstraintLayout) $(R.id.data_view);
        leftValueView = (TextView) $(R.id.left_value);
        leftTypeView = (TextView) $(R.id.left_type);
        leftStateView = (TextView) $(R.id.left_state);
        rightValueView = (TextView) $(R.id.right_value);
        rightTypeView = (TextView) $(R.id.right_type);
        timeView = (TextView) $(R.id.text_time);

        mode = viewType;
    }

    @Override
    public void setData(Object bodyData) {
        super.setData(bodyData);
        // In mode 0 the bound item must be a BodyData, since it is cast without a check.
        if (mode == 0) {
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            imeiView.setVisibility(View.GONE);
            leftTypeView.setText(R.string.weight);
            BodyData data = (BodyData) bodyData;
            timeView.setText(DateUtil.formatTimeAgoString(data.getCreateAt()));
            // setFontSize(12, true) applies to the last appended piece, so only the "kg" suffix is
            // shrunk.
            leftValueView.setText(new SpanUtils().append(String.valueOf(data.getWeight())).append("kg").setFontSize(12, true).create());
            if (ObjectUtils.isNotEmpty(data.getBodyUnusualStatus())) {
                // Only the first character of the status decides. "2" gives the underweight text
                // and the low background, "1" gives the overweight text and the high background,
                // and anything else is normal; an empty status also falls back to normal.
                if (data.getBodyUnusualStatus().substring(0, 1).equals("2")) {
                    leftStateView.setText("偏瘦");
                    dataView.setBackgroundResource(R.drawable.data_low_bg);
                } else if (data.getBodyUnusualStatus().substring(0, 1).equals("1")) {
                    leftStateView.setText("偏重");
                    dataView.setBackgroundResource(R.drawable.data_high_bg);
                } else {
                    leftStateView.setText(R.string.real_time_realheart_normal);
                    dataView.setBackgroundResource(R.drawable.data_normal_bg);
                }
            } else {
                leftStateView.setText(R.string.real_time_realheart_normal);
                dataView.setBackgroundResource(R.drawable.data_normal_bg);
            }
            // Fat takes the right slot when it is present and non-zero; otherwise the BMI is shown
            // there with its own label.
            if (ObjectUtils.isNotEmpty(data.getFat()) && data.getFat() != 0) {
                rightValueView.setText(String.valueOf(data.getFat()));
                rightTypeView.setText("脂肪值");
            } else {
                rightValueView.setText(String.valueOf(data.getBmi()));
                rightTypeView.setText("体重指数");
            }
        }
    }
}

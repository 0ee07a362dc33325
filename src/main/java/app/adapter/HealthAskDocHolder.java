/*
 * Binds one doctor or hospital entry in the consultation list. It sets the avatar style, the name
 * and hospital lines, and the remaining-consultation and unread badges. Type 1 entries hide the
 * name and use the hospital image options. Every other type shows the name with the square avatar
 * options.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppHelper;

import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.HealthAskDocInfo;

public class HealthAskDocHolder extends BaseViewHolder<HealthAskDocInfo> {

    private TextView nameView;
    private TextView hospitalView;
    private TextView surplusView;
    private TextView unreadView;
    private TextView countView;
    private ImageView avatarView;

    public HealthAskDocHolder(ViewGroup parent) {
        super(parent, R.layout.item_health_ask_doc);
        nameView = (TextView) $(R.id.name);
        hospitalView = (TextView) $(R.id.hospital);
        surplusView = (TextView) $(R.id.surplus);
        unreadView = (TextView) $(R.id.unread);
        countView = (TextView) $(R.id.cishu);
        avatarView = (ImageView) $(R.id.avatar);

    }
    @Override
    public void setData(HealthAskDocInfo data) {
        super.setData(data);
        // Visibility is set in both branches, so a recycled row never keeps the previous entry's
        // name state.
        if (data.getType() == 1) {
            nameView.setVisibility(View.GONE);
            AppHelper.bindImageWithOptions(avatarView, data.getAvatar(), AppHelper.getHospitalOptions());
        } else {
            nameView.setVisibility(View.VISIBLE);
            AppHelper.bindImageWithOptions(avatarView, data.getAvatar(), AppHelper.getSquareAvatarOptions());
        }
        // Duty is appended after " | " only when it is non-empty. For example, name "Li" with duty
        // "Chief" gives "Li | Chief", and with an empty duty gives "Li".
        nameView.setText(data.getName() + (ObjectUtils.isEmpty(data.getDuty()) ? "" : " | " + data.getDuty()));
        hospitalView.setText(data.getHospital() + (ObjectUtils.isEmpty(data.getDepartment()) ? "" : " | " + data.getDepartment()));
        surplusView.setText("套餐内剩余咨询次数 " + data.getSurplus() + " 次");
        // An unread count of zero hides the badge, and any other count shows it. The text is still
        // set below, so it is ready whenever the view is shown.
        if (data.getUnread() == 0) {
            unreadView.setVisibility(View.GONE);
        } else {
            unreadView.setVisibility(View.VISIBLE);
        }
        // Counts above 99 are capped for the badge: 150 shows "99+", and 99 shows "99".
        unreadView.setText(data.getUnread() > 99 ? "99+" : "" + data.getUnread());
        // The cap is written the other way round here: surplus 99 shows "99", and 100 shows "99+".
        countView.setText(data.getSurplus() <= 99 ? "" + data.getSurplus() : "99+");
    }

}

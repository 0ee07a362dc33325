/*
 * Shows one device-binding entry: account, creation time, and either a bound state or a pending
 * request naming the account and IMEI. For a bound entry the agree button is hidden and the refuse
 * button becomes unbind. The refuse button goes through BindClickListener, while the agree button
 * calls updateBinding(contact, true) directly; subclasses implement updateBinding to carry out
 * accepting, refusing or unbinding.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.DeviceContact;

import org.xutils.x;

import app.util.DateUtil;

public abstract class DeviceContactViewHolder extends BaseViewHolder<DeviceContact> {
    /**
     * Read by BindClickListener: true makes the refuse button ask for confirmation before
     * unbinding.
     */
    boolean acked = false;
    private TextView accountView;
    private TextView contentView;
    private TextView timeView;
    private Button agreeButton;
    private Button refuseButton;
    protected DeviceContactViewHolder(ViewGroup parent) {
        super(parent, R.layout.device_contact_item);
        accountView = $(R.id.text_account);
        contentView = $(R.id.text_content);
        timeView = $(R.id.text_time);
        agreeButton = $(R.id.btn_agree);
        refuseButton = $(R.id.btn_refuse);
    }

    @Override
    public void setData(final DeviceContact contact) {
        timeView.setText(DateUtil.formatTimeAgoString(contact.getCreateAt()));
        accountView.setText(contact.getAccount());
        if (contact.isAcked()) {
            contentView.setText(R.string.bundled);
            agreeButton.setVisibility(View.GONE);
            refuseButton.setText(R.string.unbundle);
            acked = true;
        } else {
            contentView.setText(String.format(x.app().getString(R.string.xx_request_bundle),
                    contact.getAccountName(), contact.getImei()));
            refuseButton.setText(R.string.refuse);
            agreeButton.setVisibility(View.VISIBLE);
        }

        // A new listener per bind carries the contact now shown in this row.
        refuseButton.setOnClickListener(new BindClickListener(this, contact));

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBinding(contact, true);
            }
        });
    }

    public abstract void updateBinding(DeviceContact contact, boolean accept);

}

/*
 * Handles taps on a device-binding row's refuse/unbind button. For a row already bound
 * (holder.acked), it shows a confirmation dialog naming the account, and the dialog's OK goes
 * through UnbindConfirmListener to holder.updateBinding(contact, false). For a pending request it
 * calls updateBinding(contact, false) directly, refusing without asking.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SpanUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.DeviceContact;

import org.xutils.x;

class BindClickListener implements View.OnClickListener{
    final DeviceContactViewHolder holder;
    final DeviceContact contact;

    BindClickListener(DeviceContactViewHolder holder, DeviceContact contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        // acked is set true by DeviceContactViewHolder.setData when the shown contact is already
        // bound.
        if (holder.acked) {
            new AlertDialog
                    .Builder(holder.getContext())
                    .setTitle(R.string.unbundle)
                    .setMessage(new SpanUtils()
                            .append(x.app().getString(R.string.remove))
                            .appendSpace(10)
                            .append(contact.getAccount())
                            .appendSpace(10)
                            .append(x.app().getString(R.string.device_binding))
                            .create())
                    .setPositiveButton(R.string.ok, new UnbindConfirmListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        } else {
            holder.updateBinding(contact, false);
        }
    }
}

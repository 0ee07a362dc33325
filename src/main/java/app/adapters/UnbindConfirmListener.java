/*
 * OK handler of the unbind dialog from BindClickListener; it calls the row holder's updateBinding
 * with the tapped contact and accept false.
 */
package app.adapters;

import android.content.DialogInterface;

class UnbindConfirmListener implements DialogInterface.OnClickListener{
    final BindClickListener listener;

    UnbindConfirmListener(BindClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        listener.holder.updateBinding(listener.contact, false);
    }
}

/*
 * Lets a checked vipSon button be unselected by tapping it again, using the holder's
 * selectedPosition to remember the last tapped index.
 */
package com.melvitro.myfamily.openinghealthservices;

import android.view.View;
import android.widget.CompoundButton;

class VipSonClickListener implements View.OnClickListener {
    final VipSonCheckListener checkListener;
    final CompoundButton button;

    VipSonClickListener(VipSonCheckListener checkListener, CompoundButton button) {
        this.checkListener = checkListener;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // CompoundButton toggles before this runs, and a checked radio stays checked when tapped.
        // Trace: from -1, tapping index 2 stores 2. Tapping 2 again resets to -1 and unchecks
        // through clearCheck, which posts "del". Tapping 0 while 2 is stored just stores 0.
        if (checkListener.holder.selectedPosition != -1
                ) {
            if (checkListener.holder.selectedPosition == checkListener.position) {
                checkListener.holder.selectedPosition = -1;
                if (button.isChecked()) {
                    button.setChecked(false);
                    checkListener.holder.radioGroup.clearCheck();
                }
            } else {
                checkListener.holder.selectedPosition = checkListener.position;
            }

        } else {
            checkListener.holder.selectedPosition = checkListener.position;
        }
    }
}

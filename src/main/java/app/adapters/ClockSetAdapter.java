/*
 * Shows alarm clocks in a list, each row with its time, weekdays, name, an on/off switch and a
 * selection checkbox. Flipping the switch updates the clock, sends either a 1025 frame carrying it
 * (on) or its delete message (off) through CommandSender, and saves it to the database. The
 * checkboxes keep a selection in selectedNames, where each name is stored as the hex of its
 * UTF-16BE bytes and at most one name may be selected; getSelectedNames exposes that list and
 * clear empties it together with the rows.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.service.model.ClockSetRequest;

import app.protocol.CommandSender;
import app.protocol.Frame;
import app.util.AppHelper;
import app.util.DbHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ClockSetAdapter extends RecyclerArrayAdapter<ClockSetRequest>{
    /**
     * Each selected clock name as the hex of its UTF-16BE bytes, e.g. AB becomes 00410042; null
     * until the first row binds, so getSelectedNames returns null before that.
     */
    private List<String> selectedNames;
    public ClockSetAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<ClockSetRequest>(parent, R.layout.clock_item_layout) {
            private TextView timeView;
            private TextView weeksView;
            private TextView nameView;
            private Switch openSwitch;
            private CheckBox selectCheckBox;

            @Override
            public void setData(final ClockSetRequest clock) {
                timeView = $(R.id.text_time);
                weeksView = $(R.id.text_weeks);
                nameView = $(R.id.text_name);
                openSwitch = $(R.id.clock_switch);
                selectCheckBox = $(R.id.checkBox);
                // selectedNames is created on the first bind and kept across later binds.
                if (selectedNames == null) {
                    selectedNames = new ArrayList<String>();
                }
                // Clock time comes as digits hhmm; a colon at index 2 turns 0730 into 07:30, and
                // the insert needs at least two characters.
                StringBuilder timeBuffer = new StringBuilder(clock.getClockTime());
                timeBuffer.insert(2, ":");
                timeView.setText(timeBuffer.toString());
                nameView.setText(clock.getClockName());
                openSwitch.setChecked(clock.isOpen());
                openSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The switch has already flipped when the click arrives, so its state is
                        // the new value.
                        boolean isOpen = openSwitch.isChecked();
                        clock.setOpen(isOpen);
                        if (isOpen) {
                            Frame frame = new Frame("1025", clock);
                            CommandSender.getInstance().send(frame);
                        }else {
                            String frame = clock.getDeleteMsg();
                            CommandSender.getInstance().send(frame);
                        }
                        // The clock is saved in either case, keeping its open flag in the
                        // database.
                        DbHelper.getInstance().saveOrUpdateRecord(clock);
                    }
                });
                weeksView.setText(clock.getweeksDes());
                // Detach the previous bind's listener, then show whether this clock is selected.
                selectCheckBox.setOnCheckedChangeListener(null);
                String clockName = clock.getClockName();
                // The hex form is compared, the same form the checkbox listener stores.
                selectCheckBox.setChecked(!TextUtils.isEmpty(clockName) && selectedNames.contains(
                        ConvertUtils.bytes2HexString(clockName.getBytes(StandardCharsets.UTF_16BE))));
                selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mObjects.get(getAdapterPosition()).setClockName(clock.getClockName());
                        // If a name is already selected, the new check is undone at once, e.g.
                        // with X selected, checking Y shows a toast and Y is not added; the undo
                        // re-enters this listener with the box unchecked, which only tries a
                        // remove.
                        if (selectCheckBox.isChecked() && selectedNames.size() > 0) {
                            selectCheckBox.setChecked(false);
                            AppHelper.showShortToastRes(R.string.input_clock_name_one_hint);//最多只能选中一个
                        }
                        if (selectCheckBox.isChecked()) {//被选中，就将被选中的内容添加到集合中
                            if (!TextUtils.isEmpty(mObjects.get(getAdapterPosition()).getClockName())) {
                                String name = ConvertUtils.bytes2HexString(mObjects.get(getAdapterPosition()).getClockName().getBytes(StandardCharsets.UTF_16BE));
                                selectedNames.add(name);
                            }
                        } else {//未被选中，就将未被选中的内容从集合中移除掉
                            if (!TextUtils.isEmpty(mObjects.get(getAdapterPosition()).getClockName())) {
                                String name = ConvertUtils.bytes2HexString(mObjects.get(getAdapterPosition()).getClockName().getBytes(StandardCharsets.UTF_16BE));
                                selectedNames.remove(name);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Removing every row also drops the selection, since its clocks are no longer listed.
     */
    @Override
    public void clear() {
        super.clear();
        if (selectedNames != null) {
            selectedNames.clear();
        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<String> getSelectedNames() {
        return selectedNames;
    }
}

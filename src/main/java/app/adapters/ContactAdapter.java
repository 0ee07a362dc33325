/*
 * Lists contacts with a checkbox each, showing a first-character header on a row only when its
 * letter differs from the row above. The checked state lives in each Contact, written by the
 * checkbox listener and read back on bind, so it survives row recycling. getCheckedContacts
 * collects the checked contacts, while toggleAll, selectAll and deselectAll change every contact
 * and redraw the list.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerArrayAdapter<Contact> {
    public ContactAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType){
        return new BaseViewHolder<Contact>(parent, R.layout.contact_item_layout){
            private TextView nameView;
            private TextView indexView;
            private CheckBox checkBox;

            @Override
            public void setData(Contact contact) {
                nameView = $(R.id.text_name);
                indexView = $(R.id.text_index);
                checkBox = $(R.id.radio_button);
                // The listener is set before setChecked below, so restoring the box writes the
                // same value back to this row's contact.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mObjects.get(getAdapterPosition()).setChecked(isChecked);
                    }
                });

                int index = getAdapterPosition();
                // The first row always shows its letter; later rows show it only when it differs
                // from the previous row's, e.g. Anna, Adam, Bob shows A above Anna and B above
                // Bob.
                if (index == 0) {
                    indexView.setVisibility(View.VISIBLE);
                } else {
                    Contact prev = mObjects.get(index - 1);
                    if (prev.getFirstChar() == contact.getFirstChar()) {
                        indexView.setVisibility(View.GONE);
                    } else {
                        indexView.setVisibility(View.VISIBLE);
                    }
                }
                indexView.setText(String.valueOf(contact.getFirstChar()));
                checkBox.setChecked(contact.isChecked());
                nameView.setText(contact.getName());
            }
        };
    }

    public List<Contact> getCheckedContacts(){
        List<Contact> checkedContacts = new ArrayList<>();
        for (Contact contact : mObjects) {
            if (contact.isChecked()){
                checkedContacts.add(contact);
            }
        }
        return checkedContacts;
    }
    /**
     * Each contact is inverted on its own, so a checked A and an unchecked B become unchecked A
     * and checked B.
     */
    public void toggleAll() {
        for (Contact it : mObjects) {
            it.setChecked(!it.isChecked());
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (Contact it : mObjects) {
            it.setChecked(true);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (Contact it : mObjects) {
            it.setChecked(false);
        }
        notifyDataSetChanged();
    }
}

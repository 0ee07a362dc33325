/*
 * Binds one patient service record into a list row: time, type, content, doctor with hospital,
 * result, and a horizontal strip of gift options. Each bind installs a fresh gift adapter, stores
 * it in giftAdapter, and wires its item clicks to showRewardDialog. That method reads the tapped
 * gift back out of the same adapter by position. Confirming the dialog posts a GiftClickEvent on
 * the default EventBus with the gift id and the record's doctor id, so the reward itself is
 * handled by whatever subscribes to that event.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.GetServicesType;
import com.melvitro.myfamily.model.GiftClickEvent;
import com.melvitro.myfamily.model.PatientService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class PatientServiceHolder extends BaseViewHolder<PatientService> {
    private TextView timeView;
    private TextView typeView;
    private TextView descriptionView;
    private TextView doctorView;
    private TextView resultView;
    private RecyclerView giftListView;
    /**
     * Reassigned on every setData, and showRewardDialog and its click listener look gifts up here,
     * so they always see the adapter of the record last bound to this row.
     */
    private RecyclerArrayAdapter<GetServicesType> giftAdapter;

    public PatientServiceHolder(ViewGroup parent, List<GetServicesType> giftData) {
        super(parent, R.layout.header_patient_info_item);
        timeView = $(R.id.text_time);
        typeView = $(R.id.text_type);
        descriptionView = $(R.id.text_description);
        doctorView = $(R.id.text_doctor);
        resultView = $(R.id.text_result);
        giftListView = $(R.id.recycleView);

    }

    /**
     * Builds and shows a confirm dialog for the gift at index in giftAdapter; index is the
     * position delivered by the item click, so it must be a valid position in the current adapter.
     */
    private void showRewardDialog(PatientService patientService, int index) {
        try {
            ConstraintLayout messageDialogPanel = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.alert_dashang, null);
            final AlertDialog mAlertDialog = new AlertDialog.Builder(getContext())
                    .setView(messageDialogPanel)
                    .create();
            // The dialog is shown before its views are filled in; the panel was inflated
            // beforehand, so lookups and text set afterwards still land in the visible dialog.
            mAlertDialog.show();
            TextView messageView = (TextView) messageDialogPanel.findViewById(cn.smssdk.R.id.text);
            // The price is divided by 100 before it is printed with %d, so the message gives the
            // amount in whole currency units rather than the hundredths the gift carries.
            messageView.setText(String.format("本次%s给%s金额为%d元", x.app().getString(R.string.reward), patientService.getDoctorName(), giftAdapter.getItem(index).getPrice() / 100));
            messageDialogPanel.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                    // Dismisses first, then posts; the gift id and doctor id are read at click
                    // time from giftAdapter and the captured record.
                    EventBus.getDefault().post(new GiftClickEvent(giftAdapter.getItem(index).getId(), patientService.getDoctorId()));
                }
            });
            messageDialogPanel.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null)
                        mAlertDialog.dismiss();
                }
            });
        } catch (Exception ex) {

        }
    }

    @Override
    public void setData(PatientService data) {
        timeView.setText(DateUtil.formatTimeAgoString(data.getCreateAt()));
        typeView.setText(data.getType());
        descriptionView.setText(data.getContent());
        // A new layout manager and adapter are set on each bind, so a recycled row drops the
        // previous record's gifts instead of adding to them.
        giftListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        giftListView.setAdapter(giftAdapter = new RecyclerArrayAdapter<GetServicesType>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new GiftHolder(parent);
            }
        });
        // The listener captures data, so the dialog names the doctor of the record this row was
        // bound to.
        giftAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showRewardDialog(data, position);
            }
        });
        // Gifts are added after the listener is attached, so they can be clicked as soon as they
        // appear.
        giftAdapter.addAll(data.getGift());
        doctorView.setText(data.getDoctorName() + " " + data.getHospitalName());
        resultView.setText(data.getResult());
    }

    /**
     * Row for one gift: its image is loaded through xUtils and its price is shown in currency
     * format.
     */
    class GiftHolder extends BaseViewHolder<GetServicesType> {
        ImageView iconView;
        TextView titleView;

        public GiftHolder(ViewGroup parent) {
            super(parent, R.layout.service_gift_item_layout);
            iconView = $(R.id.icon_image);
            titleView = $(R.id.text_title);
        }

        @Override
        public void setData(GetServicesType data) {
            super.setData(data);
            x.image().bind(iconView, data.getImg_url());
            // The price is in hundredths, so 1050 is shown as "￥10.50".
            titleView.setText(String.format("￥%.2f", data.getPrice() / 100.0));
        }
    }
}

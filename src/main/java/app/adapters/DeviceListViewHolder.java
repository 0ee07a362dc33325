/*
 * Binds one bound-device row showing its IMEI and model, and tracks the chosen device through a
 * static IMEI shared by every holder of this class. Binding highlights the row whose IMEI matches
 * the selection. If nothing is selected yet, the first row bound takes the selection. Either way
 * the highlighted row is reported through onDeviceSelected. A tap moves the selection and redraws
 * the whole list, so every row rebinds its background.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.UserBindDeviceVO;

public abstract class DeviceListViewHolder extends BaseViewHolder<UserBindDeviceVO> {
    private View rootView;
    private TextView imeiView;
    private TextView typeNameView;
    /**
     * Static, so the selection outlives any one holder and is shared by all lists using this
     * class; null or empty means nothing is chosen yet.
     */
    public static String selectedImei;

    protected DeviceListViewHolder(ViewGroup parent) {
        super(parent, R.layout.device_list_item);
        rootView = $(R.id.root_view);
        imeiView = $(R.id.imei);
        typeNameView = $(R.id.type_name);
    }

    @Override
    public void setData(final UserBindDeviceVO data) {
        LogUtils.dTag("DevicesViewHolder", selectedImei, data.getImei());
        // Only a non-empty selection that differs greys this row out; an empty selection falls
        // through, so this row claims it.
        if (!TextUtils.isEmpty(selectedImei) && !data.getImei().equals(selectedImei)) {
            rootView.setBackgroundResource(R.drawable.device_item_background_un_sel);
        } else {
            rootView.setBackgroundResource(R.drawable.device_item_background);
            selectedImei = data.getImei();
            // Runs on every rebind of the selected row, not only on taps, so implementations may
            // be called repeatedly for the same device.
            onDeviceSelected(data);
        }
        imeiView.setText("IMEI:" + data.getImei());
        typeNameView.setText(data.getModel());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.dTag("DevicesViewHolder:",data.getImei());
                selectedImei = data.getImei();
                onDeviceSelected(data);
                // Rebinds all rows so the previously selected one loses its highlight in setData.
                getBindingAdapter().notifyDataSetChanged();
            }
        });
    }

    public abstract void onDeviceSelected(UserBindDeviceVO data);
}

/*
 * Shows a member screen as one list of mixed rows: the row at position 0 is a header built from
 * the device and its bound devices, rows whose item is a MemberHealth get a health card, and all
 * others get a device-function card. getViewType turns each position into an integer and
 * OnCreateViewHolder turns that integer into a holder and layout, so both methods must use the
 * same numbers.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.MemberHealth;
import com.melvitro.myfamily.model.UserBindDeviceVO;
import com.melvitro.myfamily.model.UserDevice;

import java.util.List;

public class MemberAdapter extends RecyclerArrayAdapter<Object> {
    private UserDevice device;
    List<UserBindDeviceVO> bindDevices;

    public MemberAdapter(Context context,UserDevice device, List<UserBindDeviceVO> bindDevices) {
        super(context);
        this.device=device;
        this.bindDevices=bindDevices;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0){
            return new DeviceViewHolder(parent, R.layout.single_member_head_item,device,bindDevices);
        }else if (viewType==2) {
            return new SportViewHolder(parent, R.layout.single_member_sport_item, device);
        }else if (viewType==1){
            return new MemberHealthViewHolder(parent, R.layout.single_member_health_item);
        }else {
            return new DeviceFunctionViewHolder(parent, R.layout.single_member_other_item, device);
        }

    }

    @Override
    public int getViewType(int position) {
        // Position 0 is the header whatever object is stored there.
        if(position == 0){
            return 0;
        }else if(getItem(position) instanceof MemberHealth){
            return 1;
        }else {
            return 3;
        }
    }

}

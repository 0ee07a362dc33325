/*
 * Lists the user's devices, choosing between a watch row and a member card per item from its model
 * string.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.UserDevice;

public class UserDeviceAdapter extends RecyclerArrayAdapter<UserDevice> {
    public UserDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new WatchViewHolder(parent);
        }
        return new MemberDeviceViewHolder(parent, R.layout.member_item_layout);
    }

    @Override
    public int getViewType(int position) {
        // Models starting with uppercase "W" get view type 0 and a WatchViewHolder; null, empty or
        // any other model gets type 1 and the member card layout, e.g. "W8" gives 0 and "w8" gives
        // 1.
        UserDevice device = mObjects.get(position);
        String model = device.getModel();
        if (ObjectUtils.isNotEmpty(model) && model.startsWith("W")) {
            return 0;
        }
        return 1;
    }
}

/*
 * Renders the header card for one UserDevice in a recycler list and lets the user switch between
 * the bound devices held in deviceList. The constructor looks up views and attaches the navigation
 * listeners. setData fills the avatar, phone, fund, address, steps and weather from the
 * UserDevice, then calls refreshDeviceInfo, which picks the selected UserBindDeviceVO and fills
 * the device info strip. With two or more bound devices, tapping the current-device row swaps the
 * strip for a ListView backed by the inner DeviceSelectAdapter, and picking a row stores the
 * choice in UserSession under the UserDevice's IMEI. The selectedDevice field is the state shared
 * by the strip, the adapter's highlight and those session writes.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.DeviceFundationActivity;
import com.melvitro.myfamily.activity.GoogleTrackActivity;
import com.melvitro.myfamily.activity.MapTrackActivity;
import com.melvitro.myfamily.activity.MemberInfoActivity;
import com.melvitro.myfamily.activity.PhoneSetActivity;
import com.melvitro.myfamily.activity.WeathersActivity;
import com.melvitro.myfamily.activityHealth.StepChartActivity;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.UserBindDeviceVO;
import com.melvitro.myfamily.model.UserDevice;

import org.xutils.x;

import app.filter.GrayMatrix;
import app.util.AppHelper;
import app.util.DateUtil;
import app.util.UserSession;

import java.util.List;
import java.util.Locale;

public class DeviceViewHolder extends BaseViewHolder<Object> {
    private ImageView avatarView;
    private TextView phoneButton;
    private TextView addressView;
    private TextView fundView;
    private TextView batteryView;
    private TextView phoneView;
    private TextView weatherView;
    private TextView stepsView;
    private TextView onlineStateView;

    View noDeviceLayout;
    View deviceInfoLayout;
    TextView deviceInfoContent;
    ImageView deviceTypeImage;
    View currentDeviceLayout;
    ImageView selectArrowView;
    View deviceSelectLayout;
    ListView deviceListView;
    View closeDeviceSelectLayout;

    /**
     * This is the only source of data for setData, which ignores its own argument, so every rebind
     * shows this same device.
     */
    private UserDevice device;
    //列表中的设备
    List<UserBindDeviceVO> deviceList;
    //当前选中的设备
    UserBindDeviceVO selectedDevice;

    /**
     * deviceList is stored as given and may be null or empty; refreshDeviceInfo handles both
     * cases. A tap anywhere on the item that no child view consumes opens MemberInfoActivity.
     */
    public DeviceViewHolder(ViewGroup parent, int mLayoutResId, final UserDevice device, List<UserBindDeviceVO> deviceList) {
        super(parent, mLayoutResId);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), MemberInfoActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        avatarView = $(R.id.image_user_avatar);
        addressView = $(R.id.text_address);
        phoneView = $(R.id.text_device_phone);
        phoneButton = $(R.id.btn_device_phone);
        fundView = $(R.id.text_fund);
        this.device = device;
        this.deviceList = deviceList;
        stepsView = $(R.id.text_steps);
        weatherView = $(R.id.text_weather);
        stepsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StepChartActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        weatherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WeathersActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        batteryView=$(R.id.text_battery_value);
        onlineStateView=$(R.id.text_online_state);
        noDeviceLayout=$(R.id.no_device_layout);
        deviceInfoLayout=$(R.id.device_info);
        deviceInfoContent=$(R.id.device_info_content);
        selectArrowView=$(R.id.device_select_arr_iv);
        currentDeviceLayout=$(R.id.current_device_layout);
        deviceSelectLayout=$(R.id.device_select_layou);
        deviceListView=$(R.id.deviceList);
        closeDeviceSelectLayout=$(R.id.close_device_select_layout);
        deviceTypeImage=$(R.id.device_type_image);
        // The selector opens only when two or more devices are bound. With zero or one device the
        // tap does nothing, which matches refreshDeviceInfo hiding the arrow for a single device.
        currentDeviceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if(deviceList!=null&&deviceList.size()>=2) {
                    LogUtils.d("show device select");
                    deviceInfoLayout.setVisibility(View.GONE);
                    deviceSelectLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Closing only swaps the visibility back and leaves selectedDevice unchanged.
        closeDeviceSelectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                deviceInfoLayout.setVisibility(View.VISIBLE);
                deviceSelectLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps the four known models to their icons. Null, empty or any other model, such as "W6",
     * falls back to the generic icon. The guard keeps a null string out of the switch, because
     * switching on a null String throws.
     */
    private int getModelIcon(String model){
        int modelIconId=R.mipmap.use_facility_else;  
        if(model!=null&&!TextUtils.isEmpty(model)){
            switch (model){
                case "L2":
                    modelIconId=R.mipmap.mobile_phone_l2;
                    break;
                case "W5":
                    modelIconId=R.mipmap.use_watch_w5;
                    break;
                case "X2":
                    modelIconId=R.mipmap.use_x2;
                    break;
                case "L1S":
                    modelIconId=R.mipmap.use_elderly_l1s;
                    break;
            }
        }
        return modelIconId;
    }
    
    /**
     * Each call builds a fresh adapter over the same deviceList, so every refresh replaces the
     * list's adapter and its click listener. The height is fixed after setAdapter because
     * setListViewHeight measures rows through the adapter and returns early when there is none.
     */
    private void initDeviceSelector(){
        DeviceSelectAdapter adapter=new DeviceSelectAdapter(getContext(),deviceList);
        deviceListView.setAdapter(adapter);
        setListViewHeight(deviceListView);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                deviceSelectLayout.setVisibility(View.GONE);
                deviceInfoLayout.setVisibility(View.VISIBLE);
                // selectedDevice must change before notifyDataSetChanged, because the adapter's
                // getView compares each row against this outer field to move the highlight and the
                // checkbox.
                selectedDevice=deviceList.get(position);
                bindDeviceInfo(selectedDevice);
                adapter.notifyDataSetChanged();
                UserSession.setBindDevice(device.getImei(),selectedDevice);
            }
        });
    }
    
    /**
     * Restores the choice from UserSession. The loop checks every row, so if several rows share
     * the stored IMEI, the last one wins. If nothing matches, selectedDevice keeps its earlier
     * value from a previous bind. For example, with list [A,B,C] and B's IMEI stored, B is
     * selected; with no match and no earlier value, the size branch below falls back to A.
     */
    private void refreshDeviceInfo(){
        String defaultDeviceIMEI=UserSession.getCurrentImei(device.getImei());
        if(!TextUtils.isEmpty(defaultDeviceIMEI)){
            if(deviceList!=null) {
                for (UserBindDeviceVO deviceInfo : deviceList) {
                    // Every item must have a non-null IMEI, because equals is called on the item's
                    // value, not on the stored one.
                    if (deviceInfo.getImei().equals(defaultDeviceIMEI)) {
                        selectedDevice = deviceInfo;
                    }
                }
            }
        }
        if(deviceList==null||deviceList.size()==0){
            noDeviceLayout.setVisibility(View.VISIBLE);
            deviceInfoLayout.setVisibility(View.GONE);
        }else {
            noDeviceLayout.setVisibility(View.GONE);
            deviceInfoLayout.setVisibility(View.VISIBLE);
            // A single device overrides any restored choice and skips building the selector, since
            // nothing can be switched.
            if(deviceList.size()==1){
                selectArrowView.setVisibility(View.GONE);
                selectedDevice=deviceList.get(0);
                bindDeviceInfo(selectedDevice);
            }else {
                selectArrowView.setVisibility(View.VISIBLE);
                if(selectedDevice==null) {
                    selectedDevice = deviceList.get(0);
                }
                bindDeviceInfo(selectedDevice);
                initDeviceSelector();
            }
        }
    }

    /**
     * Builds the bed label from bindType. A value of 1 gives "room-bed", so room "302" and bed "2"
     * give "302-2"; a value of 0 gives the personal label, and any other value keeps the unknown
     * label. Any exception thrown by the getters is swallowed and leaves the label at its last
     * assigned value.
     */
    private void bindDeviceInfo(UserBindDeviceVO userBindDeviceVO) {
        String bedName="未知";
        try {
            if (userBindDeviceVO.getBindType() == 1) {
                bedName=String.format("%s-%s",userBindDeviceVO.getRoomNo(),userBindDeviceVO.getBedNo());
            } else if (userBindDeviceVO.getBindType() == 0) {
                bedName="个人";
            }
        }catch(Exception e){

        }
        // Produces text such as "L2（302-2）IMEI:123456" using full-width brackets, whereas the
        // selector rows use ASCII brackets.
        String deviceInfo=String.format("%s（%s）IMEI:%s",userBindDeviceVO.getModel(),bedName,userBindDeviceVO.getImei());
        deviceInfoContent.setText(deviceInfo);
        // getDeviceAllStatusVO() is dereferenced directly and must be non-null; only the summary
        // inside it may be null, which shows dashes for both fields.
        UserBindDeviceVO.DeviceAllStatusVODTO.DeviceStatusSummaryVODTO deviceStatusSummaryVO=userBindDeviceVO.getDeviceAllStatusVO().getDeviceStatusSummaryVO();
        if(deviceStatusSummaryVO!=null){
            // Only an onlineStatus of 1 counts as online; any other value shows the offline text.
            if(deviceStatusSummaryVO.getOnlineStatus()==1){
                onlineStateView.setText(x.app().getString(R.string.is_online));
            }else {
                onlineStateView.setText(x.app().getString(R.string.is_off_line));
            }

            // A battery value of 85 is shown as "85%".
            batteryView.setText(String.format("%s%%",deviceStatusSummaryVO.getBatteryValue()));
        }else {
            batteryView.setText("--");
            onlineStateView.setText("--");
        }
        //显示设备图标
        deviceTypeImage.setImageResource(getModelIcon(userBindDeviceVO.getModel()));
        // Every bind writes to the session, including the automatic default pick in
        // refreshDeviceInfo, not only the rows the user taps.
        UserSession.setBindDevice(device.getImei(),userBindDeviceVO);
    }

    /**
     * Gives the ListView a fixed height equal to all its rows plus the dividers between them. For
     * example, three rows of 60px with a 2px divider give 180 + 2*2 = 184. measure(0, 0) measures
     * each row with UNSPECIFIED width and height. The layout params must be MarginLayoutParams or
     * the cast throws, and the margins are set in pixels.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
         
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams)params;
        marginLayoutParams.setMargins(10,10,10,10);
        listView.setLayoutParams(params);
    }
    
    
    
    /**
     * The data argument is ignored; every field comes from the device captured in the constructor.
     */
    @Override
    public void setData(final Object data) {
        Member member = device.getMember();
        if (ObjectUtils.isNotEmpty(member) && !TextUtils.isEmpty(member.getAvatar())) {
            AppHelper.bindAvatar(avatarView, member.getAvatar());
        } else {
            avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
        }
        // Holders are reused, so the online branch must clear the filter, or a row that was
        // offline before would stay grayed.
        if (device.isOnline()) {
            avatarView.clearColorFilter();
        } else {
            avatarView.setColorFilter(new ColorMatrixColorFilter(GrayMatrix.matrix));
        }
        // A non-empty phone number is shown as plain text with the button hidden. Otherwise the
        // view becomes a set-phone prompt that opens PhoneSetActivity under the same controller
        // rule the function grid uses. The inner empty branch and the outer else set up that same
        // prompt.
        if (ObjectUtils.isNotEmpty(device.getPhone())) {
            if (TextUtils.isEmpty(device.getPhone())) {
                phoneView.setText(R.string.setphone);
                phoneView.setBackgroundResource(R.color.darkGray);
                phoneButton.setText(R.string.setting);
                phoneButton.setVisibility(View.GONE);

                phoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String deviceController=device.getController();
                        LogUtils.d("controller:"+deviceController);
                        if(!TextUtils.isEmpty(deviceController)) {
                            if (deviceController.contains(UserSession.getCurrentUser())) {
                                Intent intent = new Intent(getContext(), PhoneSetActivity.class);
                                intent.putExtra("phone", device.getPhone());
                                intent.putExtra("imei", device.getImei());
                                ActivityUtils.startActivity(intent);
                            }else {
                                AppHelper.showLongToastRes(R.string.not_device_controller_hint);
                            }
                        }else {
                            Intent intent = new Intent(getContext(), PhoneSetActivity.class);
                            intent.putExtra("phone", device.getPhone());
                            intent.putExtra("imei", device.getImei());
                            ActivityUtils.startActivity(intent);
                        }
                    }
                });
            } else {
                phoneView.setText(device.getPhone());
                phoneButton.setVisibility(View.GONE);
            }
        } else {
            phoneView.setText(R.string.setphone);
            phoneView.setBackgroundResource(R.color.darkGray);
            phoneButton.setText(R.string.setting);
            phoneButton.setVisibility(View.GONE);
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String deviceController=device.getController();
                    LogUtils.d("controller:"+deviceController);
                    if(!TextUtils.isEmpty(deviceController)) {
                        if (deviceController.contains(UserSession.getCurrentUser())) {
                            Intent intent = new Intent(getContext(), PhoneSetActivity.class);
                            intent.putExtra("phone", device.getPhone());
                            intent.putExtra("imei", device.getImei());
                            ActivityUtils.startActivity(intent);
                        }else {
                            AppHelper.showLongToastRes(R.string.not_device_controller_hint);
                        }
                    }else {
                        Intent intent = new Intent(getContext(), PhoneSetActivity.class);
                        intent.putExtra("phone", device.getPhone());
                        intent.putExtra("imei", device.getImei());
                        ActivityUtils.startActivity(intent);
                    }
                }
            });
        }

        // The fund value is cast to int, which truncates, so 12.9 is shown as "12" followed by the
        // minute unit.
        fundView.setText(String.format(Locale.getDefault(), "%s%s",
                (int) device.getHealthFund(), x.app().getString(R.string.minute))
        );
        fundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DeviceFundationActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        // The address is shown as the relative time of the last fix, a newline, then the address.
        // Without an address the view goes INVISIBLE, so its space stays in the layout.
        if (ObjectUtils.isNotEmpty(device.getLastGpsAddress())) {
            addressView.setText(String.format("%s：\n%s", DateUtil.formatTimeAgoString(device.getLastGpsTime()),device.getLastGpsAddress()));
        } else {
            addressView.setVisibility(View.INVISIBLE);
        }
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same China-device test as the function grid to choose between the
                // Baidu-style track screen and the Google track screen.
                if (UserSession.isChinaDevice(device.getImei())) {
                    Intent intent = new Intent(getContext(), MapTrackActivity.class);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), GoogleTrackActivity.class);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }
            }
        });
        // Both branches build the same layout: the count at 20sp, a 50px gap, then the unit at
        // 15sp. The zero branch only writes a literal "0".
        if (device.getSteps() == 0) {
            stepsView.setText(new SpanUtils()
                    .append("0").setFontSize(20, true)
                    .appendSpace(50)
                    .append(x.app().getString(R.string.steps_unit)).setFontSize(15, true)
                    .create());
        } else {
            stepsView.setText(new SpanUtils()
                    .append(String.valueOf(device.getSteps())).setFontSize(20, true)
                    .appendSpace(50)
                    .append(x.app().getString(R.string.steps_unit)).setFontSize(15, true)
                    .create());
        }
        // When the high and low temperatures are equal, the text shows the weather, a wide gap,
        // then the high with a "℃" suffix. Otherwise it shows the temperature string as given
        // after a narrower gap. With no weather data nothing is written to the view.
        if (ObjectUtils.isNotEmpty(device.getWeathers())) {
            if (device.getWeathers().getTemp_high().equals(device.getWeathers().getTemp_low())) {
                weatherView.setText(new SpanUtils()
                        .append(device.getWeathers().getWeather()).setFontSize(15, true)
                        .appendSpace(50)
                        .append(String.format("%s℃", device.getWeathers().getTemp_high())).setFontSize(20, true)
                        .create());
            } else {
                weatherView.setText(new SpanUtils()
                        .append(device.getWeathers().getWeather()).setFontSize(15, true)
                        .appendSpace(10)
                        .append(String.format("%s", device.getWeathers().getTemperature())).setFontSize(20, true)
                        .create());
            }
        }

        
        // This runs last, so the bound-device strip is filled after all the UserDevice fields.
        refreshDeviceInfo();
    }

    
    /**
     * The adapter keeps the list reference it is given, so getCount follows the list's live size.
     * It reads the outer selectedDevice for the highlight, which is why a change of selection
     * needs notifyDataSetChanged.
     */
    public class DeviceSelectAdapter extends BaseAdapter {

        private List<UserBindDeviceVO> devices = null;
        private Context context = null;

        public DeviceSelectAdapter(Context context, List<UserBindDeviceVO> devices) {
            this.devices = devices;
            this.context = context;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an id is not stable if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates its views and caches them in its tag; a recycled row reads them
            // back from the tag instead of calling findViewById again.
            DeviceSelectViewHolder holder = null;
            if (convertView == null) {
                holder = new DeviceSelectViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.device_select_item_layout, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.device_title);
                holder.imeiView = (TextView) convertView.findViewById(R.id.device_imei);
                holder.onlineStateView=(TextView)convertView.findViewById(R.id.text_online_state);
                holder.batteryView=(TextView)convertView.findViewById(R.id.text_battery_value);
                holder.checkBox=(CheckBox) convertView.findViewById(R.id.device_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (DeviceSelectViewHolder) convertView.getTag();
            }
            UserBindDeviceVO userBindDeviceVO = devices.get(position);
            LogUtils.d(userBindDeviceVO);
            //设备型号(家床名称)
            String bedName="未知";
            try {
                if (userBindDeviceVO.getBindType() == 1) {
                        bedName=String.format("%s-%s",userBindDeviceVO.getRoomNo(),userBindDeviceVO.getBedNo());
                    } else if (userBindDeviceVO.getBindType() == 0) {
                        bedName="个人";
                    }
            }catch(Exception e){

            }
            // The title uses the same bed-label rules as bindDeviceInfo, for example "L2(302-2)".
            String title=String.format("%s(%s)",userBindDeviceVO.getModel(),bedName);
            holder.titleView.setText(title);
            holder.imeiView.setText("IMEI:"+userBindDeviceVO.getImei());

            UserBindDeviceVO.DeviceAllStatusVODTO.DeviceStatusSummaryVODTO deviceStatusSummaryVO=userBindDeviceVO.getDeviceAllStatusVO().getDeviceStatusSummaryVO();
            if(deviceStatusSummaryVO!=null){
                if(deviceStatusSummaryVO.getOnlineStatus()==1){
                    holder.onlineStateView.setText(x.app().getString(R.string.is_online));
                }else {
                    holder.onlineStateView.setText(x.app().getString(R.string.is_off_line));
                }
                // Unlike the strip's %s format, %d needs getBatteryValue to return an integral
                // type; any other type throws IllegalFormatConversionException.
                holder.batteryView.setText(String.format("%d%%",deviceStatusSummaryVO.getBatteryValue()));
            }else {
                holder.onlineStateView.setText("--");
                holder.batteryView.setText("--");
            }
            //设置选中效果
            if(selectedDevice!=null) {
                if (selectedDevice.getImei().equals(userBindDeviceVO.getImei())) {
                    convertView.setBackgroundResource(R.drawable.device_select_item_selected_bg);
                    holder.checkBox.setChecked(true);
                } else {
                    convertView.setBackgroundResource(R.drawable.device_select_item_unselected_bg);
                    holder.checkBox.setChecked(false);
                }
            }
            return convertView;
        }

        /**
         * Holds the views of one row so that getView can refill a recycled row through its tag.
         */
        public final  class DeviceSelectViewHolder
        {
            public TextView titleView;
            public TextView imeiView;
            public TextView onlineStateView;
            public TextView batteryView;
            public CheckBox checkBox;
        }

    }
}

/*
 * Fills one list row for a fixed device: the header (name, IMEI, avatar) comes from the UserDevice
 * passed to the constructor, and the reading panel comes from the object given to setData. The
 * reading is shown only when the object's runtime type matches the viewType chosen at
 * construction: HealthData with 0, 1, 3 or 4, BodyTemperature with 6, TemHumResponse.DataDTO with
 * 7. Each branch sets the title and background from a state code or a HealthLevel lookup. It also
 * sets the unit, the value and the relative time in the shared HealthErrDataView. Any other
 * pairing binds only the header.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.BodyTemperature;
import com.melvitro.myfamily.model.HealthData;
import com.melvitro.myfamily.model.HealthDataItem;
import com.melvitro.myfamily.model.TemHumResponse;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.HealthErrDataView;

import app.util.AppHelper;
import app.util.DateUtil;
import app.util.HealthLevel;

import org.xutils.x;

public class DeviceDataHolder extends BaseViewHolder<Object> {

    private ImageView avatarView;
    private TextView imeiText;
    private TextView timeText;
    private TextView nameText;
    private HealthErrDataView errDataView;
    /**
     * Selects which reading branch runs in setData. It is fixed per holder, so an adapter must
     * create holders whose type matches the objects it will bind.
     */
    private int viewType;
    /**
     * Set once in the constructor. Every setData call uses this device for the header, whatever
     * object is being bound.
     */
    private UserDevice device;

    public DeviceDataHolder(ViewGroup parent, int type, UserDevice item) {
        super(parent, R.layout.news_heart_item_layout);

        avatarView = $(R.id.image_user_avatar);
        imeiText = $(R.id.text_imei);
        timeText = $(R.id.text_time);
        nameText = $(R.id.text_name);
        errDataView = $(R.id.health_err_data_view);

        viewType = type;
        device = item;
    }

    @Override
    public void setData(Object object) {
        super.setData(object);
        // The display name is resolved from the IMEI. It is read back from the view just below to
        // decide whether to show it.
        nameText.setText(AppHelper.getDeviceDisplayName(device.getImei()));
        imeiText.setText(device.getImei());
        // The member's avatar is used only when both the member and its avatar are non-empty.
        // Otherwise the bundled camera_avatar drawable is shown, so a recycled row never keeps
        // another device's picture.
        if (ObjectUtils.isNotEmpty(device.getMember()) && ObjectUtils.isNotEmpty(device.getMember().getAvatar())) {
            AppHelper.bindAvatar(avatarView, device.getMember().getAvatar());
        } else {
            avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
        }
        // When no friendlier name exists and the display name equals the IMEI, the name line is
        // hidden so the IMEI is not shown twice.
        if (nameText.getText().toString().equals(device.getImei())) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.VISIBLE);
        }

        // The runtime type and viewType must both match. A HealthData bound with viewType 6 or 7,
        // for example, leaves the reading panel as it was.
        if (object instanceof HealthData) {
            HealthData data = (HealthData) object;
            if (viewType == 0) {
                //血糖
                if (ObjectUtils.isNotEmpty(data.getItems().get(0).getState())) {
                    if (data.getItems().get(0).getState().equals("2")) {
                        errDataView.setTextTitle(R.string.real_time_realheart_low);
                        errDataView.setBackgroundResource(R.drawable.data_low_bg);
                    } else if (data.getItems().get(0).getState().equals("1")) {
                        errDataView.setTextTitle(R.string.real_time_realheart_high);
                        errDataView.setBackgroundResource(R.drawable.data_high_bg);
                    } else {
                        errDataView.setTextTitle(R.string.real_time_realheart_normal);
                        errDataView.setBackgroundResource(R.drawable.data_normal_bg);
                    }
                }else {
                    errDataView.setTextTitle(R.string.real_time_realheart_normal);
                    errDataView.setBackgroundResource(R.drawable.data_normal_bg);
                }
                timeText.setText(DateUtil.formatTimeAgoString(data.getStartAt()));
                errDataView.setTextNormalRange("");
                errDataView.setTextUnit(R.string.blood_sugar_unit);
                // The average of the first item is shown as plain text. For example, an avg of 6.5
                // displays as "6.5".
                errDataView.setTextValue(String.valueOf(data.getItems().get(0).getAvg()));
            }
            if (viewType == 1) {
                //血压
                if (ObjectUtils.isNotEmpty(data.getItems())) {
                    // The title and background come from HealthLevel, keyed by the fixed "L2"
                    // string, the item's state and its check type, rather than from the
                    // low/high/normal mapping used by the other types.
                    errDataView.setTextTitle(HealthLevel.getBloodPressureLevel("L2", data.getItems().get(0).getState(), data.getItems().get(0).getBloodPressCheckType()));
                    errDataView.setBackgroundResource(HealthLevel.getBloodPressureBackground("L2", data.getItems().get(0).getState(), data.getItems().get(0).getBloodPressCheckType()));
                }else {
                    errDataView.setTextTitle("");
                }
                timeText.setText(DateUtil.formatTimeAgoString(data.getStartAt()));
                errDataView.setTextNormalRange("");
                errDataView.setTextUnit(R.string.blood_pressure_unit);
                // Builds "↑max↓min" with the arrows at size 25 and the numbers at size 30. Max and
                // min are cast to int, so a max of 128.7 and a min of 82.2 display as ↑128↓82.
                errDataView.setTextValue(new SpanUtils().append("↑").setFontSize(25, true).append(String.format("%s", (int) data.getItems().get(0).getMax())).setFontSize(30, true)
                                .append("↓").setFontSize(25, true).append(String.format("%s", (int) data.getItems().get(0).getMin())).setFontSize(30, true)
                                .create());
                // The value size is raised to 30 to match the spans. Other branches do not reset
                // it.
                errDataView.setTextValueSize(30);
            }
            if (viewType == 3) {
                //尿酸
                if (ObjectUtils.isNotEmpty(data.getItems().get(0).getState())) {
                    if (data.getItems().get(0).getState().equals("2")) {
                        errDataView.setTextTitle(R.string.real_time_realheart_low);
                        errDataView.setBackgroundResource(R.drawable.data_low_bg);
                    } else if (data.getItems().get(0).getState().equals("1")) {
                        errDataView.setTextTitle(R.string.real_time_realheart_high);
                        errDataView.setBackgroundResource(R.drawable.data_high_bg);
                    } else {
                        errDataView.setTextTitle(R.string.real_time_realheart_normal);
                        errDataView.setBackgroundResource(R.drawable.data_normal_bg);
                    }
                }else {
                    errDataView.setTextTitle(R.string.real_time_realheart_normal);
                    errDataView.setBackgroundResource(R.drawable.data_normal_bg);
                }
                timeText.setText(DateUtil.formatTimeAgoString(data.getStartAt()));
                errDataView.setTextNormalRange("");
                errDataView.setTextUnit(R.string.uric_acid_unit);
                errDataView.setTextValue(String.valueOf(data.getItems().get(0).getAvg()));

            }
            if (viewType == 4) {
                //体重
                for (HealthDataItem item : data.getItems()) {
                    // Only items of type "1005" set the title, background and value. If several
                    // match, the last one in the list wins. If none match, those three fields are
                    // not set by this branch.
                    if (item.getType().equals("1005")){
                        if (ObjectUtils.isNotEmpty(item.getState())) {
                            if (item.getState().equals("2")) {
                                errDataView.setTextTitle(R.string.real_time_realheart_low);
                                errDataView.setBackgroundResource(R.drawable.data_low_bg);
                            } else if (item.getState().equals("1")) {
                                errDataView.setTextTitle(R.string.real_time_realheart_high);
                                errDataView.setBackgroundResource(R.drawable.data_high_bg);
                            } else {
                                errDataView.setTextTitle(R.string.real_time_realheart_normal);
                                errDataView.setBackgroundResource(R.drawable.data_normal_bg);
                            }
                        }else {
                            errDataView.setTextTitle(R.string.real_time_realheart_normal);
                            errDataView.setBackgroundResource(R.drawable.data_normal_bg);
                        }
                        errDataView.setTextValue(String.valueOf(item.getAvg()));
                    }
                }
                // Unlike the title and value, the time and unit come from the HealthData itself
                // and are set even when no "1005" item was found.
                timeText.setText(DateUtil.formatTimeAgoString(data.getStartAt()));
                errDataView.setTextNormalRange("");
                errDataView.setTextUnit(R.string.weight_unit);
            }
        }

        if (object instanceof BodyTemperature) {
            BodyTemperature bodyTemperature = (BodyTemperature) object;
            if (viewType == 6) {
                //体温计
                errDataView.setTextTitle(HealthLevel.getTemperatureLevel(bodyTemperature.getModel(), String.valueOf(bodyTemperature.getTemperatureStatus())));
                errDataView.setBackgroundResource(HealthLevel.getTemperatureBackground(bodyTemperature.getModel(), String.valueOf(bodyTemperature.getTemperatureStatus())));
                errDataView.setTextNormalRange("");
                errDataView.setTextUnit("℃");
                errDataView.setTextValue(String.valueOf(bodyTemperature.getTemperatureData()));
                timeText.setText(DateUtil.formatTimeAgoString(bodyTemperature.getCreateAt()));
            }
        }

        if (object instanceof TemHumResponse.DataDTO) {

            TemHumResponse.DataDTO temdto = (TemHumResponse.DataDTO) object;
            if (viewType == 7) {
                //温湿度计
                errDataView.setTextTitle("");
                errDataView.setTextNormalRange("");
                errDataView.setTextUnit("℃");
                // Shows both readings in one value with a blank title. For example, temperature
                // 23.5 and humidity 60 produce "23.5℃/60%". The %% escape yields the literal
                // percent sign.
                errDataView.setTextValue(String.format("%s℃/%s%%", temdto.getTemperature(), temdto.getHumidity()));
                timeText.setText(DateUtil.formatTimeAgoString(temdto.getCreateTime()));
            }
        }

    }
}

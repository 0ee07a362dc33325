/*
 * Binds one service-type card with a title, a help icon, an auto-renewal checkbox and a RadioGroup
 * holding one button per vipSon. The help icon opens WebActivity with a page chosen by the mdse
 * code. User actions leave the holder as EventBus strings: "aut" messages come from the checkbox,
 * and add/del messages come from VipSonCheckListener. selectedPosition and radioGroup are shared
 * with VipSonClickListener, which uses them so that a second tap on the chosen button clears the
 * choice.
 */
package com.melvitro.myfamily.openinghealthservices;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.WebActivity;
import com.melvitro.myfamily.model.GetServicesType;
import com.melvitro.myfamily.model.WebType;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class ServicesTypeViewHolder extends BaseViewHolder<GetServicesType> {
    //帮助图标
    private ConstraintLayout helpLayout = $(R.id.help);
    //标题
    private TextView titleView = $(R.id.title);
    //自动续费
    private CheckBox autoRenewalBox = $(R.id.automatic_renewal);
    /**
     * Index of the vipSon button last recorded as tapped, or -1 when there is none; only
     * VipSonClickListener writes it.
     */
    int selectedPosition = -1;

    /**
     * Package-private so that VipSonClickListener can clear the whole group when the selected
     * button is tapped again.
     */
    RadioGroup radioGroup;

    private Context context;

    /**
     * Field initializers such as helpLayout run right after this super call has inflated the
     * layout, so their $ lookups find the views.
     */
    public ServicesTypeViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_openinghealthservices);
        EasyRecyclerView recyclerView = $(R.id.easyRecyclerView);
        radioGroup = $(R.id.radioGroup);
        this.context = context;
    }

    @Override
    public void setData(GetServicesType type) {
        super.setData(type);

        // If the code matches none of the three known values, the intent carries only the title,
        // with no URL or web type.
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("帮助:" + type.getMdse());
                Intent intent = new Intent(x.app(), WebActivity.class);
                if (type.getMdse().equals("sos_service")) {
                    intent.putExtra("WEB_TYPE", WebType.SOS_SERVICE);
                    intent.putExtra("URL", "http://app.healthservice.example/sos_service.html");
                } else if (type.getMdse().equals("medical_service")) {
                    intent.putExtra("WEB_TYPE", WebType.MEDICAL_SERVICE);
                    intent.putExtra("URL", "http://app.healthservice.example/medical_service.html");
                } else if (type.getMdse().equals("vip_service")) {
                    intent.putExtra("WEB_TYPE", WebType.VIP_SERVICE);
                    intent.putExtra("URL", "http://app.healthservice.example/vip_service-cn.html");
                }
                intent.putExtra("title", type.getName());
                ActivityUtils.startActivity(intent);
            }
        });

        // Posts "aut" plus the type id plus "/1" when checked and "/0" when unchecked; for
        // example, id 7 checked gives "aut7/1".
        autoRenewalBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d("自动续费:" + type.getMdse());
                if (isChecked) {
                    EventBus.getDefault().post("aut" + type.getId() + "/1");
                } else {
                    EventBus.getDefault().post("aut" + type.getId() + "/0");
                }
            }
        });
        titleView.setText(type.getName());

        // The height of 100 and the margins of 8 are raw pixels. This single params object is
        // shared by every button created below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        params.gravity = Gravity.CENTER;
        params.setMargins(8, 8, 8, 8);

        for (int i = 0; i < type.getVipSons().size(); i++) {
            RadioButton button = new RadioButton(context);
            button.setGravity(Gravity.CENTER);
            button.setBackground(x.app().getResources().getDrawable(R.drawable.btn_border_blue_background));
            button.setLayoutParams(params);
            // Prices are hundredths of a yuan: 300 shows as 3, 250 as 2.50, 50 as 0.50.
            if (type.getVipSons().get(i).getPrice() >= 100 && type.getVipSons().get(i).getPrice() % 100 == 0) {
                // The text is the amount, the yuan string, a slash, then the son's name; a price
                // of 300 and a name X gives "3" + yuan + "/X".
                button.setText(String.format("%s%s/%s", type.getVipSons().get(i).getPrice() / 100, x.app().getString(R.string.yuan), type.getVipSons().get(i).getName()));
            } else {
                button.setText(String.format("%.2f%s/%s", type.getVipSons().get(i).getPrice() / 100.0, x.app().getString(R.string.yuan), type.getVipSons().get(i).getName()));
            }

            // Each listener keeps its index i and uses it to look up that vipSon's name, price and
            // id when posting.
            button.setOnCheckedChangeListener(new VipSonCheckListener(this, type, i));

            radioGroup.addView(button);
        }

    }
}

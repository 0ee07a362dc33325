/*
 * Binds one medical service order into a list row: the order number, a title built from service
 * type, status and the user's name or phone, the creation time, the fee and a button. The title is
 * assembled from string resources chosen by two integer codes. The button opens the
 * consumption-record screen for this order's id. Every view is reset on each setData call except
 * the order-number visibility, which is only ever set to GONE here.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.MedicalConsumptionRecordActivity;
import com.melvitro.myfamily.model.Newinfodetailapp;

import app.util.DateUtil;

import org.xutils.x;

/**
 * Holder for one order row, created with the list's parent so it can inflate
 * medical_record_item_layout.
 */
public class MedicalRecordHolder extends BaseViewHolder<Newinfodetailapp.newinfoDetailAppData> {

    private TextView timeView;
    private TextView titleView;
    private TextView valueView;
    private TextView orderNumView;
    private ImageView fundIcon;
    private Button recordButton;

    public MedicalRecordHolder(ViewGroup parent) {
        super(parent, R.layout.medical_record_item_layout);
        timeView = $(R.id.text_time);
        titleView = $(R.id.text_title);
        valueView = $(R.id.text_value);
        orderNumView = $(R.id.text_order_num);
        fundIcon = $(R.id.image_fund);
        recordButton = $(R.id.expenses_record);
    }

    @Override
    public void setData(Newinfodetailapp.newinfoDetailAppData data) {
        super.setData(data);
        // A non-empty order number is inserted into the order_number format resource. An empty one
        // hides the line instead of showing an empty label.
        if (ObjectUtils.isNotEmpty(data.getOrderNo())) {
            orderNumView.setText(String.format(x.app().getString(R.string.order_number), data.getOrderNo()));
        } else {
            orderNumView.setVisibility(View.GONE);
        }
        // The medicalType code selects the service word: 0 uses western_medicine, 1 uses
        // experience and 2 uses chinese_medicine. Any other code leaves the title untouched.
        if (data.getMedicalType() == 0) {
            if (ObjectUtils.isNotEmpty(data.getName())) {
                // Status 2 builds name + enjoy_up + service word + service. Status 0 or 1 uses
                // reservation_up in place of enjoy_up. Status 3 drops the name and builds service
                // word + service + expired. Other status values set no title.
                if (data.getStatus() == 2) {
                    titleView.setText(String.format("%s%s%s%s", data.getName(), x.app().getString(R.string.enjoy_up), x.app().getString(R.string.western_medicine), x.app().getString(R.string.service)));
                } else if (data.getStatus() == 0 || data.getStatus() == 1) {
                    titleView.setText(String.format("%s%s%s%s", data.getName(), x.app().getString(R.string.reservation_up), x.app().getString(R.string.western_medicine), x.app().getString(R.string.service)));
                }else if (data.getStatus() == 3) {
                    titleView.setText(String.format("%s%s%s", x.app().getString(R.string.western_medicine), x.app().getString(R.string.service), x.app().getString(R.string.expired)));
                }
            } else {
                // With no name, the phone number takes the name's place in the same four-part
                // pattern. The expired text in status 3 is identical in both branches.
                if (data.getStatus() == 2) {
                    titleView.setText(String.format("%s%s%s%s", data.getPhone(), x.app().getString(R.string.enjoy_up), x.app().getString(R.string.western_medicine), x.app().getString(R.string.service)));
                } else if (data.getStatus() == 0 || data.getStatus() == 1) {
                    titleView.setText(String.format("%s%s%s%s", data.getPhone(), x.app().getString(R.string.reservation_up), x.app().getString(R.string.western_medicine), x.app().getString(R.string.service)));
                }else if (data.getStatus() == 3) {
                    titleView.setText(String.format("%s%s%s", x.app().getString(R.string.western_medicine), x.app().getString(R.string.service), x.app().getString(R.string.expired)));
                }
            }
        }else if (data.getMedicalType() == 1) {
            if (ObjectUtils.isNotEmpty(data.getName())) {
                if (data.getStatus() == 2) {
                    titleView.setText(String.format("%s%s%s%s", data.getName(), x.app().getString(R.string.enjoy_up), x.app().getString(R.string.experience), x.app().getString(R.string.service)));
                } else if (data.getStatus() == 0 || data.getStatus() == 1) {
                    titleView.setText(String.format("%s%s%s%s", data.getName(), x.app().getString(R.string.reservation_up), x.app().getString(R.string.experience), x.app().getString(R.string.service)));
                }else if (data.getStatus() == 3) {
                    titleView.setText(String.format("%s%s%s", x.app().getString(R.string.experience), x.app().getString(R.string.service), x.app().getString(R.string.expired)));
                }
            } else {
                if (data.getStatus() == 2) {
                    titleView.setText(String.format("%s%s%s%s", data.getPhone(), x.app().getString(R.string.enjoy_up), x.app().getString(R.string.experience), x.app().getString(R.string.service)));
                } else if (data.getStatus() == 0 || data.getStatus() == 1) {
                    titleView.setText(String.format("%s%s%s%s", data.getPhone(), x.app().getString(R.string.reservation_up), x.app().getString(R.string.experience), x.app().getString(R.string.service)));
                }else if (data.getStatus() == 3) {
                    titleView.setText(String.format("%s%s%s", x.app().getString(R.string.experience), x.app().getString(R.string.service), x.app().getString(R.string.expired)));
                }
            }
        }else if (data.getMedicalType() == 2) {
            if (ObjectUtils.isNotEmpty(data.getName())) {
                if (data.getStatus() == 2) {
                    titleView.setText(String.format("%s%s%s%s", data.getName(), x.app().getString(R.string.enjoy_up), x.app().getString(R.string.chinese_medicine), x.app().getString(R.string.service)));
                } else if (data.getStatus() == 0 || data.getStatus() == 1) {
                    titleView.setText(String.format("%s%s%s%s", data.getName(), x.app().getString(R.string.reservation_up), x.app().getString(R.string.chinese_medicine), x.app().getString(R.string.service)));
                }else if (data.getStatus() == 3) {
                    titleView.setText(String.format("%s%s%s", x.app().getString(R.string.chinese_medicine), x.app().getString(R.string.service), x.app().getString(R.string.expired)));
                }
            } else {
                if (data.getStatus() == 2) {
                    titleView.setText(String.format("%s%s%s%s", data.getPhone(), x.app().getString(R.string.enjoy_up), x.app().getString(R.string.chinese_medicine), x.app().getString(R.string.service)));
                } else if (data.getStatus() == 0 || data.getStatus() == 1) {
                    titleView.setText(String.format("%s%s%s%s", data.getPhone(), x.app().getString(R.string.reservation_up), x.app().getString(R.string.chinese_medicine), x.app().getString(R.string.service)));
                }else if (data.getStatus() == 3) {
                    titleView.setText(String.format("%s%s%s", x.app().getString(R.string.chinese_medicine), x.app().getString(R.string.service), x.app().getString(R.string.expired)));
                }
            }
        }
        // %tF and %tR each take their own argument, so the same epoch milliseconds are passed
        // twice. The output is a yyyy-MM-dd date followed by HH:mm; a createTime that is missing
        // or does not parse leaves the time blank.
        Date createDate = ObjectUtils.isEmpty(data.getCreateTime()) ? null : TimeUtils.string2Date(data.getCreateTime(), DateUtil.utcCompactFormat);
        timeView.setText(createDate == null ? "" : String.format("%tF %tR", createDate.getTime(), createDate.getTime()));
        // The stored fee is divided by 100 before it is shown after the full-width currency sign
        // ￥.
        valueView.setText(String.format("\uffe5%s", data.getTotalFee() / 100));
        fundIcon.setBackgroundResource(R.drawable.icon_device_fund);
        // A new listener is attached on every bind. It captures this row's data, so a recycled row
        // opens the order it currently shows.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), MedicalConsumptionRecordActivity.class);
                // The receiving activity reads the order's id from the "orderId" extra.
                intent.putExtra("orderId", data.getId());
                ActivityUtils.startActivity(intent);
            }
        });
    }
}

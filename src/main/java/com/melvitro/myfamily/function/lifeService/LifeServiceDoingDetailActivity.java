/*
 * Shows the details of one life-service order, received as a Parcelable under "service".
 * readIntentExtras stores the order, initData sets the title bar, and initViews calls fillData.
 * fillData fills the patient, appointment, order, comment and image fields, hides those whose
 * value is empty, lists the sub-orders vertically and wires the image area to
 * ImageListViewActivity. Taps on the order, user and appointment titles collapse or expand their
 * sections through OnClick, each tracked by its own flag.
 */
package com.melvitro.myfamily.function.lifeService;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.function.image.ImageListViewActivity;
import com.melvitro.myfamily.model.Newinfodetailapp;
import com.melvitro.myfamily.view.TitleBar;

import app.adapter.ServiceOrderSonHolder;
import app.util.AppHelper;
import app.util.DateUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 生活服务详情
 */
@ContentView(R.layout.activity_medical_service_finished_detail)
public class LifeServiceDoingDetailActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.name)
    private TextView nameText;
    @ViewInject(R.id.user_info)
    private ConstraintLayout userInfoLayout;
    @ViewInject(R.id.appointment_title)
    private CardView appointmentTitle;
    @ViewInject(R.id.appointment_info)
    private ConstraintLayout appointmentInfoLayout;
    @ViewInject(R.id.phone)
    private TextView phoneText;
    @ViewInject(R.id.sex)
    private TextView sexText;
    @ViewInject(R.id.symptom)
    private TextView symptomText;
    @ViewInject(R.id.medicalType)
    private TextView medicalTypeText;
    @ViewInject(R.id.appointmentTime)
    private TextView appointmentTimeText;
    @ViewInject(R.id.completeorder_title)
    private CardView completeOrderTitle;
    @ViewInject(R.id.completeorder)
    private TextView remarkText;
    @ViewInject(R.id.completeorder_info)
    private ConstraintLayout completeOrderInfoLayout;
    @ViewInject(R.id.hospitalName)
    private TextView hospitalNameText;
    @ViewInject(R.id.dept)
    private TextView deptText;
    @ViewInject(R.id.doctorName)
    private TextView doctorNameText;
    @ViewInject(R.id.familyservice)
    private TextView familyServiceText;
    @ViewInject(R.id.totalFee)
    private TextView totalFeeText;
    @ViewInject(R.id.payMode)
    private TextView payModeText;
    @ViewInject(R.id.orderNo)
    private TextView orderNoText;
    @ViewInject(R.id.createTime)
    private TextView createTimeText;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.comment)
    private EditText commentEdit;
    @ViewInject(R.id.image)
    private ConstraintLayout imageLayout;
    @ViewInject(R.id.text_total)
    private TextView textTotal;
    @ViewInject(R.id.image1)
    private ImageView image1;
    @ViewInject(R.id.image2)
    private ImageView image2;
    @ViewInject(R.id.image3)
    private ImageView image3;
    @ViewInject(R.id.order_info)

    private ConstraintLayout orderInfoLayout;
    /**
     * Rows for the order's sub-orders; the adapter is built anew each time fillData runs.
     */
    private RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData.serviceOrdersSonsData> adapter;
    /**
     * All three sections start visible, so each flag starts true, and OnClick flips it together
     * with the visibility so the two stay in step.
     */
    private boolean orderInfoExpanded = true;
    private boolean userInfoExpanded = true;
    private boolean appointmentExpanded = true;
    private Newinfodetailapp.newinfoDetailAppData serviceData;
    /**
     * Holds the full comma-separated image list for the tap handler; it stays "" when the order
     * has no images.
     */
    private String imgUrls = "";

    /**
     * Each title toggles its own section between VISIBLE and GONE; GONE also frees the space, so
     * the sections below move up.
     */
    @Event(value = {R.id.order_title, R.id.user_title, R.id.appointment_title, R.id.image})
    private void OnClick(View view) {
        if (view.getId() == R.id.order_title) {
            if (orderInfoExpanded) {
                orderInfoLayout.setVisibility(View.GONE);
                orderInfoExpanded = false;
            } else {
                orderInfoLayout.setVisibility(View.VISIBLE);
                orderInfoExpanded = true;
            }
        } else if (view.getId() == R.id.user_title) {
            if (userInfoExpanded) {
                userInfoLayout.setVisibility(View.GONE);
                userInfoExpanded = false;
            } else {
                userInfoLayout.setVisibility(View.VISIBLE);
                userInfoExpanded = true;
            }
        } else if (view.getId() == R.id.appointment_title) {
            if (appointmentExpanded) {
                appointmentInfoLayout.setVisibility(View.GONE);
                appointmentExpanded = false;
            } else {
                appointmentInfoLayout.setVisibility(View.VISIBLE);
                appointmentExpanded = true;
            }
        }
    }

    private void fillData() {
        // Every field follows the same pattern: an empty value hides the view, and the labelled
        // text, joined with a full-width colon, is set either way.
        if (ObjectUtils.isEmpty(serviceData.getName())) {
            nameText.setVisibility(View.GONE);
        }
        nameText.setText(String.format("%s：%s", x.app().getString(R.string.patient_name), serviceData.getName()));

        if (ObjectUtils.isEmpty(serviceData.getPhone())) {
            phoneText.setVisibility(View.GONE);
        }
        phoneText.setText(String.format("%s%s：%s", x.app().getString(R.string.phone), x.app().getString(R.string.number), serviceData.getPhone()));

        // INVISIBLE, unlike GONE, keeps the space of the sex field in the layout; the payment
        // method below is handled the same way.
        if (ObjectUtils.isEmpty(serviceData.getSex())) {
            sexText.setVisibility(View.INVISIBLE);
        }
        // Only "M" selects the man label; any other value, empty included, shows the woman label.
        if ("M".equals(serviceData.getSex())) {
            sexText.setText(String.format("%s：%s", x.app().getString(R.string.sex), x.app().getString(R.string.man)));
        } else sexText.setText(String.format("%s：%s", x.app().getString(R.string.sex), x.app().getString(R.string.woman)));

        if (ObjectUtils.isEmpty(serviceData.getSymptom())) {
            symptomText.setVisibility(View.GONE);
        }
        symptomText.setText(String.format("%s%s：%s", x.app().getString(R.string.symptom), x.app().getString(R.string.description), serviceData.getSymptom()));

        // This screen always hides the appointment card and the medical type, whatever the order
        // holds.
        appointmentTitle.setVisibility(View.GONE);
        medicalTypeText.setVisibility(View.GONE);

        familyServiceText.setText(String.format("%s%s%s", x.app().getString(R.string.view), x.app().getString(R.string.life), x.app().getString(R.string.service)));
        if (ObjectUtils.isEmpty(serviceData.getAppointmentTime())) {
            appointmentTimeText.setVisibility(View.GONE);
        }
        // The appointment time goes through DateUtil.formatTimeAgoString before display; the
        // creation time below is handled the same way.
        appointmentTimeText.setText(String.format("%s%s：%s", x.app().getString(R.string.reservation), x.app().getString(R.string.time), DateUtil.formatTimeAgoString(serviceData.getAppointmentTime())));

        if (ObjectUtils.isEmpty(serviceData.getHospitalName())) {
            hospitalNameText.setVisibility(View.GONE);
        }
        hospitalNameText.setText(String.format("%s%s：%s", x.app().getString(R.string.reservation), x.app().getString(R.string.hospital), serviceData.getHospitalName()));

        if (ObjectUtils.isEmpty(serviceData.getDept())) {
            deptText.setVisibility(View.GONE);
        }
        deptText.setText(String.format("%s%s：%s", x.app().getString(R.string.reservation), x.app().getString(R.string.department), serviceData.getDept()));

        if (ObjectUtils.isEmpty(serviceData.getDoctorName())) {
            doctorNameText.setVisibility(View.GONE);
        }
        doctorNameText.setText(String.format("%s%s：%s", x.app().getString(R.string.reservation), x.app().getString(R.string.doctor), serviceData.getDoctorName()));

        if (ObjectUtils.isEmpty(serviceData.getTotalFee())) {
            totalFeeText.setVisibility(View.GONE);
        }
        // The stored fee is divided by 100 before display; if the getter returns an integer type
        // the remainder is dropped, so 1250 would show as 12.
        totalFeeText.setText(String.format("%s%s：%s", x.app().getString(R.string.total), x.app().getString(R.string.cost), serviceData.getTotalFee() / 100));

        if (ObjectUtils.isEmpty(serviceData.getPayMode())) {
            payModeText.setVisibility(View.INVISIBLE);
        }
        // 0 selects the self-pay label and 1 the social-security label; any other value sets no
        // text here.
        if (serviceData.getPayMode() == 0) {
            payModeText.setText(String.format("%s：%s", x.app().getString(R.string.payment_method), x.app().getString(R.string.self_pay)));
        } else if (serviceData.getPayMode() == 1) {
            payModeText.setText(String.format("%s：%s", x.app().getString(R.string.payment_method), x.app().getString(R.string.social_security)));
        }

        if (ObjectUtils.isEmpty(serviceData.getOrderNo())) {
            orderNoText.setVisibility(View.GONE);
        }
        orderNoText.setText(String.format("%s：%s", x.app().getString(R.string.order_number1), serviceData.getOrderNo()));

        if (ObjectUtils.isEmpty(serviceData.getCreateTime())) {
            createTimeText.setVisibility(View.GONE);
        }
        createTimeText.setText(String.format("%s%s：%s", x.app().getString(R.string.create), x.app().getString(R.string.time), DateUtil.formatTimeAgoString(serviceData.getCreateTime())));

        // The comment box is filled only when there is a comment; otherwise it is hidden.
        if (ObjectUtils.isEmpty(serviceData.getComment())) {
            commentEdit.setVisibility(View.GONE);
        } else commentEdit.setText(serviceData.getComment());


        // Images arrive as one comma-separated string; an empty one hides the whole image area.
        if (ObjectUtils.isEmpty(serviceData.getImgurls())) {
            imageLayout.setVisibility(View.GONE);
        } else {
            // Kept in the field so that the tap handler below can pass on every image, not just
            // the three thumbnails shown.
            imgUrls = serviceData.getImgurls();
            if (!TextUtils.isEmpty(imgUrls)) {
                String[] ss = imgUrls.split(",");
                if (ObjectUtils.isNotEmpty(ss)) {
                    // The count covers all images, while at most three thumbnails are bound; for
                    // "a,b,c,d" it shows 4 and binds a, b and c.
                    textTotal.setText(String.valueOf(ss.length));
                    // Each branch sets all three draw flags again, so the last branch reached
                    // wins: with two addresses, image1 and image2 draw and image3 is told not to
                    // draw.
                    if (ss.length > 0) {
                        image1.setWillNotDraw(false);
                        image2.setWillNotDraw(true);
                        image3.setWillNotDraw(true);
                        AppHelper.bindImage(image1, ss[0]);
                    }
                    if (ss.length > 1) {
                        image1.setWillNotDraw(false);
                        image2.setWillNotDraw(false);
                        image3.setWillNotDraw(true);
                        AppHelper.bindImage(image2, ss[1]);
                    }

                    if (ss.length > 2) {
                        image1.setWillNotDraw(false);
                        image2.setWillNotDraw(false);
                        image3.setWillNotDraw(false);
                        AppHelper.bindImage(image3, ss[2]);
                    }
                }
            } else {
                textTotal.setText("");
                image1.setWillNotDraw(true);
                image2.setWillNotDraw(true);
                image3.setWillNotDraw(true);
            }
        }
        // The whole completion section disappears only when both the comment and the images are
        // empty; either one alone keeps it.
        if (ObjectUtils.isEmpty(serviceData.getComment()) && ObjectUtils.isEmpty(serviceData.getImgurls())) {
            completeOrderTitle.setVisibility(View.GONE);
            completeOrderInfoLayout.setVisibility(View.GONE);
        }
        remarkText.setText(R.string.remark);

        // Sub-order rows come from serviceData.getServiceOrdersSons() and are drawn by
        // ServiceOrderSonHolder in a vertical list.
        adapter = new RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData.serviceOrdersSonsData>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ServiceOrderSonHolder(parent);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.addAll(serviceData.getServiceOrdersSons());
        // Jumps back to the top once all content is in place, so the screen opens at its first
        // section.
        scrollView.scrollTo(0, 0);
        // Opens the image grid in ImageListViewActivity, using the same "image" key that it reads.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent start = new Intent(x.app(), ImageListViewActivity.class);
                start.putExtra("image", imgUrls);
                ActivityUtils.startActivity(start);
            }
        });

    }

    @Override
    protected void initViews() {
        // fillData reads serviceData straight away, so readIntentExtras must already have stored
        // the order.
        fillData();
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // The order arrives as the Parcelable that the list screen puts under "service".
        serviceData = bundle.getParcelable("service");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.lifeservice);
    }
}

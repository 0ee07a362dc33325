/*
 * Shows one medical service order, which arrives as a parcel under the "service" extra, in one
 * scrolling page with patient, appointment, order, sub-order and completion sections.
 * readIntentExtras stores the parcel in detailData. populateViews runs from initViews and fills
 * every row from it in a single pass, so the parcel has to be there before the views are built. A
 * row is hidden when its source value is empty, and three title bars fold their sections through
 * OnClick, with one flag per section. Tapping the image strip opens ImageListViewActivity with the
 * same comma-separated URL string.
 */
package com.melvitro.myfamily.function.medicalService;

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
import com.blankj.utilcode.util.TimeUtils;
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

import java.util.Date;

@ContentView(R.layout.activity_medical_service_finished_detail)
public class MedicalServiceFinishedDetailActivity extends BaseActivity {

    //标题栏
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    //用户信息
    @ViewInject(R.id.user_info)
    private ConstraintLayout userInfoLayout;
    //患者预约信息
    @ViewInject(R.id.appointment_info)
    private ConstraintLayout appointmentInfoLayout;
    //完成订单
    @ViewInject(R.id.completeorder_title)
    private CardView completeOrderTitle;
    /**
     * Body of the completion card, hidden together with completeOrderTitle when the order has
     * neither a comment nor images.
     */
    @ViewInject(R.id.completeorder_info)
    private ConstraintLayout completeOrderInfo;

    /**
     * Lists the order's sub-orders, one ServiceOrderSonHolder row each; it is built and filled
     * once in populateViews.
     */
    private RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData.serviceOrdersSonsData> serviceOrdersAdapter;

    /**
     * The order on show, taken from the "service" extra; every row in populateViews reads from it,
     * so it must not be null by the time initViews runs.
     */
    private Newinfodetailapp.newinfoDetailAppData detailData;
    //姓名
    @ViewInject(R.id.name)
    private TextView nameText;
    //电话
    @ViewInject(R.id.phone)
    private TextView phoneText;
    //性别
    @ViewInject(R.id.sex)
    private TextView sexText;
    //病症描述
    @ViewInject(R.id.symptom)
    private TextView symptomText;
    //医疗种类
    @ViewInject(R.id.medicalType)
    private TextView medicalTypeText;
    //预约时间
    @ViewInject(R.id.appointmentTime)
    private TextView appointmentTimeText;
    //医院名称
    @ViewInject(R.id.hospitalName)
    private TextView hospitalNameText;
    //科室
    @ViewInject(R.id.dept)
    private TextView deptText;
    //医生
    @ViewInject(R.id.doctorName)
    private TextView doctorNameText;
    //总费用
    @ViewInject(R.id.totalFee)
    private TextView totalFeeText;
    //付款方式
    @ViewInject(R.id.payMode)
    private TextView payModeText;
    //订单编号
    @ViewInject(R.id.orderNo)
    private TextView orderNoText;
    //创建时间
    @ViewInject(R.id.createTime)
    private TextView createTimeText;
    /**
     * Holds the sub-order list inside the scrolling page.
     */
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    //scrollView
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    //完成评价
    @ViewInject(R.id.comment)
    private EditText commentEdit;
    //图片
    @ViewInject(R.id.image)
    private ConstraintLayout imageLayout;
    //图片总数
    @ViewInject(R.id.text_total)
    private TextView imageTotalText;
    /**
     * First of three thumbnail slots; populateViews binds at most the first three URLs and turns
     * drawing on only for the slots that received one.
     */
    @ViewInject(R.id.image1)
    private ImageView image1View;
    @ViewInject(R.id.image2)
    private ImageView image2View;
    @ViewInject(R.id.image3)
    private ImageView image3View;
    //订单信息
    @ViewInject(R.id.order_info)
    private ConstraintLayout orderInfoLayout;

    /**
     * One flag per foldable section, true while its layout is shown; OnClick flips the flag and
     * the visibility together, so the first tap on a title hides its section.
     */
    private boolean orderInfoExpanded = true;
    private boolean userInfoExpanded = true;
    private boolean appointmentInfoExpanded = true;
    /**
     * Comma-separated image URLs, kept so the image click listener can pass them on; stays empty
     * when the order has none.
     */
    private String imageUrls = "";

    @Override
    protected void readIntentExtras(Bundle intent) {
        // The cast needs the parcel under "service" to be a newinfoDetailAppData, which is what
        // both list activities put there.
        detailData = (Newinfodetailapp.newinfoDetailAppData) intent.getParcelable("service");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.medical_record);
    }

    @Override
    protected void initViews() {
        // All rows are filled once here and nothing in this class refreshes them, so a changed
        // order shows its old values until the screen is opened again.
        populateViews();
    }

    /**
     * Handles taps on the section titles; appointment_hint is registered too, but no branch
     * matches its id, so a tap on it changes nothing.
     */
    @Event({R.id.order_title, R.id.user_title, R.id.appointment_title,  R.id.appointment_hint})
    private void OnClick(View v) {
        // Example: the first tap on order_title finds orderInfoExpanded true, hides order_info and
        // stores false; the next tap shows it again and stores true.
        if (v.getId() == R.id.order_title) {  //订单信息栏
            if (orderInfoExpanded == true) {
                orderInfoLayout.setVisibility(View.GONE);
                orderInfoExpanded = false;
            } else {
                orderInfoLayout.setVisibility(View.VISIBLE);
                orderInfoExpanded = true;
            }
        } else if (v.getId() == R.id.user_title) {
            if (userInfoExpanded == true) {
                userInfoLayout.setVisibility(View.GONE);
                userInfoExpanded = false;
            } else {
                userInfoLayout.setVisibility(View.VISIBLE);
                userInfoExpanded = true;
            }

        } else if (v.getId() == R.id.appointment_title) {
            if (appointmentInfoExpanded == true) {
                appointmentInfoLayout.setVisibility(View.GONE);
                appointmentInfoExpanded = false;
            } else {
                appointmentInfoLayout.setVisibility(View.VISIBLE);
                appointmentInfoExpanded = true;
            }

        }
    }

    private void populateViews() {
        // Each row is hidden when its value is empty but still gets its text, written as label,
        // full-width colon, value.
        if (ObjectUtils.isEmpty(detailData.getName())) {
            nameText.setVisibility(View.GONE);
        }
        nameText.setText(String.format("%s：%s",x.app().getString(R.string.patient_name), detailData.getName()));

        if (ObjectUtils.isEmpty(detailData.getPhone())) {
            phoneText.setVisibility(View.GONE);
        }
        phoneText.setText(String.format("%s%s：%s",x.app().getString(R.string.phone), x.app().getString(R.string.number), detailData.getPhone()));

        if (ObjectUtils.isEmpty(detailData.getSex())) {
            // INVISIBLE rather than GONE keeps the sex row's space in the layout, so the rows
            // beside it do not move.
            sexText.setVisibility(View.INVISIBLE);
        }
        // Only the exact string "M" shows the male label; any other value, including lowercase
        // "m", shows the female label.
        if ("M".equals(detailData.getSex())) {
            sexText.setText(String.format("%s：%s", x.app().getString(R.string.sex), x.app().getString(R.string.man)));
        } else {
            sexText.setText(String.format("%s：%s", x.app().getString(R.string.sex), x.app().getString(R.string.woman)));
        }

        if (ObjectUtils.isEmpty(detailData.getSymptom())) {
            symptomText.setVisibility(View.GONE);
        }
        symptomText.setText(String.format("%s%s：%s", x.app().getString(R.string.symptom), x.app().getString(R.string.description), detailData.getSymptom()));

        if (ObjectUtils.isEmpty(detailData.getMedicalType())) {
            medicalTypeText.setVisibility(View.GONE);
        }
        // Only codes 0, 1 and 2 set text; any other code leaves the row with whatever text the
        // layout gave it.
        if (detailData.getMedicalType() == 0) {
            medicalTypeText.setText(String.format("%s%s：%s", x.app().getString(R.string.medical), x.app().getString(R.string.type), x.app().getString(R.string.western_medicine)));
        } else if (detailData.getMedicalType() == 1) {
            medicalTypeText.setText(String.format("%s%s：%s", x.app().getString(R.string.medical), x.app().getString(R.string.type), x.app().getString(R.string.experience)));
        } else if (detailData.getMedicalType() == 2) {
            medicalTypeText.setText(String.format("%s%s：%s", x.app().getString(R.string.medical), x.app().getString(R.string.type), x.app().getString(R.string.chinese_medicine)));
        }


        if (ObjectUtils.isEmpty(detailData.getAppointmentTime())) {
            appointmentTimeText.setVisibility(View.GONE);
        }
        appointmentTimeText.setText(String.format("%s%s：%s", x.app().getString(R.string.reservation), x.app().getString(R.string.time), DateUtil.formatTimeAgoString(detailData.getAppointmentTime())));

        if (ObjectUtils.isEmpty(detailData.getHospitalName())) {
            hospitalNameText.setVisibility(View.GONE);
        }
        hospitalNameText.setText(String.format("%s%s：%s", x.app().getString(R.string.reservation), x.app().getString(R.string.hospital), detailData.getHospitalName()));

        if (ObjectUtils.isEmpty(detailData.getDept())) {
            deptText.setVisibility(View.GONE);
        }
        deptText.setText(String.format("%s%s：%s", x.app().getString(R.string.reservation), x.app().getString(R.string.department), detailData.getDept()));

        if (ObjectUtils.isEmpty(detailData.getDoctorName())) {
            doctorNameText.setVisibility(View.GONE);
        }
        doctorNameText.setText(String.format("%s%s：%s", x.app().getString(R.string.reservation), x.app().getString(R.string.doctor), detailData.getDoctorName()));

        if (ObjectUtils.isEmpty(detailData.getTotalFee())) {
            totalFeeText.setVisibility(View.GONE);
        }
        // The stored fee is shown divided by 100, so the value is kept in hundredths of the unit
        // that is displayed.
        totalFeeText.setText(String.format("%s%s：%s", x.app().getString(R.string.total), x.app().getString(R.string.cost), (detailData.getTotalFee() / 100)));

        if (ObjectUtils.isEmpty(detailData.getPayMode())) {
            // Pay mode also hides with INVISIBLE to keep its space; only codes 0 (self pay) and 1
            // (social security) set text.
            payModeText.setVisibility(View.INVISIBLE);
        }
        if (detailData.getPayMode() == 0) {
            payModeText.setText(String.format("%s：%s", x.app().getString(R.string.payment_method), x.app().getString(R.string.self_pay)));
        } else if (detailData.getPayMode() == 1) {
            payModeText.setText(String.format("%s：%s", x.app().getString(R.string.payment_method), x.app().getString(R.string.social_security)));
        }

        if (ObjectUtils.isEmpty(detailData.getOrderNo())) {
            orderNoText.setVisibility(View.GONE);
        }
        orderNoText.setText(String.format("%s：%s", x.app().getString(R.string.order_number1), detailData.getOrderNo()));

        if (ObjectUtils.isEmpty(detailData.getCreateTime())) {
            createTimeText.setVisibility(View.GONE);
        }
        // %tF and %tR each consume one argument, so the same parsed time is passed twice: first as
        // a year-month-day date, then as hour:minute. A createTime that is missing or does not
        // match DateUtil.utcCompactFormat leaves the row hidden.
        Date createDate = ObjectUtils.isEmpty(detailData.getCreateTime()) ? null : TimeUtils.string2Date(detailData.getCreateTime(), DateUtil.utcCompactFormat);
        if (createDate != null) {
            // A long argument to a %t conversion is read as milliseconds since the epoch, which is
            // what getTime returns.
            createTimeText.setText(String.format("%s%s：%tF %tR", x.app().getString(R.string.create), x.app().getString(R.string.time), createDate.getTime(), createDate.getTime()));
        } else {
            createTimeText.setVisibility(View.GONE);
        }

        //完成订单
        if (ObjectUtils.isEmpty(detailData.getComment())) {
            commentEdit.setVisibility(View.GONE);
        } else {
            commentEdit.setText(detailData.getComment());
        }


        if (ObjectUtils.isEmpty(detailData.getImgurls())) {
            imageLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(imageUrls = detailData.getImgurls())) {
            // split drops trailing empty pieces: "a,b," gives 2 URLs and ",," gives an empty
            // array, which the check below skips, so the count is left unset.
            String[] urls = imageUrls.split(",");
            if (ObjectUtils.isNotEmpty(urls)) {
                // The count shows every URL, even when there are more than three and only three
                // thumbnails get bound.
                imageTotalText.setText(String.valueOf(urls.length));
                // The three blocks run in order and each later one overwrites the draw flags set
                // by the earlier ones; with 2 URLs the end state is slots 1 and 2 drawing and slot
                // 3 not.
                if (urls.length > 0) {
                    image1View.setWillNotDraw(false);
                    image2View.setWillNotDraw(true);
                    image3View.setWillNotDraw(true);
                    AppHelper.bindImage(image1View, urls[0]);
                }
                if (urls.length > 1) {
                    image1View.setWillNotDraw(false);
                    image2View.setWillNotDraw(false);
                    image3View.setWillNotDraw(true);
                    AppHelper.bindImage(image2View, urls[1]);
                }
                if (urls.length > 2) {
                    image1View.setWillNotDraw(false);
                    image2View.setWillNotDraw(false);
                    image3View.setWillNotDraw(false);
                    AppHelper.bindImage(image3View, urls[2]);
                }
            }
        } else {
            // Clears the count and stops all three slots from drawing.
            imageTotalText.setText("");
            image1View.setWillNotDraw(true);
            image2View.setWillNotDraw(true);
            image3View.setWillNotDraw(true);
        }
        // The completion card disappears only when both the comment and the images are missing;
        // either one alone keeps it on screen.
        if (ObjectUtils.isEmpty(detailData.getComment()) && ObjectUtils.isEmpty(detailData.getImgurls())) {
            completeOrderTitle.setVisibility(View.GONE);
            completeOrderInfo.setVisibility(View.GONE);
        }

        // The holder builds each sub-order row; the list is filled from getServiceOrdersSons right
        // after the adapter is attached.
        serviceOrdersAdapter = new RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData.serviceOrdersSonsData>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ServiceOrderSonHolder(parent);
            }
        };
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapter(serviceOrdersAdapter);
        serviceOrdersAdapter.addAll(detailData.getServiceOrdersSons());

        // Puts the page back at its top once all sections are filled.
        scrollView.scrollTo(0, 0);

        // The listener is attached even when imageLayout is hidden, and it passes the whole
        // comma-separated string under "image", not a single URL.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), ImageListViewActivity.class);
                intent.putExtra("image", imageUrls);
                ActivityUtils.startActivity(intent);
            }
        });
    }

}

/*
 * Shows one finished health consultation: the doctor, the question, up to nine attached pictures
 * and the doctor's suggestion. readIntentExtras takes the HealthAskDetail from the launching
 * intent and subscribes to EventBus. initViews then binds every view from it. Tapping a picture
 * opens it full screen. The two buttons open either an evaluation screen or the chat history. An
 * EventBus event can update the stored appraise id while the screen is open, and this changes
 * which evaluation screen the button opens next.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.EventModel;
import com.melvitro.myfamily.model.HealthAskDetail;
import com.melvitro.myfamily.view.CircleImageView;
import com.melvitro.myfamily.view.TitleBar;
import com.ixrelin.zwear.cloudconsulting.contact.ConsultingChatMessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.util.AppHelper;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_health_ask_detail)
public class HealthAskDetailActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.avatar)
    private CircleImageView avatarView;
    @ViewInject(R.id.doc_name)
    private TextView doctorName;
    @ViewInject(R.id.duty)
    private TextView duty;
    @ViewInject(R.id.hospital)
    private TextView hospital;
    @ViewInject(R.id.theme)
    private TextView theme;
    @ViewInject(R.id.description)
    private TextView description;
    @ViewInject(R.id.img1)
    private ImageView image1;
    @ViewInject(R.id.img2)
    private ImageView image2;
    @ViewInject(R.id.img3)
    private ImageView image3;
    @ViewInject(R.id.img4)
    private ImageView image4;
    @ViewInject(R.id.img5)
    private ImageView image5;
    @ViewInject(R.id.img6)
    private ImageView image6;
    @ViewInject(R.id.img7)
    private ImageView image7;
    @ViewInject(R.id.img8)
    private ImageView image8;
    @ViewInject(R.id.img9)
    private ImageView image9;
    @ViewInject(R.id.sug)
    private TextView suggestion;
    @ViewInject(R.id.time)
    private TextView time;

    /**
     * Both targets read the detail field, so this handler assumes readIntentExtras has already
     * stored it.
     */
    @Event(value = {R.id.evaluation, R.id.conversation_record}, type = View.OnClickListener.class)
    private void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.evaluation:
                // An appraise id of 0 means no evaluation has been saved yet, so the first screen
                // is opened. Any other id opens HealthAskEvaluation1Activity, which loads that
                // evaluation and shows it with editing disabled. Both receive the whole detail
                // object under the same extra key.
                if (detail.getAppraiseId() == 0) {
                    Intent intent = new Intent(this, HealthAskEvaluationActivity.class);
                    intent.putExtra("HealthAskDetail", detail);
                    ActivityUtils.startActivity(intent);
                } else {
                    Intent intent = new Intent(this, HealthAskEvaluation1Activity.class);
                    intent.putExtra("HealthAskDetail", detail);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case R.id.conversation_record:
                Intent intent1 = new Intent(this, ConsultingChatMessageActivity.class);
                // Appending "" turns the numeric consult id into a String extra, e.g. 57 becomes
                // "57".
                intent1.putExtra("ConsultingId", detail.getConsultId() + "");
                ActivityUtils.startActivity(intent1);
               
                break;
        }
    }

    /**
     * Comma-separated picture URLs kept from bindViews so the tap handlers can split them again
     * later.
     */
    private String picUrls = "";
    
    private void loadContent() {
        bindViews();
    }

    /**
     * GONE also frees the image's space in the layout, not just its drawing.
     */
    public static void hideImage(ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }

    /**
     * The URL list is split when the tap happens, not when the listener is set, so it uses
     * whatever picUrls holds at that moment. Position is 1-based: image1 maps to urls[0].
     */
    private void setImageClick(ImageView imageView, int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] urls = picUrls.split(",");
                
                openPhoto(urls[position - 1]);
            }
        });
    }

    /**
     * Opens the full-screen viewer with the chosen URL and the fixed event code 101.
     */
    private void openPhoto(String url) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("image", url);
        intent.putExtra("event", 101);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Shows the first n image slots for n URLs and hides the rest. For example, "a,b,c" splits
     * into three, so image1–image3 load and image4–image9 are hidden.
     */
    private void showImages(String pics) {
        // For an empty or null string, nothing is shown or hidden here, so the slots keep their
        // layout visibility.
        if (ObjectUtils.isEmpty(pics)) return;
        String[] urls = pics.split(",");
        switch (urls.length) {
            // A non-empty string can still split into nothing: ",," gives length 0, because split
            // drops trailing empty pieces. In that case all nine slots are hidden.
            case 0:
                hideImage(image1);
                hideImage(image2);
                hideImage(image3);
                hideImage(image4);
                hideImage(image5);
                hideImage(image6);
                hideImage(image7);
                hideImage(image8);
                hideImage(image9);
                break;
            case 1:
                loadImage(image1, urls[0]);
                hideImage(image2);
                hideImage(image3);
                hideImage(image4);
                hideImage(image5);
                hideImage(image6);
                hideImage(image7);
                hideImage(image8);
                hideImage(image9);
                break;
            case 2:
                loadImage(image1, urls[0]);
                loadImage(image2, urls[1]);
                hideImage(image3);
                hideImage(image4);
                hideImage(image5);
                hideImage(image6);
                hideImage(image7);
                hideImage(image8);
                hideImage(image9);
                break;
            case 3:
                loadImage(image1, urls[0]);
                loadImage(image2, urls[1]);
                loadImage(image3, urls[2]);
                hideImage(image4);
                hideImage(image5);
                hideImage(image6);
                hideImage(image7);
                hideImage(image8);
                hideImage(image9);
                break;
            case 4:
                loadImage(image1, urls[0]);
                loadImage(image2, urls[1]);
                loadImage(image3, urls[2]);
                loadImage(image4, urls[3]);
                hideImage(image5);
                hideImage(image6);
                hideImage(image7);
                hideImage(image8);
                hideImage(image9);
                break;
            case 5:
                loadImage(image1, urls[0]);
                loadImage(image2, urls[1]);
                loadImage(image3, urls[2]);
                loadImage(image4, urls[3]);
                loadImage(image5, urls[4]);
                hideImage(image6);
                hideImage(image7);
                hideImage(image8);
                hideImage(image9);
                break;
            case 6:
                loadImage(image1, urls[0]);
                loadImage(image2, urls[1]);
                loadImage(image3, urls[2]);
                loadImage(image4, urls[3]);
                loadImage(image5, urls[4]);
                loadImage(image6, urls[5]);
                hideImage(image7);
                hideImage(image8);
                hideImage(image9);
                break;
            case 7:
                loadImage(image1, urls[0]);
                loadImage(image2, urls[1]);
                loadImage(image3, urls[2]);
                loadImage(image4, urls[3]);
                loadImage(image5, urls[4]);
                loadImage(image6, urls[5]);
                loadImage(image7, urls[6]);
                hideImage(image8);
                hideImage(image9);
                break;
            case 8:
                loadImage(image1, urls[0]);
                loadImage(image2, urls[1]);
                loadImage(image3, urls[2]);
                loadImage(image4, urls[3]);
                loadImage(image5, urls[4]);
                loadImage(image6, urls[5]);
                loadImage(image7, urls[6]);
                
                loadImage(image8, urls[7]);
                hideImage(image9);
                break;
            case 9:
                loadImage(image1, urls[0]);
                loadImage(image2, urls[1]);
                loadImage(image3, urls[2]);
                loadImage(image4, urls[3]);
                loadImage(image5, urls[4]);
                loadImage(image6, urls[5]);
                loadImage(image7, urls[6]);
                
                loadImage(image8, urls[7]);
                loadImage(image9, urls[8]);
                break;
        }
    }

    /**
     * Makes the view visible first, because it may have been hidden earlier, then lets xUtils load
     * the URI into it.
     */
    public static void loadImage(ImageView imageView, String imgUri) {
        imageView.setVisibility(View.VISIBLE);
        x.image().bind(imageView, imgUri);
    }

    /**
     * Set once from the intent in readIntentExtras; receive can later change its appraise id.
     */
    private HealthAskDetail detail;
    
    /**
     * The avatar uses hospital-style options when the record is from a hospital and square avatar
     * options otherwise.
     */
    private void bindViews() {
        AppHelper.bindImageWithOptions(avatarView, detail.getAvatar(), detail.isHos() ? AppHelper.getHospitalOptions() : AppHelper.getSquareAvatarOptions());
        doctorName.setText(detail.getDocName());
        duty.setText(joinInfo(detail.getDuty(), detail.getDepartment()));
        hospital.setText(detail.getHospital());
        theme.setText(detail.getTheme());
        description.setText(detail.getDescription());
        suggestion.setText(detail.getSug());
        time.setText(detail.getTime());

        // Visibility is settled here before the tap listeners are attached below. Only slots made
        // visible can be tapped, so a tap always has a matching URL index.
        showImages(detail.getPic());

        // 获取图片地址，再次使用时
        picUrls = detail.getPic();
        
        // 绑定图片事件
        setImageClick(image1, 1);
        // Every one of the nine slots gets a listener, including hidden ones.
        setImageClick(image2, 2);
        setImageClick(image3, 3);
        setImageClick(image4, 4);
        setImageClick(image5, 5);
        setImageClick(image6, 6);
        setImageClick(image7, 7);
        setImageClick(image8, 8);
        setImageClick(image9, 9);
    }

    /**
     * Joins the non-empty parts with " | " and adds the separator only between two present parts.
     * For example ("A", "B") gives "A | B", (null, "B") gives "B", and both empty gives "".
     */
    private String joinInfo(String duty, String department) {
        String result = "";
        if (!ObjectUtils.isEmpty(duty)) {
            result += duty;
        }
        if (!ObjectUtils.isEmpty(department)) {
            if (!ObjectUtils.isEmpty(result)) {
                result += " | ";
            }
            result += department;
        }
        return result;
    }

    @Override
    protected void initViews() {
        // Depends on detail already being read from the intent bundle.
        loadContent();
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // Registering happens here, before the views are bound, so it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        detail = (HealthAskDetail) bundle.getSerializable("HealthAskDetail");
    }

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.health_ask_detail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from delivering to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Any event whose type is a String is taken as carrying the new
     * appraise id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(EventModel model) {
        if (model.getType() instanceof String) {
            // The data must be an Integer, or this unboxing cast throws. Once a non-zero id is
            // stored, the evaluation button opens the view-only screen.
            int appraiseId = (int) model.getData();
            detail.setAppraiseId(appraiseId);
        }
    }
}

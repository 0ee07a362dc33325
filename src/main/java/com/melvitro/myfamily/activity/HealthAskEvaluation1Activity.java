/*
 * Shows a saved evaluation of a consultation as read-only. readIntentExtras takes the
 * HealthAskDetail from the intent, fills in the doctor's name and details, and disables input.
 * initViews then requests the evaluation by the detail's appraise id. On success the callback
 * converts the server's text ratings into 1–5 indices, stores them in the evaluation field and
 * calls bindData. bindData fills the stars, checks one radio in each of the three five-button
 * groups and greys out the other four.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Evaluation;
import com.melvitro.myfamily.model.HealthAskDetail;
import com.melvitro.myfamily.model.queryConsultAppraiseById;
import com.melvitro.myfamily.view.CircleImageView;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.ConsultAppraiseRequest;
import app.util.AppHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_health_ask_evaluation1)
public class HealthAskEvaluation1Activity extends BaseActivity {

    @ViewInject(R.id.speed2)
    private RadioButton speed2Radio;
    @ViewInject(R.id.speed3)
    private RadioButton speed3Radio;
    @ViewInject(R.id.speed4)
    private RadioButton speed4Radio;
    @ViewInject(R.id.speed5)
    private RadioButton speed5Radio;
    /**
     * Read from the intent in readIntentExtras and later used both for the request id and for the
     * avatar.
     */
    private HealthAskDetail detail;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.ok)
    private TextView submitButton;
    @ViewInject(R.id.avatar)
    private CircleImageView avatarView;
    @ViewInject(R.id.name)
    private TextView doctorName;
    @ViewInject(R.id.hospital)
    private TextView hospital;
    @ViewInject(R.id.star1)
    private ImageView star1;
    @ViewInject(R.id.star2)
    private ImageView star2;
    @ViewInject(R.id.star3)
    private ImageView star3;
    @ViewInject(R.id.star4)
    private ImageView star4;
    @ViewInject(R.id.star5)
    private ImageView star5;
    @ViewInject(R.id.sug)
    private EditText suggestionInput;
    @ViewInject(R.id.sug_len)
    private TextView suggestionLength;
    @ViewInject(R.id.profession1)
    private RadioButton profession1Radio;
    @ViewInject(R.id.profession2)
    private RadioButton profession2Radio;
    @ViewInject(R.id.profession3)
    private RadioButton profession3Radio;
    @ViewInject(R.id.profession4)
    private RadioButton profession4Radio;
    @ViewInject(R.id.profession5)
    private RadioButton profession5Radio;
    @ViewInject(R.id.attitude1)
    private RadioButton attitude1Radio;
    @ViewInject(R.id.attitude2)
    private RadioButton attitude2Radio;
    @ViewInject(R.id.attitude3)
    private RadioButton attitude3Radio;
    @ViewInject(R.id.attitude4)
    private RadioButton attitude4Radio;
    @ViewInject(R.id.attitude5)
    private RadioButton attitude5Radio;
    @ViewInject(R.id.speed1)
    private RadioButton speed1Radio;
    
    /**
     * Checks the radio for the index, turns its text white and disables the other four so the
     * choice cannot change. For example, 3 checks speed3Radio and disables 1, 2, 4 and 5. Values
     * outside 1–5 match no case and leave the group as it is.
     */
    private void selectSpeed(int speed) {
        switch (speed) {
            case 1:
                speed1Radio.setChecked(true);
                speed1Radio.setTextColor(getResources().getColor(R.color.white));
                speed2Radio.setEnabled(false);
                speed3Radio.setEnabled(false);
                speed4Radio.setEnabled(false);
                speed5Radio.setEnabled(false);
                break;
            case 2:
                speed2Radio.setChecked(true);
                speed2Radio.setTextColor(getResources().getColor(R.color.white));
                speed1Radio.setEnabled(false);
                speed3Radio.setEnabled(false);
                speed4Radio.setEnabled(false);
                speed5Radio.setEnabled(false);
                break;
            case 3:
                speed3Radio.setChecked(true);
                speed3Radio.setTextColor(getResources().getColor(R.color.white));
                speed1Radio.setEnabled(false);
                speed2Radio.setEnabled(false);
                speed4Radio.setEnabled(false);
                speed5Radio.setEnabled(false);
                break;
            case 4:
                speed4Radio.setChecked(true);
                speed4Radio.setTextColor(getResources().getColor(R.color.white));
                speed1Radio.setEnabled(false);
                speed2Radio.setEnabled(false);
                speed3Radio.setEnabled(false);
                speed5Radio.setEnabled(false);
                break;
            case 5:
                speed5Radio.setChecked(true);
                speed5Radio.setTextColor(getResources().getColor(R.color.white));
                speed2Radio.setEnabled(false);
                speed3Radio.setEnabled(false);
                speed4Radio.setEnabled(false);
                speed1Radio.setEnabled(false);
                break;
        }
    }

    /**
     * Fills the first `star` images and outlines the rest. For example, 3 gives three filled stars
     * and two outlined ones. Any value outside 1–5 leaves the images untouched.
     */
    private void showStars(int star) {
        switch (star) {
            case 1:
                setStarImage(star1, true);
                setStarImage(star2, false);
                setStarImage(star3, false);
                setStarImage(star4, false);
                setStarImage(star5, false);
                break;
            case 2:
                setStarImage(star1, true);
                setStarImage(star2, true);
                setStarImage(star3, false);
                setStarImage(star4, false);
                setStarImage(star5, false);
                break;
            case 3:
                setStarImage(star1, true);
                setStarImage(star2, true);
                setStarImage(star3, true);
                setStarImage(star4, false);
                setStarImage(star5, false);
                break;
            case 4:
                setStarImage(star1, true);
                setStarImage(star2, true);
                setStarImage(star3, true);
                setStarImage(star4, true);
                setStarImage(star5, false);
                break;
            case 5:
                setStarImage(star1, true);
                setStarImage(star2, true);
                setStarImage(star3, true);
                setStarImage(star4, true);
                setStarImage(star5, true);
                break;
        }
    }

    /**
     * Shows the text with a "length/150字" counter. For example, "无" shows "1/150字". A null
     * argument would throw on length().
     */
    private void setSuggestion(String sug) {
        suggestionInput.setText(sug);
        suggestionLength.setText(sug.length() +"/150字");
    }

    /**
     * Must run after the callback has filled evaluation. The avatar still comes from the detail
     * passed in, not from the evaluation.
     */
    private void bindData() {
        AppHelper.bindImageWithOptions(avatarView, detail.getAvatar(), detail.isHos() ? AppHelper.getHospitalOptions() : AppHelper.getSquareAvatarOptions());
        
        showStars(evaluation.getStar());

        selectSpeed(evaluation.getSpeed());
        selectAttitude(evaluation.getAttitude());
        selectProfession(evaluation.getProfession());
        // Shows the placeholder "无" when the evaluation text is empty or null, which also keeps
        // setSuggestion from reading the length of null.
        setSuggestion(ObjectUtils.isEmpty(evaluation.getSug()) ? "无" : evaluation.getSug());
    }

    /**
     * Joins the non-empty arguments in the order given, separated by " | ". For example ("A",
     * null, "C") gives "A | C".
     */
    private String joinInfo(String duty, String department, String hos) {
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
        if (!ObjectUtils.isEmpty(hos)) {
            if (!ObjectUtils.isEmpty(result)) {
                result += " | ";
            }
            result += hos;
        }
        return result;
    }

    /**
     * Maps the server's attitude word to a radio index: "好" to 2, "一般" to 3, "差" to 4, "很差" to 5,
     * and any other string to 1. A null argument throws, because a switch on a String dereferences
     * it.
     */
    private int parseAttitude(String attitude) {
        switch (attitude) {
            default:
                return 1;
            case "差":
                return 4;
            case "一般":
                return 3;
            case "好":
                return 2;
            case "很差":
                return 5;
        }
    }

    /**
     * The drawing is set as the background, not as the image source.
     */
    private void setStarImage(ImageView iv, boolean fill) {
        if (fill) {
            iv.setBackgroundResource(R.drawable.star);
        } else {
            iv.setBackgroundResource(R.drawable.star_border);
        }
    }

    /**
     * Sends the request for the stored appraise id. The fields are filled only after a successful,
     * non-empty reply.
     */
    private void loadEvaluation() {
        BaseRequest request = new ConsultAppraiseRequest(detail.getAppraiseId());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                // Each guard returns early, leaving the rating views unset, when the body, the
                // parsed object or its data part is empty.
                if (ObjectUtils.isEmpty(json)) return;
                Gson gson = new Gson();
                queryConsultAppraiseById result = gson.fromJson(json, queryConsultAppraiseById.class);
                if (ObjectUtils.isEmpty(result)) return;
                if (ObjectUtils.isEmpty(result.getData())) return;
                queryConsultAppraiseById.DataDTO data = result.getData();
                // The order of these setters does not matter; bindData reads them all only after
                // the last one.
                evaluation.setAvt(data.getDoctorAvatar());
                evaluation.setSpeed(parseSpeed(data.getRecoverySpeed()));
                evaluation.setAttitude(parseAttitude(data.getServiceAttitude()));
                evaluation.setProfession(parseProfession(data.getProfessionalLevel()));
                evaluation.setSug(data.getAppraise());
                // Satisfaction is stored unconverted and used directly by showStars as the number
                // of filled stars.
                evaluation.setStar(data.getSatisfaction());

                // 绑定数据
                bindData();
            }

            // Nothing is done on failure, so the screen keeps only what readIntentExtras filled
            // in.
            @Override
            public void onFailure(ApiResultType type) {

            }
        });
        request.execute();
    }

    /**
     * Same mapping scheme as parseAttitude: "专业" to 2, "一般" to 3, "不专业" to 4, "很不专业" to 5, and
     * anything else to 1.
     */
    private int parseProfession(String profession) {
        switch (profession) {
            default:
                return 1;
            case "不专业":
                return 4;
            case "一般":
                return 3;
            case "专业":
                return 2;
            case "很不专业":
                return 5;
        }
    }

    /**
     * Created empty and filled only by the request callback before bindData reads it.
     */
    private Evaluation evaluation = new Evaluation();
    
    /**
     * "快" to 2, "一般" to 3, "慢" to 4, "非常慢" to 5, and any other value to 1, matching the
     * speed1–speed5 radios.
     */
    private int parseSpeed(String recoverySpeed) {
        switch (recoverySpeed) {
            default:
                return 1;
            case "慢":
                return 4;
            case "一般":
                return 3;
            case "快":
                return 2;
            case "非常慢":
                return 5;
        }
    }

    /**
     * Same check-one, disable-the-rest rule as selectSpeed, applied to the attitude radios.
     */
    private void selectAttitude(int attitude) {
        switch (attitude) {
            case 1:
                attitude1Radio.setChecked(true);
                attitude1Radio.setTextColor(getResources().getColor(R.color.white));
                attitude2Radio.setEnabled(false);
                attitude3Radio.setEnabled(false);
                attitude4Radio.setEnabled(false);
                attitude5Radio.setEnabled(false);
                break;
            case 2:
                attitude2Radio.setChecked(true);
                attitude2Radio.setTextColor(getResources().getColor(R.color.white));
                attitude1Radio.setEnabled(false);
                attitude3Radio.setEnabled(false);
                attitude4Radio.setEnabled(false);
                attitude5Radio.setEnabled(false);
                break;
            case 3:
                attitude3Radio.setChecked(true);
                attitude3Radio.setTextColor(getResources().getColor(R.color.white));
                attitude1Radio.setEnabled(false);
                attitude2Radio.setEnabled(false);
                attitude4Radio.setEnabled(false);
                attitude5Radio.setEnabled(false);
                break;
            case 4:
                attitude4Radio.setChecked(true);
                attitude4Radio.setTextColor(getResources().getColor(R.color.white));
                attitude1Radio.setEnabled(false);
                attitude2Radio.setEnabled(false);
                attitude3Radio.setEnabled(false);
                attitude5Radio.setEnabled(false);
                break;
            case 5:
                attitude5Radio.setChecked(true);
                attitude5Radio.setTextColor(getResources().getColor(R.color.white));
                attitude2Radio.setEnabled(false);
                attitude3Radio.setEnabled(false);
                attitude4Radio.setEnabled(false);
                attitude1Radio.setEnabled(false);
                break;
        }
    }

    /**
     * Same rule for the profession radios. For example, 4 checks profession4Radio and disables the
     * other four.
     */
    private void selectProfession(int profession) {
        switch (profession) {
            case 1:
                profession1Radio.setChecked(true);
                profession1Radio.setTextColor(getResources().getColor(R.color.white));
                profession2Radio.setEnabled(false);
                profession3Radio.setEnabled(false);
                profession4Radio.setEnabled(false);
                profession5Radio.setEnabled(false);
                break;
            case 2:
                profession2Radio.setChecked(true);
                profession2Radio.setTextColor(getResources().getColor(R.color.white));
                profession1Radio.setEnabled(false);
                profession3Radio.setEnabled(false);
                profession4Radio.setEnabled(false);
                profession5Radio.setEnabled(false);
                break;
            case 3:
                profession3Radio.setChecked(true);
                profession3Radio.setTextColor(getResources().getColor(R.color.white));
                profession1Radio.setEnabled(false);
                profession2Radio.setEnabled(false);
                profession4Radio.setEnabled(false);
                profession5Radio.setEnabled(false);
                break;
            case 4:
                profession4Radio.setChecked(true);
                profession4Radio.setTextColor(getResources().getColor(R.color.white));
                profession2Radio.setEnabled(false);
                profession3Radio.setEnabled(false);
                profession1Radio.setEnabled(false);
                profession5Radio.setEnabled(false);
                break;
            case 5:
                profession5Radio.setChecked(true);
                profession5Radio.setTextColor(getResources().getColor(R.color.white));
                profession2Radio.setEnabled(false);
                profession3Radio.setEnabled(false);
                profession4Radio.setEnabled(false);
                profession1Radio.setEnabled(false);
                break;
        }
    }

    @Override
    protected void initViews() {
        // Needs detail from readIntentExtras, since the request uses its appraise id.
        loadEvaluation();
    }

    /**
     * Uses the injected views, so they must already be bound when this runs.
     */
    @Override
    protected void readIntentExtras(Bundle bundle) {
        detail = (HealthAskDetail) bundle.getSerializable("HealthAskDetail");

        doctorName.setText(detail.getDocName());
        // The output follows the argument order: duty, then hospital, then department, with any
        // empty part left out.
        hospital.setText(joinInfo(detail.getDuty(), detail.getHospital(), detail.getDepartment()));
        
        // 不可修改
        submitButton.setVisibility(View.GONE);
        // The counter and submit button are hidden and the text box is disabled, so the screen
        // cannot be edited.
        suggestionLength.setVisibility(View.GONE);
        suggestionInput.setEnabled(false);
    }

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle("评价服务");
    }

    @Override
    public void setupTitleBar(TitleBar titleBar) {
        // Overrides the base setup to give a white title on the primary colour with a back icon.
        // Tapping the icon just closes this screen.
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setLeftImageResource(R.mipmap.icon_back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setLeftTextColor(getResources().getColor(R.color.darkBlack));
        titleBar.setActionTextColor(getResources().getColor(R.color.blue));
    }
}

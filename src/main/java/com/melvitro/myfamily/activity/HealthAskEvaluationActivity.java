/*
 * Lets the user rate a finished health consultation and sends the rating to the server. The
 * consultation and doctor come in as a serialized HealthAskDetail extra, which fills the header
 * and supplies the consult id. Touching an option in the profession, attitude or speed rows, or
 * tapping a star, records a value from 1 to 5 in the shared Evaluation and restyles that group so
 * only the choice stands out. Pressing OK copies the Evaluation and the trimmed suggestion text
 * into a consultAppraiseDTO, turning the three option numbers into text, and posts it through
 * ConsultAppraiseRequest. On a 200 response the screen closes and the new appraise id is broadcast
 * over EventBus.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Evaluation;
import com.melvitro.myfamily.model.EventModel;
import com.melvitro.myfamily.model.HealthAskDetail;
import com.melvitro.myfamily.model.consultAppraiseDTO;
import com.melvitro.myfamily.model.submitConsultAppraise;
import com.melvitro.myfamily.view.CircleImageView;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.ConsultAppraiseRequest;
import app.util.AppHelper;
import app.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and all the view fields below are bound by xUtils annotations, so the fields are
 * non-null only after injection has run.
 */
@ContentView(R.layout.activity_health_ask_evaluation)
public class HealthAskEvaluationActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.avatar)
    private CircleImageView avatar;
    @ViewInject(R.id.name)
    private TextView name;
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
    private EditText sugEdit;
    @ViewInject(R.id.sug_len)
    private TextView sugLength;
    @ViewInject(R.id.profession1)
    private TextView profession1;
    @ViewInject(R.id.profession2)
    private TextView profession2;
    @ViewInject(R.id.profession3)
    private TextView profession3;
    @ViewInject(R.id.profession4)
    private TextView profession4;
    @ViewInject(R.id.profession5)
    private TextView profession5;
    @ViewInject(R.id.attitude1)
    private TextView attitude1;
    @ViewInject(R.id.attitude2)
    private TextView attitude2;
    @ViewInject(R.id.attitude3)
    private TextView attitude3;
    @ViewInject(R.id.attitude4)
    private TextView attitude4;
    @ViewInject(R.id.attitude5)
    private TextView attitude5;
    @ViewInject(R.id.speed1)
    private TextView speed1;
    @ViewInject(R.id.speed2)
    private TextView speed2;
    @ViewInject(R.id.speed3)
    private TextView speed3;
    @ViewInject(R.id.speed4)
    private TextView speed4;
    @ViewInject(R.id.speed5)
    private TextView speed5;


    /**
     * Holds the user's current choices. selectStar, selectProfession, selectAttitude and
     * selectSpeed write to it, and submit reads it. Each rating is stored as the 1-based position
     * of the chosen control.
     */
    private Evaluation evaluation = new Evaluation();
    /**
     * Request body, filled field by field in submit just before it is sent. One instance is kept
     * for the activity, so a second OK press overwrites the same object.
     */
    private consultAppraiseDTO appraise = new consultAppraiseDTO();
    /**
     * Copied from the HealthAskDetail extra in readIntentExtras and sent back as the consult the
     * appraisal belongs to.
     */
    private int consultId;

    /**
     * Finds which of the five attitude options was touched by comparing view ids, stores its
     * position, highlights it and resets the other four. This keeps at most one option in the row
     * highlighted. A view that matches none of the five ids changes nothing. selectProfession and
     * selectSpeed below follow the same pattern for their own rows.
     */
    private void selectAttitude(TextView tv) {
        if (tv.getId() == attitude1.getId()) {
            evaluation.setAttitude(1);
            highlightSelected(attitude1);
            resetStyle(attitude2);
            resetStyle(attitude3);
            resetStyle(attitude4);
            resetStyle(attitude5);
        } else if (tv.getId() == attitude2.getId()) {
            evaluation.setAttitude(2);
            highlightSelected(attitude2);
            resetStyle(attitude1);
            resetStyle(attitude3);
            resetStyle(attitude4);
            resetStyle(attitude5);
        } else if (tv.getId() == attitude3.getId()) {
            evaluation.setAttitude(3);
            highlightSelected(attitude3);
            resetStyle(attitude2);
            resetStyle(attitude1);
            resetStyle(attitude4);
            resetStyle(attitude5);
        } else if (tv.getId() == attitude4.getId()) {
            evaluation.setAttitude(4);
            highlightSelected(attitude4);
            resetStyle(attitude2);
            resetStyle(attitude3);
            resetStyle(attitude1);
            resetStyle(attitude5);
        } else if (tv.getId() == attitude5.getId()) {
            evaluation.setAttitude(5);
            highlightSelected(attitude5);
            resetStyle(attitude2);
            resetStyle(attitude3);
            resetStyle(attitude4);
            resetStyle(attitude1);
        }
    }

    private void selectProfession(TextView tv) {
        if (tv.getId() == profession1.getId()) {
            evaluation.setProfession(1);
            highlightSelected(profession1);
            resetStyle(profession2);
            resetStyle(profession3);
            resetStyle(profession4);
            resetStyle(profession5);
        } else if (tv.getId() == profession2.getId()) {
            evaluation.setProfession(2);
            highlightSelected(profession2);
            resetStyle(profession1);
            resetStyle(profession3);
            resetStyle(profession4);
            resetStyle(profession5);
        } else if (tv.getId() == profession3.getId()) {
            evaluation.setProfession(3);
            highlightSelected(profession3);
            resetStyle(profession2);
            resetStyle(profession1);
            resetStyle(profession4);
            resetStyle(profession5);
        } else if (tv.getId() == profession4.getId()) {
            evaluation.setProfession(4);
            highlightSelected(profession4);
            resetStyle(profession2);
            resetStyle(profession3);
            resetStyle(profession1);
            resetStyle(profession5);
        } else if (tv.getId() == profession5.getId()) {
            evaluation.setProfession(5);
            highlightSelected(profession5);
            resetStyle(profession2);
            resetStyle(profession3);
            resetStyle(profession4);
            resetStyle(profession1);
        }
    }

    private void selectSpeed(TextView tv) {
        if (tv.getId() == speed1.getId()) {
            evaluation.setSpeed(1);
            highlightSelected(speed1);
            resetStyle(speed2);
            resetStyle(speed3);
            resetStyle(speed4);
            resetStyle(speed5);
        } else if (tv.getId() == speed2.getId()) {
            evaluation.setSpeed(2);
            highlightSelected(speed2);
            resetStyle(speed1);
            resetStyle(speed3);
            resetStyle(speed4);
            resetStyle(speed5);
        } else if (tv.getId() == speed3.getId()) {
            evaluation.setSpeed(3);
            highlightSelected(speed3);
            resetStyle(speed2);
            resetStyle(speed1);
            resetStyle(speed4);
            resetStyle(speed5);
        } else if (tv.getId() == speed4.getId()) {
            evaluation.setSpeed(4);
            highlightSelected(speed4);
            resetStyle(speed2);
            resetStyle(speed3);
            resetStyle(speed1);
            resetStyle(speed5);
        } else if (tv.getId() == speed5.getId()) {
            evaluation.setSpeed(5);
            highlightSelected(speed5);
            resetStyle(speed2);
            resetStyle(speed3);
            resetStyle(speed4);
            resetStyle(speed1);
        }
    }


    /**
     * Selected look: white text on the bg_health_ask_btn0 background. resetStyle is its
     * counterpart, and the two must stay paired so a row never shows two highlighted options.
     */
    private void highlightSelected(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setBackgroundResource(R.drawable.bg_health_ask_btn0);
    }

    private void resetStyle(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.color333333));
        tv.setBackgroundResource(R.drawable.bg_health_ask_btn1);
    }

    private HealthAskDetail healthAskDetail;

    @Override
    protected void readIntentExtras(Bundle extras) {
        // The extra under the key "HealthAskDetail" is required. consultId, the doctor name, the
        // hospital line and the avatar all come from it.
        healthAskDetail = (HealthAskDetail) extras.getSerializable("HealthAskDetail");
        consultId = healthAskDetail.getConsultId();

        name.setText(healthAskDetail.getDocName());
        // Duty, hospital and department share one line, and parts that are empty are left out.
        hospital.setText(joinNonEmpty(healthAskDetail.getDuty(), healthAskDetail.getHospital(), healthAskDetail.getDepartment()));
        // Hospital entries and doctor entries use different image options, chosen by isHos().
        AppHelper.bindImageWithOptions(avatar, healthAskDetail.getAvatar(),
                healthAskDetail.isHos() ? AppHelper.getHospitalOptions() : AppHelper.getSquareAvatarOptions());
    }

    @Override
    protected void initViews() {

    }

    /**
     * Titles the bar, attaches press handlers to all fifteen rating options, and starts the live
     * character counter for the suggestion box.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle("评价服务");
        // Each option reacts on touch-down rather than through a click listener. The bind methods
        // at the end of the class show how.
        bindProfessionTouch(profession1);
        bindProfessionTouch(profession2);
        bindProfessionTouch(profession3);
        bindProfessionTouch(profession4);
        bindProfessionTouch(profession5);

        bindAttitudeTouch(attitude1);
        bindAttitudeTouch(attitude2);
        bindAttitudeTouch(attitude3);
        bindAttitudeTouch(attitude4);
        bindAttitudeTouch(attitude5);

        bindSpeedTouch(speed1);
        bindSpeedTouch(speed2);
        bindSpeedTouch(speed3);
        bindSpeedTouch(speed4);
        bindSpeedTouch(speed5);

        sugEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter after every edit, for example "12/150字" after twelve
                // characters. This method only shows the count and does not stop input past 150.
                sugLength.setText(s.length() + "/150字");
            }
        });
    }

    // Joins the non-empty parts with " | "
    private String joinNonEmpty(String s1, String s2, String s3) {
        // Starts empty so that a separator is added only after some text is already present. For
        // example ("", "A", "B") gives "A | B", ("A", "", "B") gives "A | B", and three empty
        // parts give "".
        String s = "";
        if (!ObjectUtils.isEmpty(s1)) {
            s = s1;
        }
        if (!ObjectUtils.isEmpty(s2)) {
            if (!ObjectUtils.isEmpty(s)) {
                s += " | ";
            }
            s += s2;
        }
        if (!ObjectUtils.isEmpty(s3)) {
            if (!ObjectUtils.isEmpty(s)) {
                s += " | ";
            }
            s += s3;
        }
        return s;
    }

    /**
     * xUtils routes clicks on the five stars and the OK button here. Rating options are not listed
     * because they are handled by touch listeners.
     */
    @Event(value = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5, R.id.ok}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.star1:
                selectStar(1);
                break;
            case R.id.star2:
                selectStar(2);
                break;
            case R.id.star3:
                selectStar(3);
                break;
            case R.id.star4:
                selectStar(4);
                break;
            case R.id.star5:
                selectStar(5);
                break;
            case R.id.ok:
                submit();
                break;
        }
    }

    private void submit() {
        // The suggestion is trimmed before use, so text made only of spaces is sent as an empty
        // appraisal.
        evaluation.setSug(sugEdit.getText().toString().trim());

        // No star chosen counts as the best rating
        if (evaluation.getStar() == 0) {
            // Runs only while no star has been tapped, because selectStar always stores a value
            // from 1 to 5.
            evaluation.setStar(5);
        }

        appraise.setAppraise(evaluation.getSug());
        appraise.setConsultId(consultId);
        // An option row the user never touched maps through the default branch of the text
        // helpers, which gives the same text as option 1.
        appraise.setProfessionalLevel(professionText(evaluation.getProfession()));
        appraise.setRecoverySpeed(recoverySpeedText(evaluation.getSpeed()));
        appraise.setSatisfaction(evaluation.getStar());
        appraise.setServiceAttitude(serviceAttitudeText(evaluation.getAttitude()));
        // The session user id is a string and must parse as a decimal int, otherwise
        // Integer.parseInt throws and nothing is sent.
        appraise.setUserId(Integer.parseInt(UserSession.getUserId()));
        sendAppraise();
    }

    private void sendAppraise() {
        // The callback below is attached before execute() so the response handling is in place
        // when the request runs.
        BaseRequest request = new ConsultAppraiseRequest(appraise);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty body, or JSON that parses to nothing, ends handling with no message.
                // Only status 200 gets any visible reaction.
                if (ObjectUtils.isEmpty(result)) return;
                Gson gson = new Gson();
                submitConsultAppraise res = gson.fromJson(result, submitConsultAppraise.class);
                if (ObjectUtils.isEmpty(res)) return;
                if (res.getStatus() == 200) {
                    ToastUtils.showShort("评价成功");
                    // finish() only schedules the activity to close, so the lines after it still
                    // run in this callback.
                    finish();
                    if (ObjectUtils.isEmpty(res.getData())) return;

                    // Other screens listening on the default EventBus receive the new appraise id
                    // under this tag. The event is posted only when the response carries data.
                    EventBus.getDefault().post(new EventModel("yzx_eval_t", res.getData().getAppraiseId()));
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
            }
        });
        request.execute();
    }

    /**
     * Turns a 1 to 5 profession choice into the text the server stores. serviceAttitudeText and
     * recoverySpeedText work the same way, and in each one the default branch repeats option 1.
     */
    private String professionText(int n) {
        String res = "";
        switch (n) {
            case 1:
                res = "非常专业";
                break;
            case 2:
                res = "专业";
                break;
            case 3:
                res = "一般";
                break;
            case 4:
                res = "不专业";
                break;
            case 5:
                res = "很不专业";
                break;
            default:
                res = "非常专业";
                break;
        }
        return res;
    }

    private String serviceAttitudeText(int n) {
        String res = "";
        switch (n) {
            case 1:
                res = "非常好";
                break;
            case 2:
                res = "好";
                break;
            case 3:
                res = "一般";
                break;
            case 4:
                res = "差";
                break;
            case 5:
                res = "很差";
                break;
            default:
                res = "非常好";
                break;
        }
        return res;
    }

    private String recoverySpeedText(int n) {
        String res = "";
        switch (n) {
            case 1:
                res = "非常快";
                break;
            case 2:
                res = "快";
                break;
            case 3:
                res = "一般";
                break;
            case 4:
                res = "慢";
                break;
            case 5:
                res = "非常慢";
                break;
            default:
                res = "非常快";
                break;
        }
        return res;
    }

    /**
     * Fills stars 1 to n and outlines the rest. For example, n = 3 gives three filled stars and
     * two outlined ones. The value is stored even when it falls outside 1 to 5, and in that case
     * the images are left unchanged. The click handler passes only 1 to 5.
     */
    private void selectStar(int n) {
        switch (n) {
            case 5:
                setStarImage(star1, true);
                setStarImage(star2, true);
                setStarImage(star3, true);
                setStarImage(star4, true);
                setStarImage(star5, true);
                break;
            case 4:
                setStarImage(star1, true);
                setStarImage(star2, true);
                setStarImage(star3, true);
                setStarImage(star4, true);
                setStarImage(star5, false);
                break;
            case 3:
                setStarImage(star1, true);
                setStarImage(star2, true);
                setStarImage(star3, true);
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
            case 1:
                setStarImage(star1, true);
                setStarImage(star2, false);
                setStarImage(star3, false);
                setStarImage(star4, false);
                setStarImage(star5, false);
                break;
            default:
                break;
        }
        evaluation.setStar(n);
    }

    /**
     * The star look is set as the background rather than the image source, so the star views'
     * layout must not rely on src for this picture.
     */
    private void setStarImage(ImageView iv, boolean isSolid) {
        if (isSolid) {
            iv.setBackgroundResource(R.drawable.star);
        } else {
            iv.setBackgroundResource(R.drawable.star_border);
        }
    }

    @Override
    public void setupTitleBar(TitleBar titleBar) {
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

    /**
     * Selects the option as soon as the finger goes down. Returning false leaves the event
     * unconsumed, so the view's normal touch and click handling still runs. bindAttitudeTouch and
     * bindSpeedTouch do the same for their own rows.
     */
    private void bindProfessionTouch(TextView tv) {
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
                    selectProfession(tv);
                }
                return false;
            }
        });
    }

    private void bindAttitudeTouch(TextView tv) {
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
                    selectAttitude(tv);
                }
                return false;
            }
        });
    }

    private void bindSpeedTouch(TextView tv) {
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
                    selectSpeed(tv);
                }
                return false;
            }
        });
    }
}

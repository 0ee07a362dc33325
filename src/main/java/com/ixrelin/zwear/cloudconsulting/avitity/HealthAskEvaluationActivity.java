/*
 * Shows a rating screen for one finished consultation and posts the user's rating to the server.
 * initData reads the ConsultInfo from the bundle and finds every view, then initView styles the
 * title bar and calls init, which fills the doctor header and wires all listeners, so views must
 * be found before initView runs. Star taps and the three five-option rows write numbers into the
 * shared EvaluationState, while the suggestion box only drives its character counter. On submit
 * those numbers become text labels, are copied with the consult and user ids into the
 * EvaluationRequest, and postEvaluation sends it, closing the screen only on a code 200 reply.
 */
package com.ixrelin.zwear.cloudconsulting.avitity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.consult.DoctorInfoBinding;

import evaluation.EvaluationRequest;
import evaluation.EvaluationState;
import evaluation.EvaluationResponse;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixrelin.zwear.cloudconsulting.R;
import com.ixrelin.zwear.cloudconsulting.apis.models.ConsultInfo;
import com.melvitro.myfamily.model.ApiResultType;
import com.ixrelin.zwear.cloudconsulting.view.chat.CircleImageView;
import com.ixrelin.zwear.common.base.BaseActivity;
import com.ixrelin.zwear.common.view.TitleBar2;

import api.EvaluationApi;
import api.ApiCall;
import app.util.UserSession;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HealthAskEvaluationActivity extends BaseActivity {
    private TextView attitudeOption1, attitudeOption2, attitudeOption3, attitudeOption4, attitudeOption5;
    private CircleImageView doctorAvatar;
    private TextView doctorName;
    private TextView hospitalInfo;
    private TextView professionOption1, professionOption2, professionOption3, professionOption4, professionOption5;
    private TextView speedOption1, speedOption2, speedOption3, speedOption4, speedOption5;
    private TitleBar2 titleBar;
    private ImageView star1, star2, star3, star4, star5;
    private EditText suggestionEdit;
    private TextView suggestionLength;
    private TextView submitButton;
    /**
     * Set once in initData from the launching bundle; its doctor and hospital fields feed the
     * header and its consult id is copied into consultId for the request.
     */
    private ConsultInfo consultInfo;
    private int consultId;
    /**
     * Collects the user's choices as numbers (star 1–5, each row 1–5) between taps and submit;
     * only submitEvaluation reads it back.
     */
    private EvaluationState evaluation = new EvaluationState();
    /**
     * Reused for every submit; submitEvaluation overwrites each field it sets before posting, so a
     * second tap sends the latest choices.
     */
    private EvaluationRequest request = new EvaluationRequest();

    // Keeps text size independent of the system font scale
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // updateConfiguration changes the returned Resources in place, so later lookups, including
        // the colors read in this class, use the default scale; when the scale is already exactly
        // 1 the configuration is left alone.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void init() {
        doctorName.setText(consultInfo.getDoctorName());
        // Joins title, hospital and department with " | ", skipping empty parts, so a missing
        // title still gives a clean line.
        hospitalInfo.setText(joinNonEmpty(consultInfo.getDoctorTitle(), consultInfo.getHospitalName(), consultInfo.getDepName()));
        // Uses the doctor's avatar when it is non-empty, otherwise the hospital logo, and pairs
        // each with options whose placeholder matches that image kind.
        loadImage(doctorAvatar, !ObjectUtils.isEmpty(consultInfo.getDoctorAvatar()) ? consultInfo.getDoctorAvatar() : consultInfo.getHospitalLogo(), !ObjectUtils.isEmpty(consultInfo.getDoctorAvatar()) ? defaultAvatarOptions() : hospitalLogoOptions());
        star1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HealthAskEvaluationActivity.this.selectStar(1);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HealthAskEvaluationActivity.this.selectStar(2);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HealthAskEvaluationActivity.this.selectStar(3);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HealthAskEvaluationActivity.this.selectStar(4);
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HealthAskEvaluationActivity.this.selectStar(5);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HealthAskEvaluationActivity.this.submitEvaluation();
            }
        });
        // Each option view gets a touch listener rather than a click listener; the row methods
        // find which option was tapped by comparing view ids.
        setupProfessionTouch(professionOption1);
        setupProfessionTouch(professionOption2);
        setupProfessionTouch(professionOption3);
        setupProfessionTouch(professionOption4);
        setupProfessionTouch(professionOption5);
        setupAttitudeTouch(attitudeOption1);
        setupAttitudeTouch(attitudeOption2);
        setupAttitudeTouch(attitudeOption3);
        setupAttitudeTouch(attitudeOption4);
        setupAttitudeTouch(attitudeOption5);
        setupSpeedTouch(speedOption1);
        setupSpeedTouch(speedOption2);
        setupSpeedTouch(speedOption3);
        setupSpeedTouch(speedOption4);
        setupSpeedTouch(speedOption5);
        suggestionEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only shows the current length against 150, e.g. 12 typed characters shows "12/150字";
            // the text itself is read later in submitEvaluation.
            public void afterTextChanged(Editable s) {
                suggestionLength.setText(s.length() + "/150字");
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        // The bundle must carry a ConsultInfo under "HealthAskDetail"; if it is absent the cast
        // yields null and getConsultId throws a NullPointerException.
        consultInfo = (ConsultInfo) bundle.getSerializable("HealthAskDetail");
        consultId = consultInfo.getConsultId();
        // Runs before initView, which relies on titleBar and the other fields found here, so the
        // content view must already be set when this is called.
        findViews();
    }

    private void findViews() {
        titleBar = (TitleBar2) findViewById(R.id.titleBar2);
        doctorAvatar = (CircleImageView) findViewById(R.id.avatar2);
        doctorName = (TextView) findViewById(R.id.name2);
        hospitalInfo = (TextView) findViewById(R.id.hospital2);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        star4 = (ImageView) findViewById(R.id.star4);
        star5 = (ImageView) findViewById(R.id.star5);
        suggestionEdit = (EditText) findViewById(R.id.sug2);
        suggestionLength = (TextView) findViewById(R.id.sug_len2);
        professionOption1 = (TextView) findViewById(R.id.profession1);
        professionOption2 = (TextView) findViewById(R.id.profession2);
        professionOption3 = (TextView) findViewById(R.id.profession3);
        professionOption4 = (TextView) findViewById(R.id.profession4);
        professionOption5 = (TextView) findViewById(R.id.profession5);
        attitudeOption1 = (TextView) findViewById(R.id.attitude1);
        attitudeOption2 = (TextView) findViewById(R.id.attitude2);
        attitudeOption3 = (TextView) findViewById(R.id.attitude3);
        attitudeOption4 = (TextView) findViewById(R.id.attitude4);
        attitudeOption5 = (TextView) findViewById(R.id.attitude5);
        speedOption1 = (TextView) findViewById(R.id.speed1);
        speedOption2 = (TextView) findViewById(R.id.speed2);
        speedOption3 = (TextView) findViewById(R.id.speed3);
        speedOption4 = (TextView) findViewById(R.id.speed4);
        speedOption5 = (TextView) findViewById(R.id.speed5);
        submitButton = (TextView) findViewById(R.id.ok2);
    }

    @Override
    protected void initView(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle("评价服务");
        init();
    }

    /**
     * Maps the 1–5 profession value to its label, 1 being the best; any value outside 2–5,
     * including 0 when the row was never tapped, falls through to the top label "非常专业".
     */
    private String professionLabel(int value) {
        if (value == 5) {
            return "很不专业";
        }
        if (value == 4) {
            return "不专业";
        }
        if (value == 3) {
            return "一般";
        }
        if (value != 2) {
            return "非常专业";
        }
        return "专业";
    }

    /**
     * Same mapping for speed: 5 is "非常慢", and 1 or any value outside 2–5 becomes "非常快".
     */
    private String speedLabel(int value) {
        if (value == 5) {
            return "非常慢";
        }
        if (value == 4) {
            return "慢";
        }
        if (value == 3) {
            return "一般";
        }
        if (value != 2) {
            return "非常快";
        }
        return "快";
    }

    /**
     * Same mapping for attitude: 5 is "很差", and 1 or any value outside 2–5 becomes "非常好".
     */
    private String attitudeLabel(int value) {
        if (value == 5) {
            return "很差";
        }
        if (value == 4) {
            return "差";
        }
        if (value == 3) {
            return "一般";
        }
        if (value != 2) {
            return "非常好";
        }
        return "好";
    }

    private void postEvaluation() {
        ApiCall api = new EvaluationApi(request);
        api.setCallback(new ApiCall.Callback() {
            @Override
            public void onSuccess(String data) {
                // An empty body or a body that parses to nothing ends the callback silently,
                // leaving the user on the screen.
                if (ObjectUtils.isEmpty(data)) {
                    return;
                }
                EvaluationResponse info = new Gson().fromJson(data, EvaluationResponse.class);
                if (ObjectUtils.isEmpty(info)) {
                    return;
                }
                // Only code 200 shows the success toast and closes the screen; other codes, like
                // onFailure, do nothing visible, so the user can submit again.
                if (info.getCode() == 200) {
                    ToastUtils.showShort("评价成功");
                    HealthAskEvaluationActivity.this.finish();
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
            }
        });
        api.execute();
    }

    /**
     * Restores the idle look (dark text, unselected background) that highlightSelected replaces.
     */
    private void resetUnselected(TextView view) {
        view.setTextColor(getResources().getColor(R.color.color333333));
        view.setBackgroundResource(R.drawable.bg_health_ask_btn1);
    }

    /**
     * Stores the position (1–5) of the tapped attitude option, highlights it and resets the other
     * four, so exactly one option per row looks selected; a view matching no option id changes
     * nothing.
     */
    private void selectAttitude(TextView view) {
        if (view.getId() == attitudeOption1.getId()) {
            this.evaluation.setAttitude(1);
            highlightSelected(this.attitudeOption1);
            resetUnselected(this.attitudeOption2);
            resetUnselected(this.attitudeOption3);
            resetUnselected(this.attitudeOption4);
            resetUnselected(this.attitudeOption5);
        } else if (view.getId() == attitudeOption2.getId()) {
            this.evaluation.setAttitude(2);
            highlightSelected(this.attitudeOption2);
            resetUnselected(this.attitudeOption1);
            resetUnselected(this.attitudeOption3);
            resetUnselected(this.attitudeOption4);
            resetUnselected(this.attitudeOption5);
        } else if (view.getId() == attitudeOption3.getId()) {
            this.evaluation.setAttitude(3);
            highlightSelected(this.attitudeOption3);
            resetUnselected(this.attitudeOption2);
            resetUnselected(this.attitudeOption1);
            resetUnselected(this.attitudeOption4);
            resetUnselected(this.attitudeOption5);
        } else if (view.getId() == attitudeOption4.getId()) {
            this.evaluation.setAttitude(4);
            highlightSelected(this.attitudeOption4);
            resetUnselected(this.attitudeOption2);
            resetUnselected(this.attitudeOption3);
            resetUnselected(this.attitudeOption1);
            resetUnselected(this.attitudeOption5);
        } else if (view.getId() == attitudeOption5.getId()) {
            this.evaluation.setAttitude(5);
            highlightSelected(this.attitudeOption5);
            resetUnselected(this.attitudeOption2);
            resetUnselected(this.attitudeOption3);
            resetUnselected(this.attitudeOption4);
            resetUnselected(this.attitudeOption1);
        }
    }

    /**
     * Same single-choice pattern as selectAttitude for the profession row, storing 1–5 by
     * position.
     */
    private void selectProfession(TextView view) {
        if (view.getId() == professionOption1.getId()) {
            this.evaluation.setProfession(1);
            highlightSelected(this.professionOption1);
            resetUnselected(this.professionOption2);
            resetUnselected(this.professionOption3);
            resetUnselected(this.professionOption4);
            resetUnselected(this.professionOption5);
        } else if (view.getId() == professionOption2.getId()) {
            this.evaluation.setProfession(2);
            highlightSelected(this.professionOption2);
            resetUnselected(this.professionOption1);
            resetUnselected(this.professionOption3);
            resetUnselected(this.professionOption4);
            resetUnselected(this.professionOption5);
        } else if (view.getId() == professionOption3.getId()) {
            this.evaluation.setProfession(3);
            highlightSelected(this.professionOption3);
            resetUnselected(this.professionOption2);
            resetUnselected(this.professionOption1);
            resetUnselected(this.professionOption4);
            resetUnselected(this.professionOption5);
        } else if (view.getId() == professionOption4.getId()) {
            this.evaluation.setProfession(4);
            highlightSelected(this.professionOption4);
            resetUnselected(this.professionOption2);
            resetUnselected(this.professionOption3);
            resetUnselected(this.professionOption1);
            resetUnselected(this.professionOption5);
        } else if (view.getId() == professionOption5.getId()) {
            this.evaluation.setProfession(5);
            highlightSelected(this.professionOption5);
            resetUnselected(this.professionOption2);
            resetUnselected(this.professionOption3);
            resetUnselected(this.professionOption4);
            resetUnselected(this.professionOption1);
        }
    }

    /**
     * Same single-choice pattern for the speed row, storing 1–5 by position.
     */
    private void selectSpeed(TextView view) {
        if (view.getId() == speedOption1.getId()) {
            this.evaluation.setSpeed(1);
            highlightSelected(this.speedOption1);
            resetUnselected(this.speedOption2);
            resetUnselected(this.speedOption3);
            resetUnselected(this.speedOption4);
            resetUnselected(this.speedOption5);
        } else if (view.getId() == speedOption2.getId()) {
            this.evaluation.setSpeed(2);
            highlightSelected(this.speedOption2);
            resetUnselected(this.speedOption1);
            resetUnselected(this.speedOption3);
            resetUnselected(this.speedOption4);
            resetUnselected(this.speedOption5);
        } else if (view.getId() == speedOption3.getId()) {
            this.evaluation.setSpeed(3);
            highlightSelected(this.speedOption3);
            resetUnselected(this.speedOption2);
            resetUnselected(this.speedOption1);
            resetUnselected(this.speedOption4);
            resetUnselected(this.speedOption5);
        } else if (view.getId() == speedOption4.getId()) {
            this.evaluation.setSpeed(4);
            highlightSelected(this.speedOption4);
            resetUnselected(this.speedOption2);
            resetUnselected(this.speedOption3);
            resetUnselected(this.speedOption1);
            resetUnselected(this.speedOption5);
        } else if (view.getId() == speedOption5.getId()) {
            this.evaluation.setSpeed(5);
            highlightSelected(this.speedOption5);
            resetUnselected(this.speedOption2);
            resetUnselected(this.speedOption3);
            resetUnselected(this.speedOption4);
            resetUnselected(this.speedOption1);
        }
    }

    /**
     * Fills stars 1 through value and outlines the rest, e.g. 3 fills star1–star3 and outlines
     * star4 and star5; a value outside 1–5 changes no image but is still stored.
     */
    private void selectStar(int value) {
        switch (value) {
            case 1:
                setStarImage(this.star1, true);
                setStarImage(this.star2, false);
                setStarImage(this.star3, false);
                setStarImage(this.star4, false);
                setStarImage(this.star5, false);
                break;
            case 2:
                setStarImage(this.star1, true);
                setStarImage(this.star2, true);
                setStarImage(this.star3, false);
                setStarImage(this.star4, false);
                setStarImage(this.star5, false);
                break;
            case 3:
                setStarImage(this.star1, true);
                setStarImage(this.star2, true);
                setStarImage(this.star3, true);
                setStarImage(this.star4, false);
                setStarImage(this.star5, false);
                break;
            case 4:
                setStarImage(this.star1, true);
                setStarImage(this.star2, true);
                setStarImage(this.star3, true);
                setStarImage(this.star4, true);
                setStarImage(this.star5, false);
                break;
            case 5:
                setStarImage(this.star1, true);
                setStarImage(this.star2, true);
                setStarImage(this.star3, true);
                setStarImage(this.star4, true);
                setStarImage(this.star5, true);
                break;
        }
        // Stored after the images so the saved rating always matches the last tap;
        // submitEvaluation turns a stored 0 into 5.
        this.evaluation.setStar(value);
    }

    private void setStarImage(ImageView imageView, boolean selected) {
        if (selected) {
            imageView.setBackgroundResource(R.drawable.star);
        } else {
            imageView.setBackgroundResource(R.drawable.star_border);
        }
    }

    private void highlightSelected(TextView view) {
        view.setTextColor(getResources().getColor(R.color.white));
        view.setBackgroundResource(R.drawable.bg_health_ask_btn0);
    }

    /**
     * Builds square 320×320 center-cropped RGB_565 options with the male default avatar for both
     * loading and failure, so a broken avatar URL still shows a face.
     */
    public static ImageOptions defaultAvatarOptions() {
        return new ImageOptions.Builder().setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).setSquare(true).setFailureDrawableId(R.mipmap.yzx_male_defaultavatar_square).setLoadingDrawableId(R.mipmap.yzx_male_defaultavatar_square).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setSize(320, 320).build();
    }

    /**
     * Same settings as defaultAvatarOptions but with the hospital image as placeholder, used when
     * the header falls back to the hospital logo.
     */
    public static ImageOptions hospitalLogoOptions() {
        return new ImageOptions.Builder().setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).setSquare(true).setFailureDrawableId(R.mipmap.hospital_square).setLoadingDrawableId(R.mipmap.hospital_square).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setSize(320, 320).build();
    }

    public static String baseUrl() {
        return "http://server.example";
    }

    /**
     * A null resource id leaves the view untouched; otherwise the id is turned into a full URL and
     * handed to xUtils to load asynchronously.
     */
    public static void loadImage(ImageView view, String resourceId, ImageOptions options) {
        if (resourceId == null) {
            return;
        }
        x.image().bind(view, resolveUrl(resourceId), options);
    }

    /**
     * Anything starting with "http" (https included) is returned unchanged, a path already under
     * "/api/fs/" gets only the base prefixed, and a bare name such as "a.png" becomes base +
     * "/api/fs/a.png".
     */
    public static String resolveUrl(String url) {
        if (url.startsWith("http")) {
            return url;
        }
        if (url.startsWith("/api/fs/")) {
            return baseUrl() + url;
        }
        return baseUrl() + "/api/fs/" + url;
    }

    /**
     * Empty parts add neither text nor separator, e.g. (null, "H", "D") gives "H | D" and ("T",
     * "", "D") gives "T | D"; all three empty yields an empty string.
     */
    private String joinNonEmpty(String a, String b, String c) {
        if (ObjectUtils.isEmpty(a)) {
            a = "";
        }
        if (!ObjectUtils.isEmpty(b)) {
            if (!ObjectUtils.isEmpty(a)) {
                a += " | ";
            }
            a += b;
        }
        if (!ObjectUtils.isEmpty(c)) {
            if (!ObjectUtils.isEmpty(a)) {
                a += " | ";
            }
            a += c;
        }
        return a;
    }

    @Override
    protected void onBindViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist by the time findViews looks
        // them up.
        DoctorInfoBinding binding = (DoctorInfoBinding) DataBindingUtil.setContentView(this, R.layout.activity_health_ask_evaluation2);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // Called only for its side effect: getResources resets the font scale before the new
            // configuration reaches the superclass.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setupTitleBar(TitleBar2 titleBar2) {
        titleBar2.setTitleColor(getResources().getColor(com.ixrelin.zwear.common.R.color.white));
        titleBar2.setBackgroundColor(getResources().getColor(com.ixrelin.zwear.common.R.color.colorPrimary));
        titleBar2.setLeftImageResource(com.ixrelin.zwear.common.R.mipmap.icon_back);
        titleBar2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without submitting; nothing chosen so far is saved.
                HealthAskEvaluationActivity.this.finish();
            }
        });
        titleBar2.setLeftTextColor(getResources().getColor(com.ixrelin.zwear.common.R.color.darkBlack));
        titleBar2.setActionTextColor(getResources().getColor(com.ixrelin.zwear.common.R.color.blue));
    }

    private void setupAttitudeTouch(final TextView textView) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on ACTION_DOWN, so the choice changes as soon as the finger lands;
                // returning false lets the view's own touch handling carry on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectAttitude(textView);
                }
                return false;
            }
        });
    }

    private void setupProfessionTouch(final TextView textView) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectProfession(textView);
                }
                return false;
            }
        });
    }

    private void setupSpeedTouch(final TextView textView) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectSpeed(textView);
                }
                return false;
            }
        });
    }

    private void submitEvaluation() {
        // Trimmed so a suggestion of only spaces is sent as an empty string.
        evaluation.setSuggestion(suggestionEdit.getText().toString().trim());

        // No star chosen counts as five stars
        if (evaluation.getStar() == 0) {
            evaluation.setStar(5);
        }

        // Every request field is rewritten here from the current state, so stale values from an
        // earlier submit never reach the server.
        request.setType(evaluation.getType());
        request.setConsultId(consultId);
        // Rows are sent as text labels, not numbers, while the star rating stays numeric.
        request.setProfessionText(professionLabel(evaluation.getProfession()));
        request.setSpeedText(speedLabel(evaluation.getSpeed()));
        request.setStar(evaluation.getStar());
        request.setAttitudeText(attitudeLabel(evaluation.getAttitude()));
        // A user id that is not a decimal integer makes parseInt throw a NumberFormatException
        // before anything is posted.
        request.setUserId(Integer.parseInt(UserSession.getUserId()));

        postEvaluation();
    }
}

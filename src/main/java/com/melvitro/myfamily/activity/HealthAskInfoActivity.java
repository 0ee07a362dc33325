/*
 * Collects the details of a consultation request: a chief-complaint text that server-loaded
 * symptom chips can prefill, one of six onset-time choices, an optional description and up to nine
 * uploaded pictures, then submits them and opens a group chat on success. Pictures come from the
 * TakePhoto library (camera or gallery) and are uploaded one request per image. Each returned URL
 * is both shown in the next free image slot and appended to a comma-separated list, and imageIndex
 * and that list must stay in step because slot k previews the k-th URL. Deletions arrive later as
 * EventBus messages and rebuild the slots from the list. The device and doctor extras must be read
 * before the views are set up, because the chip request needs the device IMEI and submission reads
 * the doctor record.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.app.MyApp;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.EventModel;
import com.melvitro.myfamily.model.HealthAskDocInfo;
import com.melvitro.myfamily.model.ImgEvent;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.model.consultInfoDTO;
import com.melvitro.myfamily.model.launchConsult;
import com.melvitro.myfamily.model.queryUserIllnessSubject;
import com.melvitro.myfamily.view.AutoLineTextView;
import com.melvitro.myfamily.view.AutoLinefeedLayout;
import com.melvitro.myfamily.view.TitleBar;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import app.request.BaseRequest;
import app.request.FileUploadRequest;
import app.request.IllnessSubjectRequest;
import app.request.LaunchConsultRequest;
import app.util.AppHelper;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 填写病情详情
 */
@ContentView(value = R.layout.activity_health_ask_info)
public class HealthAskInfoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Built lazily by getTakePhoto; onCreate creates it before anything else, so pickImage can use
     * the field directly.
     */
    private TakePhoto takePhoto;
    /**
     * Held while a TakePhoto call waits for a runtime permission, so onRequestPermissionsResult
     * can hand it back to the library.
     */
    private InvokeParam invokeParam;
    /**
     * Comma-joined texts of the selected symptom chips in selection order, kept by
     * addSplitCharacter and removeSplitCharacter.
     */
    private String selectedSymptoms = "";
    /**
     * Read from the extras; its IMEI keys both the chip request and the submitted consultation.
     */
    private UserDevice device;
    /**
     * Doctor or group record from the extras; supplies the consult type, ids, conversation id and
     * the chat title.
     */
    private HealthAskDocInfo docInfo;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.theme)
    private EditText themeInput;
    @ViewInject(R.id.theme_len)
    private TextView themeLenView;
    @ViewInject(R.id.description_len)
    private TextView descriptionLenView;
    @ViewInject(R.id.description)
    private EditText descriptionInput;
    @ViewInject(R.id.auto_line)
    private AutoLinefeedLayout autoLineLayout;

    @ViewInject(R.id.time1)
    private TextView timeView1;
    @ViewInject(R.id.time2)
    private TextView timeView2;
    @ViewInject(R.id.time3)
    private TextView timeView3;
    @ViewInject(R.id.time4)
    private TextView timeView4;
    @ViewInject(R.id.time5)
    private TextView timeView5;
    @ViewInject(R.id.time6)
    private TextView timeView6;
    @ViewInject(R.id.img1)
    private ImageView imageView1;
    @ViewInject(R.id.img2)
    private ImageView imageView2;
    @ViewInject(R.id.img3)
    private ImageView imageView3;
    @ViewInject(R.id.img4)
    private ImageView imageView4;
    @ViewInject(R.id.img5)
    private ImageView imageView5;
    @ViewInject(R.id.img6)
    private ImageView imageView6;
    @ViewInject(R.id.img7)
    private ImageView imageView7;
    @ViewInject(R.id.img8)
    private ImageView imageView8;
    @ViewInject(R.id.img9)
    private ImageView imageView9;
    /**
     * A single DTO whose fields are overwritten on each submit attempt.
     */
    private consultInfoDTO consultInfo = new consultInfoDTO();
    /**
     * Uploaded image URLs joined by commas in slot order, e.g. "u1,u2"; sent with the consultation
     * and split to find the URL for a clicked slot.
     */
    private String illnessImgs = "";
    /**
     * 1-based number of the slot that acts as the add button, one more than the images loaded; it
     * reaches 10 once all nine slots hold images.
     */
    private int imageIndex = 1;
    /**
     * 0 until a time choice is touched, then 1 to 6 for timeView1 to timeView6; submission is
     * refused while it is 0.
     */
    private int timeIndex = 0;

    /**
     * 把targetStr用辅助字符连接到sourceStr后面
     *
     * @param sourceStr      源字符串
     * @param targetStr      目标字符串
     * @param splitCharacter 辅助字符串
     * @return 处理结果
     */
    private String addSplitCharacter(String sourceStr, String targetStr, String splitCharacter) {
        // An empty source gets no separator: ("", "fever", ",") gives "fever", while ("fever",
        // "cough", ",") gives "fever,cough".
        if (ObjectUtils.isEmpty(sourceStr)) {
            return sourceStr + targetStr;
        } else {
            return sourceStr + splitCharacter + targetStr;
        }
    }

    /**
     * 从sourceStr中删除targetStr及其辅助字符串
     *
     * @param sourceStr      源字符串
     * @param targetStr      目标字符串
     * @param splitCharacter 辅助字符串
     */
    private String removeSplitCharacter(String sourceStr, String targetStr, String splitCharacter) {
        if (ObjectUtils.isEmpty(sourceStr)) {
            return "";
        } else {
            // replaceAll reads targetStr and splitCharacter as regular expressions and removes
            // every match. From "fever,cough", removing "fever" takes this branch and drops
            // "fever," to leave "cough"; removing "cough" takes the middle branch and drops
            // ",cough" to leave "fever"; removing "fever" from "fever" leaves "".
            if (sourceStr.startsWith(targetStr)) {
                sourceStr = sourceStr.replaceAll(targetStr + splitCharacter, "");
                sourceStr = sourceStr.replaceAll(targetStr, "");
            } else {
                if (sourceStr.contains(splitCharacter)) {
                    sourceStr = sourceStr.replaceAll(splitCharacter + targetStr, "");
                } else {
                    // Without a separator the source holds one item, which disappears only if it
                    // matches the target.
                    sourceStr = sourceStr.replaceAll(targetStr, "");
                }
            }

            if (ObjectUtils.isEmpty(sourceStr)) {
                return "";
            } else {
                return sourceStr;
            }
        }
    }

    /**
     * 获取TakePhoto实例
     *
     * @return TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // The handler is built with this activity as InvokeListener, so the library can check
        // permissions through invoke() before a call runs; results come back through this
        // activity's TakeResultListener methods.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Offers camera or gallery in a single-choice dialog; needs takePhoto already created (see
     * onCreate) and usable external storage, otherwise only a toast appears.
     */
    private void pickImage() {

        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            // The capture target is a new file named by the current millisecond under /temp on
            // external storage; its parent folder is created if missing so the capture has a place
            // to be written.
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);

            //设置压缩
            takePhoto.onEnableCompress(AppHelper.getCompressConfig(), true);
            //设置拍照选项
            takePhoto.setTakePhotoOptions(AppHelper.getTakePhotoOptions());
            // Choice 0 of R.array.take_photo captures into imageUri and every other choice opens
            // the gallery; the compression and options set just above apply to both paths, which
            // is why takeSuccess reads compressed paths.
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(R.array.take_photo, 0, (dialog, which) -> {
                        if (which == 0) {
                            //拍照
                            takePhoto.onPickFromCapture(imageUri);

                        } else {

                            takePhoto.onPickFromGallery();
                        }
                        dialog.dismiss();
                    }).create().show();

        } else {
            AppHelper.showShortToastRes(R.string.sd_card_not_enable);
        }
    }

    /**
     * Uploads each returned image's compressed file in its own request. Each success fills the
     * slot at imageIndex, appends the same URL to illnessImgs and moves the add button on, all in
     * one callback, so slot order and URL order both follow the order in which the callbacks run.
     * A failure hides the loading indicator and shows a toast.
     */
    @Override
    public void takeSuccess(TResult result) {
        showLoading();
        for (int i = 0; i < result.getImages().size(); i++) {
            LogUtils.i("takeSuccess", result.getImages().get(i).getCompressPath());
            FileUploadRequest request = new FileUploadRequest(result.getImages().get(i).getCompressPath());

            request.setCallback(new BaseRequest.ResultCallback() {
                @Override
                public void onSuccess2(String response) {
                    LogUtils.d("UploadFileApi", response);
                    // buildFileUrl turns the upload response into the URL used both for display
                    // and for submission.
                    addImage(request.buildFileUrl(response));

                    // The first URL stands alone and later ones get a leading comma: "u1", then
                    // "u1,u2".
                    if (ObjectUtils.isEmpty(illnessImgs)) {
                        illnessImgs = request.buildFileUrl(response);
                    } else {
                        illnessImgs = illnessImgs + "," + request.buildFileUrl(response);
                    }
                    LogUtils.d(illnessImgs);
                    updateImageVisibility();
                }

                @Override
                public void onFailure(ApiResultType result) {
                    dismissLoading();
                    if (result != ApiResultType.SUCCESS) {
                        AppHelper.showShortToastRes(R.string.upload_fail);
                    }
                }

            });
            request.execute();


        }
    }

    /**
     * Shows a long toast only; no slot, URL or index changes.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        AppHelper.showLongToastRes(R.string.err_select_image);
    }

    /**
     * Cancelling the pick leaves all state as it was.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * Called before a TakePhoto call runs. A WAIT result means a permission request is pending, so
     * the parameters are kept for onRequestPermissionsResult; the type is returned to the library
     * either way.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Registers with EventBus here, paired with the unregister in onDestroy, so image deletions
     * reach receiveMessage. Both extras are required: a missing doctor record fails at toString,
     * and a missing device fails once its IMEI is read.
     */
    @Override
    protected void readIntentExtras(Bundle extras) {
        // 注册
        EventBus.getDefault().register(this);
        device = extras.getParcelable("device");
        docInfo = (HealthAskDocInfo) extras.getSerializable("HealthAskDocInfo");
        LogUtils.d(docInfo.toString());

    }

    @Override
    protected void initViews() {

        // Loads the chips, which reads device, so the extras must already be read.
        clearSymptomViews();

    }

    /**
     * Empties the chip container before loading, so a repeated call does not leave duplicate
     * chips.
     */
    private void clearSymptomViews() {
        autoLineLayout.removeAllViews();
        loadIllnessSubjects();
    }


    /**
     * Wires the form: time choices react to touch, image slots to clicks, and both text fields
     * refresh their character counters shown against 20 and 150.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle("病情信息");
        KeyboardUtils.hideSoftInput(this);
        bindTimeTouch(timeView1);
        bindTimeTouch(timeView2);
        bindTimeTouch(timeView3);
        bindTimeTouch(timeView4);
        bindTimeTouch(timeView5);
        bindTimeTouch(timeView5);
        bindTimeTouch(timeView6);
        bindImageClicks();
        // The counter reports only the current length; nothing in this watcher cuts the text.
        themeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                themeLenView.setText(s.length() + "/20字");
            }
        });
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                descriptionLenView.setText(s.length() + "/150字");
            }
        });
    }

    /**
     * Selection happens on ACTION_DOWN; returning false leaves the event unconsumed, so the view's
     * normal press and click handling still runs.
     */
    private void bindTimeTouch(TextView textView) {
        textView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    selectTime(textView);

                return false;
            }
        });
    }

    /**
     * Slot numbers 1 to 9 are compared with imageIndex to decide whether a click adds or previews.
     */
    private void bindImageClicks() {
        bindImageClick(imageView1, 1);
        bindImageClick(imageView2, 2);
        bindImageClick(imageView3, 3);
        bindImageClick(imageView4, 4);
        bindImageClick(imageView5, 5);
        bindImageClick(imageView6, 6);
        bindImageClick(imageView7, 7);
        bindImageClick(imageView8, 8);
        bindImageClick(imageView9, 9);
    }

    private void bindImageClick(ImageView imageView, int indexTo) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the current add slot opens the picker; another slot previews the URL
                // at the same position in illnessImgs, e.g. slot 2 with "u1,u2" previews "u2".
                if (imageIndex == indexTo) {
                    pickImage();
                } else {
                    String[] arrStrings = illnessImgs.split(",");
                    previewImage(arrStrings[indexTo - 1]);
                }
            }
        });
    }

    /**
     * Passes the URL and ImgEvent.IMG_DEL to PhotoViewActivity; image removals come back to this
     * screen through receiveMessage.
     */
    private void previewImage(String previewImg) {
        Intent intent;
        intent = new Intent(HealthAskInfoActivity.this, PhotoViewActivity.class);
        intent.putExtra("image", previewImg);
        intent.putExtra("event", ImgEvent.IMG_DEL);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Only the ok button is bound through the xUtils Event annotation, and it leads to validation
     * and submission.
     */
    @Event(value = {R.id.ok}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Requires a non-blank complaint and a chosen time, showing a toast for the first one missing
     * and sending nothing. Otherwise it copies the form and the doctor record into consultInfo and
     * submits; the description and image list may be empty.
     */
    private void validateAndSubmit() {
        if (ObjectUtils.isEmpty(themeInput.getText().toString().trim())) {
            ToastUtils.showShort("病情主诉必填");
        } else if (timeIndex == 0) {
            ToastUtils.showShort("发生时间必选");
        } else {
            // Doctor type 0 maps to consult type 1 and every other type to 2, e.g. type 3 gives 2.
            consultInfo.setConsultType(docInfo.getType() == 0 ? 1 : 2);
            consultInfo.setDoctorId(docInfo.getDoctorId());
            consultInfo.setGroupId(docInfo.getGroupId());
            consultInfo.setHappenTime(getSelectedTime());
            consultInfo.setHospitalId(docInfo.getHospitalId());
            consultInfo.setIllnessDesc(descriptionInput.getText().toString().trim());
            consultInfo.setIllnessImgs(illnessImgs);
            consultInfo.setIllnessSubject(themeInput.getText().toString().trim());
            consultInfo.setImei(device.getImei());
            consultInfo.setConversationID(docInfo.getConversationId());
            submitConsult();
        }
    }

    /**
     * Only called once timeIndex is 1 to 6, so the final branch stands for 6 and returns the sixth
     * choice's displayed text.
     */
    private String getSelectedTime() {
        if (timeIndex == 1) {
            return timeView1.getText().toString().trim();
        } else if (timeIndex == 2) {
            return timeView2.getText().toString().trim();
        } else if (timeIndex == 3) {
            return timeView3.getText().toString().trim();
        } else if (timeIndex == 4) {
            return timeView4.getText().toString().trim();
        } else if (timeIndex == 5) {
            return timeView5.getText().toString().trim();
        } else {
            return timeView6.getText().toString().trim();
        }

    }

    /**
     * Radio-style selection: the touched view is styled as selected, the other five as unselected,
     * and its number goes into timeIndex. Views are matched by id, and one matching none of the
     * first five is treated as the sixth.
     */
    private void selectTime(TextView textView) {

        if (textView.getId() == timeView1.getId()) {
            timeIndex = 1;
            setTimeSelected(timeView1);
            setTimeUnselected(timeView2);
            setTimeUnselected(timeView3);
            setTimeUnselected(timeView4);
            setTimeUnselected(timeView5);
            setTimeUnselected(timeView6);
        } else if (textView.getId() == timeView2.getId()) {
            timeIndex = 2;
            setTimeSelected(timeView2);
            setTimeUnselected(timeView1);
            setTimeUnselected(timeView3);
            setTimeUnselected(timeView4);
            setTimeUnselected(timeView5);
            setTimeUnselected(timeView6);
        } else if (textView.getId() == timeView3.getId()) {
            timeIndex = 3;
            setTimeSelected(timeView3);
            setTimeUnselected(timeView2);
            setTimeUnselected(timeView1);
            setTimeUnselected(timeView4);
            setTimeUnselected(timeView5);
            setTimeUnselected(timeView6);
        } else if (textView.getId() == timeView4.getId()) {
            timeIndex = 4;
            setTimeSelected(timeView4);
            setTimeUnselected(timeView2);
            setTimeUnselected(timeView3);
            setTimeUnselected(timeView1);
            setTimeUnselected(timeView5);
            setTimeUnselected(timeView6);
        } else if (textView.getId() == timeView5.getId()) {
            timeIndex = 5;
            setTimeSelected(timeView5);
            setTimeUnselected(timeView2);
            setTimeUnselected(timeView3);
            setTimeUnselected(timeView4);
            setTimeUnselected(timeView1);
            setTimeUnselected(timeView6);
        } else {
            timeIndex = 6;
            setTimeSelected(timeView6);
            setTimeUnselected(timeView2);
            setTimeUnselected(timeView3);
            setTimeUnselected(timeView4);
            setTimeUnselected(timeView5);
            setTimeUnselected(timeView1);
        }

    }

    /**
     * Selected style: white text on the bg_health_ask_btn0 background.
     */
    private void setTimeSelected(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.bg_health_ask_btn0);
    }

    /**
     * Unselected style: color333333 text on the bg_health_ask_btn1 background.
     */
    private void setTimeUnselected(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.color333333));
        textView.setBackgroundResource(R.drawable.bg_health_ask_btn1);
    }

    /**
     * Shows the slot at imageIndex with the upload placeholder background and hides every later
     * slot; earlier slots keep their images. E.g. imageIndex 3 shows slot 3 as the add button and
     * hides 4 to 9. At imageIndex 10 no branch matches, so all nine filled slots stay and no add
     * slot appears.
     */
    private void updateImageVisibility() {
        if (imageIndex == 1) {
            imageView1.setVisibility(View.VISIBLE);
            imageView1.setBackgroundResource(R.mipmap.yzx_upload_pictures);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            imageView4.setVisibility(View.GONE);
            imageView5.setVisibility(View.GONE);
            imageView6.setVisibility(View.GONE);
            imageView7.setVisibility(View.GONE);
            imageView8.setVisibility(View.GONE);
            imageView9.setVisibility(View.GONE);
        } else if (imageIndex == 2) {
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setBackgroundResource(R.mipmap.yzx_upload_pictures);
            imageView3.setVisibility(View.GONE);
            imageView4.setVisibility(View.GONE);
            imageView5.setVisibility(View.GONE);
            imageView6.setVisibility(View.GONE);
            imageView7.setVisibility(View.GONE);
            imageView8.setVisibility(View.GONE);
            imageView9.setVisibility(View.GONE);
        } else if (imageIndex == 3) {
            imageView3.setVisibility(View.VISIBLE);
            imageView3.setBackgroundResource(R.mipmap.yzx_upload_pictures);
            imageView4.setVisibility(View.GONE);
            imageView5.setVisibility(View.GONE);
            imageView6.setVisibility(View.GONE);
            imageView7.setVisibility(View.GONE);
            imageView8.setVisibility(View.GONE);
            imageView9.setVisibility(View.GONE);

        } else if (imageIndex == 4) {
            imageView4.setVisibility(View.VISIBLE);
            imageView4.setBackgroundResource(R.mipmap.yzx_upload_pictures);
            imageView5.setVisibility(View.GONE);
            imageView6.setVisibility(View.GONE);
            imageView7.setVisibility(View.GONE);
            imageView8.setVisibility(View.GONE);
            imageView9.setVisibility(View.GONE);
        } else if (imageIndex == 5) {
            imageView5.setVisibility(View.VISIBLE);
            imageView5.setBackgroundResource(R.mipmap.yzx_upload_pictures);
            imageView6.setVisibility(View.GONE);
            imageView7.setVisibility(View.GONE);
            imageView8.setVisibility(View.GONE);
            imageView9.setVisibility(View.GONE);
        } else if (imageIndex == 6) {
            imageView6.setVisibility(View.VISIBLE);
            imageView6.setBackgroundResource(R.mipmap.yzx_upload_pictures);
            imageView7.setVisibility(View.GONE);
            imageView8.setVisibility(View.GONE);
            imageView9.setVisibility(View.GONE);
        } else if (imageIndex == 7) {
            imageView7.setVisibility(View.VISIBLE);
            imageView7.setBackgroundResource(R.mipmap.yzx_upload_pictures);
            imageView8.setVisibility(View.GONE);
            imageView9.setVisibility(View.GONE);
        } else if (imageIndex == 8) {
            imageView8.setVisibility(View.VISIBLE);
            imageView8.setBackgroundResource(R.mipmap.yzx_upload_pictures);
            imageView9.setVisibility(View.GONE);
        } else if (imageIndex == 9) {
            imageView9.setVisibility(View.VISIBLE);
            imageView9.setBackgroundResource(R.mipmap.yzx_upload_pictures);
        }
    }

    /**
     * Loads the URL into the slot at imageIndex and advances the index by one; past nine no slot
     * is loaded but the index still rises.
     */
    private void addImage(String path) {
        if (imageIndex == 1) {
            loadImage(imageView1, path);
        } else if (imageIndex == 2) {
            loadImage(imageView2, path);
        } else if (imageIndex == 3) {
            loadImage(imageView3, path);
        } else if (imageIndex == 4) {
            loadImage(imageView4, path);
        } else if (imageIndex == 5) {
            loadImage(imageView5, path);
        } else if (imageIndex == 6) {
            loadImage(imageView6, path);
        } else if (imageIndex == 7) {
            loadImage(imageView7, path);
        } else if (imageIndex == 8) {
            loadImage(imageView8, path);
        } else if (imageIndex == 9) {
            loadImage(imageView9, path);
        }
        imageIndex++;
    }

    /**
     * Hands the path or URL to the xUtils image loader, which binds the picture to the view.
     */
    public static void loadImage(ImageView imageView, String path) {
        x.image().bind(imageView, path);
    }

    /**
     * Fetches the symptom list for the device IMEI and adds one selectable chip per string. An
     * empty reply, an empty list or a failed request leaves the chip area empty with no message.
     */
    private void loadIllnessSubjects() {
        BaseRequest request = new IllnessSubjectRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {

            @Override
            public void onSuccess2(String result) {
                if (ObjectUtils.isEmpty(result)) {
                    return;
                }
                queryUserIllnessSubject bean = new Gson().fromJson(result, queryUserIllnessSubject.class);
                if (ObjectUtils.isEmpty(bean)) {
                    return;
                }
                if (ObjectUtils.isEmpty(bean.getData())) {
                    return;
                }
                for (String data : bean.getData()) {
                    // Chips are built with the xUtils application context, not with this activity.
                    AutoLineTextView autoLineTextView = new AutoLineTextView(x.app());
                    autoLineTextView.setT(data);
                    autoLineTextView.setListener(new AutoLineTextView.OnSelectListener() {
                        @Override
                        public void onSelect(String select) {
                            // The chip is added to the selection list, and the chip text and a
                            // comma are put before the current theme text.
                            selectedSymptoms = addSplitCharacter(selectedSymptoms, select, ",");
                            // E.g. a theme of "headache" with "fever" selected becomes
                            // "fever,headache".
                            themeInput.setText(select + "," + themeInput.getText().toString());
                        }

                        @Override
                        public void onDeselect(String select) {
                            // The chip is dropped from the selection list, and the chip text and
                            // its comma are taken out of the theme text.
                            selectedSymptoms = removeSplitCharacter(selectedSymptoms, select, ",");
                            // This is a literal replace of every "fever," in the theme, so
                            // "fever,headache" returns to "headache"; if the user has edited that
                            // text away, the theme stays unchanged.
                            themeInput.setText(themeInput.getText().toString().replace(select + ",", ""));
                        }
                    });
                    autoLineLayout.addView(autoLineTextView);
                }
            }

            @Override
            public void onFailure(ApiResultType result) {
            }

        });
        request.execute();
    }

    /**
     * Sends consultInfo; only a parsed reply with status 200 opens the chat and closes this
     * screen. Any other status, an empty reply or a failure leaves the form open with no message.
     */
    private void submitConsult() {
        BaseRequest request = new LaunchConsultRequest(consultInfo);
        request.setCallback(new BaseRequest.ResultCallback() {

            @Override
            public void onSuccess2(String result) {
                if (ObjectUtils.isEmpty(result)) {
                    return;
                }
                launchConsult bean = new Gson().fromJson(result, launchConsult.class);
                if (ObjectUtils.isEmpty(bean)) {
                    return;
                }
                switch (bean.getStatus()) {
                    case 200:
                        openChatActivity();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(ApiResultType result) {
            }

        });
        request.execute();
    }

    /**
     * Builds a group ChatInfo keyed by the doctor record's group id, titled with the doctor's name
     * or, when that is empty, the hospital.
     */
    private void openChatActivity() {
        ChatInfo chatInfo = new ChatInfo();
        // 群聊
        chatInfo.setType(2);
        chatInfo.setId(docInfo.getGroupId());
        chatInfo.setChatName(ObjectUtils.isEmpty(docInfo.getName()) ?
                docInfo.getHospital() : docInfo.getName());

        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK outside an
        // activity; finish then removes the form so back does not return to it.
        Intent intent = new Intent(MyApp.getInstance(), HealthAskConActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getInstance().startActivity(intent);
        finish();
    }

    /**
     * Lets TakePhoto save its own state alongside the activity's.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getTakePhoto().onSaveInstanceState(outState);
    }

    /**
     * TakePhoto receives camera and gallery results first and reports them through takeSuccess,
     * takeFail or takeCancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the grant result and hands it, with the invokeParam saved in invoke, back to the
     * library so it can continue the call that was waiting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * getTakePhoto runs before super.onCreate, so takePhoto exists and has restored its state
     * before the base class's onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Pairs with the EventBus register in readIntentExtras.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on events whose type is the String "yzx_img_del", whose data is the URL to drop
     * from illnessImgs. The checks choose which comma goes with it: in "a,b,c", removing b matches
     * ",b," and drops ",b" to give "a,c"; removing a drops "a," to give "b,c"; removing c drops
     * ",c" to give "a,b"; a lone "a" becomes "". replaceAll reads the patterns as regular
     * expressions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventModel event) {
        if (!(event.getType() instanceof String)) {
            return;
        }
        if (event.getType().equals("yzx_img_del")) {

            if (illnessImgs.contains("," + event.getData() + ",")) {
                illnessImgs = illnessImgs.replaceAll("," + event.getData(), "");
            } else if (illnessImgs.contains(event.getData() + ",")) {
                illnessImgs = illnessImgs.replaceAll(event.getData() + ",", "");
            } else if (illnessImgs.contains("," + event.getData())) {
                illnessImgs = illnessImgs.replaceAll("," + event.getData(), "");
            } else if (illnessImgs.equals(event.getData())) {
                illnessImgs = "";
            }
            LogUtils.d(illnessImgs);
            // The remaining images are reloaded from slot one, so the add picture follows them.
            ImageView[] slots = {imageView1, imageView2, imageView3, imageView4, imageView5,
                    imageView6, imageView7, imageView8, imageView9};
            imageIndex = 1;
            // Splitting an empty list yields one empty string, which the check skips, so with no
            // images left imageIndex stays 1.
            for (String url : illnessImgs.split(",")) {
                if (!ObjectUtils.isEmpty(url)) {
                    addImage(url);
                }
            }
            // The slot just after the remaining images may still show a removed picture, so its
            // drawable is cleared to reveal the placeholder background; if nine images remain,
            // imageIndex is 10 and there is no such slot.
            if (imageIndex <= slots.length) {
                slots[imageIndex - 1].setImageDrawable(null);
            }
            updateImageVisibility();

        }
    }
}

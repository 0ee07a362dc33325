/*
 * Lets the user write a reply to one feedback entry and attach up to five images, shown in a
 * three-column grid. The entry arrives as the suggest extra. TakePhoto, wrapped in a permission
 * proxy, captures or picks images, and each one is uploaded with FileUploadRequest and recorded
 * both in imageAdapter and in the comma-joined imageUrls string. Removals arrive as an EventBus
 * String and are taken out of both; the add-tile footer is dropped at five images and restored at
 * four. Submitting sends the text, the entry id and imageUrls through SuggestionSubmitRequest, and
 * a 200 status opens the entry's detail screen and finishes this one.
 */
package com.melvitro.myfamily.feedback;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.PhotoViewActivity;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.BaseResponse;
import com.melvitro.myfamily.model.FeedbackResponse;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.BaseRequest.ResultCallback;
import app.request.FileUploadRequest;
import app.request.SuggestionSubmitRequest;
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
import org.xutils.view.annotation.ViewInject;

/**
 * 回复我的反馈
 */
@ContentView(R.layout.activity_feedback_replay_detail)
public class MyFeedbackReplayActivity extends BaseActivity implements InvokeListener,
        TakePhoto.TakeResultListener,RecyclerArrayAdapter.OnItemClickListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.text_suggest)
    private EditText replyText;
    @ViewInject(R.id.easyrecyclerview)
    private EasyRecyclerView imageRecycler;
    @ViewInject(R.id.btn_submit)
    private Button submitButton;

    private RecyclerArrayAdapter<String> imageAdapter;

    /**
     * Created through getTakePhoto in onCreate before super.onCreate, so it exists before
     * showPhotoPicker uses the field directly.
     */
    private TakePhoto takePhoto;
    /**
     * Stored when a permission check answers WAIT, so that onRequestPermissionsResult can resume
     * that call.
     */
    private InvokeParam invokeParam;

    /**
     * Set from the suggest extra. submitReply reads its id, and a successful submit passes it on
     * to the detail screen.
     */
    private FeedbackResponse.DataBean feedback;
    /**
     * Uploaded image paths joined by commas, for example "a,b,c". It stays null until the first
     * upload succeeds and is sent as it stands, null included.
     */
    private String imageUrls;
    /**
     * Mirrors imageAdapter's item count after each add or remove, and caps multi-select at 5 -
     * imageCount.
     */
    private int imageCount = 0;


    /**
     * Acts only on a parsed response with status 200: it toasts, opens
     * MyFeedbackReplayDetailActivity for the same entry and finishes this screen. An empty body or
     * any other status does nothing.
     */
    private void handleSubmitResult(String response){
        if (TextUtils.isEmpty(response)){
            return;
        }
        BaseResponse baseResponse = new Gson().fromJson(response,BaseResponse.class);
        if (ObjectUtils.isNotEmpty(baseResponse) && baseResponse.getStatus() == 200){
            ToastUtils.showLong(R.string.submit_success);
            Intent intent = new Intent(this, MyFeedbackReplayDetailActivity.class);
            intent.putExtra("suggest",feedback);
            ActivityUtils.startActivity(intent);
            finish();
        }
    }

    /**
     * Needs external storage and otherwise only toasts. It builds a timestamped jpg path under
     * temp in external storage, creating the folder if needed, as the capture target. Compression
     * and take options are set again on every call, before the dialog. Choice 0 captures into that
     * file; any other choice picks up to 5 - imageCount images, so with 2 attached the limit is 3.
     */
    private void showPhotoPicker(){
        if (SDCardUtils.isSDCardEnableByEnvironment()){
            File file= new File(Environment.getExternalStorageDirectory(), "/temp/"+System.currentTimeMillis() + ".jpg");
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            final Uri imageUri = Uri.fromFile(file);
            takePhoto.onEnableCompress(AppHelper.getCompressConfig(),true);
            takePhoto.setTakePhotoOptions(AppHelper.getTakePhotoOptions());
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(R.array.take_photo,0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                takePhoto.onPickFromCapture(imageUri);
                            } else {
                                takePhoto.onPickMultiple(5 - imageCount);
                            }
                            dialog.dismiss();

                        }
                    }).create().show();
        } else {
            AppHelper.showShortToastRes(R.string.sd_card_not_enable);
        }
    }

    /**
     * Sends the reply text, the entry id and imageUrls, which is still null when no upload has
     * succeeded.
     */
    private void submitReply(String content,String imagePaths){
        showLoading();
        BaseRequest mRequest = new SuggestionSubmitRequest(content, feedback.getId(),imagePaths);
        mRequest.setCallback(new ResultCallback() {
            @Override
            public void onSuccess2(String data) {
                handleSubmitResult(data);
            }

            @Override
            public void onFailure(ApiResultType apiResultType) {
                dismissLoading();
            }
        });
        mRequest.execute();
    }

    /**
     * Builds TakePhotoImpl once, with this activity as both host and result listener, and wraps it
     * with TakePhotoInvocationHandler so its calls go through invoke for a permission check.
     */
    public TakePhoto getTakePhoto(){
        if (takePhoto==null){
            takePhoto= (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this,this));
        }
        return takePhoto;
    }

    @Override
    protected void initViews() {
        // Empty text blocks the submit with a toast; images alone are not enough.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = replyText.getText().toString();
                if (ObjectUtils.isEmpty(content)){
                    ToastUtils.showLong(R.string.content_hint);
                    return;
                }
                submitReply(content,imageUrls);
            }
        });
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Asks PermissionManager about the invoked method's permissions. On WAIT the call is
        // stored for onRequestPermissionsResult, and the type is returned to the proxy.
        PermissionManager.TPermissionType type= PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam=invokeParam;
        }
        return type;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // The entry has to be present here, because submitReply dereferences it.
        feedback = bundle.getParcelable("suggest");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.mesay);

        // Three columns. Each image cell and the add tile are sized to a third of the screen
        // width, so they are 360 px square on a 1080 px wide screen.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new RecyclerArrayAdapter<String>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<String>(new ImageView(activity)) {
                    @Override
                    public void setData(String imageUrl) {
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3));
                        AppHelper.bindImage((ImageView) itemView, imageUrl);
                    }
                };
            }
        };
        // Adds 8dp spacing between cells, also at the edges, at the start and around the footer.
        SpaceDecoration itemDecoration = new SpaceDecoration(ConvertUtils.dp2px(8));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(true);
        imageRecycler.addItemDecoration(itemDecoration);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(this);
        // The add tile opens the picker. receiveMessage adds it back at four images after
        // takeSuccess has removed it at five.
        imageAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                ImageView imageView = new ImageView(activity);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3));
                imageView.setImageResource(R.mipmap.add_pic);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPhotoPicker();
                    }
                });
                return imageView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so that TakePhoto can deliver capture or pick results to takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that takePhoto exists, and has restored its own state,
        // before the rest of creation.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        // Opens the tapped image in PhotoViewActivity with event id 100.
        intent.putExtra("image",imageAdapter.getAllData().get(position));
        intent.putExtra("event",100);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the raw result into a TPermissionType and lets PermissionManager resume or drop
        // the stored invokeParam.
        PermissionManager.TPermissionType type= PermissionManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
        PermissionManager.handlePermissionsResult(this,type,invokeParam,this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets TakePhoto save its own state, which onCreate passes back to it after recreation.
        getTakePhoto().onSaveInstanceState(outState);
    }


    /**
     * Removes a posted URL from imageUrls and then from the grid. With a single image only the URL
     * itself is removed, which leaves an empty string. If the URL is the first entry, "url," is
     * removed; otherwise ",url" is removed. From "a,b,c", removing a gives "b,c" and removing b
     * gives "a,c".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String imageUrl) {
        if (imageAdapter.getAllData().size() == 1){
            imageUrls = imageUrls.replace(imageUrl,"");
        } else {
            if (imageAdapter.getAllData().get(0).equals(imageUrl)){
                imageUrls = imageUrls.replace(imageUrl + ",","");
            } else {
                imageUrls = imageUrls.replace("," + imageUrl,"");
            }
        }
        // The grid is changed only after the checks above, which look at the list as it was before
        // the removal.
        imageAdapter.remove(imageUrl);
        imageCount = imageAdapter.getAllData().size();
        LogUtils.d("mAdapter",imageAdapter.getAllData().size());

        // A count of 4 means this removal came from 5, where takeSuccess dropped the footer, so
        // the add tile is put back.
        if (imageAdapter.getAllData().size() == 4){
            imageAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {

                @Override
                public View onCreateView(ViewGroup parent) {
                    ImageView imageView = new ImageView(activity);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3));
                    imageView.setImageResource(R.mipmap.add_pic);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPhotoPicker();
                        }
                    });
                    return imageView;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
        }
    }

    @Override
    public void takeCancel() {
        LogUtils.i("takeCancel");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.i("takeFail",msg);
        // Logs the library's message and shows a generic image-selection error.
        ToastUtils.showLong(R.string.err_select_image);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Starts one upload per compressed image in the result. Each success appends the path
        // built from the server reply to the grid and to imageUrls, with no comma before the first
        // path, then updates imageCount and removes the add-tile footer at exactly five images.
        showLoading();
        for (int i = 0;i < result.getImages().size();i++) {
            LogUtils.i("takeSuccess", result.getImages().get(i).getCompressPath());
            // Declared final so that its callback can call buildFilePath on this same request.
            final FileUploadRequest mRequest = new FileUploadRequest(result.getImages().get(i).getCompressPath());
            mRequest.setCallback(new ResultCallback() {
                @Override
                public void onSuccess2(String info) {
                    LogUtils.d("UploadFileApi", info);
                    imageAdapter.add(mRequest.buildFilePath(info));
                    if (ObjectUtils.isEmpty(imageUrls)) {
                        imageUrls = mRequest.buildFilePath(info);
                    } else {
                        imageUrls = imageUrls + "," + mRequest.buildFilePath(info);
                    }
                    imageCount = imageAdapter.getAllData().size();

                    LogUtils.d("mAdapter",imageAdapter.getAllData().size());

                    if (imageAdapter.getAllData().size() == 5){
                        imageAdapter.removeAllFooter();
                    }
                }

                @Override
                public void onFailure(ApiResultType apiResultType) {
                    // A failure closes the loading indicator and shows the upload error toast
                    // unless the type is SUCCESS.
                    dismissLoading();
                    if (apiResultType!=ApiResultType.SUCCESS) {
                        AppHelper.showShortToastRes(R.string.upload_fail);
                    }
                }
            });
            mRequest.execute();
        }
    }
}

/*
 * Shows a three-column grid of up to five uploaded image paths and lets the user add more by
 * camera or gallery. The paths live in two places kept in step: the adapter's list and the
 * comma-joined imagePaths string. A pick result from TakePhoto lands in takeSuccess, where each
 * image is uploaded and its server path is appended to both. A String posted on the default
 * EventBus removes one path from both. Each change is broadcast as Event(100, imagePaths). The
 * "add" footer tile is removed at five items and added back at four, and selectedCount caps how
 * many more images the gallery may return.
 */
package com.melvitro.myfamily.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Event;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.UploadAvatarRequest;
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

@ContentView(R.layout.activity_base_recycle)
public class ImageMultiNoCropActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, RecyclerArrayAdapter.OnItemClickListener {


    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;

    /**
     * Holds image paths in display order; index 0 decides which separator receiveMessage strips.
     */
    private RecyclerArrayAdapter<String> adapter;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    /**
     * Comma-joined copy of the adapter's paths, posted to subscribers after every change; null or
     * empty when there are none.
     */
    private String imagePaths;
    private boolean uploadMode = false;
    /**
     * Stays -1 unless the "event" extra is a non-zero int.
     */
    private int eventType = -1;
    /**
     * Mirrors the adapter size after every add or remove; showPickDialog limits multi-pick to 5
     * minus this.
     */
    private int selectedCount = 0;

    @Override
    protected void initViews() {
        // Uses the adapter and footer created in initData, so initData must already have run. A
        // null or empty imagePaths adds nothing.
        if (!TextUtils.isEmpty(imagePaths)) {
            String[] imagePathsArr = imagePaths.split(",");
            adapter.addAll(imagePathsArr);
        }
        selectedCount = adapter.getAllData().size();
        LogUtils.d("mAdapter", adapter.getAllData().size());
        // With five preloaded images the "add" tile is dropped, so no more can be picked.
        if (adapter.getAllData().size() == 5) {
            adapter.removeAllFooter();
        }
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // When the check answers WAIT, the call is kept so onRequestPermissionsResult can replay
        // it once the user responds.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        if (null != bundle) {
            if (null != bundle.getString("image")) {
                imagePaths = bundle.getString("image");
            }
            // Bundle.getInt returns 0 for a missing key, so 0 is treated as "not given" and
            // eventType stays -1.
            if (bundle.getInt("event") != 0) {
                eventType = bundle.getInt("event");
            }
        }
        if (eventType == 100) {
            uploadMode = false;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.image_result);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recycleView.setLayoutManager(layoutManager);
        // Each cell is a bare ImageView sized in setData to a third of the screen width, so a 1080
        // px wide screen gives 360 px squares.
        adapter = new RecyclerArrayAdapter<String>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<String>(new ImageView(activity)) {
                    @Override
                    public void setData(String data) {
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3));
                        AppHelper.bindImage((ImageView) itemView, data);
                    }
                };
            }
        };
        SpaceDecoration itemDecoration = new SpaceDecoration(ConvertUtils.dp2px(8));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(true);
        recycleView.addItemDecoration(itemDecoration);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The footer tile opens the source chooser; its own click listener handles taps, so
        // onItemClick only ever sees real images.
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                ImageView footerView = new ImageView(activity);
                footerView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3));
                footerView.setImageResource(R.mipmap.add_pic);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPickDialog();
                    }
                });
                return footerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto must see the result first, because it turns camera and gallery results into
        // takeSuccess, takeFail or takeCancel calls.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the TakePhoto instance exists and restores its state
        // before the base class runs; showPickDialog reads the takePhoto field directly and relies
        // on this.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registration is needed for receiveMessage to get String posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        // Opens the tapped image full screen, passing its path plus event code 100.
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("image", adapter.getAllData().get(position));
        intent.putExtra("event", 100);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Passes the stored invokeParam so an operation that waited for permission can continue or
        // be dropped.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults),this.invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getTakePhoto().onSaveInstanceState(outState);
    }

    // Removes the given image path from the list and the comma-separated paths.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String filepath) {
        // Picks which separator to strip so the string stays well formed. For "a,b,c", removing
        // "a" (first item) replaces "a," and gives "b,c"; removing "b" replaces ",b" and gives
        // "a,c"; with a single item "a" the string becomes empty.
        if (adapter.getAllData().size() == 1) {
            imagePaths = imagePaths.replace(filepath, "");
        } else {
            if (adapter.getAllData().get(0).equals(filepath)) {
                imagePaths = imagePaths.replace(filepath + ",", "");
            } else {
                imagePaths = imagePaths.replace("," + filepath, "");
            }
        }
        // The adapter removes by value, so the path must match an existing entry exactly.
        adapter.remove(filepath);
        selectedCount = adapter.getAllData().size();
        LogUtils.d("mAdapter", adapter.getAllData().size());
        // Dropping from five to four brings back the "add" tile removed earlier; it uses the same
        // layout and action as the footer built in initData.
        if (adapter.getAllData().size() == 4) {
            adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    ImageView footerView = new ImageView(activity);
                    footerView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3));
                    footerView.setImageResource(R.mipmap.add_pic);
                    footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPickDialog();
                        }
                    });
                    return footerView;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
        }
        EventBus.getDefault().post(new Event(100, imagePaths));
    }

    @Override
    public void takeSuccess(TResult result) {
        // Each selected image is uploaded on its own, so their callbacks may come back in any
        // order and grid order follows arrival order.
        showLoading();
        if (uploadMode) {
            // This branch uploads each image's original file.
            for (int i = 0; i < result.getImages().size(); i++) {
                LogUtils.i("takeSuccess", result.getImages().get(i).getOriginalPath());
                final UploadAvatarRequest uploader = new UploadAvatarRequest(result.getImages().get(i).getOriginalPath());
                uploader.setCallback(new BaseRequest.ResultCallback() {
                    @Override
                    public void onSuccess(String src) {
                        LogUtils.d("UploadFileApi", src);
                        // The returned src is passed through buildFilePath, and that full path is
                        // what is shown and stored.
                        adapter.add(uploader.buildFilePath(src));
                        // The first path is stored without a leading comma; later ones are
                        // appended after one, for example "a" then "a,b".
                        if (ObjectUtils.isEmpty(imagePaths)) {
                            imagePaths = uploader.buildFilePath(src);
                        } else {
                            imagePaths += "," + uploader.buildFilePath(src);
                        }
                        selectedCount = adapter.getAllData().size();
                        LogUtils.d("mAdapter", adapter.getAllData().size());
                        // Reaching five uploaded images removes the "add" tile. Each success
                        // broadcasts the whole updated string, not just the new path.
                        if (adapter.getAllData().size() == 5) {
                            adapter.removeAllFooter();
                        }
                        EventBus.getDefault().post(new Event(100, imagePaths));
                    }

                    @Override
                    public void onFailure(ApiResultType type) {
                        dismissLoading();
                        // If onFailure is called with SUCCESS, it hides the loading indicator and
                        // shows no toast.
                        if (type != ApiResultType.SUCCESS) {
                            AppHelper.showShortToastRes(R.string.upload_fail);
                        }
                    }
                });
                uploader.execute();
            }
        } else {
            // This branch uploads the compressed file produced by the compress config set in
            // showPickDialog; everything after the upload matches the branch above.
            for (int i = 0; i < result.getImages().size(); i++) {
                LogUtils.i("takeSuccess", result.getImages().get(i).getCompressPath());
                final UploadAvatarRequest uploader = new UploadAvatarRequest(result.getImages().get(i).getCompressPath());
                uploader.setCallback(new BaseRequest.ResultCallback() {
                    @Override
                    public void onSuccess(String src) {
                        LogUtils.d("UploadFileApi", src);
                        adapter.add(uploader.buildFilePath(src));
                        if (ObjectUtils.isEmpty(imagePaths)) {
                            imagePaths = uploader.buildFilePath(src);
                        } else {
                            imagePaths += "," + uploader.buildFilePath(src);
                        }
                        selectedCount = adapter.getAllData().size();
                        LogUtils.d("mAdapter", adapter.getAllData().size());
                        if (adapter.getAllData().size() == 5) {
                            adapter.removeAllFooter();
                        }
                        EventBus.getDefault().post(new Event(100, imagePaths));
                    }

                    @Override
                    public void onFailure(ApiResultType type) {
                        dismissLoading();
                        if (type != ApiResultType.SUCCESS) {
                            AppHelper.showShortToastRes(R.string.upload_fail);
                        }
                    }
                });
                uploader.execute();
            }
        }

    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.i("takeFail", msg);
        // Every pick failure shows the same long toast; the library's message is only logged.
        AppHelper.showLongToastRes(R.string.err_select_image);
    }

    @Override
    public void takeCancel() {
        LogUtils.i("takeCancel");
    }

    private void showPickDialog() {
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            // The capture target is a file under "temp" in external storage, named with the
            // current time in milliseconds. Its folder is created when missing so the camera has
            // somewhere to write.
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            final Uri imageUri = Uri.fromFile(file);
            // Compression and pick options are set before the chooser opens, so both the camera
            // and the gallery use them.
            takePhoto.onEnableCompress(AppHelper.getCompressConfig(), true);
            takePhoto.setTakePhotoOptions(AppHelper.getTakePhotoOptions());
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(R.array.take_photo, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choice 0 of the take_photo array opens the camera with the prepared
                            // Uri. Any other choice opens multi-pick limited to the remaining
                            // slots, for example three images already shown allow two more.
                            if (which == 0) {
                                takePhoto.onPickFromCapture(imageUri);
                            } else {
                                takePhoto.onPickMultiple(5 - selectedCount);
                            }
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            AppHelper.showShortToastRes(R.string.sd_card_not_enable);
        }
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created once and lazily. The invocation handler wraps the implementation so calls
            // that need permission go through invoke first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
}

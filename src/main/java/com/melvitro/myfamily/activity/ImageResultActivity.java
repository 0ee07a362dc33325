/*
 * Shows the comma-separated image paths passed in the "image" extra in a three-column grid, and
 * opens a tapped image full screen. Results from the TakePhoto library come back to takeSuccess,
 * which uploads one image and adds the server path to the grid. After each upload it broadcasts
 * the whole list as a TakePhotoEvent on the default EventBus. Permission checks for TakePhoto
 * calls go through invoke, which keeps a waiting call for onRequestPermissionsResult to replay.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.TakePhotoEvent;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.UploadAvatarRequest;
import app.util.AppHelper;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_recycle)
public class ImageResultActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, RecyclerArrayAdapter.OnItemClickListener {


    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    /**
     * Raw comma-separated extra; initViews splits it into grid items.
     */
    private String imagePath;
    private RecyclerArrayAdapter<String> adapter;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    @Override
    protected void initViews() {
        // Uses the adapter built in initData, so that must already have run. A null extra is
        // handled here because TextUtils.isEmpty accepts null.
        if (!TextUtils.isEmpty(imagePath)) {
            String[] imagePathsArr = imagePath.split(",");
            adapter.addAll(imagePathsArr);
        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result is kept, so the permission callback can resume that call once the
        // user answers.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // The bundle is used without a null check, so this screen needs its extras; a missing
        // "image" key leaves the path null.
        imagePath = bundle.getString("image");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.image_result);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recycleView.setLayoutManager(layoutManager);
        // Each cell is a bare ImageView sized to a third of the screen width once data is bound,
        // giving square tiles in the three-column grid.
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
        // 8 dp spacing, applied at the grid edges and around headers and footers as well as
        // between cells.
        SpaceDecoration itemDecoration = new SpaceDecoration(ConvertUtils.dp2px(8));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(true);
        recycleView.addItemDecoration(itemDecoration);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to TakePhoto first so it can turn a capture or pick result into the
        // TakeResultListener callbacks.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the TakePhoto instance exists and has its saved state back
        // before the base class sets up the screen.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        // Sends only the tapped path. Unlike the multi-image screen, no event code is added.
        intent.putExtra("image", adapter.getAllData().get(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Sends the grant result, together with the invokeParam saved in invoke, back to TakePhoto
        // so the pending operation can carry on or stop.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), this.invokeParam, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets TakePhoto save its own state next to the activity's so it can be restored in
        // onCreate.
        getTakePhoto().onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        showLoading();
        // Only the single image from getImage() is handled, using its compressed file.
        LogUtils.i("takeSuccess：" + result.getImage().getCompressPath());
        final UploadAvatarRequest uploader = new UploadAvatarRequest(result.getImage().getCompressPath());
        uploader.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String src) {
                LogUtils.d(src);
                adapter.add(uploader.buildFilePath(src));
                // The event holds the adapter's whole list, so subscribers get every path uploaded
                // so far, not just the new one.
                EventBus.getDefault().post(new TakePhotoEvent(adapter.getAllData()));
            }

            @Override
            public void onFailure(ApiResultType type) {
                dismissLoading();
                // An onFailure call that carries SUCCESS only hides the loading indicator.
                if (type != ApiResultType.SUCCESS) {
                    AppHelper.showShortToastRes(R.string.upload_avatar_failed_hint);
                }
            }
        });
        uploader.execute();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.i("takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtils.i("takeCancel");
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Built lazily and only once; wrapping it with the invocation handler routes
            // permission-requiring calls through invoke.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
}

/*
 * Shows a comma-separated list of image addresses, read from the "image" extra, as a three-column
 * grid of square thumbnails, and opens ImageViewActivity for the one tapped. readIntentExtras
 * keeps the raw string, and initData builds the grid, its spacing and its adapter. initViews then
 * splits the string into that adapter, so initData must have run before initViews.
 */
package com.melvitro.myfamily.function.image;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.view.TitleBar;

import app.util.AppHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_recycle)
public class ImageListViewActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter<String> adapter;
    /**
     * Raw comma-separated list as received; it stays null when the extra is absent.
     */
    private String imageUrls;

    @Override
    protected void initViews() {
        // Null or empty input leaves the grid empty. Otherwise "a.jpg,b.jpg" becomes two cells,
        // and an empty inner entry such as the one in "a.jpg,,b.jpg" still becomes a cell of its
        // own.
        if (!TextUtils.isEmpty(imageUrls)) {
            String[] ss = imageUrls.split(",");
            adapter.addAll(ss);
        }
    }


    @Override
    protected void readIntentExtras(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getString("image") != null) {
                imageUrls = bundle.getString("image");
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.image_result);
        // Three columns, matching the one-third cell width set in setData.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RecyclerArrayAdapter<String>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int i) {
                return new BaseViewHolder<String>(new ImageView(activity)) {
                    @Override
                    public void setData(String data) {
                        // Each cell is a square a third of the screen wide, e.g. 360 by 360 pixels
                        // on a screen 1080 pixels wide.
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3));

                        AppHelper.bindImage((ImageView) itemView, data);
                    }
                };
            }
        };
        final SpaceDecoration itemDecoration = new SpaceDecoration(ConvertUtils.dp2px(8));
        itemDecoration.setPaddingEdgeSide(true);      //是否为边缘项也添加空白
        itemDecoration.setPaddingStart(true);          //是否为首项添加空白
        itemDecoration.setPaddingHeaderFooter(true);   //是否为头尾添加空白

        recyclerView.addItemDecoration(itemDecoration);      //添加Item间空白

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent=new Intent(this,ImageViewActivity.class);
        // The tapped cell's single address goes under the same "image" key that ImageViewActivity
        // reads as its path.
        intent.putExtra("image",adapter.getAllData().get(position));
        ActivityUtils.startActivity(intent);
    }
}

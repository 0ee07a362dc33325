/*
 * Binds one image address string into a single-image grid cell, logging the address and passing it
 * to AppHelper.bindImage to load into the view found once in the constructor.
 */
package app.feedback;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;

import app.util.AppHelper;

public class FeedbackImgViewHolder extends BaseViewHolder<String>{
    private ImageView imageView;
    public FeedbackImgViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_img);
        imageView=$(R.id.view_image);
    }
   @Override
    public void setData(String data) {
        super.setData(data);
        LogUtils.d("FeedbackImgViewHolder",data);

      AppHelper.bindImage(imageView,data);
    }
}

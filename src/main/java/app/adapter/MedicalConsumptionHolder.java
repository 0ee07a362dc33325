/*
 * Binds one medical consumption record: treatment comment, fee, a three-column grid of attached
 * images, and creation time. When image URLs exist, a new adapter is built on every bind. The URLs
 * are split on commas and turned into paths with toFsPath. Tapping an image opens
 * ImageViewActivity with that path. With no URLs, the grid is cleared.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.function.image.ImageViewActivity;
import com.melvitro.myfamily.model.MedicalConsumptionRecord;

import app.feedback.FeedbackImgViewHolder;
import app.util.AppHelper;
import app.util.DateUtil;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MedicalConsumptionHolder  extends BaseViewHolder<MedicalConsumptionRecord.DataBean> {

    private TextView feeView;
    private TextView commentView;
    private TextView createTimeView;
    private EasyRecyclerView imageListView;
    private RecyclerArrayAdapter<String> imageAdapter;

    private List<String> imageUrls;
    private List<String> imageList;

    public MedicalConsumptionHolder(ViewGroup parent) {
        super(parent, R.layout.item_medical_consumption_record);
        imageListView = $(R.id.easyrecyclerview);
        feeView = $(R.id.fee);
        commentView = $(R.id.comment);
        createTimeView = $(R.id.createTime);
    }
    @Override
    public void setData(MedicalConsumptionRecord.DataBean data) {
        super.setData(data);
        commentView.setText("治疗详情：" + data.getComment());
        // The fee is stored in hundredths and shown divided by 100.0. For example, 12345 shows as
        // "123.45" and 500 as "5.0". A fee of zero hides the line.
        if (data.getHospitalTotalFee() == 0) {
            feeView.setVisibility(View.GONE);
        } else {
            feeView.setText("消费金额：" + (data.getHospitalTotalFee() / 100.0) + "元");
        }

        if (ObjectUtils.isNotEmpty(data.getImgurls())) {
            // A fresh adapter per bind means a recycled row never shows the previous record's
            // images. Each cell uses FeedbackImgViewHolder.
            imageAdapter = new RecyclerArrayAdapter<String>(x.app()) {
                @Override
                public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    return new FeedbackImgViewHolder(parent);
                }
            };
            imageListView.setLayoutManager(new GridLayoutManager(x.app(), 3));
            imageListView.setAdapter(imageAdapter);
            imageUrls = StringUtils2.split(data.getImgurls(), ",");
            imageList = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i ++) {
                imageList.add(AppHelper.toFsPath(imageUrls.get(i)));
                LogUtils.d(AppHelper.toFsPath(imageUrls.get(i)));
            }
            imageAdapter.addAll(imageList);

            // The path is read from the adapter's data at tap time, so the position indexes the
            // same converted list added above. Event code 2 is passed with the path.
            imageAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    LogUtils.d(position);
                    Intent intent = new Intent(x.app(), ImageViewActivity.class);
                    intent.putExtra("image", imageAdapter.getAllData().get(position));
                    intent.putExtra("event", 2);
                    ActivityUtils.startActivity(intent);
                }
            });
        } else {
            imageListView.clear();
        }
        // The compact UTC create time is parsed to a Date and printed with %tF %tR, which gives
        // yyyy-MM-dd HH:mm. The parse is done twice because each format specifier takes its own
        // argument.
        createTimeView.setText(String.format("%tF %tR", TimeUtils.string2Date(data.getCreateTime(), DateUtil.utcCompactFormat).getTime(), TimeUtils.string2Date(data.getCreateTime(), DateUtil.utcCompactFormat).getTime()));
    }
}

/*
 * Shows one entry of a feedback conversation: who spoke, how long ago, the text and any attached
 * pictures. setData sets the speaker label from the entry's type. When the pic field is non-empty,
 * it builds a new three-column image grid and turns each comma-separated picture name into an
 * absolute URL. Tapping a picture opens PhotoViewActivity with that URL.
 */
package app.feedback;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.PhotoViewActivity;
import com.melvitro.myfamily.model.FeedbackReplayDetail;

import app.util.AppHelper;
import app.util.DateUtil;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class FeedbackReplayViewHolder extends BaseViewHolder<FeedbackReplayDetail.DataBean>{
    private TextView timeText;//时间
    private TextView statusText;//状态
    private TextView suggestText;//内容
    private List<String> picUrls;
    private List<String> picNames;
    private RecyclerArrayAdapter<String> picAdapter;
    private EasyRecyclerView picRecycler;
    public FeedbackReplayViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_replaydetail);
        timeText=$(R.id.text_time);
        statusText=$(R.id.text_status);
        suggestText=$(R.id.text_suggest);
        picRecycler=$(R.id.easyrecyclerview);
    }
    @Override
    public void setData(FeedbackReplayDetail.DataBean data) {
        super.setData(data);

        // Type 1 gets the mesay label and type 2 the family_keeper label, both right-aligned; any
        // other type leaves the label and gravity as the reused view last had them.
        if (data.getType()==1){
            statusText.setText(new SpanUtils().append(x.app().getString(R.string.mesay)).create());
            statusText.setGravity(Gravity.RIGHT);
        }else if (data.getType()==2){
            statusText.setText(new SpanUtils().append(x.app().getString(R.string.family_keeper)).create());
            statusText.setGravity(Gravity.RIGHT);
        }
        timeText.setText(DateUtil.formatTimeAgoString(data.getCreated()));
        suggestText.setText(data.getSuggest());
        if (ObjectUtils.isNotEmpty(data.getPic())){
            // A new adapter is created on every bind, so pictures from the holder's previous entry
            // are not carried into this one.
            picAdapter=new RecyclerArrayAdapter<String>(x.app()) {
                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    return new FeedbackImgViewHolder(parent);
                }
            };
            picRecycler.setLayoutManager(new GridLayoutManager(x.app(),3));
            picRecycler.setAdapter(picAdapter);
            picRecycler.setVisibility(View.VISIBLE);
            picNames= StringUtils2.split(data.getPic(),",");
            picUrls=new ArrayList<>();
            for (int i = 0; i <picNames.size() ; i++) {
                // Each name is appended to the absolute URL of /api/fs/; for example, the name
                // a.jpg becomes that base URL followed directly by a.jpg.
                picUrls.add(AppHelper.toAbsoluteUrl("/api/fs/")+picNames.get(i));
            }
            picAdapter.addAll(picUrls);

            picAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    LogUtils.d(position);
                    Intent intent = new Intent(x.app(), PhotoViewActivity.class);
                    // The URL is read back from the adapter at the clicked position, so it matches
                    // the cell tapped; event 101 is sent along with it.
                    intent.putExtra("image",picAdapter.getAllData().get(position));// image为网络图片的地址
                    intent.putExtra("event", 101);
                    ActivityUtils.startActivity(intent);
                }
            });
        }else {
            // With no pictures the grid is set to GONE, so it takes no space and hides any grid
            // from a previous bind.
            picRecycler.setVisibility(View.GONE);
        }

    }
}

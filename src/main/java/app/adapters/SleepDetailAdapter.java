/*
 * Shows a fixed-order list of sleep metrics where each row's position, not its content, decides
 * how the value is formatted and which normal range it is checked against. onBindViewHolder
 * formats the value through formatValue and fills the title and limit texts. It colours the value
 * yellow when isNormal rejects it, but only once the row at position 1 has reported a nonzero
 * value through the shared noData flag.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;

import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.DetailSleepShowContent;

import java.text.NumberFormat;
import java.util.List;

public class SleepDetailAdapter extends RecyclerView.Adapter {
    //无数据
    private boolean noData = true;


    List<DetailSleepShowContent> contents;

    public SleepDetailAdapter(List<DetailSleepShowContent> contents) {
        this.contents = contents;
    }

    /**
     * Position picks the format: 0 shows a fixed string resource, 1 to 5 are durations, 6 is a
     * number with a unit string, 7 a percentage, and 8 and 9 fill heart-rate and breath-rate
     * templates; any other position returns an empty string.
     */
    private String formatValue(int position, float value, Context context) {
        String content = "";
        switch (position) {
            case 0:
                content = context.getResources().getString(R.string.Value);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                content = DateUtils.formatDuration(context,value);
                break;
            case 6:
                // Minimum fraction digits of 0 drops a trailing zero, so 12.0 shows as "12" while
                // 12.5 keeps its decimal, formatted in the default locale.
                NumberFormat decifmt1 = NumberFormat.getNumberInstance();
                decifmt1.setMinimumFractionDigits(0);
                content = decifmt1.format(value) + context.getString(R.string.m);
                break;
            case 7:
                // intValue truncates, so 87.9 shows as "87%".
                content = Float.valueOf(value).intValue()+ "%";
                break;
            case 8://平均心率
                NumberFormat decifmt2 = NumberFormat.getNumberInstance();
                decifmt2.setMinimumFractionDigits(0);
                content =  String.format(context.getString(R.string.format_AverageHeartRate), decifmt2.format(value));
                break;
            case 9://平均呼吸率
                NumberFormat decifmt3 = NumberFormat.getNumberInstance();
                decifmt3.setMinimumFractionDigits(0);
                content =  String.format(context.getString(R.string.format_AverageBreathRate), decifmt3.format(value));
                break;

        }
        return content;
    }

    public void setContents(List<DetailSleepShowContent> contents) {
        this.contents = contents;
        notifyDataSetChanged();
    }

    /**
     * Empties the list object itself, which is the same list the caller passed in.
     */
    public void clear(){
        contents.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DetailSleepShowContent item = contents.get(position);
        SleepDetailViewHolder viewHolder = (SleepDetailViewHolder) holder;
        if (position == 1 ){//从第一项判断是否有数据
            // noData is shared by every bind and starts true, so rows bound before position 1 are
            // never highlighted; a zero here marks the screen as having no data and turns off
            // highlighting for every row bound afterwards.
            noData = (item.getContent() == 0);
        }
        String content = formatValue(position,item.getContent(),holder.itemView.getContext());
        viewHolder.contentText.setText(content);
        viewHolder.titleText.setText(item.getTitle());
        viewHolder.limitText.setText(item.getLimit());
        //判断是否在指标范围内
        if (!noData && !isNormal(position,item.getContent())){
            viewHolder.contentText.setTextColor(0xffffff00);//超标为黄色
        }else {
            viewHolder.contentText.setTextColor(Color.parseColor("#516dcd"));
        }
    }

    /**
     * Bounds are inclusive: at position 1, 380 is below 390 and returns false, while 600 still
     * counts as normal. Position 6 has only an upper limit, and position 0 or any position above 9
     * is always normal.
     */
    private boolean isNormal(int position, float value) {
        switch (position){
            case 0:
                break;
            case 1:
                if (Double.valueOf(value) < 390 || value > 600){
                    return false;
                }
                break;
            case 2:
                if (Double.valueOf(value) < 330 || value > 540){
                    return false;
                }
                break;
            case 3:
                if (Double.valueOf(value) < 48 || value > 108){
                    return false;
                }
                break;
            case 4:
                if (Double.valueOf(value) < 90 || value > 180){
                    return false;
                }
                break;
            case 5:
                if (Double.valueOf(value) < 150 || value > 288){
                    return false;
                }
                break;
            case 6:
                if (value > 20){
                    return false;
                }
                break;
            case 7:
                if (value < 75f || value > 95f){
                    return false;
                }
                break;
            case 8://平均心率
                if (value < 55 || value > 80){
                    return false;
                }
                break;
            case 9://平均呼吸率
                if (value < 10 || value > 18){
                    return false;
                }
                break;
        }
        return true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sleepdetail, parent, false);
        return new SleepDetailViewHolder(v);
    }

    /**
     * Looks up the three text views once per row so binding does not search the layout again.
     */
    static class SleepDetailViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView titleText;
        TextView limitText;
        SleepDetailViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_sleepDetial_title);
            contentText = itemView.findViewById(R.id.tv_sleepDetial_content);
            limitText = itemView.findViewById(R.id.tv_sleepDetial_limit);
        }
    }



}

/*
 * Binds one sub-order of a service order into a detail row: service name, start and stop times,
 * quantity with an optional unit, and total cost. Empty fields hide their views. INVISIBLE keeps
 * the row's spacing, while GONE collapses the two time lines. The record's type chooses how the
 * times are rendered.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DateUtil;

import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Newinfodetailapp;

import org.xutils.x;

public class ServiceOrderSonHolder extends BaseViewHolder<Newinfodetailapp.newinfoDetailAppData.serviceOrdersSonsData> {

    private TextView serviceNameView;
    private TextView startTimeView;
    private TextView stopTimeView;
    private TextView numView;
    private TextView totalFeeView;

    public ServiceOrderSonHolder(ViewGroup parent) {
        super(parent, R.layout.item_serviceorderssons);
        serviceNameView = (TextView) $(R.id.serviceName);
        startTimeView = (TextView) $(R.id.startTime);
        stopTimeView = (TextView) $(R.id.stopTime);
        numView = (TextView) $(R.id.num);
        totalFeeView = (TextView) $(R.id.totalFee);
    }

    @Override
    public void setData(Newinfodetailapp.newinfoDetailAppData.serviceOrdersSonsData mTask) {
        super.setData(mTask);
        // An empty name only hides the view; the label text is still set on the next line.
        if (ObjectUtils.isEmpty(mTask.getServiceName())) {
            serviceNameView.setVisibility(View.INVISIBLE);
        }
        serviceNameView.setText(String.format("%s：%s", x.app().getString(R.string.service), mTask.getServiceName()));//服务
        // Each time line collapses when its value is empty and is made visible again otherwise, so
        // a recycled row does not keep a stale visibility.
        if (ObjectUtils.isEmpty(mTask.getStartTime())) {
            startTimeView.setVisibility(View.GONE);
        } else {
            startTimeView.setVisibility(View.VISIBLE);
        }
        if (ObjectUtils.isEmpty(mTask.getStopTime())) {
            stopTimeView.setVisibility(View.GONE);
        } else {
            stopTimeView.setVisibility(View.VISIBLE);
        }
        // Type 0 formats the times as relative times and type 1 as relative days; for any other
        // type the time text is not set here.
        if (mTask.getType() == 0) {
            startTimeView.setText(String.format("%s：%s", x.app().getString(R.string.start_date), DateUtil.formatRelativeTimeString(mTask.getStartTime())));//开始时间
            stopTimeView.setText(String.format("%s：%s", x.app().getString(R.string.end_date), DateUtil.formatRelativeTimeString(mTask.getStopTime())));//结束时间
        } else if (mTask.getType() == 1) {
            startTimeView.setText(String.format("%s：%s", x.app().getString(R.string.start_date), DateUtil.formatRelativeDayString(mTask.getStartTime())));//开始时间
            stopTimeView.setText(String.format("%s：%s", x.app().getString(R.string.end_date), DateUtil.formatRelativeDayString(mTask.getStopTime())));//结束时间
        }

        if (ObjectUtils.isEmpty(mTask.getNum())) {
            numView.setVisibility(View.INVISIBLE);
        }
        // Without a standard the quantity is printed alone. With one, the standard is appended
        // directly, so quantity 2 and standard "box" give "2box" after the label.
        if (ObjectUtils.isEmpty(mTask.getStandard())) {
            numView.setText(String.format("%s：%s", x.app().getString(R.string.quantity), mTask.getNum()));//数量
        } else {
            numView.setText(String.format("%s：%s%s", x.app().getString(R.string.quantity), mTask.getNum(), mTask.getStandard()));//数量
        }
        if (ObjectUtils.isEmpty(mTask.getTotalFee())) {
            totalFeeView.setVisibility(View.INVISIBLE);
        }
        // The fee is divided by 100 to turn hundredths into whole units, and its label is built
        // from the total and cost strings.
        totalFeeView.setText(String.format("%s%s：%s", x.app().getString(R.string.total), x.app().getString(R.string.cost), mTask.getTotalFee()/100));//总费用
    }
}

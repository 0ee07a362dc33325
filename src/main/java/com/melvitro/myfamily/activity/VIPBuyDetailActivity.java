/*
 * Shows the details of a PayOrder passed as the data extra: price, how it was paid, payment time,
 * order number and an unfinished-payment state. Amounts arrive as integers in hundredths and are
 * divided by 100 for display. initViews reads the order, so readIntentExtras must have run first;
 * with no order or no VIP item, nothing is filled in.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.PayOrder;
import com.melvitro.myfamily.view.TitleBar;

import app.util.DateUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_vip_buy_success) 
public class VIPBuyDetailActivity extends BaseActivity {

	
	@ViewInject(R.id.titleBar) private TitleBar titleBar;
	@ViewInject(R.id.money) private TextView moneyText;
	@ViewInject(R.id.detailmoney) private TextView detailMoneyText;
	@ViewInject(R.id.payment_time_text) private TextView paymentTimeText;
	@ViewInject(R.id.transaction_number_text) private TextView transactionNumberText;
	@ViewInject(R.id.payment_method_text) private TextView paymentMethodText;
	@ViewInject(R.id.current_state_text) private TextView stateText;
	
	private PayOrder payOrder;
	@Override protected void initViews() {
		if(payOrder != null && payOrder.getVip() != null) {
			// For example, a price of 1990 is shown as ￥19.90.
			moneyText.setText(String.format("￥%.2f", payOrder.getVip().getPrice() / 100.00));
			// Four cases: total fee and fund both positive, only the total fee positive, only the
			// fund positive, or neither; in the last case the detail and method texts keep their
			// layout values.
			if(payOrder.getTotalFee() > 0) {
				if(payOrder.getHealthFund() > 0) {
					detailMoneyText.setText(
                String.format(x.app().getString(R.string.wechat_fund), payOrder.getTotalFee() / 100.0, payOrder.getHealthFund() / 100.0));
					paymentMethodText.setText(R.string.pay_wechat_fund);
				}else{
					detailMoneyText.setText(String.format(x.app().getString(R.string.wechat), payOrder.getTotalFee() / 100.0));
					paymentMethodText.setText(R.string.pay_wechat);
				}
			}else {
				if(payOrder.getHealthFund() > 0) {
					detailMoneyText.setText(String.format(x.app().getString(R.string.fund), payOrder.getHealthFund() / 100.0));
					paymentMethodText.setText(R.string.pay_fund);
				}
			}
			// createTime is parsed in DateUtil.utcCompactFormat twice, once for each argument, and
			// %tF %tR prints it as yyyy-MM-dd HH:mm.
			paymentTimeText.setText(String.format("%tF %tR", TimeUtils.string2Date(payOrder.getCreateTime(),DateUtil.utcCompactFormat).getTime(), TimeUtils.string2Date(payOrder.getCreateTime(),DateUtil.utcCompactFormat).getTime()));
			transactionNumberText.setText(payOrder.getOrderNo());
			// Only status 0 changes the state text; any other status keeps the layout's text.
			if(payOrder.getStatus() == 0) {
				stateText.setText(R.string.pay_not_completed);
			}
		}
	}

	@Override protected void readIntentExtras(Bundle bundle) {
		payOrder = bundle.getParcelable("data");
	}

	
	@Override 
	protected void initData(Bundle icicle) {
		setupTitleBar(titleBar);
    titleBar.setTitle(R.string.order_detail);
		
	}
}

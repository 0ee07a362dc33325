/*
 * Displays a service record, passed in as the "data" parcelable, as a set of labelled rows under a
 * total-amount line. readIntentExtras sets info only when the parcel has the expected type, and
 * then calls showDetails, which writes every label and value straight into the injected views.
 * Rows with an empty value (name, service content, order number) are hidden. The content6 to
 * content8 rows and the title layout are always hidden, so the status and reservation-time rows
 * are the only rows always shown.
 */
package com.melvitro.myfamily.function.general;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DateUtil;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.Newinfodetailapp;
import com.melvitro.myfamily.view.TitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_record_details)
public class RecordDetailsActivity extends BaseActivity {

	@ViewInject(R.id.titleBar)
	private TitleBar titleBar;
	@ViewInject(R.id.ConstraintLayout_title)
	private ConstraintLayout titleLayout;
	@ViewInject(R.id.content2)
	private ConstraintLayout content2Layout;
	@ViewInject(R.id.content3)
	private ConstraintLayout content3Layout;
	@ViewInject(R.id.content5)
	private ConstraintLayout content5Layout;
	@ViewInject(R.id.content6)
	private ConstraintLayout content6Layout;
	@ViewInject(R.id.content7)
	private ConstraintLayout content7Layout;
	@ViewInject(R.id.content8)
	private ConstraintLayout content8Layout;

	@ViewInject(R.id.content1_name)
	private TextView content1Name;
	@ViewInject(R.id.content1_value)
	private TextView content1Value;
	@ViewInject(R.id.content2_name)
	private TextView content2Name;
	@ViewInject(R.id.content2_value)
	private TextView content2Value;
	@ViewInject(R.id.content3_name)
	private TextView content3Name;
	@ViewInject(R.id.content3_value)
	private TextView content3Value;
	@ViewInject(R.id.content4_name)
	private TextView content4Name;
	@ViewInject(R.id.content4_value)
	private TextView content4Value;
	@ViewInject(R.id.content5_name)
	private TextView content5Name;
	@ViewInject(R.id.content5_value)
	private TextView content5Value;
	@ViewInject(R.id.money_title)
	private TextView moneyTitle;
	@ViewInject(R.id.money)
	private TextView money;

	private Newinfodetailapp.newinfoDetailAppData info;

	/**
	 * Needs info set and the views injected; it reads the first service sub-order, so that list
	 * must hold at least one entry.
	 */
	private void showDetails() {

		titleBar.setTitle(String.format("%s%s", x.app().getString(R.string.cost), x.app().getString(R.string.detail)));
		titleLayout.setVisibility(View.GONE);

		moneyTitle.setText(R.string.amount_text);
		// Shows the value of getTotalFee() divided by 100, after a yuan sign.
		money.setText(String.format("￥%s",info.getTotalFee()/100 ));

		content1Name.setText(R.string.current_state);
		// Statuses 0 to 3 map to unpaid, paid, completed and returned; any other value leaves the
		// view's text unchanged.
		if (info.getStatus() == 0) {
			content1Value.setText(R.string.unpaid);
		} else if (info.getStatus() == 1) {
			content1Value.setText(R.string.paid);
		} else if (info.getStatus() == 2) {
			content1Value.setText(R.string.completed);
		} else if (info.getStatus() == 3) {
			content1Value.setText(R.string.returned);
		}

		content2Name.setText(String.format("%s%s", x.app().getString(R.string.members), x.app().getString(R.string.name)));
		if (ObjectUtils.isNotEmpty(info.getName())) {
			content2Value.setText(String.format("%s", info.getName()));
		} else {
			content2Layout.setVisibility(View.GONE);
		}

		content3Name.setText(String.format("%s%s", x.app().getString(R.string.service), x.app().getString(R.string.content)));
		if (ObjectUtils.isNotEmpty(info.getServiceOrdersSons().get(0).getServiceName())) {
			// Only the whole string is trimmed, so a space after a comma stays at the start of the
			// next piece.
			String[] string = info.getServiceOrdersSons().get(0).getServiceName().trim().split(",");
			StringBuilder content3ValueString = new StringBuilder();
			// Joins the pieces with newlines and no trailing newline: "A,B,C" gives "A\nB\nC" (i=0
			// makes "A\n", i=1 adds "B\n", i=2 adds "C"), and a single piece "A" stays "A".
			for (int i = 0; i < string.length; i++) {
				if (string.length - 1 == 0) {
					content3ValueString = new StringBuilder(string[0]);
				} else if (i == 0) {
					content3ValueString = new StringBuilder(string[0] + "\n");
				} else if (i == string.length - 1) {
					content3ValueString = new StringBuilder(content3ValueString + string[string.length - 1]);
				} else {
					content3ValueString = new StringBuilder(content3ValueString + string[i] + "\n");
				}
			}
			content3Value.setText(content3ValueString);
		} else {
			content3Layout.setVisibility(View.GONE);
		}

		content4Name.setText(String.format("%s%s", x.app().getString(R.string.reservation), x.app().getString(R.string.time)));
		// Parses createTime with the compact UTC pattern, twice, and prints the same instant as an
		// ISO date followed by the 24-hour hour and minute.
		content4Value.setText(String.format("%tF %tR", TimeUtils.string2Date(info.getCreateTime(),DateUtil.utcCompactFormat).getTime(), TimeUtils.string2Date(info.getCreateTime(),DateUtil.utcCompactFormat).getTime()));


		content5Name.setText(R.string.order_number1);
		if (ObjectUtils.isNotEmpty(info.getOrderNo())) {
			content5Value.setText(String.format("%s", info.getOrderNo()));
		} else {
			content5Layout.setVisibility(View.GONE);
		}

		// These three rows are filled with nothing here and are always hidden.
		content6Layout.setVisibility(View.GONE);
		content7Layout.setVisibility(View.GONE);
		content8Layout.setVisibility(View.GONE);
	}


	@Override
	protected void readIntentExtras(Bundle extras) {
		// A parcel of another type, or no parcel, leaves info null and skips showDetails, so the
		// screen keeps its layout defaults.
		if(extras.getParcelable("data") instanceof Newinfodetailapp.newinfoDetailAppData){
			info = extras.getParcelable("data");
			showDetails();

		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Only wires up the title bar; the title text itself is set in showDetails.
		setupTitleBar(titleBar);
	}

	@Override
	protected void initViews() {

	}
}

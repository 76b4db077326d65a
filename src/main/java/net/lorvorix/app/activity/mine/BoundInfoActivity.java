/*
 * Shows one coupon passed in the intent, filling the name, value, shop, code, validity and rules
 * fields. The back arrow closes the screen.
 */
package net.lorvorix.app.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.data.share.domain.BroundBean;

/**
 * One of the user's coupons (the "bound" extra): its value, shop, number, dates and rules.
 */
public class BoundInfoActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bound_info);
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText(R.string.title_activity_bound_info);
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);

		// The caller must put a BroundBean under "bound". Its price is shown after "￥" and its
		// dates as "start 至 end".
		BroundBean bound = (BroundBean) getIntent().getSerializableExtra("bound");
		((TextView) findViewById(R.id.tv_name)).setText(bound.name);
		((TextView) findViewById(R.id.tv_price)).setText("￥" + bound.price);
		((TextView) findViewById(R.id.tv_shop_name)).setText(bound.shopName);
		((TextView) findViewById(R.id.tv_code)).setText(bound.bonusNo);
		((TextView) findViewById(R.id.tv_time)).setText(bound.startTime + " 至 " + bound.endTime);
		((TextView) findViewById(R.id.tv_info)).setText(bound.info);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_title_back) {
			finish();
		}
	}
}

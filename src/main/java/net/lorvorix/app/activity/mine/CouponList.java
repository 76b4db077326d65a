/*
 * Shows the coupon list of a shop in a layout built in code: the title bar on top and a fragment
 * container below. FragmenCouponList is added there with type "0", and the back arrow finishes the
 * screen.
 */
package net.lorvorix.app.activity.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.fragment.FragmenCouponList;

/**
 * The coupons of the shop of the "shopId" extra (FragmenCouponList, every status: "0").
 */
public class CouponList extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A vertical layout stacks the inflated title bar above the container.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		getLayoutInflater().inflate(R.layout.title_bar, root);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.container);
		// A height of 0 with weight 1 lets the container fill all the height the title bar leaves.
		root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText("优惠券");
		((ImageView) rlTitle.findViewById(R.id.iv_title_setting)).setVisibility(View.GONE);
		FragmenCouponList fragment = new FragmenCouponList();
		// Type "0" is the status filter handed to the fragment before it is added.
		fragment.setFragmentType("0");
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_title_back) {
			finish();
		}
	}
}

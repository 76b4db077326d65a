/*
 * onCreate sets activity_apply_after as the content view and then calls initView, so any view
 * lookups in initView find views from that layout.
 */
package net.lorvorix.app.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;

/**
 * 申请售后
 */
public class ApplyAfterActivity extends BaseActivity {

	private TextView tvReturnGood;

	private TextView tvReturnMoney;

	private TextView tvReturnReason;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_after);
		initView();
	}
	
	private void initView(){

	}
}

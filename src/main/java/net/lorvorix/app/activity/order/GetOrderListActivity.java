/*
 * Shows the logistics details of an order. On creation it sets the title bar, binds an
 * OrderTimeStatusAdpter to the list view and sends an OrderInfoListRequest through
 * DataJavaProvider, with this activity as the result listener, while a progress dialog is shown.
 * onResultSuccess closes the dialog and, for result 1, fills in the carrier, the tracking number
 * and the adapter rows. For result 2 it shows a failure toast, and for any other result or a null
 * response it shows a generic toast.
 */
package net.lorvorix.app.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.adapter.OrderTimeStatusAdpter;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.views.xlistview.MyListView;
import net.lorvorix.data.client.domain.OrderInfoListBean;
import net.lorvorix.data.client.request.OrderInfoListRequest;
import net.lorvorix.data.client.response.OrderInfoListResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

public class GetOrderListActivity extends BaseActivity implements JavaJsonNetwork.IJavaJsonResultListener,View.OnClickListener {
	/**
	 * Tag set on the request so that onResultSuccess can match the response by RequestSequenceId.
	 */
	private static final int ORDER_LIST = 1;
	public OrderTimeStatusAdpter adapter;
	public TextView name;
	public TextView order;
	public MyListView listView;
	/**
	 * Handed to the adapter at construction. Later responses pass their own list to updateAdapter
	 * rather than filling this field.
	 */
	public  List<OrderInfoListBean> list = new  ArrayList<OrderInfoListBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list_info);
		initView();
	}

	private void initView() {
		LinearLayout rlTitle = (LinearLayout) this.findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle
				.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		TextView tvTitle = (TextView) rlTitle
				.findViewById(R.id.tv_title_text);
		ImageView ivRight = (ImageView) this
				.findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.GONE);
		tvTitle.setText("物流详情");
		name = (TextView) findViewById(R.id.tv_status);
		order= (TextView) findViewById(R.id.tv_order);
		listView = (MyListView) findViewById(R.id.lv_status);
		adapter = new OrderTimeStatusAdpter(this, list);
		listView.setAdapter(adapter);
		// Must run last, because the response handler writes into name, order and adapter, which
		// are assigned above.
		getOrderList();
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		// result 1 means success and result 2 means a reported failure. Anything else, null
		// included, falls to the final toast.
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
			case ORDER_LIST: {
				if (response instanceof OrderInfoListResponse) {
					OrderInfoListResponse mpr = (OrderInfoListResponse) response;
					name.setText(mpr.company);
					order.setText(mpr.logisticsNo);
					// This local variable shadows the field of the same name.
					List<OrderInfoListBean> list = mpr.list;
					adapter.updateAdapter(list);
				}
			}
				break;
			default:
				break;
			}
		} else if (response != null && response.result == 2) {
			switch (response.RequestSequenceId) {
			case ORDER_LIST: {
				// With no break, control falls into default, which only breaks.
				showToast("失败了");
			}
			default:
				break;
			}
		} else {
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	public Object getOrderList() {
		OrderInfoListRequest ocr = new OrderInfoListRequest();
		// The result of StartApp.getUser_2() is dereferenced directly, so a user must be set
		// before this screen requests data.
		ocr.userId = StartApp.getUser_2().userId;
		ocr.RequestSequenceId = ORDER_LIST;
		ocr.orderId = "123";
		DataJavaProvider.getInstance().getJavaCommonRequest(this, ocr, this);
		// The dialog opened here is closed by dismissDialog at the start of onResultSuccess.
		showDialog();
		// Returns the request that was sent, which still carries its sequence id.
		return ocr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		}
	}

}

/*
 * First step of the picker. It loads every province on a worker thread and lists them. On a tap it
 * stores the choice in the static province field and starts UserAddressCitiesActivity with request
 * code 99. The city step reads that field when it loads, so the field has to be set before that
 * screen's load runs.
 */
package net.lorvorix.app.activity.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.UserAddressCitiesActivity;
import net.lorvorix.app.adapter.AdressAdapter;
import net.lorvorix.app.fragment.BaseFragment;
import net.lorvorix.app.service.AdressService;
import net.lorvorix.app.util.FragmentView;
import net.lorvorix.app.util.InjectView;

@FragmentView(id = R.layout.shipping_adress_list)
public class UserAdressListProvinceFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	@InjectView(id = R.id.rl_title)
	private LinearLayout rlTitle;// 标题布局
	@InjectView(id = R.id.lv_adress)
	private ListView lv_adress;

	private static final int GET_PROVINCES = 1;
	private List<String> data;
	private Activity context;
	private AdressService service = new AdressService();
	private AdressAdapter adressadapter;
	/**
	 * Public and static so the later steps can read it; a new instance resets a non-empty value to
	 * empty.
	 */
	public static String province;

	public UserAdressListProvinceFragment() {
		if (!TextUtils.isEmpty(province)) {
			province = "";
		}
	}

	@Override
	protected void requestSuccess(String url, String data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			// Uses the activity saved in bindDataForUIElement, so the back button depends on that
			// method having run first.
			context.finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void bindDataForUIElement() {
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText("地区信息选择");
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		context = getActivity();

		getPrinviceData();
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. The adapter is replaced
	 * whenever a message tagged GET_PROVINCES arrives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == GET_PROVINCES) {
				data = (List<String>) msg.obj;// 得到地址集合
				adressadapter = new AdressAdapter(data, context);
				lv_adress.setAdapter(adressadapter);
			}

		}
	};

	private void getPrinviceData() {
		new Thread() {
			@Override
			public void run() {
				// getActivity is called on the worker thread. The resulting list is only handed on
				// through the handler, and no views are touched here.
				List<String> strs = AdressService.getProvinces(getActivity());
				Message mes = new Message();
				mes.arg1 = GET_PROVINCES;
				mes.obj = strs;
				handler.sendMessage(mes);
			}

		}.start();
	}

	@Override
	protected void bindEvent() {
		lv_adress.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserAdressListProvinceFragment.province = data.get(position);
		Intent it = new Intent(context, UserAddressCitiesActivity.class);
		context.startActivityForResult(it, 99);
	}
}

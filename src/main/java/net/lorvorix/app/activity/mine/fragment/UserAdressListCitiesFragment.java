/*
 * Second step of a province, city and district picker: it loads the cities of the province chosen
 * in UserAdressListProvinceFragment and lists them. The lookup runs on a worker thread, and its
 * result reaches the handler, which sets the adapter and keeps the list in data. Tapping a city
 * stores it in the static city field, which UserAdressListDistrictFragment reads. It then starts
 * UserAdressDistrictActivity with request code 99.
 */
package net.lorvorix.app.activity.mine.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import net.lorvorix.app.activity.mine.UserAdressDistrictActivity;
import net.lorvorix.app.adapter.AdressAdapter;
import net.lorvorix.app.fragment.BaseFragment;
import net.lorvorix.app.service.AdressService;
import net.lorvorix.app.util.FragmentView;
import net.lorvorix.app.util.InjectView;

@FragmentView(id = R.layout.shipping_adress_list)
public class UserAdressListCitiesFragment extends BaseFragment implements View.OnClickListener,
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
	 * Chosen city, shared through a static field. It lives for the process rather than for one
	 * fragment instance.
	 */
	public static String city;

	public UserAdressListCitiesFragment() {

		// Each new instance resets an earlier non-empty city to empty, so until a row is tapped
		// the district step reads no choice.
		if (!TextUtils.isEmpty(city)) {
			city = "";
		}
	}

	@Override
	protected void requestSuccess(String url, String data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			getActivity().finish();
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
		// Kept for the adapter, the item click and the background lookup, all of which run after
		// this point.
		context = getActivity();

		getCitiesData();

	}

	/**
	 * The handler is created with the fragment and bound to the looper of the thread that
	 * constructs it, so the adapter is set there and not on the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == GET_PROVINCES) {
				data = (List<String>) msg.obj;// 得到地址集合
				adressadapter = new AdressAdapter(data, context);
				lv_adress.setAdapter(adressadapter);
			}

		}
	};

	private void getCitiesData() {
		new Thread() {
			public void run() {
				// Reads the province field at load time, so the province step must have stored a
				// choice before this screen loads.
				List<String> strs = service.getCityByProvince(context, UserAdressListProvinceFragment.province);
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
		// The position maps straight into data because this plain ListView has no header. data is
		// only set once the load has finished.
		UserAdressListCitiesFragment.city = data.get(position);
		Intent it = new Intent(context, UserAdressDistrictActivity.class);
		context.startActivityForResult(it, 99);
	}

	class itemclick implements AdapterView.OnItemClickListener {

		private Fragment fragment;

		public itemclick(Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.remove(fragment);
			transaction.commit();
			getActivity().getFragmentManager().popBackStack();
		}

	}
}

/*
 * Final step of the picker: it loads the districts of the city stored in
 * UserAdressListCitiesFragment.city and lists them. The lookup runs on a worker thread, and its
 * result reaches the handler, which binds the adapter and keeps the list in data. Tapping a
 * district stores it in the static district field, sets result code 100 on the host activity and
 * finishes it. That leaves province, city and district in the three static fields.
 */
package net.lorvorix.app.activity.mine.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import net.lorvorix.app.adapter.AdressAdapter;
import net.lorvorix.app.fragment.BaseFragment;
import net.lorvorix.app.service.AdressService;
import net.lorvorix.app.util.FragmentView;
import net.lorvorix.app.util.InjectView;

@FragmentView(id = R.layout.shipping_adress_list)
public class UserAdressListDistrictFragment extends BaseFragment implements View.OnClickListener,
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
	 * Chosen district, shared through a static field. The constructor resets a non-empty value to
	 * empty for each new instance.
	 */
	public static String district;

	public UserAdressListDistrictFragment() {
		if (!TextUtils.isEmpty(district)) {
			district = "";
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
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText("选择省份");
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		context = getActivity();

		getPrinviceData();
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so the worker thread's list
	 * is bound to the ListView there.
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
				// Reads the city field at load time, so the city step must have stored a choice
				// before this lookup runs.
				List<String> strs = AdressService.getDistrictByCity(context, UserAdressListCitiesFragment.city);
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
		UserAdressListDistrictFragment.district = data.get(position);
		// Result code 100 is all this step reports through the activity result; the chosen name is
		// carried only in the static field.
		getActivity().setResult(100);
		getActivity().finish();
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

/*
 * Edits an existing delivery address or creates a new one, in a mode chosen by the constructor's
 * titleflag ("change" or anything else, with "add" getting the add-mode setup).
 * bindDataForUIElement fills the form in change mode, and a shared TextWatcher enables the save
 * button only while the name, phone, area and street fields are all non-blank. The area comes from
 * a province picker activity: the chosen province, city and district are read from static fields
 * of the picker fragments, and the display text from the static allAddress on resume. Saving sends
 * a save request (sequence 1) or an add request (sequence 2). A successful reply sets result code
 * 90 and finishes the host activity.
 */
package net.lorvorix.app.fragment.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.SlipButton;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.UserAddressProvinceActivity;
import net.lorvorix.app.activity.mine.fragment.UserAdressListCitiesFragment;
import net.lorvorix.app.activity.mine.fragment.UserAdressListDistrictFragment;
import net.lorvorix.app.activity.mine.fragment.UserAdressListProvinceFragment;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.fragment.BaseFragment;
import net.lorvorix.app.util.FragmentView;
import net.lorvorix.app.util.InjectView;
import net.lorvorix.app.widget.EditTextBar;
import net.lorvorix.data.client.domain.UserAddressItem;
import net.lorvorix.data.client.request.AddUserAddressRequest;
import net.lorvorix.data.client.request.SaveUserAddressRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

/**
 * 修改或新增收货地址页面
 */
@SuppressLint("ValidFragment")
@FragmentView(id = R.layout.fragment_modify_adress)
public class ModifyAddAdressFragment extends BaseFragment implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener{
	@InjectView(id = R.id.ll_address)
	private LinearLayout llAddress;
	@InjectView(id = R.id.rl_title)
	private LinearLayout rlTitle;
	@InjectView(id = R.id.et_adress_personname)
	private EditTextBar et_adress_personname;
	@InjectView(id = R.id.et_adress_cellphone)
	private EditTextBar et_adress_cellphone;
	@InjectView(id = R.id.et_adress_adress)
	private EditTextBar et_adress_adress;
	@InjectView(id = R.id.et_adress_postalcode)
	private EditTextBar et_adress_postalcode;
	@InjectView(id = R.id.tv_area)
	private TextView tv_area;
	
	@InjectView(id = R.id.re_adress_postalcode)
	private RelativeLayout re_adress_postalcode;
	@InjectView(id = R.id.sp_default)
	private SlipButton spDefault;
	@InjectView(id = R.id.bt_save_adress)
	private TextView bt_save_adress;
	@InjectView(id = R.id.ll_area)
	private LinearLayout ll_area;
	/**
	 * Mode flag. "change" means edit an existing item; otherwise the add path is taken. It must be
	 * set through a constructor that takes it, since bindDataForUIElement and the save click call
	 * equals on it.
	 */
	private String titleflag;
	private UserAddressItem useradressbean;
	private String adressid;
	public static final int CHANGE_ADDRESS = 1;
	public static final int ADD_ADDRESS = 2;
	/**
	 * Static, so it is shared across instances: it holds the area text handed back from the
	 * picker. onResume shows it once and clears it; setAllAddress also writes this static field
	 * even when called on an instance.
	 */
	public static String allAddress;
	private boolean onDefault;
	private static final String TAG = "NIJIE";
	private Context context;
	private boolean area;
	
	public String getAllAddress() {
		return allAddress;
	}
	public void setAllAddress(String allAddress) {
		ModifyAddAdressFragment.allAddress = allAddress;
	}
	public ModifyAddAdressFragment(){
		
	}
	public ModifyAddAdressFragment(String titleflag){
		this.titleflag = titleflag;
		// Clears any area text left over from an earlier instance so onResume does not show it in
		// this new form.
		allAddress = "";
	}
	public ModifyAddAdressFragment(String titleflag,boolean onDefault){
		this.titleflag = titleflag;
		this.onDefault = onDefault;
		allAddress = "";
	}
	
	public ModifyAddAdressFragment(UserAddressItem useradressbean,String adressid,String titleflag){
		
		this.useradressbean = useradressbean;
		this.adressid = adressid;
		this.titleflag = titleflag;
		allAddress = "";
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_title_back:
			getActivity().finish();
			break;
		case R.id.tv_title_text_right:
			rightClick();
			break;
		case R.id.ll_area:
			Intent intent = new Intent(getActivity(),UserAddressProvinceActivity.class);
			// The request goes through the activity with code 99. This fragment's onActivityResult
			// only logs; the chosen area reaches the form through allAddress in onResume.
			getActivity().startActivityForResult(intent, 99);
			break;
		case R.id.bt_save_adress:
			// The add-mode constructors supply no item, so one is created here before it is filled
			// in.
			if (useradressbean == null) {
				useradressbean = new UserAddressItem();
			}
			
			if (titleflag.equals("change")) {
				useradressbean.addressName = et_adress_personname.getText()
						.toString();
				// isDefault uses 2 for a checked default switch and 1 otherwise; setDefaultAdress
				// reads the same coding back.
				if (spDefault.isChecked()) {
					useradressbean.isDefault = 2;
				} else {
					useradressbean.isDefault = 1;
				}
				
				// Picker results live in static fields. They are copied only when non-empty, so in
				// change mode an unpicked level keeps the item's existing value.
				String pro = UserAdressListProvinceFragment.province;
				if(!TextUtils.isEmpty(pro)){
					useradressbean.province = pro;
				}
				String city = UserAdressListCitiesFragment.city;
				if(!TextUtils.isEmpty(city)){
					useradressbean.city = city;
				}
				String district = UserAdressListDistrictFragment.district;
				if(!TextUtils.isEmpty(district)){
					useradressbean.county = district;
				}
				useradressbean.phone = et_adress_cellphone.getText().toString();
				useradressbean.address = et_adress_adress.getText().toString();
				useradressbean.postCode = et_adress_postalcode.getText().toString();
				SaveUserAddressRequest uma = new SaveUserAddressRequest();
				uma.userId = StartApp.user.userId;
				// Sequence id 1 marks this as the save (edit) call when the reply reaches
				// onResultSuccess.
				uma.RequestSequenceId = 1;
				uma.item = useradressbean;
				DataJavaProvider.getInstance().getJavaCommonRequest(context,
						uma, this);
			} else {
				if (spDefault.isChecked()) {
					useradressbean.isDefault = 2;
				} else {
					useradressbean.isDefault = 1;
				}
				useradressbean.addressName = et_adress_personname.getText()
						.toString();
				String pro = UserAdressListProvinceFragment.province;
				if(!TextUtils.isEmpty(pro)){
					useradressbean.province = pro;
				}
				String city = UserAdressListCitiesFragment.city;
				if(!TextUtils.isEmpty(city)){
					useradressbean.city = city;
				}
				String district = UserAdressListDistrictFragment.district;
				if(!TextUtils.isEmpty(district)){
					useradressbean.county = district;
				}
				useradressbean.phone = et_adress_cellphone.getText().toString();
				useradressbean.address = et_adress_adress.getText().toString();
				useradressbean.postCode = et_adress_postalcode.getText().toString();
				showDialog();
				AddUserAddressRequest adr = new AddUserAddressRequest();
				adr.userId = StartApp.getUser_2().userId;
				// Sequence id 2 marks the add call, which also shows the progress dialog that
				// onResultSuccess dismisses.
				adr.RequestSequenceId = 2;
				adr.item = useradressbean;
				DataJavaProvider.getInstance().getJavaCommonRequest(context,
						adr, this);
			}
			
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("lorvorix", "进入到了fragment的onActivityResult()");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Setting tv_area fires the TextWatcher, so returning from the picker re-checks whether
		// saving is allowed. Clearing allAddress stops the same text being applied again on a
		// later resume.
		if(!TextUtils.isEmpty(allAddress)){
			tv_area.setText(allAddress);
			allAddress = "";
		}
	}

	@Override
	protected void requestSuccess(String url, String data) {
		super.requestSuccess(url, data);
		
		// Same exit path as a successful onResultSuccess: pop the back stack, report result 90 to
		// the caller, and close the activity.
		getActivity().getFragmentManager().popBackStack();
		getActivity().setResult(90);
		getActivity().finish();
	}

	@Override
	public void bindDataForUIElement() {
		context = getActivity();
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		if (titleflag.equals("add")) {
			tvTitle.setText("新增收货地址");
			// A new form starts with empty required fields, so saving starts disabled and greyed;
			// the TextWatcher enables it once the fields are filled.
			bt_save_adress.setEnabled(false);
			bt_save_adress.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_grey_deep));
			
			//新增地址时按传入的onDefault设置默认开关
			spDefault.setCheck(onDefault);
			
		} else {
			tvTitle.setText("修改地址");
			bt_save_adress.setEnabled(true);
			// The area line is the plain concatenation of province, city and county, with no
			// separator.
			tv_area.setText(useradressbean.province
					+ useradressbean.city
					+ useradressbean.county);
			setmoditydata();
			// Sets the switch from the stored isDefault after the text fields are filled from the
			// item.
			setDefaultAdress();
		}
		
	}
	
	public void getBotHeight() {
		re_adress_postalcode.getTop();
	}
	
	
	//右标题点击事件
	public void rightClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确定删除");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	
	@Override
	protected void bindEvent() {
		bt_save_adress.setOnClickListener(this);
		ll_area.setOnClickListener(this);
		et_adress_personname.addTextChangedListener(textWatcher);
		et_adress_cellphone.addTextChangedListener(textWatcher);
		tv_area.addTextChangedListener(textWatcher);
		et_adress_adress.addTextChangedListener(textWatcher);
		// Only the switch listener can enable saving without a text change, and it does so only in
		// change mode.
		spDefault.SetOnChangedListener(new StatusChangetListener());
	}
	
	public void setDefaultAdress(){
		// isDefault is turned into a string and compared with "2", so the switch is on only when
		// the stored value is 2.
		if ("2".equals(String.valueOf(useradressbean.isDefault))) {
			spDefault.setCheck(true);
		} else {
			spDefault.setCheck(false);
		}
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The postcode is optional; the other four fields must be non-blank after trimming.
			// For example, with the name and phone filled but the area still empty, the button
			// stays disabled and grey.
			if (TextUtils.isEmpty(et_adress_personname.getText().toString().trim()) || TextUtils.isEmpty(et_adress_cellphone.getText().toString().trim())
					|| TextUtils.isEmpty(tv_area.getText().toString().trim()) || TextUtils.isEmpty(et_adress_adress.getText().toString().trim())) {
				bt_save_adress.setEnabled(false);
				bt_save_adress.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_grey_deep));
				bt_save_adress.setTextColor(getResources().getColor(R.color.white));
			} else {
				bt_save_adress.setEnabled(true);
				bt_save_adress.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_login_bg));
				bt_save_adress.setTextColor(getResources().getColor(R.color.white));
			}
		}
	};
	

	
	public class StatusChangetListener implements SlipButton.OnChangedListener{

		@Override
		public void OnChanged(View v, boolean CheckState) {
			// In change mode, toggling only the default flag counts as an edit, so the button is
			// enabled even if no text changed.
			if("change".equals(titleflag)){
				bt_save_adress.setEnabled(true);
				bt_save_adress.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_login_bg));
				bt_save_adress.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Detaches this fragment from the provider so request callbacks arriving after the view is
		// gone do not reach these views or getActivity.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	public void setmoditydata() {
		et_adress_personname.setText(useradressbean.addressName);
		et_adress_cellphone.setText(useradressbean.phone);
		et_adress_adress.setText(useradressbean.address);
		et_adress_postalcode.setText(useradressbean.postCode);
	}
	
	@Override
	public void onNetworkRequest() {
		
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dimissDialog();
		// result 1 means success. Case 1 has no break and falls into case 2, so save and add share
		// the same exit.
		if(response!=null && response.result == 1){
			switch (response.RequestSequenceId) {
			case 1:

			case 2:
				getActivity().getFragmentManager().popBackStack();
				getActivity().setResult(90);
				getActivity().finish();
				break;
			}
		}else{
			if(response!=null && !TextUtils.isEmpty(response.ErrCode)){
				// The server's ErrCode is mapped to a message through StartApp.exceptionCode.
				// Without an ErrCode, or with a null response, a generic failure toast is shown.
				showToast(StartApp.exceptionCode.get(response.ErrCode));
			}else{
				showToast("操作失败");
			}
		}
		
	}
}

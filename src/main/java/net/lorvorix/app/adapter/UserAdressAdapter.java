/*
 * Shows the user's delivery addresses in two modes chosen by setFromMine. In the default mode each
 * row shows edit and delete buttons. Otherwise those are hidden and a check mark highlights the
 * address whose deliveryAddressId equals mAddId. Row taps go through BtnOnClickListener: editing
 * opens ModifyAddAdressActivity for a result, while default-address and delete taps are handed to
 * listeners the host registers.
 */
package net.lorvorix.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.ModifyAddAdressActivity;
import net.lorvorix.data.client.domain.UserAddressItem;

public class UserAdressAdapter extends BaseAdapter {

	private Activity context;
	private List<UserAddressItem> useradressbeanlist;
	/**
	 * Host callback for delete taps, given the address id and row position.
	 */
	public interface AddressBtnClickListener{
		public void setOnClickBtnAddress(String addressId,int position);
	}
	/**
	 * Host callback for taps on the default-address control, given the row position.
	 */
	public interface EditBtnClickListener{
		public void setOnEditBtnClick(int position);
	}

	private AddressBtnClickListener listener;
	private EditBtnClickListener editListener;

	/**
	 * Id of the address shown as selected in selection mode; null matches no row.
	 */
	private String mAddId;
	private boolean isFromMine = true;


	public String getmAddId() {
		return mAddId;
	}

	public void setmAddId(String mAddId) {
		this.mAddId = mAddId;
	}

	public boolean isFromMine() {
		return isFromMine;
	}

	public void setFromMine(boolean isFromMine) {
		this.isFromMine = isFromMine;
	}
	public void setEditListener(EditBtnClickListener editListener) {
		this.editListener = editListener;
	}
	public void setDeleteBtnListener(AddressBtnClickListener listener) {
		this.listener = listener;
	}
	public UserAdressAdapter(List<UserAddressItem> useradressbeanlist,
			Activity context) {
		super();
		this.useradressbeanlist = useradressbeanlist;
		this.context = context;
	}
	public void updateStatusList(List<UserAddressItem> list) {
		this.useradressbeanlist = list;
		notifyDataSetChanged();
	}
	/**
	 * Assumes the list is not null, unlike getItem.
	 */
	public int getCount() {
		return useradressbeanlist.size();
	}

	public Object getItem(int position) {
		return useradressbeanlist != null ? useradressbeanlist.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		UserAddressItem bean = useradressbeanlist.get(position);
		// A new row view is inflated for every call; convertView is not used.
		View view = View.inflate(context, R.layout.mine_adress_item, null);

		// 获取显示收货名称的控件
		TextView tv_person_name = (TextView) view.findViewById(R.id.tv_person_name);
		// 设置收货名称.
		tv_person_name.setText(bean.addressName);

		//获取显示是否是默认地址的控件
		TextView tv_is_default = (TextView) view.findViewById(R.id.tv_default_address);
		//点击图标设置是不是默认地址
		tv_is_default.setOnClickListener(new BtnOnClickListener(bean,position));

		//获取编辑控件
		TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);
		tv_edit.setOnClickListener(new BtnOnClickListener(bean,position));
		
		//获取删除控件
		TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(new BtnOnClickListener(bean,position));

		//获取电话号码显示控件
		TextView tv_cellphone = (TextView) view.findViewById(R.id.tv_cellphone);
		// 设置电话号码
		tv_cellphone.setText(bean.phone);

		//获取包裹按钮的控件
		RelativeLayout rlbtns = (RelativeLayout) view.findViewById(R.id.rl_btns);

		ImageView ivCheck = (ImageView) view.findViewById(R.id.iv_check);

		TextView tv_telephone = (TextView) view.findViewById(R.id.tv_telephone);
		// 设置电话号码
		tv_telephone.setText(bean.phone);

		//获取地区
		TextView tv_area = (TextView) view.findViewById(R.id.tv_area);
		// The area line is filled only when province, city and county are all non-empty; otherwise
		// it keeps the layout text.
		if(!TextUtils.isEmpty(bean.province) && !TextUtils.isEmpty(bean.city) && !TextUtils.isEmpty(bean.county)){
			tv_area.setText(bean.province + bean.city + bean.county);
		}

		TextView tv_adress = (TextView) view.findViewById(R.id.tv_adress);
		// 设置地址
		tv_adress.setText(bean.address);

		Drawable checked=context.getResources().getDrawable(R.drawable.status_checked);
		Drawable noCheck=context.getResources().getDrawable(R.drawable.act_mercahnt_check);
		// isDefault 2 marks the default address with the checked icon; any other value gets the
		// unchecked one.
		if (bean.isDefault==2) {
			tv_is_default.setCompoundDrawablesWithIntrinsicBounds(checked, null, null, null);
		}else {
			tv_is_default.setCompoundDrawablesWithIntrinsicBounds(noCheck, null, null, null);
		}

		if (!isFromMine) {
			//非从我的页面进入
			rlbtns.setVisibility(View.GONE);
			ivCheck.setVisibility(View.VISIBLE);
			// deliveryAddressId must not be null here, or equals throws.
			if (bean.deliveryAddressId.equals(mAddId)) {
				ivCheck.setImageResource(R.drawable.status_checked);
			}else {
				ivCheck.setImageResource(R.drawable.act_mercahnt_check);
			}
		}else {
			//显示修改和删除按钮
			rlbtns.setVisibility(View.VISIBLE);
		}



		return view;
	}
	
	 public class BtnOnClickListener implements View.OnClickListener{
		private UserAddressItem addressBean;
		private int position;

		public BtnOnClickListener(UserAddressItem addressBean,int position) {
			this.addressBean = addressBean ;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Each listener was built with its row's item and position, so one class serves all
			// three controls by switching on the tapped view id.
			switch (v.getId()) {
			case R.id.tv_default_address:
				//点击修改默认地址的事件
				editListener.setOnEditBtnClick(position);
				break;
			case R.id.tv_edit:
				Intent intent = new Intent(context,ModifyAddAdressActivity.class);
				intent.putExtra("ope", "change");
				intent.putExtra("address", addressBean);
				// Request code 80 returns the edit result to the hosting Activity's
				// onActivityResult.
				context.startActivityForResult(intent, 80);
				break;
			case R.id.tv_delete:
				// Requires setDeleteBtnListener beforehand; the host does the actual removal and
				// refresh.
				listener.setOnClickBtnAddress(addressBean.deliveryAddressId,position);//点击删除图标删除这个地址
				break;
			}
		}
	 }

}

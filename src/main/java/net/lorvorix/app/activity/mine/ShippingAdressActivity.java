/*
 * Lists the logged-in user's delivery addresses in a pull-to-refresh XListView, fetched one page
 * at a time starting from nextPage. The "ope" extra picks what a row tap does: edit the address in
 * a fragment, or return it to the caller. Delete and set-default buttons come back from the
 * adapter with a position that is stored in pos. Every request goes through DataJavaProvider with
 * a RequestSequenceId, and onResultSuccess dispatches on that id. For list responses, the ope
 * field then decides whether the page replaces the list or is appended to it.
 */
package net.lorvorix.app.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.adapter.UserAdressAdapter;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.fragment.user.ModifyAddAdressFragment;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.data.client.domain.UserAddressItem;
import net.lorvorix.data.client.request.DelUserAddressRequest;
import net.lorvorix.data.client.request.GetUserAddressListRequest;
import net.lorvorix.data.client.request.SetDafaultAddressRequest;
import net.lorvorix.data.client.response.GetUserAddressListResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

public class ShippingAdressActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		UserAdressAdapter.AddressBtnClickListener,
		UserAdressAdapter.EditBtnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener, XListView.IXListViewListener {
	/**
	 * Static, so one list is shared by every instance. initView resets it, a non-empty first page
	 * replaces it, and the click handlers index into it by position.
	 */
	public static List<UserAddressItem> useradressbeanlist;
	public static final int CHANGE_ADRESS = 1;
	public static final int CHOICE_ADRESS = 2;
	private static final int GET_ADDRESS_LIST = 3;
	private static final int SET_DEFAULT_ADDRESS = 4;
	private static final int DELETE_ADDRESS = 5;
	private static final int NORMAL = 6;
	private static final int REFRESH = 7;
	private static final int MORE = 8;
	private UserAdressAdapter useradressadapter;
	private Activity context;
	private XListView lv_mine_adress;
	/**
	 * Index into useradressbeanlist recorded when a delete or set-default button is pressed and
	 * read when the matching response arrives; -1 until then.
	 */
	private int pos = -1;// 点击按钮位置
	/**
	 * Mode of the list request in flight. NORMAL and REFRESH replace the list; MORE appends to it.
	 */
	private int ope = 6;
	/**
	 * Taken from the "ope" extra. 1 edits the tapped row, 2 returns it as the chosen address, and
	 * 0 (the default) makes row taps do nothing.
	 */
	private int howAdress = 0; // 地址存储标识
	/**
	 * Page number for the next list request. It starts at 1 and is raised only when a response
	 * reports hasNext.
	 */
	private int nextPage = 1;
	private TextView btnAdd;
	private TextView tvNoData;
	private LinearLayout layoutNoData;
	private ImageView ivNoData;
	private boolean isNoAddress = false; // 是否首次配置地址
	private String addId;

	public int getHowAdress() {
		return howAdress;
	}

	public void setHowAdress(int howAdress) {
		this.howAdress = howAdress;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_adress);

		howAdress = getIntent().getIntExtra("ope", 0);
		addId = getIntent().getStringExtra("addressId");
		initView();
	}

	private void initView() {
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText("收货地址");
		ImageView ivRight = (ImageView) rlTitle
				.findViewById(R.id.iv_title_setting);
		ivRight.setImageResource(R.drawable.add_more);
		ivRight.setOnClickListener(this);
		lv_mine_adress = (XListView) findViewById(R.id.lv_mine_adress);
		lv_mine_adress.setXListViewListener(this);
		lv_mine_adress.setPullRefreshEnable(true);
		lv_mine_adress.setPullLoadEnable(false);
		lv_mine_adress.setOnItemClickListener(this);
		layoutNoData = (LinearLayout) findViewById(R.id.ll_no_data);
		tvNoData = (TextView) layoutNoData.findViewById(R.id.tv_nodata);
		btnAdd = (TextView) layoutNoData.findViewById(R.id.btn_add_one);
		// Stays disabled until a response shows the user has no addresses.
		btnAdd.setEnabled(false);
		btnAdd.setOnClickListener(this);
		context = this;
		// A fresh empty list replaces whatever a previous instance left in the static field, so
		// stale rows are not shown.
		useradressbeanlist = new ArrayList<UserAddressItem>();
		ope = NORMAL;
		nextPage = 1;
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity as the callback registered by the list, delete and set-default
		// requests.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	/**
	 * The progress dialog is shown before the login check. A logged-out user just closes the
	 * screen, and the dialog is left for the finishing activity.
	 */
	private void getData() {
		showDialog();
		if (StartApp.isLogin) {
			GetUserAddressListRequest glr = new GetUserAddressListRequest();
			glr.RequestSequenceId = GET_ADDRESS_LIST;
			glr.userId = StartApp.getUser_2().userId;
			glr.pageNo = nextPage + "";
			DataJavaProvider.getInstance().getJavaCommonRequest(context, glr,
					this);
		} else {
			this.finish();
		}
	}

	@Override
	protected void requestSuccess(String url, String result) {
	}

	/**
	 * 设置默认地址后更新列表地址状态
	 */
	private void updateListStatus(List<UserAddressItem> beans, String id) {
		// Sets isDefault to 2 on the item with the given id and to 1 on all others. For ids A, B,
		// C and id B the result is 1, 2, 1.
		for (UserAddressItem bean : beans) {
			if (bean.deliveryAddressId.equals(id))
				bean.isDefault = 2;
			else
				bean.isDefault = 1;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are offset by one because the list's first row is the XListView header, so tapped
		// row 1 maps to item 0. Adapter button callbacks such as setOnEditBtnClick pass item
		// positions and index the list directly.
		if (howAdress == CHANGE_ADRESS) {
			replaceFragment(
					new ModifyAddAdressFragment(
							useradressbeanlist.get(position - 1),
							useradressbeanlist.get(position - 1).deliveryAddressId,
							"change"), true);
		} else if (howAdress == CHOICE_ADRESS) {
			UserAddressItem bean = useradressbeanlist.get(position - 1);
			Intent it = getIntent();
			it.putExtra("address", bean);
			// Hands the chosen address back in the launching intent under "address" with result
			// code 100.
			setResult(100, it);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 80 is the request code used when opening the add screen below. Result 90 reloads from
		// page 1. ope ends as NORMAL, which replaces the list just as REFRESH would.
		if (requestCode == 80 && resultCode == 90) {
			ope = REFRESH;
			if (nextPage != 1)
				nextPage = 1;
			ope = NORMAL;
			getData();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_title_setting:
		case R.id.btn_add_one:
			// Whether the list is empty is passed to the add screen as "noAddress".
			if (useradressbeanlist != null && useradressbeanlist.size() != 0) {
				isNoAddress = false;
			} else {
				isNoAddress = true;
			}
			Intent intent = new Intent(this, ModifyAddAdressActivity.class);
			intent.putExtra("ope", "add");
			intent.putExtra("noAddress", isNoAddress);
			startActivityForResult(intent, 80);
			break;
		}

	}

	/**
	 * 删除按钮点击事件
	 */
	@Override
	public void setOnClickBtnAddress(String id, int position) {
		// The dialog waits for the user, so pos is already stored before the delete request can be
		// sent and before its response reads it.
		rightClick(id);
		pos = position;
	}

	public void rightClick(final String id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定删除");
		builder.setTitle("提示");
		// Only the request is sent here. The row leaves the local list in onResultSuccess once the
		// server reports success.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDialog();
				DelUserAddressRequest dar = new DelUserAddressRequest();
				dar.deliveryAddressId = id;
				dar.userId = StartApp.getUser_2().userId;
				dar.RequestSequenceId = DELETE_ADDRESS;
				DataJavaProvider.getInstance().getJavaCommonRequest(context,
						dar, ShippingAdressActivity.this);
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

	/**
	 * 设置默认地址点击事件
	 */
	@Override
	public void setOnEditBtnClick(int position) {
		pos = position;
		showDialog();
		UserAddressItem bean = useradressbeanlist.get(position);
		SetDafaultAddressRequest sdl = new SetDafaultAddressRequest();
		sdl.userId = StartApp.getUser_2().userId;
		sdl.deliveryAddressId = bean.deliveryAddressId;
		sdl.RequestSequenceId = SET_DEFAULT_ADDRESS;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, sdl, this);
	}

	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		// A result of 1 means success. Otherwise the ErrCode is mapped to a message through
		// StartApp.exceptionCode, falling back to a generic failure toast.
		if (response != null && response.result == 1) {
			GetUserAddressListResponse adr;
			switch (response.RequestSequenceId) {
			case GET_ADDRESS_LIST:
				if (response instanceof GetUserAddressListResponse) {
					adr = (GetUserAddressListResponse) response;
					switch (ope) {
					case REFRESH:
					case NORMAL:
						if (adr != null && adr.list != null
								&& adr.list.size() != 0) {
							layoutNoData.setVisibility(View.VISIBLE);
							// The old list is cleared, then the field is pointed at the response
							// list and a new adapter is built around it.
							if (useradressbeanlist.size() != 0) {
								useradressbeanlist.clear();
							}
							useradressbeanlist = adr.list;
							useradressadapter = new UserAdressAdapter(
									useradressbeanlist, this);
							// In choose mode the adapter is told it is not the "mine" screen and
							// is given the currently selected address id.
							if (howAdress == CHOICE_ADRESS) {
								useradressadapter.setFromMine(false);
								useradressadapter.setmAddId(addId);
							}
							lv_mine_adress.setAdapter(useradressadapter);
							useradressadapter.setDeleteBtnListener(this);
							useradressadapter.setEditListener(this);
							layoutNoData.setVisibility(View.GONE);
							isNoAddress = false;
						} else {
							// An empty page clears the list, refreshes any existing adapter, shows
							// the empty view and enables its add button.
							useradressbeanlist.clear();
							if (useradressadapter != null)
								useradressadapter.updateStatusList(useradressbeanlist);
							layoutNoData.setVisibility(View.VISIBLE);
							btnAdd.setEnabled(true);
							isNoAddress = true;
						}
						break;
					// Pages are appended only when the list already has rows.
					case MORE:
						if (useradressbeanlist != null
								&& useradressbeanlist.size() != 0) {
							useradressbeanlist.addAll(adr.list);
						}
						if (useradressadapter != null)
							useradressadapter.updateStatusList(useradressbeanlist);
						break;
					default:
						break;
					}
					// With hasNext the next page number is prepared: after page 1, nextPage
					// becomes 2 and a later onLoadMore requests page 2 in MORE mode.
					if (adr.hasNext) {
						nextPage++;
						lv_mine_adress.setPullLoadEnable(true);
					} else {
						lv_mine_adress.setPullLoadEnable(false);
					}
				}
				break;
			case SET_DEFAULT_ADDRESS:
				// pos, recorded when the button was pressed, picks the id that becomes the only
				// default.
				updateListStatus(useradressbeanlist,
						useradressbeanlist.get(pos).deliveryAddressId);
				useradressadapter.updateStatusList(useradressbeanlist);
				showToast("默认地址设置成功");
				break;
			case DELETE_ADDRESS:
				showToast("删除成功");
				// Removes the row at pos locally. When the last row goes, the empty view and its
				// add button return.
				useradressbeanlist.remove(pos);
				useradressadapter.updateStatusList(useradressbeanlist);
				if (useradressbeanlist.size() == 0) {
					layoutNoData.setVisibility(View.VISIBLE);
					btnAdd.setEnabled(true);
				}
				break;
			default:
				break;
			}
		} else {
			if (response != null && !TextUtils.isEmpty(response.ErrCode)) {
				showToast(StartApp.exceptionCode.get(response.ErrCode));
			} else {
				showToast("操作失败");
			}
		}
		// Runs after every response, success or failure, closing the dialog opened by getData or
		// by the button handlers.
		dismissDialog();
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1 and replaces the list.
		ope = REFRESH;
		if (nextPage != 1)
			nextPage = 1;
		getData();
		// onLoad is called as soon as the request is sent, not when its response arrives.
		lv_mine_adress.onLoad();

	}

	@Override
	public void onLoadMore() {

		// Requests whatever page nextPage was advanced to by the last hasNext response.
		ope = MORE;
		getData();
		lv_mine_adress.onLoad();

	}

}

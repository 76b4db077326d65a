/*
 * Lists shop categories in an XListView with pull refresh and pull load turned off. onCreate sends
 * the category request and then builds the views and the adapter. A successful non-empty response
 * replaces the list that the adapter reads. Tapping a row opens HomeTypeList with that category's
 * id and name. The loading dialog shown before the request is dismissed on any response.
 */
package net.lorvorix.app.mainPage.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.QrProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ShopTypeBean;
import net.lorvorix.data.share.request.GetShopTypeListRequest;
import net.lorvorix.data.share.response.GetShopTypeListResponse;

/**
 * 全部分类列表，点击分类进入对应的商家列表
 */
public class ShopTypeList extends Activity implements View.OnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener {

	/**
	 * 店铺分类数据
	 */
	private List<ShopTypeBean> shopTypeList = new ArrayList<ShopTypeBean>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private XListView listView;
	private ShopListAdapter adapter;

	/**
	 * Sent as RequestSequenceId and matched in onResultSuccess to pick the handler.
	 */
	private static final int GET_SHOP_TYPE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop_type_list);

		// The request goes out before initView creates the adapter that onResultSuccess updates.
		getShopTypeList();
		initView();
	}

	private void initView() {
		mImageLoader = ImageLoader.getInstance();
		mOptions = Options.getListOptions();
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		tvTitle.setText("全部分类");
		ImageView ivSetting = (ImageView) rlTitle
				.findViewById(R.id.iv_title_setting);
		// INVISIBLE keeps the settings icon's space, so the title stays where it was.
		ivSetting.setVisibility(View.INVISIBLE);

		listView = (XListView) findViewById(R.id.sub_root);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		adapter = new ShopListAdapter(shopTypeList);
		listView.setAdapter(adapter);

	}

	/**
	 * The constructor and updateList both write the activity's shopTypeList field, so the adapter
	 * and the activity read one shared list reference.
	 */
	public class ShopListAdapter extends BaseAdapter {
		public ShopListAdapter(List<ShopTypeBean> shopTypeList) {
			ShopTypeList.this.shopTypeList = shopTypeList;
		}

		public void updateList(List<ShopTypeBean> shopTypeList) {
			ShopTypeList.this.shopTypeList = shopTypeList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return shopTypeList != null ? shopTypeList.size() : 4;
		}

		@Override
		public Object getItem(int position) {
			return shopTypeList != null ? shopTypeList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when there is one; the child views and the click listener
			// are set again on every bind.
			if (convertView == null) {
				convertView = View.inflate(ShopTypeList.this,
						R.layout.shop_type_list_item, null);
			}
			ImageView shopImg = (ImageView) convertView
					.findViewById(R.id.shop_img);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			String typeName = shopTypeList.get(position).typeName;
			title.setText(typeName);
			mImageLoader.displayImage(shopTypeList.get(position).typeSrc,
					shopImg, mOptions);

			// Each bind attaches a new listener that holds this row's category id and name.
			convertView.setOnClickListener(new typeclick(shopTypeList.get(
					position).shopTypeId, shopTypeList.get(position).typeName));
			return convertView;
		}

	}

	// 点击进入商家类型
	private class typeclick implements View.OnClickListener {
		/**
		 * The id is sent as the "typeid" extra and the name as the "name" extra.
		 */
		private String typeid, resId;

		public typeclick(String typeid, String stringId) {
			this.typeid = typeid;
			this.resId = stringId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ShopTypeList.this, HomeTypeList.class);
			intent.putExtra("typeid", typeid);
			intent.putExtra("name", resId);
			// The isFromShopType extra is always set to true here.
			intent.putExtra("isFromShopType", true);// 标记由分类页进入
			startActivity(intent);
		}
	}

	private void getShopTypeList() {
		showDialog();
		GetShopTypeListRequest request = new GetShopTypeListRequest();
		request.defaulty = 0;
		request.tag = 1;
		// The sequence id lets onResultSuccess recognise this reply among responses to this
		// listener.
		request.RequestSequenceId = GET_SHOP_TYPE;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, request, this);

	}

	/**
	 * 显示加载窗口
	 */
	public void showDialog() {
		QrProgressDialog.showProgressDialog(this,
				getResources().getString(R.string.loading));
	}

	/***
	 * 销毁加载窗口
	 */
	public void dismissDialog() {
		QrProgressDialog.removeProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		// Dismissed first, so the dialog closes even for a null or failed response.
		dismissDialog();
		if (response == null) {
			return;
		}
		switch (response.result) {
		case 1:
			switch (response.RequestSequenceId) {
			case GET_SHOP_TYPE:
				GetShopTypeListResponse rs = null;
				if (response instanceof GetShopTypeListResponse) {
					rs = (GetShopTypeListResponse) response;
				}
				if (rs != null) {
					int size = rs.getList().size();
					// An empty list returns early, which keeps the rows already shown.
					if (size == 0) {
						return;
					}
					shopTypeList = rs.getList();
					adapter.updateList(shopTypeList);

				}
				break;
			default:
				break;
			}
			break;
		case 2:
			// Result 2 shows the server's ErrMsg; other result codes are ignored.
			Toast.makeText(this, response.ErrMsg, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}

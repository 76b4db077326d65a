/*
 * Binds a list of PlaceList entries to location-list rows that show a place's name and address,
 * using a view holder kept as each row's tag. It also carries code for richer shop rows:
 * setSingleItem fills a holder from a ShopItem, with tag labels chosen by mTypeId (set through
 * setType), a call button, and a navigation button. Navigation and route helpers build Baidu Map
 * parameters from string coordinates and open the Baidu Map app or its web page. When the app
 * cannot be opened, they show a dialog offering to install it. As an IJsonResultListener it shows
 * a retry toast when a network response is missing or its result is not 1.
 */
package net.lorvorix.app.mainPage.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.bean.PlaceList;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.JsonNetwork;
import net.lorvorix.app.data.json.ShopItem;
import net.lorvorix.app.utils.Options;

public class LbsListAdapter extends BaseAdapter implements JsonNetwork.IJsonResultListener {
	private int index;
	private Context context;
	private LayoutInflater inflater;
	private List<PlaceList> mList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * -1 means no service type is chosen, and setSingleItem then builds colored activity tags from
	 * the shop's own type list. Any other value replaces them with a single service label.
	 */
	private int mTypeId = -1;
	public LbsListAdapter(Context context,
			List<PlaceList> shopList) {
		this.context = context;
		mList = shopList;
		this.options = Options.getListOptions();
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Takes the caller's list by reference; later addAdapter calls append to this same list
	 * object.
	 */
	public void updateAdapter(List<PlaceList> list) {
		mList = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends into the current list in place, so mList must be non-null and mutable. A null
	 * argument does nothing; an empty one still triggers a redraw.
	 */
	public void addAdapter(List<PlaceList> list) {
		if (list != null) {
			if (list.size() > 0) {
				mList.addAll(list);
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Every row is reported as enabled, so all rows can be clicked and show the selector.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void addBookmark(String shop_id, int pos) {
	}

	private void cancelBookmark(String shop_id, int pos) {
	}

	/**
	 * When the entry at this position is null, no row is built and the returned view is null.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		Log.i("tiger", "position=" + position);
		final PlaceList sli = mList.get(position);
		if (sli != null) {
			ViewHodler viewHolder = null;
			if (convertView == null) {

				viewHolder = new ViewHodler();
				// The result is cast to LinearLayout, so the layout's root element must be a
				// LinearLayout or this cast throws.
				LinearLayout convertViewd = (LinearLayout) View.inflate(context, R.layout.lbs_mess_list_item_c, null);
				viewHolder.tvTitle = (TextView) convertViewd.findViewById(R.id.title);
				viewHolder.tvAddress=(TextView) convertViewd.findViewById(R.id.address);
				viewHolder.tvDistance=(TextView) convertViewd.findViewById(R.id.distance);
				convertView=convertViewd;
				convertView.setTag(viewHolder);
				view = convertView;
			} else {
				// A recycled row already holds its ViewHodler as its tag, set when it was first
				// inflated.
				view = convertView;
				viewHolder = (ViewHodler) view.getTag();
			}



			if (viewHolder.tvTitle != null
					&& !TextUtils.isEmpty(sli.getName())) {
				viewHolder.tvTitle.setText(sli.getName());
			}
			if (viewHolder.tvAddress != null
					&& !TextUtils.isEmpty(sli.getAddress())) {
				viewHolder.tvAddress.setText(sli.getAddress());
			}
			if (viewHolder.tvAddress != null
					&& !TextUtils.isEmpty(sli.getAddress())) {
				viewHolder.tvAddress.setText(sli.getAddress());
			}
		}
		return view;
	}

	/**
	 * Fills a richer shop row from a ShopItem. The holder's views are null-checked one by one, so
	 * a layout without some of them still binds.
	 */
	private void setSingleItem(ViewHodler holder, ShopItem shopItem) {
		// The navigation button appears only when the shop has a longitude. INVISIBLE keeps its
		// space so the row layout does not shift.
		if (holder.tvNavi != null && !TextUtils.isEmpty(shopItem.getLongitude())) {
			holder.tvNavi.setOnClickListener(new MyNaviClick(shopItem));
			holder.tvNavi.setVisibility(View.VISIBLE);
		} else if(holder.tvNavi != null){
			holder.tvNavi.setVisibility(View.INVISIBLE);
		}
		if (holder.tvTitle != null
				&& !TextUtils.isEmpty(shopItem.getShopName())) {
			holder.tvTitle.setText(shopItem.getShopName());
		}
		if (holder.tvDescpt != null
				&& !TextUtils.isEmpty(shopItem.getShopDesc())) {
			holder.tvDescpt.setText(shopItem.getShopDesc());
		}
		if (holder.tvDistance != null
				&& !TextUtils.isEmpty(shopItem.getShopDistance())) {
			// The distance gets the "米" suffix, so a distance of "350" is shown as "350米".
			holder.tvDistance.setText(shopItem.getShopDistance() + "米");
		}
		if (holder.tvAddress != null
				&& !TextUtils.isEmpty(shopItem.getShopAddress())) {
			holder.tvAddress.setText(shopItem.getShopAddress());
		}
		if (holder.imgAvator != null
				&& !TextUtils.isEmpty(shopItem.getShopImg())) {
			imageLoader.displayImage(shopItem.getShopImg(), holder.imgAvator,
					options);
		}
		if (-1 == mTypeId) {
			String types = shopItem.getShopActiveType();
			if (holder.llMark != null && types != null) {
				// Tags are cleared before new ones are added, so a recycled row does not pile up
				// tags from earlier shops.
				holder.llMark.removeAllViews();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(2, 2, 2, 2);
				// Each comma-separated code becomes one tag, and code n takes color
				// cate_type(n+1). For example, "0,4" gives "福利" on cate_type1 and "满减" on
				// cate_type5.
				String[] typelist = types.split(",");
				if (typelist != null) {
					for (int i = 0; i < typelist.length; i++) {
						TextView tv = new TextView(context);
						tv.setPadding(5, 2, 5, 2);
						tv.setTextSize(12);
						tv.setTextColor(context.getResources().getColor(R.color.white));
						// A code that is not an integer throws inside the try, so that tag is
						// skipped before addView. An integer outside 0 to 5 still adds a
						// white-text tag with no text and no background color.
						try {
							switch (Integer.parseInt(typelist[i])) {
								case 0:
									tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type1));
									tv.setText("福利");
									break;
								case 1:
									tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type2));
									tv.setText("折扣");
									break;
								case 2:
									tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type3));
									tv.setText("会员");
									break;
								case 3:
									tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type4));
									tv.setText("新品");
									break;
								case 4:
									tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type5));
									tv.setText("满减");
									break;
								case 5:
									tv.setBackgroundColor(context.getResources().getColor(R.color.cate_type6));
									tv.setText("优惠券");
									break;
							}
							holder.llMark.addView(tv, lp);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		} else {
			// With a type set, exactly one tag with a green border and light red text is added.
			// Type 1 to 4 picks its label; any other value adds a tag with no text.
			holder.llMark.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(2, 2, 2, 2);
			TextView tv = new TextView(context);
			tv.setPadding(5, 2, 5, 2);
			tv.setTextSize(12);
			tv.setTextColor(context.getResources().getColor(R.color.light_red));
			tv.setBackgroundResource(R.drawable.border_green);
			switch (mTypeId) {
				case 1:
					tv.setText("免费WC");
					break;
				case 2:
					tv.setText("代收快递");
					break;
				case 3:
					tv.setText("绿色回收");
					break;
				case 4:
					tv.setText("爱心公益");
					break;
			}
			holder.llMark.addView(tv, lp);
		}

		// The call button is shown and wired only when a phone number exists. GONE removes its
		// space entirely.
		if (holder.phone != null && !TextUtils.isEmpty(shopItem.getShopTel())) {
			holder.phone.setVisibility(View.VISIBLE);
			holder.phone.setOnClickListener(new MyPhoneClick(shopItem));
		} else if (holder.phone != null) {
			holder.phone.setVisibility(View.GONE);
		}

	}

	private class ViewHodler {
		TextView tvTitle;
		TextView tvDescpt;
		TextView tvOnums;
		public LinearLayout llMark;
		TextView tvGnums;
		TextView tvAddress;
		TextView tvDistance;
		ImageView phone;
		View llBookAdd;
		ImageView imgAvator;
		TextView tvNavi;
		TextView tvDetail;
	}

	private final class BtnOnClickListener implements View.OnClickListener {
		private String uid;
		private String shopName;
		private String shop_id;

		public BtnOnClickListener(String uid, String shopName, String shop_id) {
			this.uid = uid;
			this.shopName = shopName;
			this.shop_id = shop_id;
		}

		public void onClick(View v) {
		}
	}

	private final class BtnBookMarkOnClickListener implements
			View.OnClickListener {
		private String bookmark;
		private String user_id;
		private int pos;

		public BtnBookMarkOnClickListener(String bookmark, String user_id,
										  int pos) {
			this.bookmark = bookmark;
			this.user_id = user_id;
			this.pos = pos;
		}

		public void onClick(View v) {
			// Only the exact string "c" goes to cancelBookmark; any other value, null included,
			// goes to addBookmark.
			if ("c".equals(this.bookmark)) {
				cancelBookmark(this.user_id, this.pos);
			} else {
				addBookmark(this.user_id, this.pos);
			}
		}
	}

	@Override
	public void onNetworkRequest() {
	}

	/**
	 * A result of 1 passes silently. Any other result, or a null response, shows the same "try
	 * later" toast.
	 */
	@Override
	public void onResultSuccess(CommonResponse response) {
		if (response != null) {
			if (response.result != 1) {
				Toast.makeText(context, "抱歉，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "抱歉，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Holds the ShopItem for one row, so each call button dials its own shop.
	 */
	private class MyPhoneClick implements View.OnClickListener {

		private ShopItem shopItem;

		public MyPhoneClick(ShopItem shopItem) {
			this.shopItem = shopItem;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			// ACTION_CALL dials at once without showing the dialer, so the app needs the
			// CALL_PHONE permission; without it startActivity throws a SecurityException.
			intent.setAction("android.intent.action.CALL");
			intent.setData(Uri.parse("tel:" + shopItem.getShopTel()));
			context.startActivity(intent);
		}

	}

	/**
	 * Holds the ShopItem for one row so the route goes to that shop.
	 */
	private class MyNaviClick implements View.OnClickListener {

		private ShopItem shopItem;

		public MyNaviClick(ShopItem shopItem) {
			this.shopItem = shopItem;
		}

		@Override
		public void onClick(View arg0) {
			if (!TextUtils.isEmpty(shopItem.getLongitude())) {
				// The start point comes from the settings values stored under "lat" and "lng".
				// Only the shop's longitude is checked before the walking route is opened.
				String lat = DataProvider.getInstance(context).getSettingsValue("lat");
				String lng = DataProvider.getInstance(context).getSettingsValue("lng");
				startRoutePlanWalking(lat, lng, shopItem.getLatitude(), shopItem.getLongitude(), shopItem.getShopName());
			} else {
				Toast.makeText(context, "GPS信息有误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class MyBtnClick implements View.OnClickListener {
		private int mShopid;

		public MyBtnClick(int id) {
			mShopid = id;
		}

		@Override
		public void onClick(View arg0) {
		}

	}

	/**
	 * Does not notify, so the new type shows only on rows bound after this call.
	 */
	public void setType(int typeid) {
		mTypeId = typeid;
	}

	/**
	 * start the navi
	 */
	public void startNavi(String myLat, String myLon, String toLat, String toLon, String shopName) {
		// The outer catch quietly swallows coordinate parse errors. The inner catch handles only
		// the case where the Baidu Map app cannot do bike navigation, and shows the install dialog
		// for it.
		try {
			// 构建 导航参数
			LatLng pt1 = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
			LatLng pt2 = new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));
			NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName("我的位置").endName(shopName);

			try {
				BaiduMapNavigation.openBaiduMapBikeNavi(para, context);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
				showDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始webapp导航
	 */
	public void startWebNavi(String myLat, String myLon, String toLat, String toLon) {
		// Opens navigation on the Baidu Map web page instead of the app. Any failure, including a
		// bad coordinate, is only printed and no dialog is shown.
		try {
			// 构建 导航参数
			LatLng pt1 = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
			LatLng pt2 = new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));
			NaviParaOption para = new NaviParaOption().startPoint(pt1).
					endPoint(pt2);
			BaiduMapNavigation.openWebBaiduMapNavi(para, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 步行路线规划
	 */
	public void startRoutePlanWalking(String myLat, String myLon, String toLat, String toLon, String shopName) {
		// 构建route搜索参数
		LatLng ptStart = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
		// The coordinates are parsed before the try, so a null or non-numeric value throws out of
		// this method instead of reaching showDialog.
		LatLng ptEnd = new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));
		RouteParaOption para = new RouteParaOption().startPoint(ptStart).startName("我的位置").endPoint(ptEnd).endName(shopName);

		// Any failure to open the app's walking route, such as the app being absent, falls back to
		// the install dialog.
		try {
			BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, context);
		} catch (Exception e) {
			e.printStackTrace();
			showDialog();
		}
	}

	/**
	 * 开启百度地图客户端进行驾车路线搜索
	 */
	public void startRoutePlanDriving(String myLat, String myLon, String toLat, String toLon, String shopName) {
		// 构建route搜索参数
		LatLng ptStart = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
		LatLng ptEnd = new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));

		// Unlike the walking route, no start name is set, so the app uses its own label for the
		// start point.
		RouteParaOption para = new RouteParaOption().startPoint(ptStart).endPoint(ptEnd).endName(shopName);

		try {
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, context);
		} catch (Exception e) {
			e.printStackTrace();
			showDialog();
		}
	}

	/**
	 * 开启百度地图客户端进行公交路线搜索
	 */
	public void startRoutePlanTransit(String myLat, String myLon, String toLat, String toLon, String shopName) {
		// 构建route搜索参数

		LatLng ptStart = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
		LatLng ptEnd = new LatLng(Double.parseDouble(toLat), Double.parseDouble(toLon));

		// 公交起点自定义

		RouteParaOption para =  new RouteParaOption().startName("我的位置").endPoint(ptEnd).busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);

		try {
			BaiduMapRoutePlan.openBaiduMapTransitRoute(para, context);
		} catch (Exception e) {
			e.printStackTrace();
			showDialog();
		}
	}

	/**
	 * 提示未安装百度地图app或app版本过低
	 */
	public void showDialog() {
		// AlertDialog needs a context that can host a window, so this adapter must be built with
		// an Activity context for the dialog to show.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
		builder.setTitle("提示");
		// Confirm closes the dialog and has the Baidu Map SDK open its page for getting the latest
		// app. Cancel only closes the dialog.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				OpenClientUtil.getLatestBaiduMapApp(context);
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

}

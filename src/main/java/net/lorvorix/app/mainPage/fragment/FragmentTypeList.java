/*
 * Shows a paged list of shops filtered by a type id and, optionally, by an active-type key,
 * located either by stored GPS coordinates or by a fixed city. getData chooses the location mode
 * from stored settings, then GetNearbyShopList sends one request tagged GET_SHOP_LIST.
 * onResultSuccess(JavaCommonResponse) replaces the adapter for REFRESH or NORMAL, appends for
 * MORE, and then works out the next page from the reply. setTypeId must be called before the view
 * is created, because onCreateView sends the first request. Tapping a row opens a web page that
 * previews that shop.
 */
package net.lorvorix.app.mainPage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.JsonNetwork;
import net.lorvorix.app.mainPage.adapter.TypeListAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.data.client.domain.ShopNearbyItem;
import net.lorvorix.data.client.request.GetShopsEhRequest;
import net.lorvorix.data.client.response.GetShopsEhResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

/**
 * 商家分类列表
 */
public class FragmentTypeList extends BaseFragmentEx implements
		View.OnClickListener, XListView.IXListViewListener,AdapterView.OnItemClickListener,
		JsonNetwork.IJsonResultListener, JavaJsonNetwork.IJavaJsonResultListener {
	/**
	 * GET_SHOP_LIST and REFRESH both have the value 1, but they are used in different switches:
	 * one is matched against the reply's sequence id, the other against op.
	 */
	public static final int GET_SHOP_LIST = 1;
	public final static int REFRESH = 1;
	public final static int MORE = 2;
	public final static int NORMAL = 3;
	public static final int CLICK = 4;

	/**
	 * mPage holds the page count that the last reply reported, and mNextPage the page the next
	 * request asks for. An mSelectKey of -1 means no active-type filter.
	 */
	private int mPage = 1;
	private String act = "byType";

	private TypeListAdapter singleAdapter = null;
	private int op = NORMAL;
	private boolean mRefresh = false;

	private boolean mFirstTime = false;

	private String mTypeId;
	private int mNextPage = 1;
	private boolean mGpsMode;
	private int mSelectKey = -1;

	private XListView lvInfoMain;
	private View mNoDataLayout;
	private TextView tvNoDataText;
	private ImageView ivNoDataImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.distributon_list,
				container, false);
		mNoDataLayout = parentView.findViewById(R.id.lv_infor_list_nodata);
		ivNoDataImg = (ImageView) mNoDataLayout.findViewById(R.id.imageView1);
		tvNoDataText = (TextView) mNoDataLayout.findViewById(R.id.textView1);
		mNoDataLayout.findViewById(R.id.btn_add_one).setVisibility(View.GONE);
		lvInfoMain = (XListView) parentView
				.findViewById(R.id.lv_infor_list_inforlist);
		lvInfoMain.setCacheColorHint(0);
		lvInfoMain.setOnItemClickListener(this);
		lvInfoMain.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (view.getFirstVisiblePosition() > 0) {
				}
			}
		});

		getData();

		return parentView;
	}

	/**
	 * GPS mode is used only when the Java provider's gpsmode setting is "1" and a stored lng value
	 * is non-empty. When the other provider has no gpsmode setting at all, a default city is saved
	 * and mGpsMode keeps its previous value. In every other case city mode is forced.
	 */
	private void getData() {
		if ("1".equals(DataJavaProvider.getInstance().getSettingsValue(
				"gpsmode"))) {
			String lat = DataJavaProvider.getInstance().getSettingsValue("lng");
			if (TextUtils.isEmpty(lat)) {
				mGpsMode = false;
				DataJavaProvider.getInstance().saveSettings("city", "西安");
				GetNearbyShopList();
			} else {
				mGpsMode = true;
				GetNearbyShopList();
			}
		} else if (TextUtils.isEmpty(DataProvider.getInstance(getActivity())
				.getSettingsValue("gpsmode"))) {
			DataJavaProvider.getInstance().saveSettings("city", "西安");
			GetNearbyShopList();
		} else {
			mGpsMode = false;
			GetNearbyShopList();
		}
	}

	private void GetNearbyShopList() {
		showDialog();
		GetShopsEhRequest cr = new GetShopsEhRequest();

		// Locate type 1 sends the stored longitude and latitude; locate type 2 sends the fixed
		// city name.
		if (mGpsMode) {
			cr.setLocateType(1);
			cr.setLongitude(DataProvider.getInstance(getActivity())
					.getSettingsValue("lng"));
			cr.setLatitude(DataProvider.getInstance(getActivity())
					.getSettingsValue("lat"));
		} else {
			cr.setLocateType(2);
			cr.setCity("西安");
		}
		cr.setPageNo(mNextPage);
		cr.setAct(act);

		// The active-type filter is added only when a key has been chosen. mTypeId is always sent,
		// and becomes the text "null" if setTypeId was never called.
		if (mSelectKey != -1) {
			cr.setActiveTypeId("" + mSelectKey);
		}
		cr.setTypeId("" + mTypeId);
		cr.RequestSequenceId = GET_SHOP_LIST;
		DataJavaProvider.getInstance().getJavaCommonRequest(getActivity(), cr,
				this);
		showDialog();
	}

	@Override
	public void onDestroyView() {
		// Detaches the listener so replies that arrive after the view is gone are not delivered
		// here.
		DataJavaProvider.getInstance().cancelListener(this);
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View arg0) {
		arg0.getId();
	}

	private void onLoad() {
		lvInfoMain.stopRefresh();
		lvInfoMain.stopLoadMore();
		lvInfoMain.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Dropping the adapter and resetting mNextPage to 1 makes the next request fetch the first
		// page, and REFRESH makes the reply rebuild the list.
		op = REFRESH;
		singleAdapter = null;
		mNextPage = 1;
		getData();
		onLoad();

	}

	@Override
	public void onLoadMore() {
		// Requests mNextPage, which the last reply set to one past its page count only when more
		// data exists.
		op = MORE;
		getData();
		onLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// An id of -1 is what a list reports for header and footer rows, so those rows are
		// ignored. Positions are one ahead of adapter positions, and the row's shop id and name go
		// to the preview page along with the service base URL.
		if (-1 != id && null != singleAdapter) {
			Intent it = new Intent(getActivity(), WebPageActivity.class);
			ShopNearbyItem shopItem = (ShopNearbyItem) singleAdapter
					.getItem(position - 1);
			it.putExtra("startUrl", "file:///android_asset/widget/html/storePreview_win.html");
			it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
			it.putExtra("shopId", shopItem.getShopId());
			it.putExtra("shopName", shopItem.getShopName());
			getActivity().startActivity(it);
		}
	}

	public void setTypeId(String id) {
		this.mTypeId = id;
	}

	public void setRefresh(boolean isRefresh) {
		this.mRefresh = isRefresh;
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(CommonResponse response) {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		// result 1 means success. result 2 shows the message mapped from ErrCode, and any other
		// result or a null reply shows a generic failure.
		dismissDialog();
		if (null != response && response.result == 1) {
			switch (response.RequestSequenceId) {
			case GET_SHOP_LIST:
				if (response instanceof GetShopsEhResponse) {
					GetShopsEhResponse hslr = (GetShopsEhResponse) response;
					switch (op) {
					case REFRESH:
					case NORMAL:
						// A null or empty result still gets an empty adapter, and the no-data
						// layout is shown with its shop image and text.
						if (null != hslr.getList()
								&& hslr.getList().size() != 0) {
							singleAdapter = new TypeListAdapter(getActivity(),
									hslr.getList());
							mNoDataLayout.setVisibility(View.GONE);
						} else {
							ArrayList<ShopNearbyItem> list = new ArrayList<ShopNearbyItem>();
							singleAdapter = new TypeListAdapter(getActivity(),
									list);
							mNoDataLayout.setVisibility(View.VISIBLE);
							ivNoDataImg.setImageResource(R.drawable.shop_no_data);
							tvNoDataText.setText("您附近还没有店铺");
						}
						// The list listener is registered only here, so pull-to-refresh and
						// load-more callbacks begin after the first successful reply. Load-more
						// stays disabled until the page check below turns it back on.
						singleAdapter.notifyDataSetChanged();
						lvInfoMain.setAdapter(singleAdapter);
						lvInfoMain.setPullLoadEnable(false);
						lvInfoMain.setPullRefreshEnable(true);
						lvInfoMain.setXListViewListener(this);
						lvInfoMain.setOnItemClickListener(this);
						break;
					case MORE:
						// Appends to the adapter built by an earlier reply; load-more is only
						// offered once that adapter exists.
						singleAdapter.addAdapter(hslr.getList());
						break;
					case CLICK:
						break;
					}
					// Reads the page count from the reply, so getPages must hold a decimal integer
					// or parseInt throws. With hasNext and pages "3", mNextPage becomes 4 and
					// load-more stays on; without hasNext both values are 3 and load-more is
					// turned off.
					mPage = Integer.parseInt(hslr.getPages());
					if (hslr.hasNext) {
						mNextPage = mPage + 1;
					} else {
						mNextPage = mPage;
					}
					if (mPage < mNextPage) {
						lvInfoMain.setPullLoadEnable(true);
					} else {
						lvInfoMain.setPullLoadEnable(false);
					}
				}
				break;
			default:
				Toast.makeText(getActivity(), "尚未添加处理的api被调用！",
						Toast.LENGTH_LONG).show();
				break;
			}
		} else {
			if (null != response && response.result == 2) {
				Toast.makeText(getActivity(),
						StartApp.exceptionCode.get(response.ErrCode),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "操作失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Converts a one-based selector position into the active-type key: position 3 sends "2", and
	 * position 0 gives -1, which drops the filter. The list then reloads from page one as a
	 * REFRESH.
	 */
	public void setSelectKey(int position) {
		mSelectKey = position - 1;
		op = REFRESH;
		singleAdapter = null;
		mNextPage = 1;
		getData();
	}
}

/*
 * Shows a paged list of shops in one category, chosen by the launching intent's "id" extra.
 * onCreate maps that id to a title and mTypeId, then getData picks GPS or city mode from stored
 * settings and requests page mNextPage. onResultSuccess either builds a new TypeListAdapter or
 * appends to the current one, depending on op, and uses hasNext to advance mNextPage and toggle
 * pull-to-load. Tapping a row opens WebPageActivity on a local preview page with that shop's id
 * and name. onDestroy cancels this listener with DataJavaProvider.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.data.json.ShopItem;
import net.lorvorix.app.mainPage.adapter.TypeListAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.data.client.domain.ShopNearbyItem;
import net.lorvorix.data.client.request.GetShopsEhRequest;
import net.lorvorix.data.client.response.GetShopsEhResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

/**
 * 绿色回收，免费厕所，代收快递，商家列表
 */
public class ConvernienceByKey extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener,
											JavaJsonNetwork.IJavaJsonResultListener{

	public static final int GET_SHOP_LIST = 1;

	private View mNoDataLayout;

	private ImageView ivNoDataImg;

	private TextView tvNoDataText;

	public static final int REFRESH = 1;

	public static final int MORE = 2;

	public static final int NORMAL = 3;
	
	public static final int CLICK = 4;
	
	private XListView lvInfoMain;
	
	/**
	 * Never reassigned, so it stays 1 and serves only as the floor that mNextPage is compared
	 * against.
	 */
	private int mPage = 1;
	
	private TypeListAdapter singleAdapter = null;
	
	/**
	 * Chooses how the next reply is applied: REFRESH or NORMAL replaces the adapter, and MORE
	 * appends to it. It keeps its last value between requests.
	 */
	private int op = NORMAL;
	
	//是否刷新
	private boolean mRefresh = false;
	
	private boolean mGpsMode;
	
	/**
	 * View id passed by the launcher, or -1 when the extra is absent.
	 */
	private int mId;
	
	/**
	 * Category sent as typeId and passed to the adapter's setType. It stays 0 when mId matches no
	 * case.
	 */
	private int mTypeId;
	
	private boolean mFirstTime = false;
	
	/**
	 * Page number the next request asks for. onRefresh resets it to 1, and each reply with hasNext
	 * adds one.
	 */
	private int mNextPage = 1;
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// The listener is cancelled before super.onDestroy().
		DataJavaProvider.getInstance().cancelListener(this);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mId = this.getIntent().getIntExtra("id", -1);
		setContentView(R.layout.search_result_list);
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		TextView tvTitle = (TextView)rlTitle.findViewById(R.id.tv_title_text);
		// For example, an id of R.id.handy6 sets its title and mTypeId 2, so the request later
		// sends typeId "2".
		if (-1 != mId) {
			switch (mId) {
			case R.id.handy1:
				tvTitle.setText("爱心公益");
				mTypeId = 4;
				break;
			case R.id.handy6:
				tvTitle.setText("代收快递");
				mTypeId = 2;
				break;
			case R.id.handy3:
				tvTitle.setText("免费厕所");
				mTypeId = 1;
				break;
			case R.id.handy2:
				tvTitle.setText("绿色回收");
				mTypeId = 3;
				break;
			default:
				break;
			}
		}else {
			tvTitle.setText(R.string.app_name);
		}
		ImageView ivRight = (ImageView) findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.GONE);
		mNoDataLayout = findViewById(R.id.lv_infor_list_nodata);
		ivNoDataImg = (ImageView) findViewById(R.id.imageView1);
		tvNoDataText = (TextView) findViewById(R.id.textView1);
		
		lvInfoMain = (XListView) findViewById(R.id.lv_infor_list_inforlist);
		lvInfoMain.setCacheColorHint(0);
		lvInfoMain.setOnItemClickListener(this);
		lvInfoMain.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(view.getFirstVisiblePosition() > 0) {
				}
			}
        	
        });
		getData();
	}
	
	private void getData() {
		showDialog();
		// gpsmode "1" with a stored "lng" value selects GPS mode. gpsmode "1" without one falls
		// back to city mode and saves the city setting. An empty gpsmode saves the city but leaves
		// mGpsMode as it was. Any other value selects city mode.
		if ("1".equals(DataJavaProvider.getInstance().getSettingsValue("gpsmode"))) {
			String lat = DataJavaProvider.getInstance().getSettingsValue("lng");
			if (!TextUtils.isEmpty(lat)) {
				mGpsMode = true;
			} else {
				mGpsMode = false;
				DataJavaProvider.getInstance().saveSettings("city", "西安");
			}
			GetConvenienceShopList();
		} else if (TextUtils.isEmpty(DataJavaProvider.getInstance().getSettingsValue("gpsmode"))) {
			DataJavaProvider.getInstance().saveSettings("city", "西安");
			GetConvenienceShopList();
		} else {
			mGpsMode = false;
			GetConvenienceShopList();
		}
	}
	
	private void GetConvenienceShopList() {
		showDialog();
		GetShopsEhRequest cr = new GetShopsEhRequest();
		// locateType 1 sends the stored coordinates, and locateType 2 sends a fixed city name
		// instead.
		if (mGpsMode) {
			cr.setLocateType(1);
			cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue("lng"));
			cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue("lat"));
		} else {
			cr.setLocateType(2);
			cr.setCity("西安");
		}
		cr.setPageNo(mNextPage);
		cr.setAct("keyword");
		cr.setTypeId(mTypeId + "");
		cr.RequestSequenceId = GET_SHOP_LIST;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.iv_title_back:
				finish();
				break;
			default:
				break;
		}
	}
	
	private void onLoad() {
		lvInfoMain.stopRefresh();
		lvInfoMain.stopLoadMore();
		lvInfoMain.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		// The adapter is dropped and paging restarts at page 1, so the NORMAL-style branch in
		// onResultSuccess rebuilds the list.
		op = REFRESH;
		singleAdapter = null;
		mNextPage = 1;
		getData();
		// onLoad runs right after the request is sent, so the pull header stops before the reply
		// arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		op = MORE;
		// Requests the current mNextPage, which the previous reply already advanced.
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
		// List positions are offset by one from adapter items: the row at position 1 reads adapter
		// item 0.
		if (-1 != id && singleAdapter != null) {
			ShopNearbyItem item = (ShopNearbyItem)singleAdapter.getItem(position -1);
			Intent it = new Intent(this,WebPageActivity.class);
			it.putExtra("startUrl", "file:///android_asset/widget/html/storePreview_win.html");
			it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
			it.putExtra("shopId", item.getShopId());
			it.putExtra("shopName", item.getShopName());
			startActivity(it);
		}
	}
	
	public void setRefresh(boolean isRefresh) {
		this.mRefresh = isRefresh;
	}

	@Override
	public void onNetworkRequest() {
		
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
			case GET_SHOP_LIST:
				if (response instanceof GetShopsEhResponse) {
					GetShopsEhResponse hslr = (GetShopsEhResponse) response;
					switch (op) {
					case REFRESH:
					case NORMAL:
						// A null or empty list still gets an empty adapter, so the list is reset
						// and a later MORE has an adapter to append to.
						if (hslr.getList() == null || hslr.getList().size() == 0) {
							ArrayList<ShopNearbyItem> list = new ArrayList<ShopNearbyItem>();
							singleAdapter = new TypeListAdapter(this, list);
							Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
						} else {
							singleAdapter = new TypeListAdapter(this, hslr.getList());
						}
						singleAdapter.setType(mTypeId);
						singleAdapter.notifyDataSetChanged();
						lvInfoMain.setAdapter(singleAdapter);
						// Pull-to-load is turned off here and turned back on below only when
						// another page exists.
						lvInfoMain.setPullLoadEnable(false);
						lvInfoMain.setPullRefreshEnable(true);
						lvInfoMain.setXListViewListener(this);
						lvInfoMain.setOnItemClickListener(this);
						break;
					case MORE:
						// Appends to the adapter built by an earlier REFRESH or NORMAL reply.
						singleAdapter.addAdapter(hslr.getList());
						break;
					}
					if (hslr != null) {
						// hasNext advances mNextPage. Otherwise mNextPage is pinned to mPage, and
						// pull-to-load stays enabled only while mPage is below mNextPage.
						if (hslr.isHasNext()) {
							mNextPage += 1;
						} else {
							mNextPage = mPage;
						}
						
						// Example: the first reply has hasNext, so mNextPage goes from 1 to 2;
						// since 1 < 2, loading more is enabled. A later reply without hasNext sets
						// mNextPage to 1, which disables it.
						if (mPage < mNextPage) {
							lvInfoMain.setPullLoadEnable(true);
						} else {
							lvInfoMain.setPullLoadEnable(false);
						}
					}
					
				}
				break;
			default:
				Toast.makeText(this, "尚未添加处理的api被调用！",
						Toast.LENGTH_LONG).show();
				break;
			}
		} else if (response != null && response.result == 2) {
			Toast.makeText(this, "没有可以显示的内容！",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "操作失败",
					Toast.LENGTH_SHORT).show();
		}
		
	}
}

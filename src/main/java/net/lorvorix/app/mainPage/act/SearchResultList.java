/*
 * Shows shops that match a keyword passed in the "keywords" intent extra, one page at a time, with
 * pull-to-refresh and load-more. getData picks GPS or city mode from stored settings, and
 * GetNearbyShopList sends a GetShopsEhRequest for page mNextPage. onResultSuccess then builds or
 * extends a TypeListAdapter according to op: NORMAL for the first load, REFRESH or MORE after a
 * list gesture. It also moves mNextPage on from the reply's hasNext flag. Tapping a row opens
 * WebPageActivity for that shop.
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

public class SearchResultList extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener,JavaJsonNetwork.IJavaJsonResultListener {

	private TextView tvNoDataText;
	private XListView lvInfoMain;
	
	private int mPage=1;
	
	private TypeListAdapter singleAdapter=null;
	private int mTypeId;
	/**
	 * Mode applied to the next reply. It starts as NORMAL (3); onRefresh sets REFRESH (1) and
	 * onLoadMore sets MORE (2). It is read when a reply arrives, not when the request is sent.
	 */
	private int op=3;
	public static final int GET_SHOP_LIST=1;
	public static final int REFRESH = 1;
	public static final int MORE =2;
	public static final int NORMAL = 3;
	public static final int CLICK = 4;
	private boolean mRefresh = false;
	private boolean mFirstTime = false;
	/**
	 * Page number the next request asks for. onResultSuccess advances it and onRefresh resets it
	 * to 1.
	 */
	private int mNextPage=1;
	private boolean mGpsMode;
	private View mNoDataLayout;
	private ImageView ivNoDataImg;
	private String mKeywords;
	
	@Override
	public void onStop() {

		super.onStop();

	}
	
	@Override
	public void onDestroy() {
		
		DataJavaProvider.getInstance().cancelListener(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the layout is built so the title can use it. A missing extra leaves
		// mKeywords null: the title falls back to the app name and the request carries a null
		// keyword.
		mKeywords=this.getIntent().getStringExtra("keywords");
		setContentView(R.layout.search_result_list);
		LinearLayout rlTitle=(LinearLayout) findViewById(R.id.rl_title);
		
		ImageView ivLeft=(ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		
		TextView tvTitle=(TextView) rlTitle.findViewById(R.id.tv_title_text);
		if(!TextUtils.isEmpty(mKeywords))
			tvTitle.setText(mKeywords);
		else
			tvTitle.setText(R.string.app_name);
		
		ImageView ivRight=(ImageView) findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.GONE);
		
		
		mNoDataLayout=findViewById(R.id.lv_infor_list_nodata);
		ivNoDataImg=(ImageView) findViewById(R.id.imageView1);
		tvNoDataText=(TextView) findViewById(R.id.textView1);
		findViewById(R.id.btn_search_one).setOnClickListener(this);
		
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
				
				if (view.getFirstVisiblePosition() > 0) {
					
				}
			}
		});
		getData();
	}

	/**
	 * The showDialog here pairs with the dismissDialog at the top of onResultSuccess. gpsmode "1"
	 * uses GPS only when a stored "lng" exists; otherwise it stores the default city and falls
	 * back to city mode. An unset gpsmode stores the default city and leaves mGpsMode unchanged,
	 * which is false on the first load. Any other value goes straight to city mode.
	 */
	private void getData(){
		showDialog();
		if("1".equals(DataJavaProvider.getInstance().getSettingsValue("gpsmode")))// search around the GPS position
            {
                	
                // Only the stored "lng" value decides GPS mode; "lat" is not checked before the
                // request reads it.
                String lat = DataJavaProvider.getInstance().getSettingsValue("lng");
                if(!TextUtils.isEmpty(lat))
                {
                	mGpsMode=true;
                	GetNearbyShopList();
                }
                else
                {
                	mGpsMode=false;
		    DataJavaProvider.getInstance().saveSettings("city", "西安");
                	GetNearbyShopList();
                }
            }
		 else if(TextUtils.isEmpty(DataJavaProvider.getInstance().getSettingsValue("gpsmode"))) // search centred on the default city
            {
            	DataJavaProvider.getInstance().saveSettings("city", "西安");
            	GetNearbyShopList();
            }
            else
            {
            	mGpsMode=false;
            	GetNearbyShopList();
            }
	}
	
	/**
	 * GPS mode sends locate type 1 with the stored longitude and latitude. Otherwise it sends
	 * locate type 2 with a fixed city name, whatever city value the settings hold.
	 */
	private void GetNearbyShopList() {
        GetShopsEhRequest cr = new GetShopsEhRequest();
		if(mGpsMode)
		{
			cr.setLocateType(1);
            cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue("lng"));
            cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue("lat"));
        }
		else
		{
			cr.setLocateType(2);
			cr.setCity("西安");
		}
		cr.setPageNo(mNextPage);
		cr.setKeyword(mKeywords);
		cr.setAct("keyword");
		// The constant GET_SHOP_LIST is reused for every page, and onResultSuccess switches on it
		// to choose the handler. Which page a reply belongs to is therefore decided by op, not by
		// the id.
		cr.RequestSequenceId = GET_SHOP_LIST;
        DataJavaProvider.getInstance().getJavaCommonRequest(this,cr,
                this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.btn_search_one:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops the header and footer spinners together and stamps the refresh time.
	 */
	private void onLoad() {
		lvInfoMain.stopRefresh();
		lvInfoMain.stopLoadMore();
		lvInfoMain.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Clears the adapter and restarts at page 1, so the reply takes the REFRESH branch and
		// rebuilds the list. onLoad runs right after the request is sent, so the spinner stops
		// before the reply arrives.
		op=1;
		singleAdapter = null;
		mNextPage=1;
		getData();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// mNextPage keeps the value the last reply set, so this fetches the following page, and
		// the MORE branch appends it.
		op=2;
		getData();
		onLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is the XListView header, so positions are shifted down by one. An id of -1, which
		// ListView reports for header and footer rows, or no adapter yet, means there is nothing
		// to open.
		if( -1 == id || singleAdapter == null )
			return ;

		
		ShopNearbyItem item=(ShopNearbyItem) singleAdapter.getItem(position-1);
		Intent it=new Intent(this,WebPageActivity.class);
		// The shop page is a bundled HTML asset. The shop id, the shop name and the service base
		// URL reach it through extras.
		it.putExtra("startUrl", "file:///android_asset/widget/html/storePreview_win.html");
		it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
		it.putExtra("shopId", item.getShopId());
		it.putExtra("shopName", item.getShopName());
		startActivity(it);
	}
	
	public void setTypeId(int id)
	{
		mTypeId = id;
	}

	public void setRefresh(boolean isRefresh)
	{
		mRefresh = isRefresh;
	}
	
	@Override
	public void onNetworkRequest() {
		
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		
		// Dismissed first, so the dialog from getData closes whatever the outcome.
		dismissDialog();
		if(response != null && response.result == 1){
			switch (response.RequestSequenceId) 
			{
				case GET_SHOP_LIST:
					if (response instanceof GetShopsEhResponse) 
					{
						GetShopsEhResponse hslr = (GetShopsEhResponse) response;
						switch (op) 
						{
							case REFRESH:
							case NORMAL:
								// An empty page shows a toast and the no-data layout.
								// singleAdapter becomes an empty adapter that is not attached to
								// the list view.
								if (hslr.getList() == null || hslr.getList().size() == 0)
								{
									ArrayList<ShopNearbyItem> list = new ArrayList<ShopNearbyItem>();
									singleAdapter = new TypeListAdapter(SearchResultList.this,list);
									Toast.makeText(SearchResultList.this, "暂无数据！",Toast.LENGTH_SHORT).show();
									mNoDataLayout.setVisibility(View.VISIBLE);
									lvInfoMain.setVisibility(View.GONE);
								}
								else
								{
									// The refresh gesture, the XListView listener and the item
									// listener are set up only once a non-empty page arrives, so
									// the gestures stay off until then. Load-more is switched off
									// here, then decided just below from hasNext.
									singleAdapter = new TypeListAdapter(SearchResultList.this,hslr.getList());
									mNoDataLayout.setVisibility(View.GONE);
									singleAdapter.notifyDataSetChanged();
									lvInfoMain.setAdapter(singleAdapter);
									
									lvInfoMain.setPullLoadEnable(false);
									lvInfoMain.setPullRefreshEnable(true);
									lvInfoMain.setXListViewListener(this);
									lvInfoMain.setOnItemClickListener(this);
								}
								break;
							case MORE:
								// Appends the new page to the adapter already on screen.
								singleAdapter.addAdapter(hslr.getList());
								break;
							default:
								break;
						}
						
						// A response with a next page advances mNextPage, so load-more turns on
						// while mPage < mNextPage. onRefresh resets mNextPage but not mPage.
						if(!hslr.isHasNext())
						{
							mNextPage=mPage;
						}
						else
						{
							mNextPage++;
						}
						
						// Worked example: mPage stays 1. A first page with hasNext moves mNextPage
						// to 2, and 1 < 2 turns load-more on. A later page without hasNext sets
						// mNextPage back to 1, which turns it off.
						if(mPage<mNextPage)
							lvInfoMain.setPullLoadEnable(true);
						else
							lvInfoMain.setPullLoadEnable(false);
						
					}
					break;
				default:
					// A reply with any other sequence id only raises a toast.
					Toast.makeText(this, "尚未添加处理的api被调用！", Toast.LENGTH_LONG).show();
				
			}
		}
		else if(response != null&& response.result == 2){
			// Result 2 shows the mapped error message and swaps in the no-data layout. Any other
			// failure only shows a toast and leaves the list as it is.
			showToast(StartApp.exceptionCode.get(response.ErrCode));
			mNoDataLayout.setVisibility(View.VISIBLE);
			lvInfoMain.setVisibility(View.GONE);
		}else{
			showToast("操作失败");
		}

	}

}

/*
 * Shows a pull-to-refresh, paged list of either new or discounted goods for one shop, chosen by
 * the "type" and "shopid" intent extras. onCreate picks the list and adapter, then getData sends a
 * page request through the shared DataJavaProvider with this activity as the listener.
 * onResultSuccess routes the reply by RequestSequenceId and replaces or appends items according to
 * op. It then rebinds the adapter and advances mNextPage while the server reports more pages. The
 * pull handlers set op before calling getData, so the result is merged the right way.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Context;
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
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.adapter.StoreDiscountAdapter;
import net.lorvorix.app.mainPage.adapter.StoreNewAdapter;
import net.lorvorix.app.mainPage.adapter.TypeListAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.DiscountListItem;
import net.lorvorix.data.share.domain.NewGoodsListItem;
import net.lorvorix.data.share.request.StoreMoreGoodListRequest;
import net.lorvorix.data.share.request.StoreMoreNewGoodListRequest;
import net.lorvorix.data.share.response.StoreMoreGoodListResponse;
import net.lorvorix.data.share.response.StoreMoreNewGoodListResponse;

public class GoodsList extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener,
		JavaJsonNetwork.IJavaJsonResultListener {

	private Context context;

	private boolean mRefresh = false;

	private TextView tvNoDataText;
	private ImageView ivNoDataImg;
	private int mTypeId;
	private String mShopId;
	private boolean mGpsMode;
	public static final int GET_SHOP_LIST = 1;
	private TypeListAdapter singleAdapter = null;
	private String mKeywords;
	private XListView lvInfoMain;
	private View mNoDataLayout;
	public static final int NORMAL = 3;
	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int CLICK = 4;
	/**
	 * op records why the pending request was sent: NORMAL for the first load, REFRESH for a
	 * pull-down and MORE for a pull-up. onResultSuccess reads it to choose between replacing and
	 * appending.
	 */
	private int op = NORMAL;
	private int mPage = 1;
	private StoreDiscountAdapter disAdapter;
	private static final int NEW_GOODS = 100;
	private static final int DISCOUNT_GOODS = 101;
	private boolean mFirstTime = false;
	private List<NewGoodsListItem> listNew;
	private List<DiscountListItem> list;
	/**
	 * Page number sent in the next request. It starts at 1, grows by one after each reply with
	 * hasNext, and falls back to mPage (1) when no more pages remain.
	 */
	private int mNextPage = 1;
	/**
	 * Selects which request, list and adapter every later method uses; it is true only when the
	 * "type" extra is "newgoods".
	 */
	private boolean isNew = false;
	private StoreNewAdapter newAdapter;

	@Override
	public void onDestroy() {
		DataJavaProvider.getInstance().cancelListener(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShopId = getIntent().getStringExtra("shopid");

		setContentView(R.layout.search_result_list);

		context = this;
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle
				.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		TextView tvTitle = (TextView) rlTitle
				.findViewById(R.id.tv_title_text);
		ImageView ivRight = (ImageView) findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.GONE);
		mNoDataLayout = findViewById(R.id.lv_infor_list_nodata);
		ivNoDataImg = (ImageView) findViewById(R.id.imageView1);
		tvNoDataText = (TextView) findViewById(R.id.textView1);

		lvInfoMain = (XListView) findViewById(R.id.lv_infor_list_inforlist);
		lvInfoMain.setCacheColorHint(0);

		lvInfoMain.setPullRefreshEnable(true);
		// Loading more stays off until a reply reports hasNext.
		lvInfoMain.setPullLoadEnable(false);
		lvInfoMain.setXListViewListener(this);
		lvInfoMain.setOnItemClickListener(this);

		lvInfoMain.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (view.getFirstVisiblePosition() > 0) {
				}
			}
		});
		
		if("newgoods".equals(getIntent().getStringExtra("type"))){
			tvTitle.setText("新品上市");
			listNew = new ArrayList<NewGoodsListItem>();
			newAdapter = new StoreNewAdapter(context, listNew);
			isNew = true;
		}else if("discount".equals(getIntent().getStringExtra("type"))){
			tvTitle.setText("折扣商品");
			list = new ArrayList<DiscountListItem>();
			disAdapter = new StoreDiscountAdapter(context, list);
			isNew = false;
		}
		
		getData();
	}

	/**
	 * Both branches build a request for page mNextPage of shop mShopId; the request fields are
	 * strings, hence the concatenation with "". The RequestSequenceId tag is what onResultSuccess
	 * switches on, and the progress dialog shown here is dismissed at the top of that callback.
	 */
	private void getData() {
		if (isNew) {
			StoreMoreNewGoodListRequest sglr = new StoreMoreNewGoodListRequest();
			sglr.shopId = "" + mShopId;
			sglr.pageNo = "" + mNextPage;
			sglr.RequestSequenceId = NEW_GOODS;
			DataJavaProvider.getInstance().getJavaCommonRequest(this, sglr,this);
		} else if(!isNew){
			StoreMoreGoodListRequest sglr = new StoreMoreGoodListRequest();
			sglr.shopId = "" + mShopId;
			sglr.pageNo = "" + mNextPage;
			sglr.RequestSequenceId = DISCOUNT_GOODS;
			DataJavaProvider.getInstance().getJavaCommonRequest(this, sglr,this);
		}
		showDialog();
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
		op = REFRESH;
		// Restarts paging so the refresh fetches page 1 and the REFRESH branch replaces the list.
		if (mNextPage != 1) {
			mNextPage = 1;
		}
		getData();
		lvInfoMain.onLoad();
	}

	@Override
	public void onLoadMore() {
		op = MORE;
		getData();
		lvInfoMain.onLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// Header and footer rows added to a ListView report id -1, so they are ignored. position-1
		// skips the one row ahead of the data, e.g. the first item at position 1 maps to adapter
		// index 0.
		if (-1 != id) {
			Intent it = new Intent(this, GoodInfoActivity.class);
			if(isNew){
				it.putExtra("id", ((NewGoodsListItem) newAdapter.getItem(position-1)).getGoodId());
			}else{
				it.putExtra("id", ((DiscountListItem) disAdapter.getItem(position-1)).getGoodId());
				// Only discount items pass this extra to the detail screen.
				it.putExtra("type", "discount");
			}
			startActivity(it);
		}
	}

	public void setTypeId(int id) {
		mTypeId = id;
	}

	public void setRefresh(boolean isRefresh) {
		mRefresh = isRefresh;
	}

	@Override
	public void onNetworkRequest() {
		
	}
	
	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		// A result of 1 marks success; anything else, or a null response, falls through to the
		// error toast below.
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
							
			case NEW_GOODS:
			if (response instanceof StoreMoreNewGoodListResponse) {
			StoreMoreNewGoodListResponse hslr = (StoreMoreNewGoodListResponse) response;
			switch (op) {
			case REFRESH:
			case NORMAL:
				// An empty first page or refresh shows a toast and keeps the old items instead of
				// clearing them.
				if (hslr.list == null || hslr.list.size() == 0) {
					Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
					break;
				}
				// The response's list becomes the backing list, so a later MORE appends into it.
				listNew = hslr.list;
				break;
			case MORE:
				if (listNew != null && hslr.list != null) {
					listNew.addAll(hslr.list);
				}
				break;
			default:
				break;
			}
			
			newAdapter.updateAdapter(listNew);

			// setAdapter scrolls back to the top, so the first visible row is saved beforehand and
			// restored for MORE. This keeps the user in place after appending.
			int firstPos = lvInfoMain.getFirstVisiblePosition();
			lvInfoMain.setAdapter(newAdapter);
			if (op == MORE) {
				lvInfoMain.setSelection(firstPos);
			}

			// Example: page 1 arrives with hasNext, mNextPage becomes 2 and pull-up is enabled.
			// When a page arrives without hasNext, mNextPage returns to 1 and pull-up is disabled.
			if (hslr.hasNext) {
				mNextPage++;
				lvInfoMain.setPullLoadEnable(true);
			} else {
				mNextPage = mPage;
				lvInfoMain.setPullLoadEnable(false);
			}
		}
					break;
					
				case DISCOUNT_GOODS:
				if (response instanceof StoreMoreGoodListResponse) {
				StoreMoreGoodListResponse hslr = (StoreMoreGoodListResponse) response;
				switch (op) {
				case REFRESH:
				case NORMAL:
					// Same flow as the new-goods branch, but this response names its list List.
					if (hslr.List == null || hslr.List.size() == 0) {
						Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
						break;
					}
					list = hslr.List;
					break;
				case MORE:
					if (list != null && hslr.List != null) {
						list.addAll(hslr.List);
					}
					break;
				default:
					break;
				}
				
				disAdapter.updateAdapter(list);

				int firstPos = lvInfoMain.getFirstVisiblePosition();
				lvInfoMain.setAdapter(disAdapter);
				if (op == MORE) {
					lvInfoMain.setSelection(firstPos);
				}

				if (hslr.hasNext) {
					mNextPage++;
					lvInfoMain.setPullLoadEnable(true);
				} else {
					mNextPage = mPage;
					lvInfoMain.setPullLoadEnable(false);
				}
			}
			break;
						
			default:
				break;
			}
		} else {
			if (response != null
					&& !TextUtils.isEmpty(response.ErrCode)) {
				// ErrCode is mapped to a message through StartApp.exceptionCode; an empty code
				// gives the generic message instead.
				showToast(StartApp.exceptionCode.get(response.ErrCode));
			} else {
				showToast("操作失败");
			}
		}
	}

}

/*
 * Shows the current user's bookmarked items in a pull-to-refresh XListView, ten per page. onCreate
 * reads an optional "keywords" extra for the title, wires the views and sends the first page
 * request. onRefresh and onLoadMore set op and resend, and onResultSuccess uses op to decide
 * whether to replace the adapter or append to it. mPage is shared between the request builder and
 * the result handler: it is sent as pageNo and advanced only when a response reports hasNext.
 */
package net.lorvorix.app.mainPage.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.adapter.MineCollectionAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.data.client.domain.MineCollectItem;
import net.lorvorix.data.client.request.MineCollectionRequest;
import net.lorvorix.data.client.response.MineCollectionResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

public class MineCollection extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, JavaJsonNetwork.IJavaJsonResultListener {
	/**
	 * 获取店铺
	 */
	public static final int GET_SHOP_LIST = 1;

	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int NORMAL = 3;
	public static final int CLICK = 4;

	// 关键字搜索
	private String mKeywords;
	private TextView tvNoDataText;
	private ImageView ivNoDataImg;
	/**
	 * Page number sent with the next request; starts at 1, is reset to 1 by onRefresh and is
	 * incremented after each successful page that reports hasNext. For example, page 1 with
	 * hasNext makes it 2, so the next onLoadMore asks for page 2.
	 */
	private int mPage = 1;

	private MineCollectionAdapter singleAdapter = null;

	private View mNoDataLayout;

	// 1 刷新, 2 更多, 3 标准
	private int op = 3;

	private XListView lvInfoMain;

	private boolean mRefresh = false;
	private boolean mFirstTime = false;

	private int mNextPage = 1;

	private int mTypeId;

	private boolean mGpsMode;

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
		mKeywords = getIntent().getStringExtra("keywords");

		setContentView(R.layout.bookmark_list);
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);

		TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		// The title shows the keywords extra when it is present and non-empty, otherwise the
		// bookmark string resource.
		if (!TextUtils.isEmpty(mKeywords)) {
			tvTitle.setText(mKeywords);
		} else {
			tvTitle.setText(R.string.my_bookmark);
		}

		ImageView mIvMapSelect = (ImageView) findViewById(R.id.iv_title_setting);
		mIvMapSelect.setVisibility(View.GONE);

		mNoDataLayout = findViewById(R.id.lv_infor_list_nodata);
		ivNoDataImg = (ImageView) findViewById(R.id.imageView1);
		tvNoDataText = (TextView) findViewById(R.id.textView1);
		findViewById(R.id.btn_search_one).setOnClickListener(this);

		lvInfoMain = (XListView) findViewById(R.id.lv_infor_list_inforlist);
		lvInfoMain.setCacheColorHint(0);
		lvInfoMain.setPullRefreshEnable(true);
		// Loading more is disabled here and enabled only in onResultSuccess, when a page reports
		// hasNext.
		lvInfoMain.setPullLoadEnable(false);
		lvInfoMain.setXListViewListener(this);

		// 获取店铺数据
		GetNearbyShopList();
	}

	/**
	 * Builds a request for page mPage with size 10 for the user held by StartApp, and sends it
	 * with this activity as result listener; the dialog shown here is dismissed at the top of
	 * onResultSuccess.
	 */
	private void GetNearbyShopList() {
		showDialog();
		MineCollectionRequest cr = new MineCollectionRequest();
		cr.pageNo = "" + mPage;
		cr.pageSize = "10";
		cr.userId=StartApp.getUser_2().userId;
		cr.RequestSequenceId = GET_SHOP_LIST;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_back:
		case R.id.btn_search_one:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		op = REFRESH;
		// Refresh restarts at page 1 and takes the REFRESH branch, which builds a new adapter from
		// the returned list.
		mPage = 1;
		GetNearbyShopList();
		lvInfoMain.onLoad();
	}

	@Override
	public void onLoadMore() {
		// mPage is not changed here: it already points at the next page because the previous
		// result advanced it.
		op = MORE;
		GetNearbyShopList();
		lvInfoMain.onLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		// 如果服务器成功返回
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
			case GET_SHOP_LIST:
				if (response instanceof MineCollectionResponse) {
					MineCollectionResponse response2 = (MineCollectionResponse) response;
					// op picks the branch: REFRESH and NORMAL build a new adapter over the
					// returned list, while MORE appends through addAdapter on the existing one.
					switch (op) {
					case REFRESH:

						if (null == response2.list
								|| response2.list.size() == 0) {
							List<MineCollectItem> list = new ArrayList<MineCollectItem>();

							mNoDataLayout.setVisibility(View.VISIBLE);
							lvInfoMain.setVisibility(View.GONE);
						} else {
							singleAdapter = new MineCollectionAdapter(this, response2.list);
							lvInfoMain.setAdapter(singleAdapter);
							if (response2.hasNext) {
								mPage++;
								lvInfoMain.setPullLoadEnable(true);
							} else {
								lvInfoMain.setPullLoadEnable(false);
							}
							singleAdapter.notifyDataSetChanged();
						}

						break;
					case MORE:

						if (null == response2.list
								|| response2.list.size() == 0) {
							List<MineCollectItem> list = new ArrayList<MineCollectItem>();
							// An empty extra page ends paging by disabling pull-up loading and
							// leaves the rows already shown.
							lvInfoMain.setPullLoadEnable(false);
						} else {
							// MORE needs singleAdapter to exist already from an earlier REFRESH or
							// NORMAL result.
							singleAdapter.addAdapter(response2.list);
							if (response2.hasNext) {
								mPage++;
								lvInfoMain.setPullLoadEnable(true);
							} else {
								lvInfoMain.setPullLoadEnable(false);
							}
							singleAdapter.notifyDataSetChanged();
						}

						break;
					case NORMAL:

						if (null == response2.list
								|| response2.list.size() == 0) {
							List<MineCollectItem> list = new ArrayList<MineCollectItem>();

							mNoDataLayout.setVisibility(View.VISIBLE);
							lvInfoMain.setVisibility(View.GONE);
						} else {
							singleAdapter = new MineCollectionAdapter(this, response2.list);
							// NORMAL serves the first load, since op starts at 3; it also shows
							// the list and hides the no-data view before attaching the adapter.
							mNoDataLayout.setVisibility(View.GONE);
							lvInfoMain.setVisibility(View.VISIBLE);
							lvInfoMain.setAdapter(singleAdapter);
							singleAdapter.notifyDataSetChanged();
							if (response2.hasNext) {
								mPage++;
								lvInfoMain.setPullLoadEnable(true);
							} else {
								lvInfoMain.setPullLoadEnable(false);
							}
						}

						break;

					}
				}
				break;

			default:
				// Any other RequestSequenceId reaching this listener only triggers a long toast.
				Toast.makeText(this, "尚未添加处理的api被调用！", Toast.LENGTH_LONG)
						.show();
				break;
			}
		} else if (response != null
				&&response.result == 2) {
			Toast.makeText(this,
					StartApp.exceptionCode.get(response.ErrCode), Toast.LENGTH_SHORT).show();
			//数据异常
			mNoDataLayout.setVisibility(View.VISIBLE);
			// An error result swaps the list for the no-data view, the same as an empty first
			// page.
			lvInfoMain.setVisibility(View.GONE);
		} else {
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Lists a shop's full-reduction promotions in a pull-to-refresh XListView. The shop id comes from
 * the "shopid" intent extra; initView attaches an adapter over an empty list and loads the first
 * page with ope set to NORMAL. onRefresh and onLoadMore set ope and call getData, which sends
 * mNextpage as pageNo. onResultSuccess then replaces or extends the shown list according to ope,
 * and moves mNextpage and the pull-up state according to hasNext.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.mainPage.adapter.StoreManActMoreAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ActManListItem;
import net.lorvorix.data.share.request.ActManListRequest;
import net.lorvorix.data.share.response.ActListResponse;
import net.lorvorix.data.share.response.ActManListResponse;

/**
 * 界面：满减活动
 */
public class MoreActManActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
		JavaJsonNetwork.IJavaJsonResultListener {

	private LinearLayout rlTitle;
	private XListView lvActMan;
	private StoreManActMoreAdapter adapter;
	private Context context;
	private List<ActManListItem> list;
	private String shopId;
	/**
	 * mPage is never changed in this class. With hasNext, mNextpage advances by one; without it,
	 * mNextpage becomes 1. getData always sends mNextpage.
	 */
	private int mPage = 1;
	private int mNextpage = 1;
	/**
	 * Marks which load the pending result belongs to, NORMAL, REFRESH or MORE; it is -1 until
	 * initView runs.
	 */
	private int ope = -1;

	public static final int REFRESH = 2;
	public static final int MORE = 3;
	public static final int NORMAL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_act_man);

		initView();
	}

	private void initView() {
		rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText("满减活动");
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);

		lvActMan = (XListView) findViewById(R.id.lv_man_acts);
		lvActMan.setPullLoadEnable(false);
		lvActMan.setPullRefreshEnable(true);
		lvActMan.setXListViewListener(this);
		context = MoreActManActivity.this;
		list = new ArrayList<ActManListItem>();
		adapter = new StoreManActMoreAdapter(context, list);
		lvActMan.setAdapter(adapter);

		shopId = getIntent().getStringExtra("shopid");

		ope = NORMAL;
		getData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataJavaProvider.getInstance().cancelListener(this);
	}

	private void getData() {
		showDialog();
		ActManListRequest request = new ActManListRequest();
		// shopId is sent as text, so a missing extra becomes the string "null".
		request.shopId = "" + shopId;
		request.pageNo = "" + mNextpage;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, request, this);
	}

	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		if (response != null && response.result == 1) {
			if (response instanceof ActManListResponse) {
				ActManListResponse actResponse = (ActManListResponse) response;
				// An empty page only shows a toast and leaves the adapter's rows unchanged, but
				// the paging fields below are still updated from hasNext.
				if (actResponse.getList().size() == 0) {
					showToast("亲，该店铺暂时没有免减活动，请稍后再来！");
				} else {
					switch (ope) {
					case NORMAL:
					case REFRESH:
						// NORMAL and REFRESH replace the field with the returned list, so later
						// MORE results are appended to that list.
						list = actResponse.getList();

						break;
					case MORE:
						list.addAll(actResponse.getList());
						break;
					default:
						break;
					}
					adapter.updateAdapter(list);
				}
				// Example: page 1 with hasNext sets mNextpage to 2 and enables pull-up; a last
				// page without hasNext sets it back to mPage, which is 1, and disables pull-up.
				if (actResponse.hasNext) {
					mNextpage++;
				} else {
					mNextpage = mPage;
				}
				if (actResponse.hasNext) {
					lvActMan.setPullLoadEnable(true);
				} else {
					lvActMan.setPullLoadEnable(false);
				}
			}
		} else {
			showToast("请求数据失败，请稍后重试！");
		}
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
	public void onRefresh() {
		ope = REFRESH;
		// Refresh always asks for page 1, and its result replaces the list.
		if (mNextpage != 1) {
			mNextpage = 1;
		}
		getData();
		lvActMan.onLoad();
	}

	@Override
	public void onLoadMore() {
		// ope stays MORE after this call until a refresh sets it again.
		ope = MORE;
		getData();
		lvActMan.onLoad();
	}
}

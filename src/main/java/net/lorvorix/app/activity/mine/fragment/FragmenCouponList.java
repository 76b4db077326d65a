/*
 * Shows one page-by-page list of coupons for a shop, filtered by the status string passed to
 * setFragmentType. Each load goes through getCouponList. It reads the shop id from the hosting
 * CouponList activity's intent and sends an asynchronous request for the current page. The
 * provider then calls back onResultSuccess, which rebuilds the adapter for REFRESH or NORMAL and
 * appends to it for MORE, following the op field set before the request. mPage advances only when
 * the server reports another page, and onDestroyView cancels the pending callback.
 */
package net.lorvorix.app.activity.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.CouponList;
import net.lorvorix.app.activity.mine.adapter.CouponListAdapter;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.fragment.BaseFragmentEx;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.util.CouponListItem;
import net.lorvorix.app.util.http.ActGetBonusListRequest;
import net.lorvorix.app.util.http.ActGetBonusListResponse;
import net.lorvorix.app.utils.Log;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

/**
 * 优惠券列表
 */
public class FragmenCouponList extends BaseFragmentEx implements View.OnClickListener, XListView.IXListViewListener,
		JavaJsonNetwork.IJavaJsonResultListener {

	private XListView lvInfoMain;
	private View mNoDataLayout;
	private ImageView ivNoDataImg;
	private TextView tvNoDataText;
	/**
	 * 1-based page sent with the next request. A refresh resets it to 1, and a reply with hasNext
	 * increments it: after page 1 comes back with hasNext true, the next load-more asks for page
	 * 2.
	 */
	private int mPage = 1;
	private int mNextPage = 1;
	/**
	 * Status filter copied into each request. It has to be set through setFragmentType before the
	 * view is created, because onCreateView sends the first request and the empty-list branch
	 * calls equals on it.
	 */
	private String mAction;
	private String shopId;
	/**
	 * Tag echoed back in the response's RequestSequenceId so onResultSuccess can pick out the
	 * reply to this request.
	 */
	private static final int GET_BONUS_LIST = 1;
	private CouponListAdapter singleAdapter = null;

	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int NORMAL = 3;
	public static final int CLICK = 4;
	/**
	 * Kind of load in flight. onResultSuccess reads it to choose between rebuilding and extending
	 * the adapter, so it is set before every getCouponList call.
	 */
	private int op = NORMAL;

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	private boolean isRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.distributon_list, container, false);
		mNoDataLayout = parentView.findViewById(R.id.lv_infor_list_nodata);
		ivNoDataImg = (ImageView) parentView.findViewById(R.id.imageView1);
		tvNoDataText = (TextView) parentView.findViewById(R.id.textView1);
		lvInfoMain = (XListView) parentView.findViewById(R.id.lv_infor_list_inforlist);
		lvInfoMain.setCacheColorHint(0);
		op = REFRESH;
		mPage = 1;
		getCouponList();
		return parentView;
	}

	@Override
	public void onDestroyView() {
		DataJavaProvider.getInstance().cancelListener(this);
		super.onDestroyView();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		default:
			break;
		}
	}

	/*
	 * 停止刷新，恢复控件
	 */
	private void onLoad() {
		lvInfoMain.stopRefresh();
		lvInfoMain.stopLoadMore();
		lvInfoMain.setRefreshTime("刚刚");
	}

	// xListView listener
	@Override
	public void onRefresh() {

		op = REFRESH;
		mPage = 1;
		getCouponList();

		onLoad();
	}

	@Override
	public void onLoadMore() {

		op = MORE;
		getCouponList();

		onLoad();
	}

	// 获取列表
	private void getCouponList() {
		showDialog();
		ActGetBonusListRequest cr = new ActGetBonusListRequest();
		// The cast ties this fragment to CouponList as its host. The shop id sent comes from that
		// activity's intent extra, not from the shopId field.
		CouponList context = (CouponList) getActivity();
		cr.shopId = context.getIntent().getStringExtra("shopId");
		cr.pageNo = String.valueOf(mPage);
		cr.status = mAction;
		cr.RequestSequenceId = GET_BONUS_LIST;
		DataJavaProvider.getInstance().getJavaCommonRequest(getActivity(), cr, this);
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		if (getActivity() == null || response == null) {
			return;
		}
		if (response.result == 1) {
			switch (response.RequestSequenceId) {
			case GET_BONUS_LIST:

				if (response instanceof ActGetBonusListResponse) {

					ActGetBonusListResponse dlr = (ActGetBonusListResponse) response;

					switch (op) {
					case REFRESH:
					case NORMAL:
						// A null or empty page still gets a new adapter over an empty list, so the
						// list view is cleared instead of keeping earlier rows.
						if (dlr.list == null || dlr.list.size() == 0) {
							List<CouponListItem> list = new ArrayList<CouponListItem>();
							singleAdapter = new CouponListAdapter(getActivity(), list);
							if (mAction.equals("0") && mNoDataLayout != null) {
							}
						} else {
							Log.d("lorvorix", dlr.list.toString());
							singleAdapter = new CouponListAdapter(getActivity(), dlr.list);
							mNoDataLayout.setVisibility(View.INVISIBLE);
						}
						singleAdapter.notifyDataSetChanged();
						lvInfoMain.setAdapter(singleAdapter);

						lvInfoMain.setPullLoadEnable(false);
						lvInfoMain.setPullRefreshEnable(true);
						lvInfoMain.setXListViewListener(this);

						break;
					case MORE:

						singleAdapter.addAdapter(dlr.list);

						break;
					}

					// Runs for every op. With hasNext the counter moves on and pull-to-load stays
					// on; without it pull-to-load is switched off and mPage stays where it is.
					if (dlr.hasNext) {
						mPage++;
						lvInfoMain.setPullLoadEnable(true);
					} else {
						lvInfoMain.setPullLoadEnable(false);
					}
				}

				break;
			}
		} else {
			// Result 2 carries a server error code that is turned into a message through
			// StartApp.exceptionCode; any other result that is not 1 shows a generic failure
			// toast.
			if (response != null && response.result == 2) {
				Toast.makeText(getActivity(), StartApp.exceptionCode.get(response.ErrCode), Toast.LENGTH_SHORT)
						.show();
			} else
				showToast("操作失败");
		}

	}

	@Override
	public void onResume() {

		if (this.isRefresh()) {

			op = REFRESH;
			mPage = 1;
			getCouponList();
		}
		isRefresh = false;
		super.onResume();
	}

	public void setFragmentType(String act) {

		mAction = act;

	}

}

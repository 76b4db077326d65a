/*
 * Lists the user's coupons for one status string, page by page, and opens a detail screen when a
 * row is tapped. initView sets up the adapter once over the list field. getData then sends a
 * request carrying nextPage and the status. onResultSuccess replaces or extends that list
 * according to op, pushes it into the adapter, toggles the no-data layout and moves nextPage
 * forward only when the server reports more. The same list backs onItemClick, so the bean handed
 * to the detail screen matches the tapped row.
 */
package net.lorvorix.app.activity.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.BoundInfoActivity;
import net.lorvorix.app.adapter.BoundsAdapter;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.fragment.BaseFragmentEx;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.utils.Log;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.BroundBean;
import net.lorvorix.data.share.request.BoundListRequest;
import net.lorvorix.data.share.response.BoundResponse;

public class FragmentBounds extends BaseFragmentEx implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, JavaJsonNetwork.IJavaJsonResultListener {

	private XListView lvBounds;

	private BoundsAdapter adapter;

	private Context context;

	private View mNoDataLayout;

	private ImageView ivNoDataImg;

	private TextView tvNoDataText;

	public static final int REFRESH = 1;
	public static final int MORE = 2;
	public static final int NORMAL = 3;
	public static final int CLICK = 4;
	private int op = NORMAL;

	/**
	 * Status filter, set through setAction before onCreateView. It selects the adapter mode there,
	 * and getData parses it as an integer for RequestSequenceId, so it must hold a numeric string.
	 */
	private String action;

	/**
	 * Page of the last successful reply. After page 1 arrives with hasNext, page is 1 and nextPage
	 * is 2; without hasNext both stay at 1.
	 */
	private int page;

	/**
	 * Page the next request asks for. Only a refresh resets it to 1, and only a successful reply
	 * moves it forward.
	 */
	private int nextPage = 1;

	private boolean isRefresh;

	private List<BroundBean> list = new ArrayList<BroundBean>();

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.distributon_list, null, false);
		view.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_view_line));
		initView(view);
		// Statuses "2" and "3" hide the row button and put the adapter in status 2; every other
		// value shows the button with status 1.
		if ("2".equals(action) || "3".equals(action)) {
			adapter.setShowBtn(false);
			adapter.setStatus(2);
		} else {
			adapter.setShowBtn(true);
			adapter.setStatus(1);
		}

		op = NORMAL;
		getData();
		return view;
	}

	/**
	 * 获取优惠券
	 */
	private void getData() {
		showDialog();
		BoundListRequest blr = new BoundListRequest();
		blr.setStatus(action);
		blr.pageNo = nextPage + "";
		// With no logged-in user the request is still sent, with user id "-1".
		if (StartApp.user == null || TextUtils.isEmpty(StartApp.getUser_2().userId)) {

			blr.userId = "-1";
			Log.d("lorvorix", "发生异常，用户id为空");
		} else {
			blr.userId = StartApp.getUser_2().userId;
		}
		// The numeric status doubles as the request tag. onResultSuccess does not check it and
		// recognises the reply by its BoundResponse type instead.
		blr.RequestSequenceId = Integer.parseInt(action);
		DataJavaProvider.getInstance().getJavaCommonRequest(context, blr, this);
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		context = getActivity();
		lvBounds = (XListView) view.findViewById(R.id.lv_infor_list_inforlist);
		lvBounds.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_view_line));
		lvBounds.setPullLoadEnable(false);
		lvBounds.setPullRefreshEnable(true);
		lvBounds.setXListViewListener(this);
		lvBounds.setOnItemClickListener(this);

		adapter = new BoundsAdapter(context, list);
		lvBounds.setAdapter(adapter);

		// 没有数据显示
		mNoDataLayout = view.findViewById(R.id.lv_infor_list_nodata);
		ivNoDataImg = (ImageView) mNoDataLayout.findViewById(R.id.imageView1);
		ivNoDataImg.setImageResource(R.drawable.bound_no_data);
		tvNoDataText = (TextView) mNoDataLayout.findViewById(R.id.textView1);
		tvNoDataText.setText("您还没有优惠券");
		((TextView) mNoDataLayout.findViewById(R.id.btn_add_one)).setVisibility(View.GONE);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRefresh() {

		op = REFRESH;

		// A refresh always restarts from page 1, and its reply replaces the list rather than
		// appending to it.
		if (nextPage != 1) {
			nextPage = 1;
		}
		getData();

		onLoad();
	}

	@Override
	public void onLoadMore() {

		op = MORE;
		getData();
		onLoad();
	}

	@Override
	public void onNetworkRequest() {
	}

	private void onLoad() {
		lvBounds.setRefreshTime("刚刚");
		lvBounds.stopLoadMore();
		lvBounds.stopRefresh();
	}

	/**
	 * 返回优惠券
	 */
	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		if (response != null && response.result == 1) {
			if (response instanceof BoundResponse) {
				BoundResponse brp = (BoundResponse) response;
				// 当前返回的页码
				page = nextPage;
				switch (op) {
				case REFRESH:
				case NORMAL:
					// A null page list becomes an empty list, so the adapter update and size check
					// below always see a list.
					list = brp.list != null ? brp.list : new ArrayList<BroundBean>();
					break;
				case MORE:
					list.addAll(brp.list);
					break;
				}

				// The adapter is always updated. The no-data layout is shown only when the list is
				// empty.
				adapter.updateList(list);
				if (list != null && list.size() != 0) {
					mNoDataLayout.setVisibility(View.GONE);
				} else {
					mNoDataLayout.setVisibility(View.VISIBLE);
				}
				// Example: a reply for page 2 with hasNext sets nextPage to 3; without hasNext
				// nextPage stays 2 and pull-to-load is switched off.
				if (brp.hasNext) {
					nextPage = page + 1;
					lvBounds.setPullLoadEnable(true);
				} else {
					nextPage = page;
					lvBounds.setPullLoadEnable(false);
				}

			} else {
				Log.d("lorvorix", "出现异常");
			}
		} else {
			if (response != null && response.result == 2) {
				Toast.makeText(getActivity(), StartApp.exceptionCode.get(response.ErrCode), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 跳转详情页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), BoundInfoActivity.class);
		// 列表带有头部，位置减一
		intent.putExtra("bound", list.get(position - 1));
		startActivity(intent);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DataJavaProvider.getInstance().cancelListener(this);
	}

}

/*
 * Shows the current user's cash and income records in a pull-to-refresh list, fetched ten per
 * page. getData sends a request for page mPage, and onResultSuccess either replaces the list or
 * appends to it, depending on ope: NORMAL for the first load, REFRESH for pull-down, MORE for
 * pull-up. mPage advances only when the server reports hasNext, and pull-to-load is enabled only
 * in that case. An empty or null page hides the list and shows the no-data layout instead. A
 * Handler and Runnable pair sends a formatted cache-directory size, or an error text, back to the
 * UI thread.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.adapter.OrderDetailtAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.utils.GetFileSizeUtil;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.RecodesBean;
import net.lorvorix.data.share.request.TakeCashRecordRequest;
import net.lorvorix.data.share.response.TakeCashRecodeResponse;

/************************************
 * 
 * 收益明细，收入明细
 * 
 * ********************************** */
public class IncomeStatementActivity extends BaseActivity implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener, XListView.IXListViewListener {
	public static final int GET_OK = 0;
	public static final int GET_NG = 1;
	public static final int GET_MONEY_LIST = 100;
	/**
	 * REFRESH, MORE and NORMAL are the values of ope, set before each getData call.
	 * onResultSuccess handles REFRESH and NORMAL the same way.
	 */
	public static final int REFRESH = 1; // 下拉刷新
	public static final int MORE = 2; // 加载更多
	public static final int NORMAL = 3; // 普通

	public static final int CLICK = 4;

	private XListView lvOrder;
	private OrderDetailtAdapter adapter;
	/**
	 * Page number sent with the next request. It starts at 1, goes up by one after each page that
	 * reports hasNext, and goes back to 1 on refresh.
	 */
	private int mPage = 1;
	private int mNextPage = 1;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/** 下拉刷新 */
	private int ope = 1;

	private LinearLayout rlTitle;

	private LinearLayout mNoDataLayout;
	private TextView tvNoDataText;
	private ImageView ivNoDataImg;

	private TextView tvHelp;
	private TextView tvEmploy;
	private TextView tvClearCache;

	private Intent intent;

	/**
	 * Holds every record loaded so far. MORE pages are appended to it, so an earlier NORMAL or
	 * REFRESH response must already have set it.
	 */
	private List<RecodesBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		initView();
	}

	private void initView() {
		rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		ImageView ivBack = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivBack.setOnClickListener(this);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title_text);
		tvTitle.setText(R.string.yongjin_order_detail);

		ImageView ivSetting = (ImageView) rlTitle.findViewById(R.id.iv_title_setting);
		// The settings icon is hidden but keeps its place in the title bar.
		ivSetting.setVisibility(View.INVISIBLE);

		mNoDataLayout = (LinearLayout) findViewById(R.id.lv_nodata);

		lvOrder = (XListView) findViewById(R.id.lv_order);
		lvOrder.setXListViewListener(this);
		// Pull-to-load stays off until a response reports that a further page exists.
		lvOrder.setPullLoadEnable(false);
		lvOrder.setPullRefreshEnable(true);
		// The first load uses NORMAL, so its response replaces the list and adapter.
		ope = NORMAL;
		getData();

	}

	private void getData() {
		showDialog();
		TakeCashRecordRequest tc = new TakeCashRecordRequest();

		tc.userId = StartApp.getUser_2().userId;

		// pageNo is mPage as a string, e.g. page 2 is sent as "2". The page size is fixed at 10.
		tc.pageNo = mPage + "";
		tc.pageSize = "10";
		// The sequence id lets onResultSuccess match this response to the money-list branch.
		tc.RequestSequenceId = GET_MONEY_LIST;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, tc, this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from the shared provider when it is destroyed.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 selects the action: 0 puts the formatted cache size into the clear-cache label,
			// and 1 shows the error text as a toast.
			switch (msg.arg1) {
			case 0:
				tvClearCache.setText(getResources().getString(R.string.clear_cache, msg.obj.toString()));
				break;
			case 1:
				Toast.makeText(IncomeStatementActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}

	};

	public class GetCacheSizeRunnable implements Runnable {
		private Handler mHander;
		private Context mContext;

		public GetCacheSizeRunnable(Handler hander, Context context) {
			this.mHander = hander;
			this.mContext = context;
		}

		@Override
		public void run() {
			// Builds the app's cache path under external storage, /Android/data/<package>/cache/,
			// and passes it to StorageUtils to resolve the directory.
			String filePath = Environment.getExternalStorageDirectory() + "/Android/data/" + mContext.getPackageName() + "/cache/";
			File cacheDir = StorageUtils.getOwnCacheDirectory(mContext, filePath);
			try {
				long size = GetFileSizeUtil.getInstance().getFileSize(cacheDir);
				String sizeTxt = GetFileSizeUtil.getInstance().FormetFileSize(size);
				Message msg = mHander.obtainMessage();
				msg.obj = sizeTxt;
				msg.arg1 = 0;
				mHander.sendMessage(msg);
			} catch (Exception e) {
				Message msg = mHander.obtainMessage();
				msg.obj = e.toString();
				msg.arg1 = 1;
				mHander.sendMessage(msg);
				e.printStackTrace();
			}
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
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		if (response == null) {
			showToast("获取数据失败！");
			return;
		}
		switch (response.RequestSequenceId) {
		case GET_MONEY_LIST:
			if (response instanceof TakeCashRecodeResponse) {
				TakeCashRecodeResponse gmlr = (TakeCashRecodeResponse) response;
				// On an empty page an adapter over an empty list is installed, and the list is
				// swapped for the no-data layout. The break leaves the outer switch, so the ope
				// branch does not run and mPage stays the same.
				if (null == gmlr.list || gmlr.list.size() == 0) {
					// 空
					List<RecodesBean> data = new ArrayList<RecodesBean>();
					adapter = new OrderDetailtAdapter(IncomeStatementActivity.this, data);
					lvOrder.setAdapter(adapter);
					lvOrder.setVisibility(View.GONE);
					mNoDataLayout.setVisibility(View.VISIBLE);
					dismissDialog();
					break;

				} else {
					lvOrder.setVisibility(View.VISIBLE);
					mNoDataLayout.setVisibility(View.GONE);
				}
				switch (ope) {
				case REFRESH:
				case NORMAL:
					list = gmlr.list;

					adapter = new OrderDetailtAdapter(IncomeStatementActivity.this, list);
					lvOrder.setAdapter(adapter);

					// With hasNext the page counter moves on, so the next MORE fetches the
					// following page. For example, after page 1 arrives with hasNext, mPage
					// becomes 2.
					if (gmlr.hasNext) {
						mPage += 1;
						lvOrder.setPullLoadEnable(true);
					} else {
						lvOrder.setPullLoadEnable(false);
					}
					lvOrder.setPullRefreshEnable(true);
					break;
				case MORE:
					// New records are appended to the existing list, and the same adapter is
					// refreshed instead of being replaced.
					list.addAll(gmlr.list);
					adapter.updateAdapter(list);
					if (gmlr.hasNext) {
						mPage += 1;
						lvOrder.setPullLoadEnable(true);
					} else {
						lvOrder.setPullLoadEnable(false);
					}
					lvOrder.setPullRefreshEnable(true);
					break;

				default:
					break;
				}
			} else {
				Log.d("lorvorix", "出现异常！");
			}
			break;
		}

	}

	/**
	 * Collapses the refresh header and load-more footer, and sets the last-refresh label to "刚刚".
	 */
	private void onLoad() {
		lvOrder.stopRefresh();
		lvOrder.stopLoadMore();
		lvOrder.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		ope = REFRESH;
		// A refresh restarts from the first page, and its response replaces the whole list.
		if (mPage != 1) {
			mPage = 1;
		}
		getData();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Load-more requests mPage as it was already advanced by the previous response.
		ope = MORE;
		getData();
		onLoad();
	}

}

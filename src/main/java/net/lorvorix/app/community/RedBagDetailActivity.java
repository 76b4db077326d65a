/*
 * Shows one red packet's details and the list of people who received it. onCreate reads the
 * "redpacketId" extra and finishes at once if it is empty. initView builds the list with a header
 * and footer and calls getData, which requests the packet info. When that reply arrives,
 * onResultSuccess stores it in mRedBag and chains getRecordData for a page of receive records.
 * Only then does updateUI fill both the rows and the header, since the header text comes from
 * mRedBag. The ope field tells updateUI whether to replace or append rows, and mPage is the record
 * page to request next.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.XListViewEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.MainActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.utils.DecimalFormatUtil;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.GetRedBagRecord;
import net.lorvorix.data.share.domain.RedBagInfo;
import net.lorvorix.data.share.domain.RedBagListItem;
import net.lorvorix.data.share.request.GetRedBagDetailRequest;
import net.lorvorix.data.share.request.GetRedBagRecordRequest;
import net.lorvorix.data.share.response.GetRedBagDetailResponse;
import net.lorvorix.data.share.response.GetRedbagRecordListResponse;

/**
 * 功能描述：红包记录
 */
public class RedBagDetailActivity extends BaseActivity implements
		View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener, XListViewEx.IXListViewListener,
		XListViewEx.ViewOnClickListener {
	private Context context;
	private XListViewEx lvRedBag;

	/**
	 * Sequence ids route the shared callback: the detail reply always comes first and triggers the
	 * records request.
	 */
	private static final int GET_RED_BAG_DETAIL = 1;
	private static final int GET_RED_BAG_GET_RECORD = 2;

	/**
	 * In updateUI, NORMAL and REFRESH replace the rows and any other mode appends to them.
	 */
	public static final int REFRESH = 1, MORE = 2, NORMAL = 3, CLICK = 4;
	private int ope = NORMAL;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private RedBagGetAdapter adapter;
	private List<RedBagListItem> list;
	// 红包详情数据
	private RedBagInfo mRedBag;
	
	/**
	 * The record page sent with the next records request starts at 1 and is advanced by updateUI
	 * only when the server reports more pages.
	 */
	private int mPage = 1;
	private String mRedId;

	private TextView tvEMoney, tvMine, tvName, tvENums;
	private ImageView ivLogo, ivChecked;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
		context = this;
		setContentView(R.layout.red_bag_detail);
		mRedId = getIntent().getStringExtra("redpacketId");
		// With no id, the activity returns before initView, so no view setup and no request
		// happen.
		if (TextUtils.isEmpty(mRedId)) {
			finish();
			return;
		}
		initView();
	}

	private void initView() {
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.setBackgroundColor(getResources().getColor(R.color.title_red));
		// 返回
		ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		// 文字标题
		TextView tvTitleMiddle = (TextView) rlTitle
				.findViewById(R.id.tv_title_text);
		tvTitleMiddle.setText("红包详情");

		findViewById(R.id.iv_title_setting).setVisibility(View.INVISIBLE);
		// The header and footer are inflated without a parent and handed to XListViewEx, which
		// places them around the rows.
		View view = LayoutInflater.from(this).inflate(
				R.layout.red_bag_detail_header, null, false);

		View footer = LayoutInflater.from(this).inflate(
				R.layout.red_bag_detail_footer, null, false);

		tvEMoney = (TextView) view.findViewById(R.id.tv_enums);
		ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
		ivChecked = (ImageView) view.findViewById(R.id.verified);
		tvName = (TextView) view.findViewById(R.id.tv_name);
		ivChecked = (ImageView) view.findViewById(R.id.verified);
		tvENums = (TextView) view.findViewById(R.id.tv_red_nums);

		lvRedBag = (XListViewEx) findViewById(R.id.lv_records);
		lvRedBag.setmHeaderView(view);
		lvRedBag.setmOnClickListener(this);
		lvRedBag.setmFooter(footer);
		lvRedBag.setXListViewListener(this);
		// Both pull gestures start disabled; updateUI turns on load-more only while the server
		// reports another page.
		lvRedBag.setPullLoadEnable(false);
		lvRedBag.setPullRefreshEnable(false);
		list = new ArrayList<RedBagListItem>();
		adapter = new RedBagGetAdapter(RedBagDetailActivity.this, list);
		lvRedBag.setAdapter(adapter);
		
		// NORMAL makes the first records page replace the empty list.
		ope = NORMAL;
		getData();
	}
	/**
	 * 获取红包基本信息 
	 */
	private void getData() {
		showDialog();
		GetRedBagDetailRequest grr = new GetRedBagDetailRequest();
		grr.userId=StartApp.getUser_2().userId;
		grr.redId = mRedId;
		grr.RequestSequenceId = GET_RED_BAG_DETAIL;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, grr, this);
	}
	/**
	 * 获取红包领取记录
	 */
	private void getRecordData() {
		showDialog();
		GetRedBagRecordRequest gbr = new GetRedBagRecordRequest();
		gbr.userId=StartApp.getUser_2().userId;
		gbr.redId = mRedId;
		// pageNo is sent as a decimal string of mPage.
		gbr.pageNo = mPage+"";
		gbr.RequestSequenceId = GET_RED_BAG_GET_RECORD;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, gbr, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DataJavaProvider.getInstance().cancelListener(this);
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

		default:
			break;
		}

	}

	private void updateUI(GetRedbagRecordListResponse response) {
		if (list == null) {
			showToast("数据加载失败");
		} else {
			// In append mode the new page is added to the held rows, so 10 held plus 10 fetched
			// gives 20. In replace mode the field itself is pointed at response.list, and later
			// appends go into that list.
			if (ope != NORMAL && ope != REFRESH) {
				list.addAll(response.list);
				adapter.updateAdapter(list);
			} else {
				if(list.size()== 0){
				}
				list = response.list;
				adapter.updateAdapter(list);
			}
			// After page n arrives with hasNext set, mPage becomes n+1, so the next records
			// request asks for the following page.
			if(response.hasNext){
				mPage++;
				lvRedBag.setPullLoadEnable(true);
			}else{
				lvRedBag.setPullLoadEnable(false);
			}
			String str;
			// The packet's owner, matched by comparing user id strings, sees the received count
			// and the amount; anyone else sees only the count. The received count is num minus
			// left_num, so "10" and "3" give "已领取7/10个". With a total of 100 and 40 left, the
			// owner also sees 60 out of 100.
			if(StartApp.getUser_2().userId.equals(mRedBag.getUser_id()+"")){
				str = "已领取" + (Integer.parseInt(mRedBag.getNum()) - Integer.parseInt(mRedBag.getLeft_num())) + "/"
						+ mRedBag.getNum() + "个,共" + DecimalFormatUtil.convertValidStr(((Double
						.parseDouble(mRedBag.getTotal_money()) - Double
						.parseDouble(mRedBag.getLeft_money()))) + "")
						+ "/" + DecimalFormatUtil.convertValidStr(mRedBag.getTotal_money()+"")+"易币";
			}else{
				str="已领取" + (Integer.parseInt(mRedBag.getNum()) - Integer.parseInt(mRedBag.getLeft_num())) + "/"
						+ mRedBag.getNum() + "个";
			
			}
					
			if (str.length() > 0) {
				SpannableString styledText = new SpannableString(str);
				// The span runs from just after "取" to the first "/", so only the received count
				// is styled; in the example above, that is "7".
				styledText.setSpan(new TextAppearanceSpan(context,
						R.style.style_light_red), str.indexOf("取") + 1,
						str.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvENums.setText(styledText, TextView.BufferType.SPANNABLE);
			}
			tvEMoney.setText("共"	+ DecimalFormatUtil.convertValidStr(mRedBag.getTotal_money()+ "") + "易币");
			
			// The verified badge appears only when tag is "1" and is_check is "3"; the row adapter
			// uses the same rule.
			if ("1".equals(mRedBag.getTag())
					&& "3".equals(mRedBag.getIs_check())) {
				ivChecked.setVisibility(View.VISIBLE);
			} else {
				ivChecked.setVisibility(View.GONE);
			}

			// The photo and name are set only when non-empty; otherwise the header keeps what the
			// layout shows.
			if (!TextUtils.isEmpty(mRedBag.getUserPhoto())) {
				imageLoader.displayImage(mRedBag.getUserPhoto(), ivLogo,
						options);
			}

			if (!TextUtils.isEmpty(mRedBag.getUserName())) {
				tvName.setText(mRedBag.getUserName());
			}
		}
	}

	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		if (this == null) {
			Log.i("tiger", "onResultSuccess=" + "null");
			return;
		}
		// Anything but a non-null reply with result 1 shows a toast: the mapped error message, or
		// a generic failure text when the reply is null.
		if (response != null
				&& response.result == 1) {

			switch (response.RequestSequenceId) {
			case GET_RED_BAG_DETAIL:
				// getRecordData is called only here, so records are always fetched after the
				// packet info, and they are drawn only once mRedBag has been set.
				if (response instanceof GetRedBagDetailResponse) {
					GetRedBagDetailResponse grr = (GetRedBagDetailResponse) response;
					mRedBag = grr.redBag;
					getRecordData();
				}
				break;
			case GET_RED_BAG_GET_RECORD:
				if (mRedBag != null) 	updateUI((GetRedbagRecordListResponse) response);
				break;
			}
		} else {
			if (response != null) {
				showToast(StartApp.exceptionCode.get(response.ErrCode));
			} else {
				showToast("请求失败");
			}
		}
	}

	/**
	 * The money of each non-null record is summed and formatted by DecimalFormatUtil; a null or
	 * empty list gives "0". For example, 1.5 and 2.25 sum to 3.75 before formatting.
	 */
	private String getRedTotal(List<GetRedBagRecord> list) {
		String total = "0";
		double sum = 0;
		if (list == null || list.size() == 0) {
			total = "0";
		} else {
			for (GetRedBagRecord item : list) {
				if (item != null) {
					sum = sum +item.money;
				}

			}
			total = DecimalFormatUtil.convertValidStr(sum + "");
		}
		return total;
	}

	/**
	 * Stops both pull indicators and sets the refresh label right away, without waiting for any
	 * reply.
	 */
	private void onLoad() {
		lvRedBag.stopRefresh();
		lvRedBag.stopLoadMore();
		lvRedBag.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// A refresh restarts from page 1 and re-fetches the packet info, which then chains a fresh
		// first records page.
		mPage = 1;
		ope = REFRESH;
		getData();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// mPage is left as updateUI set it, so the chained records request asks for the next page,
		// and its rows are appended.
		ope = MORE;
		getData();
		onLoad();
	}

	@Override
	public void viewOnClick() {
		Intent intent = new Intent(RedBagDetailActivity.this, MainActivity.class);
		// The static toTab is set before startActivity, so it already holds 3 when MainActivity is
		// created from this footer click.
		MainActivity.toTab = 3;
		startActivity(intent);
	}
}

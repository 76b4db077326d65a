/*
 * Lists the free welfare items of one shop, whose id comes from the "shopid" intent extra, in a
 * pull-to-refresh list. initView wires the views and sends the first request. getData asks the
 * provider for page mNextpage, and onResultSuccess either replaces or extends the shown list
 * according to ope, then works out the next page and whether loading more is allowed. onRefresh
 * and onLoadMore set ope and the page counters before calling getData, so the reply handler knows
 * how to merge the page.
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
import net.lorvorix.app.mainPage.adapter.StoreWelfareMoreAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.WelfareListItem;
import net.lorvorix.data.share.request.StoreWelfareListRequest;
import net.lorvorix.data.share.response.StoreWelfareListResponse;

public class MoreWelfareListActivity extends BaseActivity implements View.OnClickListener,
	XListView.IXListViewListener, JavaJsonNetwork.IJavaJsonResultListener {
	
	private LinearLayout rlTitle;
	
	private XListView lvWelfares;
	
	private Context context;
	
	private StoreWelfareMoreAdapter adapter;
	
	private List<WelfareListItem> list;
	
	private String shopId;
	
	/**
	 * Values for ope: the reply handler treats NORMAL and REFRESH alike (replace the list) and
	 * MORE as an append.
	 */
	public static final int NORMAL = 1;    //正常
	public static final int REFRESH = 2;     //刷新
	public static final int MORE = 3;        //更多
	
	/**
	 * Page last asked for: onLoadMore copies mNextpage into it, and onRefresh resets it to 1.
	 */
	private int mPage = 1;                //请求的页数                              
    /**
     * Page number that getData actually sends; each successful reply sets it to mPage + 1 if the
     * server reports more pages, otherwise to mPage.
     */
    private int mNextpage = 1;            //下页
    
    private int ope = -1;                 //判断是下拉刷新还是加载更多
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_welfare_list);
        initView();
	}
	
	private void initView(){
		
		// title
		rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText("免费福利");
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		
		lvWelfares = (XListView) findViewById(R.id.lv_welfares);
		lvWelfares.setPullLoadEnable(false);
		lvWelfares.setPullRefreshEnable(true);
		lvWelfares.setXListViewListener(this);
		context = this;
		list = new ArrayList<WelfareListItem>();
		adapter = new StoreWelfareMoreAdapter(context, list);
		lvWelfares.setAdapter(adapter);
		
		// getStringExtra gives null if the extra is missing, and that null is then sent as shopId.
		shopId = getIntent().getStringExtra("shopid");
		
        ope = NORMAL;
        getData();
        
	}
	
	private void getData(){
		
		showDialog();
		StoreWelfareListRequest swlr = new StoreWelfareListRequest();
		swlr.shopId = shopId;
		// pageNo is sent as a string; for example, after page 1 replied with hasNext, mNextpage is
		// 2, onLoadMore sets mPage to 2, and this sends "2".
		swlr.pageNo = "" + mNextpage;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, swlr, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataJavaProvider.getInstance().cancelListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back: // 退出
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
		if (response!=null) {
			switch (response.result) {
			case 1:
				if (response instanceof StoreWelfareListResponse) {
					StoreWelfareListResponse swf = (StoreWelfareListResponse) response;
					// An empty page only shows a toast and leaves the shown list as it is; the
					// paging flags below are still updated from hasNext.
					if (swf.list.size()==0) {
						showToast("亲，该店铺暂时没有免费福利，请去其它店铺试试");
					}else{
						switch (ope) {
						case  NORMAL:   
							// NORMAL and REFRESH take the reply's list object itself as the
							// backing list, so a later MORE appends into that object.
							list = swf.list;
							break;
						case REFRESH: 
							list = swf.list;
							break;
						case MORE:  
							list .addAll(swf.list);  
							break;
						}
						adapter.updateAdapter(list);
					}
					// 下一页
		            if (swf.hasNext) {
		            	// Example: mPage 1 with hasNext true gives mNextpage 2, while hasNext
		            	// false keeps mNextpage at 1.
		            	mNextpage = mPage + 1;
		            } else {
		            	mNextpage = mPage;
		            }
		              
		            //设置是否可以加载更多
		            if (swf.hasNext) {
		            	lvWelfares.setPullLoadEnable(true);
		            } else {
		            	lvWelfares.setPullLoadEnable(false);
		            }
				}
				break;
			default:
				showToast("请求数据失败，请稍后重试！");
				break;
			}
		}else{
			showToast("请求数据失败，请稍后重试！");
		}
	}

	@Override
	public void onRefresh() {
		ope = REFRESH;
		mPage = 1;
		// Resets the page sent, so the refresh fetches page 1 again.
		if(mNextpage!=1){
			mNextpage = 1;
		}
		getData();
		// This is called right after the request is sent, not when the reply arrives.
		lvWelfares.onLoad();
        
	}

	@Override
	public void onLoadMore() {
		ope = MORE;
		// Moves on to the page computed from the last reply.
		mPage = mNextpage;
		getData();
		lvWelfares.onLoad();
	}
}

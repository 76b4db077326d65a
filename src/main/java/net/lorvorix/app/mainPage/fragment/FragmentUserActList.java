/*
 * Shows a paged list of shop activities in an XListView, fetching each page through
 * DataJavaProvider with this fragment as the result listener. onCreateView builds the views and
 * adapter and sends the first request. Pull-to-refresh and load-more set op and call
 * getActivityList. onResultSuccess then replaces or extends list according to op and advances the
 * page counters. mAction and mshopId go into every request, so they must be set before the view is
 * created, and the listener is detached from the provider in onDestroyView.
 */
package net.lorvorix.app.mainPage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.adapter.StoreUserActMoreAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ActListItem;
import net.lorvorix.data.share.request.ActListRequest;
import net.lorvorix.data.share.response.ActListResponse;

public class FragmentUserActList  extends BaseFragmentEx implements XListView.IXListViewListener, JavaJsonNetwork.IJavaJsonResultListener {

	/**
	 * Values of op, which decide how onResultSuccess merges a page: REFRESH and NORMAL replace the
	 * list, MORE appends to it, and CLICK is not handled by that switch.
	 */
	public static final int REFRESH = 1;

	public static final int MORE = 2;

	public static final int NORMAL = 3;
	
	public static final int CLICK = 4;

	private View mParentView;
	
	private XListView lvInfoMain;

	/**
	 * Page number sent in the latest request, copied from mNextPage in getActivityList.
	 */
	private int mPage=1;
	
	/**
	 * Page the next request asks for; when the server reports no more data it stays equal to
	 * mPage, so another load-more re-requests the same page.
	 */
	private int mNextPage =1;
	
	private View mNoDataLayout;

	private ImageView ivNoDataImg;

	private TextView tvNoDataText;
	
	private Context context;

	private StoreUserActMoreAdapter singleAdapter = null;
	
	/**
	 * Shared with the adapter at creation; refresh replaces it with the response's list, which is
	 * why every change is pushed through updateAdapter.
	 */
	private ArrayList<ActListItem> list = new ArrayList<ActListItem>();

	/**
	 * Activity type, sent both as the request type and as RequestSequenceId.
	 */
	private int mAction;
	
	private int op = NORMAL;
	
	private Boolean refresh = false;
	
	private int position = -1;
	
	/**
	 * Shop id sent with every request; it stays -1 unless the caller sets it before onCreateView.
	 */
	public int mshopId = -1;
	
	public Boolean getRefresh() {
		return refresh;
	}
	
	public void setRefresh(Boolean refresh) {
		this.refresh = refresh;
	}
	
	public int getmAction() {
		return mAction;
	}

	public void setmAction(int mAction) {
		this.mAction = mAction;
	}
	private DisplayImageOptions option;
    private ImageLoader imageLoader;
	
	public FragmentUserActList(){
		
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private LinearLayout ovalLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		imageLoader = ImageLoader.getInstance();
    	option = Options.getListOptions();
    	context = getActivity();
		mParentView = inflater.inflate(R.layout.distributon_list, container,false);
		mNoDataLayout = mParentView.findViewById(R.id.lv_infor_list_nodata);
		ivNoDataImg = (ImageView) mParentView.findViewById(R.id.imageView1);
		tvNoDataText = (TextView) mParentView.findViewById(R.id.textView1);
		lvInfoMain = (XListView) mParentView.findViewById(R.id.lv_infor_list_inforlist);
		lvInfoMain.setPullRefreshEnable(true);
		// Load-more stays off until a response reports hasNext.
		lvInfoMain.setPullLoadEnable(false);
		lvInfoMain.setXListViewListener(this);
		lvInfoMain.setCacheColorHint(0);
		
		lvInfoMain.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(view.getFirstVisiblePosition()>0){
				}
				
			}
		});
        singleAdapter = new StoreUserActMoreAdapter(context,list);
		lvInfoMain.setAdapter(singleAdapter);
		// NORMAL makes the first result replace the list.
		op = NORMAL;
		getActivityList();
		return mParentView;
	}
	
	@Override
	public void onDestroyView() {
		DataJavaProvider.getInstance().cancelListener(this);
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRefresh() {
		op = REFRESH;
		// Refresh always restarts from page 1.
		if(mNextPage!=1){
			mNextPage=1;
		}
		getActivityList();
		// The pull header and footer are reset right after the request is sent, not when the
		// result arrives; the dialog from getActivityList covers the wait.
		lvInfoMain.onLoad();
	}

	@Override
	public void onLoadMore() {
		op = MORE;
		getActivityList();
		lvInfoMain.onLoad();
	}

	
	private void getActivityList() {
		showDialog();
		ActListRequest alr = new ActListRequest();
		alr.setType(mAction+"");
		// Remembering the requested page lets onResultSuccess derive the next one, e.g. requesting
		// page 2 with hasNext true sets mNextPage to 3.
		mPage = mNextPage;
		alr.pageNo = mNextPage+"";
		alr.shopId = mshopId+"";
		alr.RequestSequenceId = mAction;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, alr, this);
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		// A response that arrives after the fragment has left its activity is only logged.
		if(getActivity()==null){
			Log.i("tiger", "onResultSuccess=null");
		}else if(response!=null&&response.result==1){
			if(response instanceof ActListResponse){
			ActListResponse  alr = (ActListResponse)response;
			// An empty page shows a toast and keeps the list unchanged, but the adapter refresh
			// and page bookkeeping below still run.
			if(alr.getList().size()==0){
				showToast("该店铺暂时没有此类活动，请稍后再来关注");
			}
			else{
				switch (op) {
				case REFRESH:
				case NORMAL:
					list = alr.getList();
					break;
				case MORE:
					list.addAll(alr.getList());
					break;
				}
			}
			singleAdapter.updateAdapter(list);
			if(alr.hasNext){
				mNextPage = mPage + 1;	
			}else{
				mNextPage = mPage;
			}
			if(alr.hasNext){
				lvInfoMain.setPullLoadEnable(true);
			}else{
				lvInfoMain.setPullLoadEnable(false);
			}
		}
		}else if(response!=null&&response.result==2){
			// Result 2 carries an error code that is mapped to a message through
			// StartApp.exceptionCode.
			Toast.makeText(getActivity(),
					StartApp.exceptionCode.get(response.ErrCode), 
					Toast.LENGTH_SHORT).show();
		}else{
			// Any other outcome, including a null response, shows a generic failure message.
			Toast.makeText(getActivity(),
					"操作失败", 
					Toast.LENGTH_SHORT).show();
		}
	
	}

	@Override
	public void onNetworkRequest() {
	}
	
}

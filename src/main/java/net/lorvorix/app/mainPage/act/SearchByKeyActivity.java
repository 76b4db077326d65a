/*
 * Runs a live search as the user types: each non-empty edit, or a press of the keyboard's search
 * key, sends a SearchInfoRequest with flag "0" through DataJavaProvider, with this activity as the
 * result listener. Replies reach onResultSuccess, which drops any reply whose sequence id is not
 * the latest mSearchSeq. A current reply either shows the no-data layout or fills the list through
 * a new ShopListAdapter. Pull-to-refresh and load-more are switched off, so each result replaces
 * the last one. onDestroy detaches this listener from the provider.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.VerticalScrollView;

import java.util.ArrayList;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.adapter.ShopListAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.utils.Log;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.SearchInfoRequest;
import net.lorvorix.data.share.response.SearchInfoResponse;

public class SearchByKeyActivity extends BaseActivity implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener
{
	
	private LinearLayout lv_history_pager;
	private LinearLayout lv_hot_pager;
	
	private TextView mTvTitle;
	private ImageView etSearchClose;
	private TextView sub_root_delete;
	private LinearLayout llDelete;
	private VerticalScrollView verticalScrollView1;
	private LinearLayout llSearchResult;
	
	private View mNoDataLayout;
	private ImageView ivNoDataImg;
	private TextView tvNoDataText;
	private EditText mSearch;
	private XListView lvInfoMain;
	
	private int[] colorList=new int[4];
	
	private int mPage=1;
		
	ArrayList<String> mHistoryList;
	
	private ShopListAdapter singleAdapter=null;
	private int mTypeId;
	private int op=3;
	public static final int GET_HOT_KEYWORD=0;
	public static final int GET_SHOP_LIST=1;
	public static final int REFRESH = 1;
	public static final int MORE =2;
	public static final int NORMAL = 3;
	public static final int CLICK = 4;
	
	private boolean mRefresh = false;
	private boolean mFirstTime = false;
	private int mNextPage=1;
	/**
	 * Raised once per request. onResultSuccess compares a reply's RequestSequenceId with it, so
	 * only the newest request's reply is drawn. It starts at 0, so the first request gets id 1.
	 */
	private int mSearchSeq=0;
	private boolean mGpsMode;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_key);

		initView();
	}

	private void initView(){
		LinearLayout rlTitle=(LinearLayout) findViewById(R.id.rl_title);
		
		ImageView ivLeft=(ImageView) findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		ivLeft.setVisibility(View.VISIBLE);
		
		mTvTitle=(TextView) rlTitle.findViewById(R.id.tv_title_text);
		mTvTitle.setText("添加好友");
		
		ImageView ivRight=(ImageView) findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.INVISIBLE);
		
		mSearch = (EditText) findViewById(R.id.search_edit);
		// On the IME search key, the keyboard is hidden before the search runs. Returning false
		// leaves the action unconsumed, so the editor's default handling still happens.
		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) mSearch
							.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					gotoSearchAct();
				}

				return false;
			}

			
		});
		// Both onTextChanged and afterTextChanged call gotoSearchAct, so each edit sends two
		// requests with consecutive ids. The sequence check in onResultSuccess means only the
		// reply to the second request is shown.
		mSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				gotoSearchAct();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				gotoSearchAct();
			}
		});
		
		mNoDataLayout=findViewById(R.id.lv_infor_list_nodata);
		ivNoDataImg=(ImageView) findViewById(R.id.imageView1);
		tvNoDataText=(TextView) findViewById(R.id.textView1);
		findViewById(R.id.btn_search_one).setOnClickListener(this);
		
		lvInfoMain = (XListView) findViewById(R.id.lv_infor_list_inforlist);
		lvInfoMain.setCacheColorHint(0);
		lvInfoMain.setPullRefreshEnable(false);
		// Both paging gestures stay off here and are never turned on in this class, so results
		// come as single pages.
		lvInfoMain.setPullLoadEnable(false);
	}
	
	/**
	 * Back hides the keyboard and then finishes. btn_search_one finishes without running a search.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			hidenSoftkeyboard();
			finish();
			break;
		case R.id.btn_search_one:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void deleteKeywords() {
		if (mHistoryList != null) {
			mHistoryList.clear();
		}

		if (lv_history_pager != null) {
			lv_history_pager.removeAllViews();
		}
	}		

	
	/**
	 * Empty text sends nothing, so clearing the box leaves the last results on screen. Text made
	 * only of spaces is not empty here; it becomes an empty string only when the request trims it.
	 */
	private void gotoSearchAct() {
		if (!TextUtils.isEmpty(mSearch.getText().toString())) {
			
			GetNearbyShopList();
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// The provider is told to drop this listener after the activity is torn down.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	/**
	 * The text is trimmed before sending, and whatever was typed goes into the mobile field.
	 * Each request takes a new sequence id, and onResultSuccess only shows the latest one.
	 */
	private void GetNearbyShopList() {
		SearchInfoRequest sir=new SearchInfoRequest();
		
		sir.flag="0";
		sir.mobile=mSearch.getText().toString().trim();
		sir.RequestSequenceId = ++mSearchSeq;
        DataJavaProvider.getInstance().getJavaCommonRequest(this,sir,
                this);	
	}

	public void onResultSuccess(JavaCommonResponse response) {
		if(response != null && response.result == 1){
			// A stale reply maps to case 0, which has no branch, so only a reply matching the
			// current mSearchSeq gets through. For example, after ids 1 and 2 are sent, a reply
			// with id 1 is ignored even if it arrives after reply 2.
			switch (response.RequestSequenceId == mSearchSeq ? 1 : 0) {
			case 1:
				if (response instanceof SearchInfoResponse) 
				{
					SearchInfoResponse hslr = (SearchInfoResponse) response;
					Log.d("1111111111111111",(hslr.list == null ? 0 : hslr.list.size())+"");
					if (hslr.list == null || hslr.list.size() == 0)
					{
						// A missing or empty list hides the list view and shows the no-data
						// layout. Any earlier adapter stays attached but hidden.
						mNoDataLayout.setVisibility(View.VISIBLE);
						lvInfoMain.setVisibility(View.GONE);
					}
					else
					{
						// A new adapter is built for each result, so the list is replaced rather
						// than appended to.
						singleAdapter = new ShopListAdapter(SearchByKeyActivity.this,hslr.list);
						mNoDataLayout.setVisibility(View.GONE);
						lvInfoMain.setVisibility(View.VISIBLE);
						lvInfoMain.setAdapter(singleAdapter);
					}
				}
				break;
			}
		}else if(response != null&& response.result == 2){
			// Result 2 carries an error code, which is looked up in StartApp.exceptionCode to get
			// the toast text. A null response or any other result gets the generic toast instead.
			showToast(StartApp.exceptionCode.get(response.ErrCode));
		}else{
			Toast.makeText(this, "操作失败！",Toast.LENGTH_SHORT).show();
		}
		// dismissDialog runs on every path, including stale replies that were skipped above.
		dismissDialog();
	}
	
	public int dp2px(float dp)   
	{   
	    // Multiplies by the display density and adds 0.5 before truncating, which rounds to the
	    // nearest pixel. For example, 3 dp at density 1.5 gives 4.5, plus 0.5 is 5.0, which
	    // becomes 5.
	    final float scale = this.getResources().getDisplayMetrics().density;   
	    int pixel = (int) (dp * scale + 0.5f);
	    return pixel;
	}
	
	/**
	 * 隐藏输入法
	 */
	private void hidenSoftkeyboard(){
		InputMethodManager imm=(InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		if(null!=imm){
			// The keyboard is hidden only while the input method reports itself active.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * Left empty: nothing on this screen reacts when a request starts.
	 */
	@Override
	public void onNetworkRequest() {
		
	}

}

/*
 * Searches as the user types, as SearchByKeyActivity does, but sends its SearchInfoRequest with
 * flag "1" and shows results through a ShopGroupListAdapter. Each non-empty edit, or a press of
 * the search key, builds a request with a new mSearchSeq. onResultSuccess draws only the reply
 * whose id matches the latest value, showing either the no-data layout or a fresh adapter. Paging
 * on the list stays off, so every result replaces the last. onDestroy detaches this listener from
 * DataJavaProvider.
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
import net.lorvorix.app.mainPage.adapter.ShopGroupListAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.utils.Log;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.SearchInfoRequest;
import net.lorvorix.data.share.response.SearchInfoResponse;

public class SearchShopActivity extends BaseActivity implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener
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
	
	private ShopGroupListAdapter singleAdapter=null;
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
	 * Raised once per request and compared in onResultSuccess, so a reply is drawn only if it
	 * answers the newest request. The first request gets id 1.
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
		mTvTitle.setText("加入店铺");
		
		ImageView ivRight=(ImageView) findViewById(R.id.iv_title_setting);
		ivRight.setVisibility(View.INVISIBLE);
		
		mSearch = (EditText) findViewById(R.id.search_edit);
		mSearch.setHint("请输入商家名称");
		// The clear icon appears on focus only when the box already has text, and hides when focus
		// leaves. Text changes alone do not update it.
		mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// the clear button is optional
				if(etSearchClose == null){
					return;
				}
				if(hasFocus){
					if(mSearch.getText().toString().length() > 0){
						etSearchClose.setVisibility(View.VISIBLE);
					}
				}else {
					etSearchClose.setVisibility(View.INVISIBLE);
				}
			}
		});
		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// On the IME search key, the keyboard is hidden and the search runs. Returning
				// false still lets the editor's default action handling run.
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
		// Both callbacks below run for every edit, so each keystroke sends two requests. Only the
		// second request's reply passes the sequence check.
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
		// Paging gestures stay off; each search shows one page that replaces the previous one.
		lvInfoMain.setPullLoadEnable(false);
	}
	
	
	
	/**
	 * Back hides the keyboard before finishing; btn_search_one finishes without searching.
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
	 * Nothing is sent for empty text, so deleting the last character keeps the old results
	 * visible. Spaces alone pass this check and are trimmed away in the request.
	 */
	private void gotoSearchAct() {
		if (!TextUtils.isEmpty(mSearch.getText().toString())) {
			
			GetNearbyShopList();
		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Detaches this activity from the provider's result callbacks after teardown.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	private void GetNearbyShopList() {
		SearchInfoRequest sir=new SearchInfoRequest();
		
		// flag "1" is the only difference from SearchByKeyActivity's request. Each request takes a
		// new sequence id, and onResultSuccess only shows the latest one.
		sir.flag="1";
		sir.mobile=mSearch.getText().toString().trim();
		sir.RequestSequenceId = ++mSearchSeq;
        DataJavaProvider.getInstance().getJavaCommonRequest(this,sir,
                this);	
	}


	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		if(response != null && response.result == 1){
			// Any id other than the current mSearchSeq falls to case 0, which does nothing. For
			// example, with ids 3 and 4 sent, a reply for id 3 is skipped whenever it arrives.
			switch (response.RequestSequenceId == mSearchSeq ? 1 : 0) {
			case 1:
				if (response instanceof SearchInfoResponse) 
				{
					SearchInfoResponse hslr = (SearchInfoResponse) response;
					Log.d("1111111111111111",(hslr.list == null ? 0 : hslr.list.size())+"");
					if (hslr.list == null || hslr.list.size() == 0)
					{
						mNoDataLayout.setVisibility(View.VISIBLE);
						lvInfoMain.setVisibility(View.GONE);
					}
					else
					{
						// A new adapter per reply means results are replaced, never merged with
						// the previous list.
						singleAdapter = new ShopGroupListAdapter(SearchShopActivity.this,hslr.list);
						mNoDataLayout.setVisibility(View.GONE);
						lvInfoMain.setVisibility(View.VISIBLE);
						lvInfoMain.setAdapter(singleAdapter);
					}
				}
				break;
			}
		}else if(response != null&& response.result == 2){
			// Result 2 maps ErrCode to a message through StartApp.exceptionCode. A null response
			// or any other result shows the generic failure toast.
			showToast(StartApp.exceptionCode.get(response.ErrCode));
		}else{
			Toast.makeText(this, "操作失败！",Toast.LENGTH_SHORT).show();
		}
		// Runs for stale replies as well as current ones.
		dismissDialog();
	}
	
	public int dp2px(float dp)   
	{   
	    // Rounds to the nearest pixel by adding 0.5 before the cast. For example, 2 dp at density
	    // 2.75 gives 5.5, plus 0.5 is 6.0, which becomes 6.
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
			// The hide call runs only while the input method reports itself active.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * Empty: this screen takes no action when a request starts.
	 */
	@Override
	public void onNetworkRequest() {
		
	}

}

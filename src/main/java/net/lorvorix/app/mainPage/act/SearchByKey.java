/*
 * Lets the user type or tap a keyword, keeps a search history, and shows a paged list of matching
 * shops. Start-up requests hot keywords and draws the saved history; typing, the keyboard search
 * key, the title button, a hot-keyword tap or a history tap all reach getSearchResult. That call
 * sends a shop request, and its answer returns through onResultSuccess. The op and mNextPage
 * fields carry state between the request and its answer, so each caller sets them before calling
 * getSearchResult. The same callback handles hot keywords and shop pages and tells them apart by
 * RequestSequenceId.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.VerticalScrollView;

import java.util.ArrayList;
import java.util.Random;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.adapter.TypeListAdapter;
import net.lorvorix.app.mainPage.bean.Category;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.widget.KeyWordFlowLayout;
import net.lorvorix.data.client.domain.ShopNearbyItem;
import net.lorvorix.data.client.request.GetShopsEhRequest;
import net.lorvorix.data.client.request.SearchKeywordsExRequest;
import net.lorvorix.data.client.response.GetShopsEhResponse;
import net.lorvorix.data.client.response.TypeCategoryListExResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

/**
 * 以键盘搜索
 */
public class SearchByKey extends BaseActivity implements OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, JavaJsonNetwork.IJavaJsonResultListener {

    private EditText mSearch;
    private VerticalScrollView verticalScrollView1 = null;
    private LinearLayout lv_history_pager;
    private LinearLayout lv_hot_pager;
    /**
     * Holds the four drawable backgrounds for keyword chips; onCreate fills it right after
     * initView and initData.
     */
    private int colorList[] = new int[4];

    private LinearLayout llSearchResult;
    private LinearLayout llDelete;

    private ImageView etSearchClose;

    /**
     * Search history in insertion order, with the most recent keyword last; it is loaded from and
     * written back to the provider under "search_history".
     */
    ArrayList<String> mHistoryList;

    private int mTypeId;
    /**
     * Sequence ids tag outgoing requests so onResultSuccess can route each response; GET_SHOP_LIST
     * and REFRESH both equal 1, but they are compared against different fields.
     */
    public static final int GET_HOT_KEYWORD = 0;
    private KeyWordFlowLayout layout;
    private View mNoDataLayout;
    public static final int GET_SHOP_LIST = 1;
    /**
     * MORE, NORMAL and REFRESH are values of op, which tells the shop-list callback whether to
     * append to the adapter or replace it.
     */
    public static final int MORE = 2;
    public static final int NORMAL = 3;
    public static final int CLICK = 4;
    public static final int REFRESH = 1;
    /**
     * mPage stays 1 here and serves as the baseline that mNextPage is compared against to decide
     * whether pull-to-load is offered.
     */
    private int mPage = 1;

    private ImageView ivNoDataImg;
    private TextView tvNoDataText;

    private TypeListAdapter singleAdapter = null;

    private int op = NORMAL;
    private boolean mRefresh = false;
    private boolean mFirstTime = false;
    private boolean mGpsMode;

    /**
     * Page number sent with the next shop request; it is reset to 1 for each new search and
     * refresh, and moved on by the response handler.
     */
    private int mNextPage = 1;
    private XListView lvInfoMain;

    private TextView sub_root_delete;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_bykey);
        initView();
        initData();
        colorList[0] = R.drawable.border_search_color1;
        colorList[1] = R.drawable.border_search_color2;
        colorList[2] = R.drawable.border_search_color3;
        colorList[3] = R.drawable.border_search_color4;
    }

    private void initData() {
        GetKeywords();
        updateHistory();
    }

    /**
     * Rebuilds the history rows from stored data, so it must run after any change to the stored
     * list for the screen to match.
     */
    private void updateHistory()
    {
        // Existing rows are removed first so that repeated calls do not stack duplicates.
        lv_history_pager.removeAllViews();
        mHistoryList = (ArrayList<String>) DataJavaProvider.getInstance().getSingalData("search_history", "199");
        LayoutInflater inflater = LayoutInflater.from(this);
        // A null from the provider (nothing stored yet) leaves the section empty and mHistoryList
        // null; the search paths create the list lazily.
        if (mHistoryList != null) {


            // Rows follow list order, so the oldest entry is at the top and the latest at the
            // bottom; tapping a row runs MyBtnClick with that text.
            for (int i = 0; i < mHistoryList.size(); i++) {
                View v = inflater.inflate(R.layout.info_mess_list_search_key_item, null, false);
                TextView child = (TextView) v.findViewById(R.id.title);
                child.setText(mHistoryList.get(i));
                child.setOnClickListener(new MyBtnClick(mHistoryList.get(i)));
                lv_history_pager.addView(v, i);
            }
        }
    }

    private void initView() {
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_back);
        ivLeft.setOnClickListener(this);
        ivLeft.setVisibility(View.VISIBLE);

        getResources().getDrawable(R.drawable.site01);

        findViewById(R.id.sub_root_delete).setOnClickListener(this);

        mSearch = (EditText) findViewById(R.id.search_edit);

        etSearchClose = (ImageView) findViewById(R.id.search_edit_close);
        etSearchClose.setOnClickListener(this);

        // The clear icon shows only while the field has focus and non-empty text; losing focus
        // always hides it.
        mSearch.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange( View v, boolean hasFocus ) {
                if (hasFocus) {
                    String s = mSearch.getText().toString();
                    if (s.length() > 0) {
                        etSearchClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    etSearchClose.setVisibility(View.INVISIBLE);
                }

            }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction( TextView textView, int actionId, KeyEvent keyEvent ) {
                // Only the keyboard's search action is handled: the keyboard is hidden, and a
                // search starts only when the trimmed text is non-empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputManager = (InputMethodManager) mSearch.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    String str = mSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(str)) {
                        gotoSearchAct();
                    }
                }

                // Returning false leaves the editor's default handling in place after this
                // listener runs.
                return false;
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
            }

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }

            @Override
            public void afterTextChanged( Editable s ) {
                // Matches the focus rule: the clear icon needs both text and focus.
                if (s.toString().length() > 0 && (mSearch.hasFocus())) {
                    etSearchClose.setVisibility(View.VISIBLE);
                } else {
                    etSearchClose.setVisibility(View.INVISIBLE);
                }
                String str = mSearch.getText().toString().trim();
                // Emptying the field, including through the clear icon, switches back from the
                // result list to the hot-keyword and history panel.
                if (TextUtils.isEmpty(str)) {

                    verticalScrollView1.setVisibility(View.VISIBLE);
                    llSearchResult.setVisibility(View.GONE);
                } else {
                    // Moves the cursor to the end of the text. Only the selection changes,
                    // so this does not trigger the watcher again.
                    mSearch.setSelection(s.length());
                }
            }
        });

        findViewById(R.id.iv_title_setting).setOnClickListener(this);

        lv_hot_pager = (LinearLayout) findViewById(R.id.sub_root_lin1);
        lv_history_pager = (LinearLayout) findViewById(R.id.sub_root_lin2);

        mNoDataLayout = findViewById(R.id.lv_infor_list_nodata);
        ivNoDataImg = (ImageView) findViewById(R.id.imageView1);
        tvNoDataText = (TextView) findViewById(R.id.textView1);

        findViewById(R.id.btn_search_one).setOnClickListener(this);


        lvInfoMain = (XListView) findViewById(R.id.lv_infor_list_inforlist);
        lvInfoMain.setCacheColorHint(0);
        lvInfoMain.setOnItemClickListener(this);

        verticalScrollView1 = (VerticalScrollView) findViewById(R.id.verticalScrollView1);
        llSearchResult = (LinearLayout) findViewById(R.id.ll_search_result);
        llSearchResult.setVisibility(View.GONE);

    }

    @Override
    public void onClick( View view ) {
        // Back hides the keyboard before finishing; the title setting button drops focus, which
        // hides the clear icon, then searches the current text.
        switch (view.getId()) {
        case R.id.iv_title_back:
            hidenSoftkeyboard();
            finish();
            break;
        case R.id.iv_title_setting:
            mSearch.clearFocus();
            gotoSearchAct();
            break;
        case R.id.search_edit_close:
            // Setting empty text fires the text watcher, which restores the hot-keyword and
            // history panel.
            mSearch.setText("");
            break;
        case R.id.sub_root_delete: //删除搜索历史记录
            deleteKeywords();
            break;
        default:
            break;
        }
    }

    /**
     * Clearing works even when history was never loaded: the null checks make it a no-op for the
     * list in that case.
     */
    private void deleteKeywords() {
        // The in-memory list is cleared and written back under "search_history", and the
        // visible rows are removed.
        if (mHistoryList != null) {
            mHistoryList.clear();
            DataJavaProvider.getInstance().setSingalData("search_history", mHistoryList, "199");
        }
        if (lv_history_pager != null) {
            lv_history_pager.removeAllViews();
        }
    }

    private void gotoSearchAct() {
        // The emptiness check uses untrimmed text, so whitespace-only input gets past it; such
        // input is then not stored in history, but a search still runs.
        if (TextUtils.isEmpty(mSearch.getText().toString())) {
            Toast.makeText(this, "请输入检索内容", Toast.LENGTH_SHORT).show();
        } else {
            if (mHistoryList == null) {
                mHistoryList = new ArrayList<String>();
            }
            String str = mSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(str)) {
                // De-duplicates before appending, so a repeated keyword moves to the end instead
                // of appearing twice; for example, ["a","b"] searched with "a" becomes ["b","a"].
                for (int i = 0; i < mHistoryList.size(); i++) {
                    String history = mHistoryList.get(i);
                    if (str.equals(history)) {
                        mHistoryList.remove(i);
                        break;
                    }
                }
                mHistoryList.add(str);
            }
            if (mHistoryList != null) {
                DataJavaProvider.getInstance().setSingalData("search_history", mHistoryList, "199");
            }
            // A new search always starts from page 1 and replaces the adapter. The history view is
            // redrawn later, when onResultSuccess calls updateHistory.
            op = NORMAL;
            mNextPage = 1;
            getSearchResult();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the provider so that pending responses are not delivered
        // to it after destruction.
        DataJavaProvider.getInstance().cancelListener(this);
    }

    /**
     * Picks the location mode before requesting. GPS coordinates are used only when the "gpsmode"
     * setting is "1" and a longitude is stored. Otherwise the request is city-based, and a missing
     * longitude or a missing "gpsmode" setting also saves a default city.
     */
    private void getSearchResult() {
        showDialog();
        if ("1".equals(DataJavaProvider.getInstance().getSettingsValue("gpsmode"))) { // gps mode
            String lng = DataJavaProvider.getInstance().getSettingsValue("lng");
            //判断有没有定位
            if (TextUtils.isEmpty(lng)) {
                mGpsMode = false;
                DataJavaProvider.getInstance().saveSettings("city", "西安");
                GetNearbyShopList();
            } else {
                mGpsMode = true;
                GetNearbyShopList();
            }
        } else {
            if (TextUtils.isEmpty(DataJavaProvider.getInstance().getSettingsValue("gpsmode"))) { //首次使用，
                DataJavaProvider.getInstance().saveSettings("city", "西安");
                GetNearbyShopList();
            } else {
                mGpsMode = false;
                GetNearbyShopList();
            }
        }

    }

    /**
     * Builds the keyword shop request: locate type 1 sends the stored longitude and latitude, and
     * type 2 sends a fixed city. The page comes from mNextPage and the keyword is the trimmed
     * field text.
     */
    private void GetNearbyShopList() {
        GetShopsEhRequest cr = new GetShopsEhRequest();
        if (mGpsMode) {
            cr.setLocateType(1);
            cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue("lng"));
            cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue("lat"));
        } else {
            cr.setLocateType(2);
            cr.setCity("西安");
        }
        cr.setPageNo(mNextPage);
        cr.setKeyword(mSearch.getText().toString().trim());
        cr.setAct("keyword");
        // Tagging with GET_SHOP_LIST routes the answer to the shop-list branch of onResultSuccess.
        cr.RequestSequenceId = SearchByKey.GET_SHOP_LIST;
        DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);

    }

    /**
     * viewSingleItem and viewSingleItem2 both build a tappable keyword label that searches its own
     * text; the second one also centres the text.
     */
    private View viewSingleItem( String keywords ) {
        TextView tv = new TextView(this);
        tv.setText(keywords);
        tv.setTextColor(getResources().getColor(R.color.actionsheet_gray));
        tv.setOnClickListener(new MyBtnClick(keywords));
        return tv;
    }

    private View viewSingleItem2( String keywords ) {
        TextView tv = new TextView(this);
        tv.setText(keywords);
        tv.setTextColor(getResources().getColor(R.color.actionsheet_gray));
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new MyBtnClick(keywords));
        return tv;
    }


    /**
     * Handles taps on hot keywords and history rows. It fills the field with the keyword, moves
     * the keyword to the end of history, saves the history, starts a page-1 search and redraws
     * history at once.
     */
    private class MyBtnClick implements OnClickListener {

        private String keywords;

        public MyBtnClick( String keywords ) {
            this.keywords = keywords;
        }

        @Override
        public void onClick( View view ) {
            mSearch.setText(keywords);
            if (mHistoryList == null) {
                mHistoryList = new ArrayList<String>();
            }
            if (!TextUtils.isEmpty(keywords)) {
                for (int i = 0; i < mHistoryList.size(); i++) {
                    String history = mHistoryList.get(i);
                    if (keywords.equals(history)) {
                        mHistoryList.remove(i);
                        break;
                    }
                }
                mHistoryList.add(keywords);
            }
            if (mHistoryList != null) {
                DataJavaProvider.getInstance().setSingalData("search_history", mHistoryList, "199");
            }
            op = NORMAL;
            mNextPage = 1;
            getSearchResult();
            updateHistory();
        }
    }

    /**
     * Requests the hot-keyword list; the response adds a KeyWordFlowLayout to the hot section.
     */
    private void GetKeywords() {
        showDialog();
        SearchKeywordsExRequest cr = new SearchKeywordsExRequest();
        cr.request_method = 1;
        cr.RequestSequenceId = GET_HOT_KEYWORD;
        DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
    }

    @Override
    public void onNetworkRequest() {
    }

    @Override
    public void onResultSuccess( JavaCommonResponse response ) {
        // result 1 is success and is routed by sequence id; result 2 shows the message mapped from
        // ErrCode; anything else, including null, shows a generic failure toast.
        if (response != null && response.result == 1) {
            switch (response.RequestSequenceId) {
            case GET_HOT_KEYWORD:
                if (response instanceof TypeCategoryListExResponse && ((TypeCategoryListExResponse) response).getData() != null) {
                    TypeCategoryListExResponse tclr = (TypeCategoryListExResponse) response;
                    makeViews2(tclr.getData());
                    // makeViews2 has just set layout from this response's data, so the newly built
                    // chip group is the one added.
                    lv_hot_pager.addView(layout);
                }
                break;
            case GET_SHOP_LIST:
                // Any successful shop response switches the screen from the keyword panel to the
                // result area, even before the list is checked.
                llSearchResult.setVisibility(View.VISIBLE);
                verticalScrollView1.setVisibility(View.GONE);
                if (response instanceof GetShopsEhResponse) {
                    GetShopsEhResponse hslr = (GetShopsEhResponse) response;
                    switch (op) {
                    // Loading more appends to the existing adapter, which must exist from an
                    // earlier NORMAL or REFRESH response.
                    case MORE:
                        singleAdapter.addAdapter(hslr.getList());
                        break;
                    case REFRESH:
                    case NORMAL:
                        // An empty first page swaps in an empty adapter and shows the no-data
                        // view; the list view keeps whatever adapter it had.
                        if (hslr.getList() == null || hslr.getList().size() == 0) {
                            ArrayList<ShopNearbyItem> list = new ArrayList<ShopNearbyItem>();
                            singleAdapter = new TypeListAdapter(SearchByKey.this, list);
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            lvInfoMain.setVisibility(View.GONE);

                        } else {
                            singleAdapter = new TypeListAdapter(SearchByKey.this, hslr.getList());
                            mNoDataLayout.setVisibility(View.GONE);
                            lvInfoMain.setVisibility(View.VISIBLE);
                            singleAdapter.notifyDataSetChanged();

                            lvInfoMain.setAdapter(singleAdapter);
                            // Disabling pull-to-load here is provisional; the paging check below
                            // sets the final state.
                            lvInfoMain.setPullLoadEnable(false);
                            lvInfoMain.setPullRefreshEnable(true);
                            lvInfoMain.setXListViewListener(this);
                            lvInfoMain.setOnItemClickListener(this);
                        }
                        break;
                    default:
                        break;
                    }
                    // Example: a first page with more results gives mNextPage 2 (1 < 2, so
                    // load-more is on). If page 2 has no further page, mNextPage is set back to 1
                    // and load-more turns off.
                    if (hslr.isHasNext()) {
                        mNextPage++;
                    } else {
                        mNextPage = mPage;
                    }
                    // Paging rule: pull-to-load is offered only while mPage is below mNextPage.
                    // A further page moves mNextPage on; when the server reports none, mNextPage
                    // is set to mPage, which turns pull-to-load off.
                    if (mPage < mNextPage) {
                        lvInfoMain.setPullLoadEnable(true);
                    } else {
                        lvInfoMain.setPullLoadEnable(false);
                    }
                }
                break;
            default:
                Toast.makeText(this, "尚未添加处理的api被成功调用！", Toast.LENGTH_LONG).show();
                break;
            }
        } else if (response != null && response.result == 2) {
            showToast(StartApp.exceptionCode.get(response.ErrCode));
        } else {
            Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
        }
        // Every branch ends by redrawing history, which picks up entries saved by gotoSearchAct,
        // and by dismissing the progress dialog opened by the request.
        updateHistory();
        dismissDialog();
    }


    /**
     * Lays out keyword chips into rows by character count. A new row starts when the running total
     * would pass 12 or no row exists yet. Names of length 5, 5 and 4 give totals 5 and 10 on the
     * first row; 14 exceeds 12, so the third chip starts a new row with a count of 4.
     */
    private void makeViews( ArrayList<Category> keylist ) {
        if (keylist != null) {
            int len = keylist.size();
            int lineWordsNum = 0;
            int nextLineNum = 0;
            int inerIndex = 0;
            LinearLayout ll = null;

            for (int i = 0; i < len; i++) {
                lineWordsNum += keylist.get(i).getCatName().length();
                //单行不超过12个字符
                if (lineWordsNum > 12 || ll == null) {
                    lineWordsNum = keylist.get(i).getCatName().length();
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll = new LinearLayout(this);
                    lv_hot_pager.addView(ll, nextLineNum, llp);
                    nextLineNum++;
                    inerIndex = 0;
                }
                View lin = viewSingleItem(keylist.get(i).getCatName());
                // nextInt(3) yields 0 to 2, so this method uses only the first three backgrounds.
                int random = new Random().nextInt(3);
                lin.setBackgroundResource(colorList[random]);
                LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LP_FW.setMargins(10, 5, 10, 5);
                lin.setPadding(10, 5, 10, 5);
                ll.addView(lin, inerIndex++, LP_FW);
            }
        }
    }

    /**
     * Builds a fresh flow layout each time and stores it in layout for the caller to attach; a
     * null list leaves layout as it was.
     */
    private void makeViews2( ArrayList<Category> keylist ) {
        if (keylist != null) {
            layout = new KeyWordFlowLayout(this);


            for (int i = 0; i < keylist.size(); i++) {
                View lin = viewSingleItem2(keylist.get(i).getCatName());
                // nextInt(4) covers every entry of colorList, so each chip gets one of the four
                // backgrounds at random.
                int random = new Random().nextInt(4);
                lin.setBackgroundResource(colorList[random]);
                lin.setPadding(dp2px(10), dp2px(5), dp2px(10), dp2px(5));
                layout.addView(lin);
            }
        }
    }

    /**
     * Converts dp to pixels using screen density, rounding half up. At density 2.0, 10dp gives
     * 20.5, which truncates to 20; at density 1.5, 5dp gives 7.5 + 0.5 = 8.
     */
    public int dp2px( float dp ) {

        float scale = this.getResources().getDisplayMetrics().density;

        int pixel = (int) (dp * scale + 0.5f);

        return pixel;

    }

    private void hidenSoftkeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Hiding needs a focused view for its window token, so nothing happens when no view has
        // focus.
        if (inputMethodManager != null && inputMethodManager.isActive() && focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh drops the adapter and returns to page 1; the REFRESH value of op then takes the
        // same replace path as NORMAL.
        op = REFRESH;
        singleAdapter = null;
        mNextPage = 1;
        getSearchResult();
        // onLoad is called right after sending the request, not when the response arrives.
        lvInfoMain.onLoad();
    }

    @Override
    public void onLoadMore() {
        // Requests the page already stored in mNextPage; op MORE makes the response append.
        op = MORE;
        getSearchResult();
        lvInfoMain.onLoad();
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        // An id of -1 is skipped. The position is reduced by one before lookup, so list position 1
        // reads adapter item 0.
        if (-1 != id && singleAdapter != null) {
            ShopNearbyItem item = (ShopNearbyItem) singleAdapter.getItem(position - 1);
            Intent it = new Intent(this, WebPageActivity.class);
            // Opens a bundled web page with the service base URL and the chosen shop's id and name
            // as extras.
            it.putExtra("startUrl", "file:///android_asset/widget/html/storePreview_win.html");
            it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
            it.putExtra("shopId", item.getShopId());
            it.putExtra("shopName", item.getShopName());
            startActivity(it);
        }
    }
}

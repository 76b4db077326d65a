/*
 * Lets the user pick a place, either by typing a keyword or by taking the device's current
 * position, and returns it to the caller with result code 200 and a PlaceList in the "data" extra.
 * Each change to the search box sends a keyword request while there is text; when the box is
 * empty, the cached recent-places list is shown instead. Results come back through onResultSuccess
 * and rebuild the list adapter. A tapped result is also saved into that cached history. The
 * location icon starts the location service, and MyLocationListenner turns the first usable street
 * address into a result and closes the screen.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.PlaceList;
import net.lorvorix.app.bean.PlaceLocation;
import net.lorvorix.app.mainPage.adapter.LbsListAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.utils.Log;
import net.lorvorix.data.client.request.SearchKeywordsExRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

public class BiaduLbsCAddressSelect extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener ,XListView.IXListViewListener, JavaJsonNetwork.IJavaJsonResultListener {
    /**
     * Values for op, which tells onResultSuccess whether to replace the list (REFRESH, NORMAL) or
     * append to it (MORE); CLICK is not matched there.
     */
    public static final int REFRESH = 0x01;
    public static final int MORE = 0x02;
    public static final int NORMAL = 0x03;
    public static final int CLICK = 0x04;
    /**
     * Sequence id stamped on keyword requests so that onResultSuccess can tell their responses
     * apart.
     */
    public static final int GET_LBS_PLACE = 2001;
    /**
     * Paging pair: load-more is offered only while mPage < mNextPage, and here both start at 1 and
     * onRefresh sets mNextPage back to 1, so the list keeps load-more switched off.
     */
    private int mNextPage = 1;
    private int mPage = 1;
    private int op = NORMAL;
    private boolean mRefresh = false;
    private int mTypeId;
    private int[] colorList = new int[4];
    private LbsListAdapter singleAdapter = null;
    private EditText mSearch;
    private TextView mTvhistory;
    /**
     * Last non-empty keyword sent by the text watcher; onRefresh searches it again.
     */
    protected String mCurText;
    private PlaceList placeList;
    private ImageView ivLocation;
    private XListView lvInfoMain;
    private List<PlaceList> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.baidu_lbs_search_bykey);
        initView();
    }

    /**
     * Wires the title buttons, the search box and the list. The order matters: the watcher must be
     * attached before the stored city is written into the box, so that writing it starts the first
     * search.
     */
    private void initView() {
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_back);
        ivLeft.setOnClickListener(this);
        ivLeft.setVisibility(View.VISIBLE);
        ivLocation = (ImageView) findViewById(R.id.iv_location);
        ivLocation.setOnClickListener(this);

        mTvhistory=(TextView)findViewById(R.id.tv_history);
        // This local list shadows the field of the same name; the adapter starts empty and is
        // replaced once results arrive.
        List<PlaceList> list = new ArrayList<>();
        singleAdapter = new LbsListAdapter(this, list);
        mSearch = (EditText) findViewById(R.id.search_edit);
        mSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        if (mSearch != null) {
            mSearch.addTextChangedListener( new TextWatcher(){
                @Override
                public void beforeTextChanged(CharSequence s,int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,int count) {
                    // Every change with non-blank text sends a new request, so typing "abc" sends
                    // three requests: "a", "ab" and "abc".
                    String str=mSearch.getText().toString().trim();
                    if(!TextUtils.isEmpty(str)){
                        getData(mCurText = s.toString());
                        if(TextUtils.isEmpty(mSearch.getText().toString().trim())){
                            mTvhistory.setVisibility(View.VISIBLE);
                        }else{
                            mTvhistory.setVisibility(View.GONE);
                        }
                    }else{
                        // Empty box: show the recent-places history stored under key "history123",
                        // version "1.0". If nothing is cached, the adapter is updated with null.
                        mTvhistory.setVisibility(View.VISIBLE);
                        if (singleAdapter == null) {
                            singleAdapter = new LbsListAdapter(BiaduLbsCAddressSelect.this, new ArrayList<PlaceList>());
                            lvInfoMain.setAdapter(singleAdapter);
                        }
                        Object koo = DataJavaProvider.getInstance().getSingalData("history123","1.0");
                        if (koo != null){
                            List<PlaceList> datas = (ArrayList<PlaceList>) koo ;
                            singleAdapter.updateAdapter(datas);
                        }else{
                            singleAdapter.updateAdapter(null);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Writing the saved "city" setting runs the watcher above, so the screen opens either
        // searching for that city or showing history when the setting is empty.
        mSearch.setText(DataJavaProvider.getInstance().getSettingsValue("city"));
        ImageView ivSetting = (ImageView) findViewById(R.id.iv_title_setting);
        ivSetting.setOnClickListener(this);

        // The list takes the adapter created above; onResultSuccess later swaps in a new adapter
        // and attaches it again.
        lvInfoMain = (XListView) findViewById(R.id.lv_infor_list_inforlist);
        lvInfoMain.setCacheColorHint(0);
        lvInfoMain.setOnItemClickListener(this);
        lvInfoMain.setAdapter(singleAdapter);
        lvInfoMain.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getFirstVisiblePosition() > 0) {
                }
            }
        });
    }

    /**
     * Blank keys are ignored. The response comes back asynchronously to onResultSuccess tagged
     * with GET_LBS_PLACE, because this activity is passed as the listener.
     */
    private void getData(String lbsKey) {
        if(!TextUtils.isEmpty(lbsKey)){
            SearchKeywordsExRequest cr = new SearchKeywordsExRequest();
            cr.RequestSequenceId = GET_LBS_PLACE;
            cr.query=lbsKey;
            cr.request_method=2;
            DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_title_back:
                // The keyboard is hidden before finishing, so it does not stay up over the
                // previous screen.
                hidenSoftkeyboard();
                finish();
                break;
            case R.id.iv_location:
                doLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Guards against starting the location service twice; the listener resets it to false after
     * each fix it receives.
     */
    private boolean isRunning = false;
    private void doLocation() {
        if (!isRunning) {
            isRunning = true;
            ((StartApp) getApplication()).doLocationService(myListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Both the network listener and the location listener are removed, so no callback reaches
        // this activity after it is gone.
        super.onDestroy();
        DataJavaProvider.getInstance().cancelListener(this);
        ((StartApp) getApplication()).cancelLocationService(myListener);
    }

    private void hidenSoftkeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(BiaduLbsCAddressSelect.this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Returns the tapped place to the caller, then records it in the cached history, which is
     * capped at 15 entries and skips duplicates.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        if(singleAdapter!=null){
            // The list position is offset by one before indexing the adapter, so position 0 is not
            // treated as a data row.
            PlaceList data=(PlaceList)singleAdapter.getItem(position-1);
            if(data!=null){
                Intent it = new Intent();
                it.putExtra("data",data);
                setResult(200, it);
                finish();
                /***
                 * 保存近期访问的数据
                 */
                if(data.getLocation()!=null && data.getName()!=null && data.getAddress()!=null) {
                    Object koo = DataJavaProvider.getInstance().getSingalData("history123", "1.0");
                    // No history yet: a one-item list is stored.
                    if (koo == null) {
                        ArrayList<PlaceList> datas = new ArrayList<PlaceList>();
                        datas.add(data);
                        DataJavaProvider.getInstance().setSingalData("history123", datas, "1.0");
                    } else {
                        ArrayList<PlaceList> datas = (ArrayList<PlaceList>) koo;
                        boolean isAdd = true;
                        if (datas != null && datas.size() > 0 ) {
                            for
                            (int i = 0; i < datas.size(); i++) {
                                // A place counts as a duplicate when both its name and its address
                                // equal those of an existing entry; a duplicate leaves the history
                                // unchanged.
                                if (data.getName().equals(datas.get(i).getName()) && data.getAddress().equals(datas.get(i).getAddress())) {
                                    isAdd = false;
                                    break;
                                } else {
                                    isAdd = true;
                                }
                            }
                            if (isAdd) {
                                // Drops the oldest entry before appending. With 15 stored, one is
                                // removed and then one is added, so the size stays at 15.
                                if (datas.size() > 14) {
                                    datas.remove(0);
                                }
                                datas.add(data);
                                DataJavaProvider.getInstance().setSingalData("history123", datas, "1.0");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNetworkRequest() {
    }

    /**
     * result 1 means success, 2 means there was nothing to show, and anything else is reported as
     * a network error. The progress dialog is dismissed in every case.
     */
    @Override
    public void onResultSuccess(JavaCommonResponse response) {
        if (response != null && response.result == 1) {
            switch (response.RequestSequenceId) {
                case GET_LBS_PLACE:
                    if (response.getObj() != null) {
                        List<PlaceList>datas = response.getObj();
                        switch (op) {
                            case REFRESH:
                            case NORMAL:
                                // An empty result falls back to the cached history when one
                                // exists; otherwise it shows an empty list and a no-data toast.
                                if (datas == null || datas.size() == 0) {
                                    List<PlaceList> list = new ArrayList<>();
                                    Object koo = DataJavaProvider.getInstance().getSingalData("history123","1.0");
                                    if (koo != null){
                                        ArrayList<PlaceList> datas1 = (ArrayList<PlaceList>) koo;
                                        if(datas1 !=null) {
                                            singleAdapter = new LbsListAdapter(this, datas1);
                                        }
                                    }else{
                                        singleAdapter = new LbsListAdapter(this, list);
                                        Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    singleAdapter = new LbsListAdapter(this, datas);
                                }
                                // The rebuilt adapter is attached again along with the listeners;
                                // pull-to-refresh is enabled and load-more is disabled.
                                singleAdapter.notifyDataSetChanged();
                                lvInfoMain.setAdapter(singleAdapter);
                                lvInfoMain.setPullLoadEnable(false);
                                lvInfoMain.setPullRefreshEnable(true);
                                lvInfoMain.setXListViewListener(this);
                                lvInfoMain.setOnItemClickListener(this);
                                break;

                            // MORE appends to the current adapter instead of replacing it.
                            case MORE:
                                singleAdapter.addAdapter(datas);
                                break;

                            default:
                                break;
                        }

                        // Re-evaluates load-more from the paging pair after each successful
                        // keyword response.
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
            Toast.makeText(this, "没有可以显示的内容！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "网络异常，请稍候再试！", Toast.LENGTH_SHORT).show();
        }
        dismissDialog();
    }

    /**
     * Ends both pull indicators and sets the refresh label; callers run this right after sending a
     * request, without waiting for the reply.
     */
    private void onLoad() {
        lvInfoMain.stopRefresh();
        lvInfoMain.stopLoadMore();
        lvInfoMain.setRefreshTime("刚刚");
    }

    /**
     * Clears the adapter reference and resets to page 1, then searches the last keyword again;
     * onResultSuccess builds a new adapter.
     */
    @Override
    public void onRefresh() {
        op = REFRESH;
        singleAdapter = null;
        mNextPage = 1;
        getData(mCurText);
        onLoad();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 定位监听，收到新位置时格式化成字符串，输出到日志
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Receives location fixes from the application's location service. Each fix is logged, and if
     * the fix carries a street address the screen returns it as the chosen place.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            String address="";
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            // The address is built from street plus street number, with a missing part taken as
            // empty. If both are missing, the result is empty and the screen stays open.
            address=(location.getStreet()==null?"":location.getStreet())+(location.getStreetNumber()==null?"":location.getStreetNumber());
            sb.append("\nsdk version : ");
            sb.append(StartApp.mLocationClient.getVersion());
            sb.append("\nisCellChangeFlag : ");
            sb.append(location.isCellChangeFlag());
            if (TextUtils.isEmpty(address) == false) {
                // Puts the address into the search box, which also runs the watcher, and returns a
                // PlaceList whose name and address are both the street text, with the fix's
                // latitude and longitude.
                Intent i = getIntent();
                mSearch.setText( address);
                mSearch.setSelection(address.length());
                PlaceList listData=new PlaceList();
                listData.setName(address);
                PlaceLocation plocation=new PlaceLocation();
                plocation.setLat(location.getLatitude());
                plocation.setLng(location.getLongitude());
                listData.setAddress(address);
                listData.setLocation(plocation);
                i.putExtra("data", listData);
                showToast("定位成功");
                setResult(200, i);
                finish();
            }
            // The service is cancelled after each fix, with or without an address, and isRunning
            // is cleared so another tap on the location icon can start it again.
            Log.i("tiger",sb.toString());
            ((StartApp) getApplication()).cancelLocationService(myListener);
            isRunning = false;
        }

        //Poi查询结果回调
        public void onReceivePoi(BDLocation poiLocation) {
            // Takes an address only from fixes of the network-location type and only writes it
            // into the search box. Unlike onReceiveLocation, it neither sets a result nor
            // finishes.
            if (poiLocation == null)
                return;
            StringBuffer sb = new StringBuffer(256);
            sb.append("Poi time : ");
            sb.append(poiLocation.getTime());
            sb.append("\nerror code : ");
            sb.append(poiLocation.getLocType());
            sb.append("\nlatitude : ");
            sb.append(poiLocation.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(poiLocation.getLongitude());
            sb.append("\nradius : ");
            sb.append(poiLocation.getRadius());
            String address="";
            if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(poiLocation.getAddrStr());
                address =poiLocation.getAddrStr();
            }
            if (TextUtils.isEmpty(address)==false) {
                mSearch.setText(address.toString());
                showToast("定位成功");
            }
            ((StartApp) getApplication()).cancelLocationService(myListener);
            isRunning = false;
        }

    }

    /**
     * Click handler bound to one keyword: it fills the search box and also opens SearchResultList
     * with that keyword.
     */
    private class MyBtnClick implements View.OnClickListener{
        private String keywords;

        public MyBtnClick(String keywords) {
            this.keywords = keywords;
        }

        @Override
        public void onClick(View v) {
            mSearch.setText(keywords);//each time click, pass the "keywords" to the search edittext
            Intent it = new Intent(BiaduLbsCAddressSelect.this,SearchResultList.class);
            it.putExtra("keywords", keywords);
            startActivity(it);
        }

    }

}

/*
 * Shows system messages that are stored locally per user, and appends new ones pushed over XMPP
 * through a bound PushMsgService. onCreate binds the service and shows the stored list. Once the
 * service connects, a packet listener parses each message body as JSON into a SystemInfoItem and
 * passes it to myHandler. On the main thread, myHandler saves the item and reloads the whole
 * stored list through setChatItemData. Pull-to-refresh only rereads local storage; no network
 * request is sent, so onResultSuccess has nothing to do. onDestroy detaches the listener and
 * unbinds the service.
 */
package net.lorvorix.app.community;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lorvorix.distribution.third.openfire.listeneradapter.ListenerAdapter;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.adapter.SystemInfoAdapter;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.push.PushMsgService;
import net.lorvorix.app.utils.Log;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.SystemInfoItem;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

public class SystemChatActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, JavaJsonNetwork.IJavaJsonResultListener {


    private final static int GET_SHOP_FANS_LIST = 1;
    private final static int CANCLE_SHOP_FANS = 2;
    /**
     * 共用标识
     */
    public static final int REFRESH = 1;
    public static final int MORE = 2;
    public static final int NORMAL = 3;
    private Context mContext;
    private XListView mXListView;
    private List<SystemInfoItem> mShopFansList = new ArrayList<SystemInfoItem>();
    /**
     * Starts as REFRESH, so the first getLocalData appends the stored items and scrolls to the
     * bottom. onRefresh switches it to MORE, and nothing sets it back.
     */
    private int ope = REFRESH;
    private int mPage = 1;
    private SystemInfoAdapter mShopFansListAdapter;
    private ImageView iv_back;
    private TextView tv_title;
    private PopupWindow popWindow;
    private String mShopType = "2";

    /**
     * The adapter actually attached to mXListView in initView, and the one every update goes
     * through.
     */
    private SystemInfoAdapter mAdapter;

    private DataJavaProvider mDataProvider;
    private TextView mNoFansData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distributon_system);
        mContext = this;
        mDataProvider = DataJavaProvider.getInstance();
        Intent intent = new Intent(this, PushMsgService.class);
        // BIND_AUTO_CREATE creates the service if needed. conn receives the binder, and the packet
        // listener is registered there.
        bindService(intent, conn, BIND_AUTO_CREATE);


        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("系统消息");

        mNoFansData = (TextView) findViewById(R.id.no_fans_data);
        mNoFansData.setVisibility(View.GONE);
        mXListView = (XListView) findViewById(R.id.lv_infor_list_inforlist);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(false);
        mXListView.setXListViewListener(this);
        mAdapter = new SystemInfoAdapter(mContext, mShopFansList);
        mXListView.setAdapter(mAdapter);
        getLocalData();
    }

    private void getLocalData() {
        // Stored messages are kept under the current user's id followed by "system";
        // setChatItemData uses the same key.
        List<SystemInfoItem> systemInfo = DataJavaProvider.getInstance().getSystemInfoItem(StartApp.getUser_2().userId + "system");
        if (systemInfo != null && systemInfo.size() != 0) {
            mNoFansData.setVisibility(View.GONE);
            // REFRESH appends to the current list. Example: on the first call the list is empty
            // and 5 items are stored, which gives 5 rows and a scroll to the last one.
            if (ope == REFRESH) {
                mShopFansList.addAll(systemInfo);
                mAdapter.updateAdapter(mShopFansList);
                mXListView.smoothScrollToPosition(mAdapter.getCount());
            } else if (ope == MORE) {
                // MORE swaps the field for the stored list and scrolls to the top, so repeated
                // refreshes do not duplicate rows.
                mShopFansList = systemInfo;
                mAdapter.updateAdapter(systemInfo);
                mXListView.smoothScrollToPosition(0);
            }
        } else {
            mNoFansData.setVisibility(View.VISIBLE);
        }

        // Reading the local messages also resets this user's unread counter for system messages to
        // "0".
        DataJavaProvider.getInstance().saveSettings(StartApp.getUser_2().userId + "system_unread", "0");

        mXListView.setPullRefreshEnable(true);
        mXListView.setHeaderTip("查看历史纪录");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataJavaProvider.getInstance().cancelListener(this);
        // the service may not be bound yet
        if (msgService != null) {
            msgService.setSystemPacketListener(null);
        }
        unbindService(conn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The list widget's own onLoad runs before the reread. Any exception from getLocalData is
        // caught and printed, so a failed reread does not crash the screen.
        mXListView.onLoad();
        try {
            ope = MORE;
            getLocalData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // No paging source exists here, so load-more only ends the indicator.
        mXListView.onLoad();
    }

    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime("刚刚");
    }

    @Override
    public void onNetworkRequest() {

    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {
    }


    /**
     * Saves the new item under the user's key, then rereads the full stored list, so the rows
     * always match storage. Example: with 3 stored messages, a pushed one gives 4 rows and a
     * scroll to the end.
     */
    public void setChatItemData(SystemInfoItem chatItem) {
        mDataProvider.setSystemItem(StartApp.getUser_2().userId + "system", chatItem);

        mShopFansList = DataJavaProvider.getInstance().getSystemInfoItem(StartApp.getUser_2().userId + "system");
        mNoFansData.setVisibility(View.GONE);
        mAdapter.updateAdapter(mShopFansList);
        mXListView.smoothScrollToPosition(mAdapter.getCount());
    }


    private PushMsgService msgService;
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            msgService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to PushMsgService.MsgBinder to reach the running service
            // instance.
            msgService = ((PushMsgService.MsgBinder) service).getService();
            msgService.setSystemPacketListener(new ListenerAdapter() {
                @Override
                public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
                    android.util.Log.i("TAG","chat processPacket---------------");
                    //收消息
                    Message message = (Message) packet;
                    message.getSubject();
                    // The body is parsed with fastjson, and each field below is read by its key
                    // from that object.
                    JSONObject jio = JSON.parseObject(message.getBody());
                    SystemInfoItem systemInfo = new SystemInfoItem();
                    Log.i("QuestionChatActivity", "processPacket--------message.getTo()=" + message.getTo());
                    Log.i("QuestionChatActivity", "processPacket--------message.getBody()=");

                    systemInfo.setMessage(jio.getString("message"));
                    systemInfo.setNickName(jio.getString("nickName"));
                    systemInfo.setAvator(jio.getString("avator"));
                    systemInfo.setTime(jio.getLong("time"));
                    systemInfo.setUserId(jio.getString("userId"));
                    systemInfo.setTitle(jio.getString("title"));
                    systemInfo.setTag(jio.getString("tag"));
                    systemInfo.setRemarks(jio.getString("remarks"));
                    // Every pushed item gets state -1 before it is handed on.
                    systemInfo.setState(-1);
                    // The item goes through myHandler because the UI must only be touched on the
                    // thread that created the handler, which is the main thread here. arg1 is not
                    // read by handleMessage.
                    android.os.Message msg = myHandler.obtainMessage();
                    if (null != msg) {
                        msg.obj = systemInfo;
                        msg.arg1 = 0;
                        myHandler.sendMessage(msg);
                    }
                    android.util.Log.d("System__________", systemInfo.toString());
                }

                @Override
                public void connected(XMPPConnection xmppConnection) {
                    //连上了xmpp服务器
                    Log.d("lorvorix", "commnuutyChat:connected");
                }


                @Override
                public void authenticated(XMPPConnection xmppConnection, boolean b) {
                    //连接xmpp成功
                }

                @Override
                public void fileTransferRequest(FileTransferRequest fileTransferRequest) {
                    //接收到文件传输数据
                }

                @Override
                public void connectionClosed() {

                }

                @Override
                public void connectionClosedOnError(Exception e) {

                }

                @Override
                public void reconnectionSuccessful() {

                }

                @Override
                public void reconnectingIn(int i) {

                }

                @Override
                public void reconnectionFailed(Exception e) {

                }
            });
        }
    };

    /**
     * Built with no Looper argument while the activity is being constructed, so it runs on the
     * main thread's looper.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Log.i("QuestionChatActivity","handleMessage=0");
            setChatItemData((SystemInfoItem) msg.obj);
            super.handleMessage(msg);
        }
    };
}

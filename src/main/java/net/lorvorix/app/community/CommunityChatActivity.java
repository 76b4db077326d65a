/*
 * Runs one community's group chat screen: it loads stored history from the local DataJavaProvider
 * store, receives live group messages through a listener set on the bound PushMsgService, and
 * sends text, image and red-packet requests over JavaJsonNetwork. Incoming XMPP stanzas are parsed
 * as JSON inside the listener, turned into ChatGroupItem objects and posted to myHandler, which
 * appends them to the list adapter and saves them on the main thread. A successful send is only
 * logged in onResultSuccess; the user's own messages are added to the list when the listener
 * receives them carrying the user's own login name. The add panel, the emoji panel and the soft
 * keyboard are kept from overlapping through the addStatus and emojiStatus toggles and through
 * root layout changes.
 */
package net.lorvorix.app.community;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvorix.distrib.ui.views.BadgeView;
import com.lorvorix.distrib.ui.views.PageControl;
import com.lorvorix.distrib.ui.views.UploadDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorvorix.distribution.third.openfire.listeneradapter.ListenerAdapter;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.MainActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.push.PushMsgService;
import net.lorvorix.app.util.EmojiUtil;
import net.lorvorix.app.utils.DecimalFormatUtil;
import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.TimeUtil;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ChatGroupItem;
import net.lorvorix.data.share.domain.GetRedBagRecord;
import net.lorvorix.data.share.domain.ShopFansListItem;
import net.lorvorix.data.share.request.GetNewBagRequest;
import net.lorvorix.data.share.request.SendCommunityNewsRequest;
import net.lorvorix.data.share.request.UpLoadFileRequest;
import net.lorvorix.data.share.response.GetRedBagResponse;
import net.lorvorix.data.share.response.UpLoadFileResponse;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

/**
 * Acts as its own click, pull-to-refresh, network result, text watcher, adapter image click and
 * layout change listener, so `this` is handed to each view and request.
 */
public class CommunityChatActivity extends BaseActivity implements OnClickListener, XListView.IXListViewListener, JavaJsonNetwork.IJavaJsonResultListener,
		TextWatcher, ChatGroupAdapter.ImageViewOnClickListener, OnLayoutChangeListener {
	
	private static final int type_txt = 1;
	private static final int type_img = 2;
	
	private XListView community_news_list;
	private ChatGroupAdapter mAdapter;
	private ImageView iv_title_back, iv_title_setting, tv_title_right;
	private TextView tv_title_text;
	private EditText et_chat;
	private TextView tv_send;
	private TextView tvSendImg,tvSendRedPacket;
	private ImageView iv_other;
	private boolean gif_status = false;
	private boolean other_status = false;
	private LinearLayout lt_other;
	private ImageView iv_gif;
	private LinearLayout lt_gif;
	private ViewPager viewPager;
	private EmojiViewPagerAdapter adapter;
	private Map<Integer, GridView> map;
	private PageControl pageControl;
	/**
	 * Emoji cells per page, held as a float so the page count division in initEmojiData is not
	 * truncated before Math.ceil; 21 cells fill the 7-column grid in exactly 3 rows.
	 */
	private static final float APP_PAGE_SIZE = 21;
	private Context context;
	/**
	 * Last item tapped in the chat list; onResultSuccess reads its username when a red-packet grab
	 * reply comes back.
	 */
	private ChatGroupItem redpacket; 
	/**
	 * RequestSequenceId values attached to each request and switched on in onResultSuccess to tell
	 * the replies apart.
	 */
	private final static int RequestSequenceId_sendmsg = 0;
	private final static int UPLOAD_IMG = 1;
	private final static int GET_NEW_RED_BAG = 3;
	
	/**
	 * Panel toggle states: updateAddBtnStatus and updateEmojiBtnStatus show their panel only when
	 * the value is 2 and then flip it, so callers set 1 first to force a panel closed.
	 */
	private int addStatus = 2;
	private int emojiStatus = 2;
	/**
	 * Result code from the community detail screen that makes this screen hand -99 on to its own
	 * caller and then close.
	 */
	private final static int OPERATION_SUCCESS = -99;
	private int PAGE_SIZE = 15;
	private DataJavaProvider mDataProvider;
	private View activityRootView;
	// 屏幕高度
	private int screenHeight = 0;
	// 软件盘弹起后所占高度阀值
	private int keyHeight = 0;
	private int ope = 1;  //=1初始化 =2刷新
	private String communityId ;
	private String communityName;
	private PushMsgService msgService;
	private ShopFansListItem mShopFansitem;
	private BadgeView badgeFans;
	private PopupWindow popwindow;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Request code for the community detail screen, matched in onActivityResult.
	 */
	private final static int COMMUNITY_DETAIL = 99;
	/**
	 * Id of the red packet most recently sent to getNewRed; the popup's detail button passes it to
	 * RedBagDetailActivity.
	 */
	private String redId;
	
    /**
     * Group messages are only handled here after the bind completes, because the packet listener
     * is installed in onServiceConnected.
     */
    ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Dropping the reference makes onDestroy skip clearing the listener on a service that
			// has gone away.
			msgService = null;
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			msgService = ((PushMsgService.MsgBinder)service).getService();
			// Only processPacket and connected do any work; the other connection callbacks are
			// left empty.
			msgService.setGroupPacketListener(new ListenerAdapter() {
				
				@Override
				public void reconnectionSuccessful() {
					
				}
				
				@Override
				public void reconnectionFailed(Exception e) {
					
				}
				
				@Override
				public void reconnectingIn(int seconds) {
					
				}
				
				@Override
				public void connectionClosedOnError(Exception e) {
					
				}
				
				@Override
				public void connectionClosed() {
					
				}
				
				@Override
				public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
					android.util.Log.i("TAG", "chat processPacket---------------");
					// The stanza is cast to Message and its body read as a JSON object whose keys
					// mirror the payload built in sendCommunityNews and getNewRed.
					Message message = (Message)packet;
					message.getSubject();
					JSONObject jio = JSON.parseObject(message.getBody());
					String content = jio.getString("message");
					String toCommnityId = jio.getString("community_id");
					String fromUser = jio.getString("login_name");
					String toUser;
					// The user's own XMPP name carries the same prefix that sendCommunityNews
					// writes into login_name, so comparing fromUser with it separates own messages
					// from other people's.
					toUser = "yj-"+StartApp.getUser_2().loginName;
					String type = jio.getString("type");
					Log.i("QuestionChatActivity", "processPacket--------message.getTo()="+message.getTo());
					Log.i("QuestionChatActivity", "processPacket--------message.getBody()="+message.getBody());
					// Type 4 is tested before any community check, so a red-packet record is shown
					// whatever community_id it carries.
					if("4".equals(type)){//更新红包记录
						ChatGroupItem chatItem = new ChatGroupItem();
						String userId=jio.getString("id");
						int ownId = jio.getIntValue("owner_id");
						String mUserId = StartApp.getUser_2().userId;
						// Type 8 is chosen only when owner_id equals the current user and differs
						// from the packet's id; e.g. owner_id 12, id 30 and own userId 12 give 8,
						// while id 12 or own userId 30 give 7.
						if(!TextUtils.equals(ownId+"", userId)&&TextUtils.equals(ownId+"", mUserId)){
							chatItem.setMessageContentType((short)8);
							chatItem.setUsername(jio.getString("nickName"));
						}else{
							chatItem.setMessageContentType((short)7);
							chatItem.setUsername(jio.getString("nickName"));
						}
						// none_tag 1 sets the packet as none; any other value, including a missing
						// key, which getIntValue reads as 0, sets false.
						int noneTag = jio.getIntValue("none_tag");
						if(noneTag==1){
							chatItem.setRedpacketNone(true);
						}else{
							chatItem.setRedpacketNone(false);
						}
						chatItem.setAddtime(jio.getLong("systime")+"");
						chatItem.setMessage(content);
						// The same "-1" sender id is given to the grab records that
						// onResultSuccess adds locally.
						chatItem.setFromUserId("-1");
						 chatItem.setFromGroupId(toCommnityId);
						 // Views may only be changed on the main thread, so the item goes through
						 // myHandler; arg1 0 makes it shown and saved by setChatItemData.
						 android.os.Message msg = myHandler.obtainMessage();
						 if(msg!=null){
							 msg.obj = chatItem;
							 msg.arg1 = 0;
							 myHandler.sendMessage(msg);  
						 }
					}else if(TextUtils.equals(fromUser, toUser)&&TextUtils.equals(toCommnityId, communityId+"")){
							//自己发送
							ChatGroupItem chatItem = new ChatGroupItem();
							// userType 0 here and 1 in the next branch is the only difference
							// between own and others' items.
							chatItem.setUserType((short)0);
							chatItem.setMessageContentType(jio.getShortValue("type"));
							chatItem.setMessage(content);
							chatItem.setFromUserId(jio.getString("id"));
							chatItem.setUsername(jio.getString("nickName"));
							chatItem.setUserphoto(jio.getString("avator"));
							chatItem.setThumb(jio.getString("thumb"));
							chatItem.setRedpacketId(jio.getString("redpacket_id"));
							chatItem.setUrl(jio.getString("url"));
							chatItem.setFromGroupId(toCommnityId);
							// getLongValue turns a missing systime into "0".
							chatItem.setAddtime(jio.getLongValue("systime")+"");
							 android.os.Message msg = myHandler.obtainMessage();
							 if(msg!=null){
								 msg.obj = chatItem;
								 msg.arg1 = 0;
								 myHandler.sendMessage(msg);  
							 }
					}else if(!TextUtils.equals(fromUser, toUser)&&TextUtils.equals(toCommnityId, communityId+"")){
						//别人发送
						ChatGroupItem chatItem = new ChatGroupItem();
						chatItem.setUserType((short)1);
						chatItem.setMessageContentType(jio.getShortValue("type"));
						chatItem.setMessage(content);
						chatItem.setFromUserId(jio.getString("id"));
						chatItem.setUsername(jio.getString("nickName"));
						chatItem.setUserphoto(jio.getString("avator"));
						chatItem.setThumb(jio.getString("thumb"));
						chatItem.setRedpacketId(jio.getString("redpacket_id"));
						chatItem.setUrl(jio.getString("url"));
						chatItem.setFromGroupId(toCommnityId);
						chatItem.setAddtime(jio.getLong("systime")+"");
						android.os.Message msg = myHandler.obtainMessage();
						 if(msg!=null){
							 msg.obj = chatItem;
							 msg.arg1 = 0;
							 myHandler.sendMessage(msg);  
						 }
					}else{
						//运营平台
						ChatGroupItem chatItem = new ChatGroupItem();
						chatItem.setMessageContentType(jio.getShortValue("type"));
						chatItem.setMessage(content);
						chatItem.setFromUserId(jio.getString("id"));
						chatItem.setUsername(jio.getString("nickName"));
						chatItem.setUserphoto(jio.getString("avator"));
						chatItem.setThumb(jio.getString("thumb"));
						chatItem.setRedpacketId(jio.getString("redpacket_id"));
						chatItem.setFromGroupId(communityId+"");
						chatItem.setAddtime(jio.getLong("systime")+"");
						android.os.Message msg = myHandler.obtainMessage();
						 if(msg!=null){
							 msg.obj = chatItem;
							 msg.arg1 = 2;
							 myHandler.sendMessage(msg);  
						 }
						//保存图片地址至本地
						 if(!TextUtils.isEmpty(toCommnityId)){
							 if("2".equals(type)){//保存图片地址
								 ArrayList<String> strs = new ArrayList<>();
									Object obj =DataProvider.getInstance().getSingalData(toCommnityId+"-images", System.currentTimeMillis());
									if(obj != null){
										strs = (ArrayList<String>) obj;
									}
									strs.add(content);
									DataProvider.getInstance().setSingalData(toCommnityId+"-images", strs);
							 }
						 }
					}
				}
				
				@Override
				public void fileTransferRequest(FileTransferRequest request) {
					
				}
				
				@Override
				public void connected(XMPPConnection connection) {
					Log.d("lorvorix", "commnuutyChat:connected");
				}
				
				@Override
				public void authenticated(XMPPConnection connection, boolean resumed) {
					
				}
			});
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_chat);
		activityRootView = findViewById(R.id.root_layout);
		// keyHeight is a third of the screen height; e.g. 1920 px gives 640, and onLayoutChange
		// treats a bottom shift larger than that as the keyboard opening or closing.
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight / 3;
		// Runs after activityRootView is found, since it walks that view tree.
		setupUI(activityRootView);
		mShopFansitem = (ShopFansListItem) getIntent().getSerializableExtra("shopfanslistitem");
		if (mShopFansitem == null) mShopFansitem = new ShopFansListItem();// a group made from friends has no shop
		imageLoader  = ImageLoader.getInstance();
		options = Options.getListOptions();
		context = this;
		communityId = getIntent().getStringExtra("communityId");
		communityName = getIntent().getStringExtra("communityName");
		// Both extras are required; if either is empty the activity asks to finish.
		if(TextUtils.isEmpty(communityId)||TextUtils.isEmpty(communityName)){
			finish();
		}
		mDataProvider = DataJavaProvider.getInstance();
		Intent intent = new Intent(this,PushMsgService.class);
		// BIND_AUTO_CREATE creates the service if needed; the matching unbindService is in
		// onDestroy.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		initView();
		initCommunityChat();
	}
	
	private void initCommunityChat() {
		// Resets this community's stored "_unread" count to 0 on entry; setChatItemDataToDb
		// increments the same key.
		DataJavaProvider.getInstance().saveSettings(communityId+"_unread", "0");
	}
	
	/**
	 * Walks the view tree recursively and gives every view except edit texts, image views and the
	 * bottom input bar a touch listener that hides the keyboard and closes both panels; the bottom
	 * bar's children are not visited, so its controls keep their own handling.
	 */
	public void setupUI(View view) {
		//点击输入区域以外的地方时把软键盘收起
		if (!(view instanceof EditText ||view instanceof ImageView||view.getId() == R.id.group_chat_bottom)) {
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TimeUtil.hideSoftKeybroad(CommunityChatActivity.this);
					// Setting both states to 1 before the update calls makes each of them take its
					// hide branch.
					addStatus =1;
					emojiStatus = 1 ;
					updateAddBtnStatus();
					updateEmojiBtnStatus();
					// Returning false lets the touch continue to the view's normal handling.
					return false;
				}
			});
		}
		//遍历当前layout所有的view
		if (view instanceof ViewGroup && view.getId() != R.id.group_chat_bottom) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				//递归
				setupUI(innerView);
			}
		}
	}
	
	private void initView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_right = (ImageView) findViewById(R.id.tv_title_text_right);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setOnClickListener(this);
		badgeFans = new BadgeView(context);
		badgeFans.setTargetView(tv_title_right);
		badgeFans.setBadgeMargin(0, 0, 0, 0);
		// The badge shows the count stored under the user id plus the shop's login name; an empty
		// value or "0" hides it.
		String nums = DataJavaProvider.getInstance().getSettingsValue(StartApp.getUser_2().userId+mShopFansitem.loginName+"_unread");
		if(!TextUtils.isEmpty(nums)&&!TextUtils.equals(nums, "0")){
			badgeFans.setText(nums);
			badgeFans.setVisibility(View.VISIBLE);
		}else{
			badgeFans.setVisibility(View.GONE);
		}
		iv_title_setting = (ImageView) findViewById(R.id.iv_title_setting);
		iv_title_setting.setOnClickListener(this);
		tv_title_text.setSingleLine(true);
		// Long community names are cut to a single line of about six ems with a trailing ellipsis.
		tv_title_text.setMaxEms(6);
		tv_title_text.setEllipsize(TruncateAt.END);
		if(!TextUtils.isEmpty(communityName)){
			tv_title_text.setText(communityName);
		}
		iv_title_setting.setImageResource(R.drawable.group_setting);
		et_chat = (EditText) findViewById(R.id.et_chat);
		et_chat.addTextChangedListener(this);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
		iv_other = (ImageView) findViewById(R.id.iv_other);
		iv_other.setOnClickListener(this);
		lt_other = (LinearLayout) findViewById(R.id.lt_other);
		iv_gif = (ImageView) findViewById(R.id.iv_gif);
		iv_gif.setOnClickListener(this);
		lt_gif = (LinearLayout) findViewById(R.id.lt_gif);
		community_news_list = (XListView) findViewById(R.id.community_news_list);
		community_news_list.setXListViewListener(this);
		// Only pull-to-refresh is enabled; pulling down loads another page of stored history
		// through onRefresh.
		community_news_list.setPullLoadEnable(false);
		community_news_list.setPullRefreshEnable(true);
		community_news_list.setXListViewListener(this);
		mAdapter = new ChatGroupAdapter(this);
		community_news_list.setAdapter(mAdapter);
		mAdapter.setListener(this);
		tvSendImg = (TextView) findViewById(R.id.tv_send_img);
		tvSendImg.setOnClickListener(this);
		tvSendRedPacket = (TextView) findViewById(R.id.tv_send_red_packet);
		tvSendRedPacket.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.myviewpager);
		map = new HashMap<Integer, GridView>();
		adapter = new EmojiViewPagerAdapter(this,map); // 实例化ViewPagerAdapter
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		// initEmojiData fills map with one GridView per page before the adapter is attached to
		// viewPager.
		initEmojiData(group);
		viewPager.setAdapter(adapter); // 设置Adapter
		viewPager.setOnPageChangeListener(new MyListener()); // 设置OnPageChangeListener，这将在页面变化时接收事件
		// The first load passes 0 as the item id while ope is 1, so the result replaces the
		// adapter data.
		getLocalData(0);
	}
	
	/**
	 * Queries the local store with this community, the given item id and PAGE_SIZE; with ope 1 the
	 * list is replaced and scrolled to the end, with ope 2 the rows go through addData and the
	 * list scrolls to the top. It also sets the "<communityId>-unread" value to 0, a key separate
	 * from the "_unread" setting.
	 */
	private void getLocalData(int beforeChatItemId){
		List<ChatGroupItem> data = mDataProvider.getChatGroupItem(""+communityId, beforeChatItemId, PAGE_SIZE);
		if(ope == 1){
			mAdapter.setData(data);
			community_news_list.smoothScrollToPosition(mAdapter.getCount());
		}else if(ope == 2){
			mAdapter.addData(data);
			community_news_list.smoothScrollToPosition(0);
		}
		DataJavaProvider.getInstance().setSingalData(communityId+"-unread", 0);
		community_news_list.setPullRefreshEnable(true);
		community_news_list.setHeaderTip("查看历史记录");
	}
	
	private void initEmojiData(ViewGroup group) {
		//创建PageControl
		int PageCount = (int) Math.ceil(StartApp.emojis.size() / APP_PAGE_SIZE);
		pageControl = new PageControl(this, (LinearLayout) group, PageCount);
		for (int j = 0; j < PageCount; j++) {
			final GridView appPage = new GridView(this);
			final EmojiGridViewAdapter adapter = new EmojiGridViewAdapter(this, StartApp.emojis, j);
			appPage.setAdapter(adapter);
			appPage.setNumColumns(7);
			appPage.setHorizontalSpacing(1);
			appPage.setVerticalSpacing(1);
			appPage.setVerticalScrollBarEnabled(false);
			appPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
			appPage.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			appPage.setGravity(Gravity.CENTER);
			appPage.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					int page = adapter.getPage();
					// index counts cells from 1 across pages of 21, so every multiple of 21 is a
					// page's last cell, used as delete; e.g. page 1, cell 20 gives 1 * 21 + 20 + 1
					// = 42, and 42 % 21 == 0.
					int index = page * (int)APP_PAGE_SIZE + arg2 + 1;
					if(index % APP_PAGE_SIZE == 0){
						if(et_chat.getText().toString().trim().length()!=0){
							// Sends a DEL key press so the field deletes as it would from the
							// keyboard; nothing is sent when the trimmed text is empty.
							et_chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						}
					}else{
						// One delete cell per earlier page is subtracted to reach the emoji list
						// position; e.g. page 1, cell 0 gives index 22 and list position 22 - 1 -
						// 1 = 20.
						String str = StartApp.emojis.get(index - adapter.getPage() - 1).getText();
						SpannableString spannableString = EmojiUtil.getEmotionContent(context,str);
						// EmojiUtil turns the emoji text into a spannable string, which is
						// appended at the end of the field.
						et_chat.append(spannableString);
						}
					}
				});
			map.put(j, appPage);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The packet listener is cleared before unbinding so the service no longer calls into this
		// finished activity.
		DataJavaProvider.getInstance().cancelListener(this);
		if(msgService != null){
			msgService.setGroupPacketListener(null);
		}
		unbindService(conn);
	}
	
	/**
	 * 
	 * @param type
	 * 		1 text, 2 image
	 * @param thumb
	 * 		thumbnail url for an image, may be empty
	 */
	private void sendCommunityNews(String chat,String type,String thumb)
	{
		// loginName, userName and userPhoto all go into the payload, so a missing one stops the
		// send with only a toast.
		if(StartApp.user == null || TextUtils.isEmpty(StartApp.getUser_2().loginName)
				  || TextUtils.isEmpty(StartApp.getUser_2().userName) || TextUtils.isEmpty(StartApp.getUser_2().userPhoto))
		{
			showToast("没有获取到店铺信息");
			return;
		}
		// The JSON payload uses the same keys processPacket reads back (message, type,
		// community_id, login_name, id, nickName, avator, thumb).
		Map<String, String> contents = new HashMap<String, String>();
		contents.put("message", chat);
		contents.put("type", type); // 1 普通 2 图片 3 红包 4 红包记录
		contents.put("tag", "0");
		contents.put("title", "来自"+StartApp.getUser_2().userName+"的消息");
		contents.put("avator", StartApp.getUser_2().userPhoto);
		// thumb is only added when non-empty; text sends pass "".
		if(!TextUtils.isEmpty(thumb)){
			contents.put("thumb", thumb);
		}
		contents.put("msg_type", "communitychat");
		contents.put("community_id", ""+communityId);
		contents.put("login_name","yj-"+StartApp.getUser_2().loginName);
		contents.put("id", StartApp.getUser_2().userId);
		contents.put("nickName", StartApp.getUser_2().userName);
		SendCommunityNewsRequest req = new SendCommunityNewsRequest();
		req.userId = StartApp.getUser_2().userId;
		req.content = JacksonUtil.toJSon(contents);
		req.community_id = communityId;
		req.login_name = "yj-"+StartApp.getUser_2().loginName;
		// Sequence id 0 makes onResultSuccess treat the reply as a plain send and only log it.
		req.RequestSequenceId = RequestSequenceId_sendmsg;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, req, this);
	}
	
	@Override
	public void onNetworkRequest() {

	}
	
	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		// Runs for every reply, closing the progress dialog opened by uploadImage or getNewRed.
		dismissDialog();
		// Only result 1 counts as success; otherwise ErrCode is looked up in
		// StartApp.exceptionCode for the toast, and with no code a generic failure toast is shown.
		if(response != null && response.result == 1){
			switch (response.RequestSequenceId) {
			case RequestSequenceId_sendmsg:
				 Log.d("lorvorix", "发送成功");
				break;
			case UPLOAD_IMG:
				if(response instanceof UpLoadFileResponse ){
					UpLoadFileResponse resp = (UpLoadFileResponse) response;
					// A finished upload chains into a type "2" message whose text is the uploaded
					// URL and whose thumb is the thumbnail URL.
					sendCommunityNews(resp.getUpload().url,"2",resp.getUpload().urlthumb);
				}
				
				break;
			case GET_NEW_RED_BAG:
				GetRedBagResponse rs = null;
				if(response instanceof GetRedBagResponse){
					rs = (GetRedBagResponse) response;
				}
				// A response of another type gives a null record, which showPopwindow reports as a
				// load failure.
				GetRedBagRecord record = rs == null ? null : rs.getRecord();
				showPopwindow(record);
				//有金钱就在消息列表显示领取红包记录
				if(record != null && record.status == 1 && !record.user_id.equals(StartApp.getUser_2().userId)){
					ChatGroupItem it = new ChatGroupItem();
					it.setFromGroupId(communityId);
					it.setMessageContentType((short)7);
					it.setUsername(redpacket.getUsername());
					it.setFromUserId("-1");
					addRedpacketRecord(it);
				}
				break;
			default:
				break;
			}
		}else if(response != null && !TextUtils.isEmpty(response.ErrCode)){
			showToast(StartApp.exceptionCode.get(response.ErrCode));
		}else{
			showToast("操作失败");
		}

	}

	@Override
	public void onRefresh() {
		community_news_list.onLoad();
		try{
			// The first adapter item's id, or 0 when that item is null, becomes the anchor for the
			// next page, and ope 2 makes getLocalData add rows instead of replacing them; the
			// catch keeps a failed lookup from ending the refresh.
			int last = mAdapter.getItem(0) == null ? 0 : mAdapter.getItem(0).getId().intValue();
			ope = 2;
			getLocalData(last);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
		community_news_list.onLoad();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_title_back:
			this.finish();
			break;
			case R.id.tv_title_text_right:
				Intent intent = new Intent(this, DistributionChatActivity.class);
				intent.putExtra("shopfanslistitem", mShopFansitem);
				// Request code 1000 makes onActivityResult hide the unread badge on return.
				startActivityForResult(intent, 1000);
				break;
		case R.id.iv_title_setting:
			intent = new Intent(this, CommunityDetailActivity.class);
			intent.putExtra("communityId", communityId);
			intent.putExtra("communityName", communityName);
			intent.putExtra("shopName", mShopFansitem.shopName);
			startActivityForResult(intent ,COMMUNITY_DETAIL);
			break;
		case R.id.iv_gif:
			// The emoji panel is toggled from its current state, while addStatus 1 forces the add
			// panel closed.
			if(lt_other.getVisibility() == View.VISIBLE){
				lt_other.setVisibility(View.GONE);
			}
			TimeUtil.hideSoftKeybroad(this);
			updateEmojiBtnStatus();
			addStatus = 1;
			updateAddBtnStatus();
			break;
		case R.id.tv_send:
			String chat =  et_chat.getText().toString().trim();
			if(!TextUtils.isEmpty(chat)){
				sendCommunityNews(chat,"1","");
				// Clearing the field makes onTextChanged swap the send button back for iv_other.
				et_chat.setText("");
			}
			break;
		case R.id.iv_other:
			TimeUtil.hideSoftKeybroad(this);
			if(lt_gif.getVisibility() == View.VISIBLE){
				lt_gif.setVisibility(View.GONE);
			}
			// Mirror of the emoji case: the add panel toggles and emojiStatus 1 forces the emoji
			// panel closed.
			updateAddBtnStatus();
			emojiStatus = 1;
			updateEmojiBtnStatus();
			break;
			case R.id.tv_send_img:
				createUploaddialog();
				break;
				
			case R.id.tv_send_red_packet:
				Intent intentToRed = new Intent(this,BuildNewRedActivity.class);
				intentToRed.putExtra("communityId", communityId);
				startActivity(intentToRed);
				// Panels and keyboard are closed as the red-packet builder opens, so they are
				// closed when the user comes back.
				addStatus =1;
				emojiStatus = 1 ;
				TimeUtil.hideSoftKeybroad(this);
				updateAddBtnStatus();
				updateEmojiBtnStatus();
				break;
		default:
			break;
		}

	}

	private void LayoutChanged() {
		TimeUtil.hideSoftKeybroad(this);
		if (!gif_status) {
			gif_status = true;
			other_status = false;
			iv_gif.setImageResource(R.drawable.emoji_checked);
			iv_other.setImageResource(R.drawable.chat_add_normal);
		}
		if (!other_status) {
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    // A camera result reads the photo from UploadDialog.tempFile; the returned Intent is not
	    // used.
	    case 0x1://拍照
	    	if (resultCode == Activity.RESULT_OK) {
	    		try {
	                Bitmap bitmap = MediaStore.Images.Media
	                        .getBitmap(this.getContentResolver(), Uri.fromFile(UploadDialog.tempFile));
	                uploadImage(bitmap);
	            } catch (FileNotFoundException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
            break;
	    // A gallery pick reads the image from the returned Intent's URI, so data must be non-null.
	    case 0x2:
	    	  if (resultCode == Activity.RESULT_OK && data != null) 
	    	  {
	    		  try {
                      Bitmap bitmap = MediaStore.Images.Media
                              .getBitmap(this.getContentResolver(), data.getData());
                     
                      uploadImage(bitmap);
                  } catch (FileNotFoundException e) {
                      e.printStackTrace();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
	    	  }
    	  break;
	    	
	    	case COMMUNITY_DETAIL:
	    		// OPERATION_SUCCESS is passed up as -99 before closing; result 1000 from the
	    		// detail screen only closes this screen.
	    		if(resultCode==OPERATION_SUCCESS){
	    			setResult(-99);
					finish();
				}else if(resultCode == 1000){
					finish();
				}	    		
	    		break;
	    	case 1000://分销聊天返回
	    		// The badge is hidden whatever result code the distribution chat returns.
	    		badgeFans.setVisibility(View.GONE);
	    		break;
			default:
				break;
	    }
	    
	}
	
	private void uploadImage(Bitmap bitmap){
		 // Shows the progress dialog that onResultSuccess dismisses; UPLOAD_IMG makes that reply
		 // continue into sendCommunityNews.
		 showDialog();
         UpLoadFileRequest ufr = new UpLoadFileRequest();
         ufr.bitmap = bitmap;
         ufr.userId = StartApp.getUser_2().userId;
         ufr.request_method = 3;
         ufr.RequestSequenceId = UPLOAD_IMG;
         DataJavaProvider.getInstance().getJavaCommonRequest(CommunityChatActivity.this, ufr, this);
	}
	
	/**
	 * State 2 shows the add panel and stores 1; any other value hides it and stores 2, so two
	 * calls in a row show and then hide.
	 */
	private void updateAddBtnStatus(){
		if(addStatus == 2){
			lt_other.setVisibility(View.VISIBLE);
			iv_other.setImageResource(R.drawable.chat_add_checked);
			addStatus = 1;
		}else{
			lt_other.setVisibility(View.GONE);
			iv_other.setImageResource(R.drawable.chat_add_normal);
			addStatus = 2;
		}
	}
	/**
	 * Same toggle for the emoji panel: 2 shows and stores 1, anything else hides and stores 2.
	 */
	private void updateEmojiBtnStatus(){
		if(emojiStatus == 2){
			iv_gif.setImageResource(R.drawable.emoji_checked);
			lt_gif.setVisibility(View.VISIBLE);
			emojiStatus = 1 ;
		}else{
			iv_gif.setImageResource(R.drawable.emoji_normal);
			lt_gif.setVisibility(View.GONE);
			emojiStatus = 2 ;
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text shows iv_other and hides send; any text, even only spaces, shows send, whose
		// handler still ignores input that is blank after trim.
		if (et_chat.getText().toString().equals("")) {
			tv_send.setVisibility(View.GONE);
			iv_other.setVisibility(View.VISIBLE);
		} else {
			tv_send.setVisibility(View.VISIBLE);
			iv_other.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A first back press closes the open add panel, otherwise the open emoji panel, otherwise
		// finishes, and returns true so default back handling is skipped; repeated back events and
		// other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{       
			// 是否触发按键为back键
			if (lt_other.getVisibility() == View.VISIBLE) {
				addStatus = 1 ;
				updateAddBtnStatus();
			}else if(lt_gif.getVisibility()==View.VISIBLE){
				emojiStatus = 1 ;
				updateEmojiBtnStatus();
			}else{
				finish();
			}
		} else
		{       
			// 如果不是back键正常响应
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Shows the record at the end of the list without saving it to the local store.
	 */
	private void addRedpacketRecord(ChatGroupItem it){
		mAdapter.addData(mAdapter.getCount(), it);
		community_news_list.smoothScrollToPosition(mAdapter.getCount());
	}
	
	/**
	 * Appends and scrolls to the new item, then saves it with setChatGroupItem, the store
	 * getLocalData reads through getChatGroupItem.
	 */
	public void setChatItemData(ChatGroupItem chatItem) {
		mAdapter.addData(mAdapter.getCount(), chatItem);
		community_news_list.smoothScrollToPosition(mAdapter.getCount());
		mDataProvider.setChatGroupItem(chatItem.getFromGroupId(), chatItem);
	}
	
	/**
	 * Saves without showing and increments the "<groupId>_unread" setting; e.g. "4" becomes "5"
	 * and a missing value becomes "1", while a non-numeric stored value makes parseInt throw.
	 */
	public void setChatItemDataToDb(ChatGroupItem chatItem) {
		mDataProvider.setChatGroupItem(chatItem.getFromGroupId(), chatItem);
		String nums = mDataProvider.getSettingsValue(chatItem.getFromGroupId()+"_unread");
		if(!TextUtils.isEmpty(nums)){
			mDataProvider.saveSettings(chatItem.getFromGroupId()+"_unread", ""+(Integer.parseInt(nums)+1));
		}else{
			mDataProvider.saveSettings(chatItem.getFromGroupId()+"_unread", "1");
		}
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there; arg1 0
	 * shows and saves, 1 saves and counts as unread, 2 only logs.
	 */
	private Handler myHandler = new Handler()
	 {
        @Override
        public void handleMessage(android.os.Message msg)   
        {   
        	switch (msg.arg1) {
			case 0:
				Log.i("QuestionChatActivity", "handleMessage=0");
				setChatItemData((ChatGroupItem)msg.obj);
				break;
			case 1:
				Log.i("QuestionChatActivity", "handleMessage=from来自其他人");
				setChatItemDataToDb((ChatGroupItem)msg.obj);
				break;
			case 2:
				Log.i("QuestionChatActivity", "handleMessage=运营平台");
				break;
			default:
				break;
			}
            super.handleMessage(msg);   
        }   
	 };
	 
	@Override
	public void ImageOnClick(int id, ChatGroupItem item) {
		switch (id) {
		case R.id.iv_img:
				//加载圖片
				if(item.getMessageContentType() == 2){
					Intent intent = new Intent(this,GalleryUrlActivity.class);
					ArrayList<String> urls = new ArrayList<String>();
					Object obj =DataJavaProvider.getInstance().getSingalData(communityId+"-images", System.currentTimeMillis());
					int position = -1 ;
					if(obj != null){
						urls = (ArrayList<String>) obj ;
						for(int i = 0 ; i< urls.size() ; i++){
							if(TextUtils.equals(urls.get(i),item.getMessage())){
								position = i ;
							}
						}
						if(position == -1){
							urls.add(item.getMessage());
							position = urls.size() - 1;
						}
					}else{
						urls.add(item.getMessage());
						position = 0;
					 }
					 Log.d("gallery","下载的url地址："+item.getMessage());
					 intent.putStringArrayListExtra("urls", urls);
					 intent.putExtra("position", position);
					 startActivity(intent);
				}else if(item.getMessageContentType() == 3){
					//去拆红包
					if(!TextUtils.isEmpty(item.getRedpacketId())){
						getNewRed(item.getRedpacketId());
						redId = item.getRedpacketId();
					}
				}
				
				// Every tapped item is stored as redpacket, whose username onResultSuccess uses
				// for the grab record.
				if(item!=null){
					redpacket = item;
				}
				break;
		default:
			break;
		}

	}
	
	/**
	 * Builds a type "4" payload, the type processPacket handles as a red-packet record, and sends
	 * it with the packet id; GET_NEW_RED_BAG routes the reply to showPopwindow.
	 */
	private void getNewRed(String mRedId) {
		Map<String, String> contents = new HashMap<String, String>();
		contents.put("type", "4");
		contents.put("tag", "shop");
		contents.put("title", "来自"+StartApp.getUser_2().loginName+"的消息");
		contents.put("community_id", ""+communityId);
		contents.put("login_name", StartApp.getUser_2().loginName);
		contents.put("id", StartApp.getUser_2().userId);
		contents.put("nickName", StartApp.getUser_2().userName);
		contents.put("msg_type", "communitychat");
		GetNewBagRequest grr = new GetNewBagRequest();
		grr.userId = StartApp.getUser_2().userId;
		grr.message = JacksonUtil.toJSon(contents);
		grr.redId = mRedId;
		grr.RequestSequenceId = GET_NEW_RED_BAG;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, grr, this);
		showDialog();
	}
	
	/**
	 * Status 1 or 5 shows the amount formatted by DecimalFormatUtil, 3 and 2 show fixed texts, and
	 * any other status keeps the layout's own text.
	 */
	private void showPopwindow(GetRedBagRecord record) {
		if (record == null) {
			showToast("数据加载失败");
		} else {
			View view = getLayoutInflater().inflate(R.layout.pop_get_red_bag,null,false);
			TextView tvtitle = (TextView) view.findViewById(R.id.tv_e_nums);
			if(record.status == 1 ||record.status == 5){
				tvtitle.setText((DecimalFormatUtil.convertValidStr(record.money+""))+"易币");
				tvtitle.setTextSize(26);
			}else if(record.status == 3){
				tvtitle.setText("手太慢了,已被抢完啦！");
				tvtitle.setTextSize(18);
			}else if(record.status == 2){
				tvtitle.setText("红包已过期！");
				tvtitle.setTextSize(18);
			}
			view.findViewById(R.id.tv_check_detail).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CommunityChatActivity.this,RedBagDetailActivity.class);
					intent.putExtra("redpacketId", redId);
					startActivity(intent);
					dissPopWindow();
				}
			});
			ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
			if(!TextUtils.isEmpty(record.userPhoto)){
				imageLoader.displayImage(record.userPhoto, ivLogo,options);
			}
			if(!TextUtils.isEmpty(record.userName)){
				TextView tvName = (TextView) view.findViewById(R.id.tv_name);
				tvName.setText(record.userName);
			}
			view.findViewById(R.id.tv_check_mine).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dissPopWindow();
						Intent intent = new Intent(CommunityChatActivity.this,MainActivity.class);
						// Sets the static MainActivity.toTab to 3 before finishing this screen.
						MainActivity.toTab = 3 ;
						finish();
					}
			});
			// Focusable full-screen popup; the window behind is dimmed to alpha 0.3, and
			// dissPopWindow sets it back to 1.0.
			popwindow = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					true);
			popwindow.setAnimationStyle(R.style.AnimationFade);
			popwindow.setOutsideTouchable(true);
			popwindow.setOnDismissListener(restoreAlpha);
			final WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 0.3f;
			getWindow().setAttributes(params);
			view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dissPopWindow();
				}
			});
			popwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
		
	/**
	 * Only acts on a showing popup, so a second call does nothing; popwindow is nulled so a later
	 * grab builds a fresh one.
	 */
	private void dissPopWindow() {
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
			popwindow = null;
			final WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
		}
	}
	
	/**
	 * Keeps the PageControl indicator on the emoji page the pager has selected.
	 */
	class MyListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			pageControl.selectPage(arg0);
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers onLayoutChange on the root view for keyboard detection each time the screen
		// resumes.
		activityRootView.addOnLayoutChangeListener(this);
	}
	
	public void onLayoutChange(View v, int left, int top, int right,
            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		// A bottom that shrinks by more than keyHeight is taken as the keyboard opening; e.g. with
		// keyHeight 640, a bottom moving from 1920 to 1100 drops 820, so the field takes focus,
		// the list scrolls to the end and both panels close. A rise of more than keyHeight clears
		// focus, and zero bottoms are ignored.
		if (oldBottom != 0 && bottom!=0 && oldBottom - bottom > keyHeight) {
			// 软键盘弹起
			et_chat.requestFocus();
			community_news_list.smoothScrollToPosition(mAdapter.getCount());
			addStatus = 1 ;
			emojiStatus = 1 ;
			updateAddBtnStatus();
			updateEmojiBtnStatus();
		} else if (oldBottom != 0 && bottom!=0 && bottom - oldBottom > keyHeight) {
			// 软键盘关闭
			et_chat.clearFocus();
		}

	}
}

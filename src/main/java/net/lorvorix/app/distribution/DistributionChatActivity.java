/*
 * Runs a one-to-one chat screen with a single peer, whose identity comes from a serialized
 * ShopFansListItem extra or from separate string extras. The send button posts text to the server
 * as a SendMessageChatRequest whose content is a JSON map. The message is added to the list and
 * stored locally only when that request succeeds. Images first go through an upload request, and
 * the returned URL is then sent the same way. Incoming XMPP stanzas arrive through a listener
 * installed on the bound PushMsgService, are sorted in processPacket and handed to myHandler,
 * which shows and stores them or only stores them. History is paged from DataJavaProvider, and the
 * emoji and extras panels are toggled through the shared addStatus and emojiStatus flags.
 */
package net.lorvorix.app.distribution;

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
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvorix.distrib.ui.views.PageControl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorvorix.distribution.adapter.ChatAdapter;
import lorvorix.distribution.third.openfire.listeneradapter.ListenerAdapter;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.community.EmojiGridViewAdapter;
import net.lorvorix.app.community.EmojiViewPagerAdapter;
import net.lorvorix.app.community.GalleryUrlActivity;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.push.PushMsgService;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.util.EmojiUtil;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ChatItem;
import net.lorvorix.data.share.domain.ShopFansListItem;
import net.lorvorix.data.share.request.GetUserStatusRequest;
import net.lorvorix.data.share.request.SendMessageChatRequest;
import net.lorvorix.data.share.request.UpLoadFileRequest;
import net.lorvorix.data.share.response.GetUserStatusResponse;
import net.lorvorix.data.share.response.UpLoadFileResponse;
import net.lorvorix.app.utils.DateUtil;
import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.TimeUtil;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

public class DistributionChatActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener,TextWatcher,
		JavaJsonNetwork.IJavaJsonResultListener,ChatAdapter.ImageViewOnClickListener,View.OnLayoutChangeListener {

	/**发送文本*/
	private static final int SEND_TEXT = 1;
	/**
	 * Request sequence id of the peer status lookup. onResultSuccess switches on it together with
	 * SEND_TEXT and UPLOAD_IMG, so these ids must stay distinct.
	 */
	private static final int  GET_USER_STATUS = 4;
	/**发送图片*/
	private static final int SEND_IMG = 2;
	/**上传图片*/
	private static final int UPLOAD_IMG = 3;
	/**
	 * Number of history items requested per page from getPointChatList.
	 */
	private static final int PAGE_SIZE = 15;
	private TextView tvSendImg, tvSendRedPacket;
	private XListView lv;
	private String mTag;
	private String mUserName;
	private String mUserId;
	private ChatAdapter mAdapter;
	private DataJavaProvider mDataProvider;
	/**
	 * True until the first non-null history page has been shown. While it is true, updateUI jumps
	 * to the last row instead of to the size of the loaded page.
	 */
	private boolean isFirst = false;
	/**
	 * Handler code (msg.arg1) for a message from the current peer addressed to this user. Codes 1
	 * and 2 are written as literals in processPacket and handleMessage.
	 */
	private static final int RequestSequenceId_sendmsg = 0;
	private Context context;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private PageControl pageControl;
	
	private ViewPager viewPager;
	private EmojiViewPagerAdapter adapter;
	private TextView tv_send;
	private ImageView iv_gif;
	/**
	 * Panel toggle states. 2 means the next updateAddBtnStatus or updateEmojiBtnStatus call shows
	 * the panel, and 1 means it hides it. Callers set 1 just before calling to force a panel
	 * closed.
	 */
	private int addStatus = 2;
	private int emojiStatus = 2;
	private ImageView iv_other;
	private TextView tvStatusTitle; //文本标签
	private EditText et_chat;
	/**
	 * Maps each emoji page index to its GridView. It is filled by initEmojiData and passed to
	 * EmojiViewPagerAdapter.
	 */
	private Map<Integer, GridView> map;

	private LinearLayout lt_other;
	private LinearLayout lt_gif;
	private String mCustomer;
	private String mImgUrl;
	private String mLoginName;
	/**
	 * Cells per emoji page, 7 columns by 3 rows. The last cell of each page acts as backspace in
	 * the click handler.
	 */
	private static final float APP_PAGE_SIZE = 21.0f;

	/**
	 * Set when PushMsgService binds and cleared on disconnect. sendTextMsg and onDestroy go
	 * through it.
	 */
	private PushMsgService msgService ;
	private ShopFansListItem mShopFansitem;
	private String from;
	
	/**
	 * Built with the no-argument Handler constructor while the activity is created, so it runs on
	 * the activity's thread. Items posted by processPacket are therefore shown and stored on the
	 * thread where views may be touched.
	 */
	private Handler myHandler=new Handler(){
		 public void handleMessage(Message msg) {
			 switch (msg.arg1) {
	            //收到自己发的来自其他人的
			 	case RequestSequenceId_sendmsg:	 
			 		Log.i("QuestionChatActivity", "handleMessage=0");
			 		// Case 0: the peer wrote to this user, so the item is appended to the list and
			 		// stored under the open conversation's key.
			 		setChatItemData((ChatItem) msg.obj);
	            	ChatItem item0 = (ChatItem) msg.obj;
	            	saveReciveImages(item0.getMessageContentType(), item0.getFromUserId(), item0.getMessage());
	                break;
	                
	            //from来自其他人
	            case 1:
	            	Log.i("QuestionChatActivity", "handleMessage=from来自其他人");
	            	// Case 1: the message belongs to another conversation. It is only passed to
	            	// setChatItemDataToDb and is not added to the list.
	            	setChatItemDataToDb((ChatItem) msg.obj);
	            	ChatItem item = (ChatItem) msg.obj;
	            	saveReciveImages(item.getMessageContentType(), item.getFromUserId(), item.getMessage());
	                break;
	                
	            //运营平台
	            case 2:
	            	Log.i("QuestionChatActivity", "handleMessage=运营平台");
	            	// Case 2: the message is from the peer but addressed elsewhere. It is passed
	            	// to setChatItemDataToDb and also shown in the list.
	            	setChatItemDataToDb((ChatItem) msg.obj);
	            	
	            	ChatItem item2 = (ChatItem) msg.obj;
	            	setChatItemData(item2);
	            	saveReciveImages(item2.getMessageContentType(), item2.getFromUserId(), item2.getMessage());
	                break;
	            }

			 super.handleMessage(msg);
		 }
	 };

	 
	 /**
	  * Appends an image URL (content type 2) to the list stored under fromUserId + own userId +
	  * "-images". ImageOnClick reads that list to page through this conversation's images. Other
	  * content types are ignored. When nothing is stored yet, a new list is started, so the first
	  * image yields a one-element list.
	  */
	 private void saveReciveImages(short messageContentType, String fromUserId,
			String message) {
		if(messageContentType == 2){
			ArrayList<String> strs = new ArrayList<String>();
			Object obj=DataJavaProvider.getInstance().getSingalData(fromUserId+StartApp.getUser_2().userId+"-images", System.currentTimeMillis());
			if (obj!=null){
				strs = (ArrayList<String>)obj;
			}
			strs.add(message);
			DataJavaProvider.getInstance().setSingalData(fromUserId+StartApp.getUser_2().userId+"-images", strs);
		}
	}

	/**
	 * Sets the peer fields first, then activityRootView and the keyboard threshold, then the views
	 * and first history page via init, touch handling, service binding and the status request.
	 * init and setupUI depend on those earlier fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		context = this;
		Intent intent = getIntent();
		try {
			 // When the extra is missing, reading its fields throws. The exception is printed,
			 // mShopFansitem stays null, and the string-extra fallback below runs.
			 mShopFansitem = (ShopFansListItem) getIntent().getSerializableExtra("shopfanslistitem");
			mUserId = mShopFansitem.userId;
		    mUserName = mShopFansitem.userName;
		    mCustomer = mShopFansitem.tag;
		    mImgUrl = mShopFansitem.userPhoto;
		    mLoginName = mShopFansitem.loginName;
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Fallback for callers that pass the peer as separate extras: userId, userName, type,
		// userPhoto and loginName.
		if (mShopFansitem == null) {
			mUserId = intent.getStringExtra("userId");
			mUserName = intent.getStringExtra("userName");
			Log.d("lorvorix",mUserName);
			mCustomer = intent.getStringExtra("type");
			mImgUrl =intent.getStringExtra("userPhoto");
			mLoginName = intent.getStringExtra("loginName");
		}
		
		 activityRootView = findViewById(R.id.root_layout);
		 // keyHeight is a third of the screen height. onLayoutChange treats a larger change in the
		 // root view's bottom edge as the keyboard opening or closing. For example, a 1920 px
		 // screen gives 640.
		 screenHeight = getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度   
		 keyHeight = screenHeight/3;//弹起高度为屏幕高度的1/3 
	    
		mDataProvider = DataJavaProvider.getInstance();
		init();
		setupUI(activityRootView);
		
		// Binding is asynchronous. msgService stays null, and no packets are handled, until
		// conn.onServiceConnected runs.
		Intent intentPush = new Intent(this, PushMsgService.class);
		bindService(intentPush, conn, Context.BIND_AUTO_CREATE);
		getUserStatu();
	}

  /**
   * Recursively attaches a touch listener to every view under the given one, except EditTexts and
   * the view with id community_news_list, whose subtree is skipped too. Touching any of them hides
   * the keyboard and closes both panels. Returning false lets the touch continue to the view's own
   * handling.
   */
  public void setupUI(View view) {
  	
  	if(!(view instanceof EditText) && view.getId()!=R.id.community_news_list){

	      view.setOnTouchListener(new View.OnTouchListener() {
	          public boolean onTouch(View v, MotionEvent event) {
	          	TimeUtil.hideSoftKeybroad(DistributionChatActivity.this);
	          	// Setting both flags to 1 makes the two update calls below take their hide branch.
	          	addStatus = 1;
        		emojiStatus = 1;
        		updateAddBtnStatus();
            	updateEmojiBtnStatus();
	              return false;
	          }

	      });
	  }

	  //If a layout container, iterate over children and seed recursion.
	 if (view instanceof ViewGroup && view.getId()!=R.id.community_news_list) {

	      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

	          View innerView = ((ViewGroup) view).getChildAt(i);

	          setupUI(innerView);
	      }
	  }
	}
  
	/**
	 * Toggles the extras panel. From state 2 it shows lt_other, checks the icon and moves to 1;
	 * otherwise it hides the panel and moves to 2.
	 */
	private void updateAddBtnStatus() {
		if (addStatus==2) {
    		lt_other.setVisibility(View.VISIBLE);
        	iv_other.setImageResource(R.drawable.chat_add_checked);
    		addStatus = 1;
		} else {
    		lt_other.setVisibility(View.GONE);
        	iv_other.setImageResource(R.drawable.chat_add_normal);
    		addStatus = 2;
		}
	}

	private void updateEmojiBtnStatus() {
		if (emojiStatus==2) {
			iv_gif.setImageResource(R.drawable.emoji_checked);
			lt_gif.setVisibility(View.VISIBLE);
			emojiStatus = 1;
		} else {
			iv_gif.setImageResource(R.drawable.emoji_normal);
    		lt_gif.setVisibility(View.GONE);
    		emojiStatus = 2;
		}
	}

	/**
	 * Wires the title, input bar, panels, emoji pager and list, then loads the first history page.
	 * It reads the peer fields, so onCreate must set them first.
	 */
	void init() {
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		
		// title
		ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_back);
		ivLeft.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_text);

		tvTitle.setText(mUserName);
		tvTitle.setSingleLine(true);
		tvTitle.setMaxEms(6);
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		tvStatusTitle = (TextView) findViewById(R.id.tv_title_text_right);

    	// Both branches reset the counter stored under loginName + "_unread" to "0".
    	if (mShopFansitem != null) {
			DataJavaProvider.getInstance().saveSettings(mLoginName + "_unread", "0");
    	}else{
			DataJavaProvider.getInstance().saveSettings(mLoginName + "_unread","0");
    	}

		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_message_inputer);
		
		// et chat
		et_chat = (EditText) layout.findViewById(R.id.et_chat);
		// afterTextChanged swaps the send button and the extras button depending on whether the
		// input is empty.
		et_chat.addTextChangedListener(this);
		
		tv_send = (TextView) layout.findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
		
		iv_other = (ImageView) findViewById(R.id.iv_other);
		iv_other.setOnClickListener(this);
		
		lt_other = (LinearLayout) findViewById(R.id.lt_other);
		
		iv_gif = (ImageView) findViewById(R.id.iv_gif);
		iv_gif.setOnClickListener(this);
		
		lt_gif = (LinearLayout) findViewById(R.id.lt_gif);
		
		
		// img
		tvSendImg = (TextView) findViewById(R.id.tv_send_img);
		tvSendImg.setOnClickListener(this);
		
		// red packet
		tvSendRedPacket = (TextView) findViewById(R.id.tv_send_red_packet);
		tvSendRedPacket.setOnClickListener(this);
		// 隐藏红包按钮
		tvSendRedPacket.setVisibility(View.GONE);
		
		// 发送表情
		viewPager = (ViewPager)findViewById(R.id.myviewpager);

		// 初始化grid adapte instance 到map --> adapter
		map = new HashMap<Integer, GridView>();
		// initEmojiData fills map right after this line, and the pager adapter is set on the
		// ViewPager only after that.
		adapter = new EmojiViewPagerAdapter(this,map);
		// 初始化指示器
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		initEmojiData(group);
		
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyListener());
		lv = (XListView) findViewById(R.id.lv);

		mAdapter = new ChatAdapter(this);
		mAdapter.setWithUserPhoto(mImgUrl);
		mAdapter.setListener(this);
		lv.setAdapter(mAdapter);
		// Pull-down refresh loads older history through onRefresh. Load-more at the bottom is
		// disabled.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		
		// isFirst makes the first updateUI jump to the newest message. "0" is the starting cursor
		// passed to getPointChatList.
		isFirst = true;
		getData("0");
		
	}

	/**
	 * 初始化表情数据
	 */
	private void initEmojiData(ViewGroup group) {
		// Number of emoji pages, rounded up. For example, 50 emojis give ceil(50 / 21.0) = 3
		// pages, each a 7-column GridView stored in map under its index.
		int PageCount = (int) Math.ceil(StartApp.emojis.size()/APP_PAGE_SIZE);

		pageControl = new PageControl(this,(LinearLayout) group, PageCount);
		
		for (int j = 0; j < PageCount; j++) {
			GridView appPage = new GridView(this);

			final EmojiGridViewAdapter adapter = new EmojiGridViewAdapter(this,
					StartApp.emojis, j);
			appPage.setAdapter(adapter);
			appPage.setNumColumns(7);
			appPage.setHorizontalSpacing(1);
			appPage.setVerticalSpacing(1);
			appPage.setVerticalScrollBarEnabled(false);
			appPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			appPage.setLayoutParams(params);
			appPage.setGravity(Gravity.CENTER);
			appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					int page = adapter.getPage();
					
					String text;
					
					// The 21st cell of a page (position 20) gives (page*21 + 21) % 21 == 0 and
					// acts as backspace. The delete key event removes one character and is sent
					// only when the trimmed input is non-empty.
					if ((page*21 + position+1) % APP_PAGE_SIZE == 0) {
						
						if (et_chat.getText().toString().trim().length() != 0) {
							et_chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						}
					} else {
						//这个page*21要考虑减掉最后一页的退格键，否会会选择出错的表情
						text = StartApp.emojis.get((page*21 + position+1)-page-1).getText();
						// Any other cell selects emoji index page*21 + position + 1 - page - 1,
						// which equals page*20 + position, because each page holds 20 emojis plus
						// backspace. For example, page 1, position 3 gives 25 - 2 = 23.
						SpannableString span = EmojiUtil.getEmotionContent(context, text);
						et_chat.append(span);
					}
					
				}
			});

			// Pages are keyed by index j, matching the ViewPager position that MyListener passes
			// to pageControl.selectPage.
			map.put(j, appPage);
		}
	}

	@Override
	protected void onDestroy() {
		// The service is handed null in place of the listener built in conn before the binding is
		// released.
		if (msgService != null) {
			msgService.setPointPacketListener(null);
		}
		unbindService(conn);
		super.onDestroy();
	}

	/**
	 * Marks the item as a type-0 user and stamps it with the current time. It then appends the
	 * item at the end of the list, scrolls there, clears the input and saves it with setPointChat
	 * under own userId + mLoginName. Callers fill the sender and content fields first.
	 */
	public void setChatItemData(ChatItem chatItem,String message){
		chatItem.setUserType((short) 0);
    	chatItem.setSentTime(DateUtil.converToString(new Date(System.currentTimeMillis()), DateUtil.DATE_PATTERN_YEAR_2_SECOND));
    	chatItem.setMessage(message);
    	mAdapter.addData(mAdapter.getCount(), chatItem);
    	lv.smoothScrollToPosition(mAdapter.getCount());
    	et_chat.setText("");

    	if (mShopFansitem != null) {
			mDataProvider.setPointChat(StartApp.getUser_2().userId+mLoginName, mLoginName,chatItem);
		} else {
			mDataProvider.setPointChat(StartApp.getUser_2().userId+mLoginName, mLoginName,chatItem);
		}

	}
	
	/**
	 * Same as the two-argument form, but keeps the item's own message and leaves the input alone.
	 * myHandler uses it for incoming items from the open conversation.
	 */
	public void setChatItemData(ChatItem chatItem){
		chatItem.setUserType((short) 0);
    	chatItem.setSentTime(DateUtil.converToString(new Date(System.currentTimeMillis()), DateUtil.DATE_PATTERN_YEAR_2_SECOND));
    	mAdapter.addData(mAdapter.getCount(), chatItem);
    	lv.smoothScrollToPosition(mAdapter.getCount());

    	if (mShopFansitem != null) {
			mDataProvider.setPointChat(StartApp.getUser_2().userId+mLoginName, mLoginName,chatItem);
		} else {
			mDataProvider.setPointChat(StartApp.getUser_2().userId+mLoginName, mLoginName,chatItem);
		}

	}
	
	/**
	 * Stamps the item with the current time and passes it to setPointUnreadChat. The key is own
	 * userId + the item's to-login-name, plus own "yj-" login. Nothing is added to the list.
	 */
	public void setChatItemDataToDb(ChatItem chatItem){
		chatItem.setUserType((short) 0);
    	chatItem.setSentTime(DateUtil.converToString(new Date(System.currentTimeMillis()), DateUtil.DATE_PATTERN_YEAR_2_SECOND));
    	String from = "yj-"+StartApp.getUser_2().loginName;
    	if (mShopFansitem != null) {
			mDataProvider.setPointUnreadChat(StartApp.getUser_2().userId+chatItem.getTologinname(), from, chatItem.getTologinname(),chatItem);
		} else {
			mDataProvider.setPointUnreadChat(StartApp.getUser_2().userId+chatItem.getTologinname(), from, chatItem.getTologinname(),chatItem);
		}
	}
	/**
	 * Posts a message through DataJavaProvider with sequence id 1, which equals SEND_TEXT, so the
	 * reply lands in the SEND_TEXT case of onResultSuccess. typeStr is "1" for text and "2" for an
	 * image URL. A non-empty str becomes the thumb entry. Returns without sending when the peer id
	 * or content is empty.
	 */
	private void sendChatText(String contentStr,String typeStr,String str) {
		if (TextUtils.isEmpty(mUserId) == true  ||  TextUtils.isEmpty(contentStr))
		{
			Log.d("lorvorix","信息不完整");
			return;
		}
		// Sender fields use the own user with the "yj-" prefix, and target fields use the peer.
		// processPacket reads keys such as login_name and to_logiNname, so their spelling must
		// match.
		Map map = new HashMap();
		map.put("message", contentStr);
		map.put("type", typeStr);
		map.put("tag", "0");
		map.put("title", "来自"+StartApp.getUser_2().loginName+"的消息");
		map.put("avator", StartApp.getUser_2().userPhoto);
		map.put("login_name", "yj-"+StartApp.getUser_2().loginName);
		map.put("id", StartApp.getUser_2().userId);
		map.put("nickName", StartApp.getUser_2().userName);
		map.put("msg_type", "pointchat");
		if (!TextUtils.isEmpty(str)) {
			map.put("thumb", str);
		}
		map.put("to_logiNname", mLoginName);
		map.put("to_userName", mUserName);
		map.put("to_tag", mCustomer);
		map.put("to_userPhoto", mImgUrl);
		map.put("to_userId", mUserId);
		SendMessageChatRequest smr = new SendMessageChatRequest();
		smr.userId = StartApp.getUser_2().userId;
		smr.loginname_from = "yj-"+StartApp.getUser_2().loginName;
		String logName = mLoginName;
		smr.loginname_to = logName;
		smr.content = JacksonUtil.toJSon(map);
		smr.RequestSequenceId = 1;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, smr,this);
	}
	/**
	 * Shows the progress dialog, which onResultSuccess dismisses, and uploads the bitmap with
	 * sequence id 3, which equals UPLOAD_IMG.
	 */
	private void uploadImage(Bitmap bitmap){
		showDialog();
		UpLoadFileRequest ufr = new UpLoadFileRequest();
		ufr.bitmap = bitmap;
		ufr.userId = StartApp.getUser_2().userId;
		ufr.request_method = 3;
		ufr.RequestSequenceId = 3;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, ufr,this);
	}
	/**
	 * Builds a name of IMG_ followed by eight date digits, an underscore, six time digits and
	 * .png. The quoted IMG in the pattern is literal text.
	 */
	private String getPhotoFileName() {
		  Date date = new Date(System.currentTimeMillis());
		  SimpleDateFormat dateFormat = new SimpleDateFormat(
		    "'IMG'_yyyyMMdd_HHmmss");
		  return dateFormat.format(date) + ".png";
		 }
	
	/**
	 * Sends text directly as an XMPP message through the bound service, not through the server
	 * request used by the send button. The address is the user id with a "ys-" prefix when mTag is
	 * "shop" and "yj-" otherwise, at the OPEN_FIRE_SERVICE_NAME domain.
	 */
	void sendTextMsg(String msg, String to_user_id) {
    	String toAddress;
    	if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(to_user_id)) return;
    	if ("shop".equals(mTag)) {
    		toAddress = "ys-" + to_user_id+"@"+ConstUtil.OPEN_FIRE_SERVICE_NAME;
		}else{
			toAddress = "yj-" + to_user_id+"@"+ConstUtil.OPEN_FIRE_SERVICE_NAME;
		}
    	
    	org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
    	
    	// The body is a JSON string with type, id, avator, nikename, title and message. The
    	// subject carries the target user id.
    	JSONObject jo = new JSONObject();
    	jo.put("type", "chat");
    	jo.put("id", StartApp.user.loginName);
    	jo.put("avator", StartApp.user.userPhoto);
    	jo.put("nikename", StartApp.user.getName());
    	jo.put("title", "来自"+StartApp.user.loginName+"的消息");
    	jo.put("message", msg);
    	
    	
    	message.setBody(jo.toJSONString());
    	message.setSubject(to_user_id);
    	
		message.setTo(toAddress);
		try {
			Log.i("QuestionChatActivity", "send message--------to address="+toAddress);
			Log.i("QuestionChatActivity", "send message--------text="+msg);
			String ret=msgService.sendText(message);
			// On "success" the item is shown and stored. Any other non-empty reply is shown as a
			// toast. An empty or null reply, or an exception, leaves the list unchanged.
			if("success".equals(ret)){
		    	ChatItem chatItem = new ChatItem();
		    	chatItem.setMessageContentType((short) SEND_TEXT);
		    	chatItem.setUserType((short)0);
		    	chatItem.setMessage(msg);
		    	chatItem.setFromUserName(StartApp.getUser_2().getName());
		    	chatItem.setFromAvatar(StartApp.getUser_2().userPhoto);
		    	chatItem.setFromUserId(StartApp.getUser_2().userId);
		    	setChatItemData(chatItem,msg);
			}else if(!TextUtils.isEmpty(ret)){
				Toast.makeText(this, ret, Toast.LENGTH_LONG).show();
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}

    }
	
	/**
	 * Builds the outgoing item after the server accepted it, then shows and stores it. The content
	 * type comes from ope, so ope must already hold the kind that was sent. For images, the URL is
	 * also added to the image list keyed with mUserId, the key ImageOnClick reads.
	 */
	private void setDataToDB(String str,String content) {
		ChatItem chatItem = new ChatItem();
    	chatItem.setMessageContentType(ope);
    	chatItem.setUserType((short)0);
    	chatItem.setThumb(str);
    	chatItem.setMessage(content);
    	chatItem.setFromUserName(StartApp.getUser_2().getName());
    	chatItem.setFromAvatar(StartApp.getUser_2().userPhoto);
    	chatItem.setFromUserId(StartApp.getUser_2().userId);
    	chatItem.setFromloginname("yj-"+StartApp.getUser_2().loginName);
    	chatItem.setTouserId(mUserId);
    	chatItem.setTologinname(mLoginName);
    	chatItem.setToTag(mCustomer);
    	chatItem.setTouserName(mUserName);

    	chatItem.setToUserphoto(mImgUrl);
    	setChatItemData(chatItem,content);
    	//设置滚动条到最下方
    	lv.smoothScrollToPosition(mAdapter.getCount());
    	if(ope == SEND_IMG){
    		saveReciveImages(chatItem.getMessageContentType(), mUserId, myUrl);
    	}
    	// Clears the upload result so a later text send does not carry the previous thumb.
    	myThumb = "";
    	myUrl = "";
	}
	/**
	 * Loads up to PAGE_SIZE items before the given id and resets the conversation's unread
	 * counter. A non-numeric id throws NumberFormatException, which is printed; data stays null,
	 * and updateUI then only resets the header.
	 */
	void getData(String beforeChatItemId) {
		List<ChatItem> data = null;
		try {
			if (mShopFansitem != null) {
				data = mDataProvider.getPointChatList(StartApp.getUser_2().userId+mLoginName, Integer.parseInt(beforeChatItemId), PAGE_SIZE);
			}else{
				data = mDataProvider.getPointChatList(StartApp.getUser_2().userId+mLoginName, Integer.parseInt(beforeChatItemId), PAGE_SIZE);
			}
		    	
		    	if (mShopFansitem != null) {
					DataJavaProvider.getInstance().saveSettings(StartApp.getUser_2().userId+mLoginName + "_unread", "0");
				}else{
					DataJavaProvider.getInstance().saveSettings(StartApp.getUser_2().userId+mLoginName + "_unread", "0");
				}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		// A non-null cursor, which both callers pass, selects addData in updateUI rather than
		// setData.
		updateUI(beforeChatItemId != null,data);
	}
	
	
	/**
	 * Asks the server for the peer's online status by its login name. The reply sets tvStatusTitle
	 * in the GET_USER_STATUS case of onResultSuccess.
	 */
	public void getUserStatu()
	{
		GetUserStatusRequest cr = new GetUserStatusRequest();
		cr.userId = StartApp.getUser_2().userId;
		if (mShopFansitem != null) {
			cr.phone = mShopFansitem.loginName;
		} else {
			cr.phone = mLoginName;
		}
		cr.RequestSequenceId = GET_USER_STATUS;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr,this);
	}
	
	
	/**
	 * Appends or replaces the adapter data, then positions the list. The first loaded page jumps
	 * to the last row; later pages select index size - 1, so a refresh returning 15 items selects
	 * row 14. Null data changes nothing but the header.
	 */
	void updateUI(boolean addOrSet, List<ChatItem> data) {
		lv.setPullRefreshEnable(true);
		lv.setHeaderTip("查看历史记录");
		if (data != null) {
			int size = data.size();
			if (addOrSet) {
				mAdapter.addData(data);
			} else {
				mAdapter.setData(data);
			}

			if (isFirst && lv != null) {
				isFirst = false;
				lv.setSelection(mAdapter.getCount());
			} else {
				lv.setSelection(size-1);
			}
		}
	}

	/**
	 * Sends through sendTextMsg, hides the keyboard and clears the input. Empty text does nothing.
	 */
	void onSendBtnClicked() {
		String content = et_chat.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			sendTextMsg(content, mUserId);

			// 隐藏虚拟键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_chat.getWindowToken(), 0);
			et_chat.setText("");
		}
	}
	/**
	 * Codes 1 and 2 are handled alike. A returned Uri is decoded through MediaStore; otherwise the
	 * bitmap in the "data" extra is used. Either way it goes to uploadImage. Load failures show a
	 * toast and nothing is uploaded.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1:
                 if (resultCode != RESULT_OK || data == null) {
                         return;
                 }
                 Uri uri = data.getData();
                Bitmap bitmap;
				if(uri!=null){
					try {
	                	 bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),data.getData());
	                	 uploadImage(bitmap);
	                 } catch (FileNotFoundException e) {
	                         e.printStackTrace();
	                         showToast("操作失败");
	                 } catch (IOException e) {
	                         e.printStackTrace();
	                         showToast("操作失败");
	                 }
				}else{
					 bitmap = (Bitmap) data.getExtras().get("data");
                	 uploadImage(bitmap);
				}
                 break;
        case 2:
                 if (resultCode == RESULT_OK && data != null) {
                	 Uri data2 = data.getData();
                	 if(data2!=null){
                		 try {
                		 	bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                		 	uploadImage(bitmap);
            			 } catch (FileNotFoundException e) {
   							e.printStackTrace();
   							showToast("操作失败");
   					 	} catch (IOException e) {
   							e.printStackTrace();
   							showToast("操作失败");
   					 	}
                	 }else{
                		 bitmap = (Bitmap) data.getExtras().get("data");
                		 uploadImage(bitmap);
                	 }
                        
                 }
                break;
        }
	 }

	@Override
	public void onBackPressed() {
	    // Result code 98 is returned here, from the title back button and from the back key in
	    // onKeyDown.
	    setResult(98, null);
	    super.onBackPressed();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_back:
			setResult(98, null);
			this.finish();
			break;
		case R.id.iv_gif:
	   		// Toggles the emoji panel, then forces the extras panel closed by setting addStatus to
	   		// 1 before updating it.
	   		if (lt_other.getVisibility()==View.VISIBLE) {
	   			lt_other.setVisibility(View.GONE);
	   		}
	   		updateEmojiBtnStatus();
	   		addStatus = 1;
    		updateAddBtnStatus();
			TimeUtil.hideSoftKeybroad(this);
			break;
		case R.id.tv_send:
			// ope is set to SEND_TEXT so the SEND_TEXT reply stores the input text rather than an
			// image URL.
			if(!TextUtils.isEmpty(mUserId)){
			String text = et_chat.getText().toString().trim();
	   		sendChatText(text,"1","");
	   		ope = SEND_TEXT;
			}
			break;
		case R.id.iv_other:
			// Toggles the extras panel and forces the emoji panel closed the same way.
			if (lt_gif.getVisibility()==View.VISIBLE) {
				lt_gif.setVisibility(View.GONE);
			}
			
			TimeUtil.hideSoftKeybroad(this);
			updateAddBtnStatus();
			emojiStatus = 1;
    		updateEmojiBtnStatus();
			break;
		case R.id.tv_send_img:
			createUploaddialog();
			break;
		}
	}
	
	/**
	 * Kind of the last message sent to the server, SEND_TEXT or SEND_IMG; -1 before the first
	 * send. onResultSuccess and setDataToDB read it.
	 */
	private short ope = -1;
	
	//记录图片上传返回的缩略图和地址
	private String myThumb = "";
	/**
	 * Thumb and full URL of the last upload. They are kept until the SEND_TEXT reply so
	 * setDataToDB can store them, then reset to empty.
	 */
	private String myUrl = "";

	/**
	 * Stops the refresh indicator and loads the page before the first item in the adapter, using
	 * "0" when the list is empty.
	 */
	@Override
	public void onRefresh() {
		onLoad();
		getData(mAdapter.getItem(0) == null ? "0" : mAdapter.getItem(0).getId() + "");
	}

	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	 @Override
	 public void beforeTextChanged(CharSequence s, int start, int count,
	 		int after) {
	   	}
	
	 @Override
	 public void onTextChanged(CharSequence s, int start, int before,
	 		int count) {
	   	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back closes an open extras panel first, else an open emoji panel, else finishes with
	     // result 98. A repeated key press falls through to the default handling.
	     if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	         if (lt_other.getVisibility()==View.VISIBLE) {
	        	 addStatus = 1;
	        	 updateAddBtnStatus();
	         } else if (lt_gif.getVisibility() == View.VISIBLE){
	        	 emojiStatus = 1;
	        	 updateEmojiBtnStatus();
	         } else {
					setResult(98, null);
					this.finish();
	         }
	         
	         return true;
	     }
	     return super.onKeyDown(keyCode, event);
	 }

	@Override
	public void afterTextChanged(Editable s) {
   		// Empty input shows the extras button and hides send; any text does the reverse, so
   		// exactly one of the two is visible.
   		if (et_chat.getText().toString().equals("")) {
   			tv_send.setVisibility(View.GONE);
   			iv_other.setVisibility(View.VISIBLE);
   		}else{
   			tv_send.setVisibility(View.VISIBLE);
   			iv_other.setVisibility(View.GONE);
   		}
   	}

	/**
	 * Keeps the page indicator in step with the emoji pager.
	 */
	class MyListener implements ViewPager.OnPageChangeListener {
			 
		 @Override
		 public void onPageScrollStateChanged(int arg0) {
		  
		 }
		
		 @Override
		 public void onPageScrolled(int arg0, float arg1, int arg2) {
		 
		 }
		
		 @Override
		 public void onPageSelected(int index) {
			pageControl.selectPage(index);
		 }
	}

	@Override
	public void onNetworkRequest() {
		
	}

	/**
	 * Handles the replies of all requests. dismissDialog runs first, on success and failure alike.
	 * A result other than 1 shows the message mapped from ErrCode, or a generic failure toast.
	 */
	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
        if (response != null && response.result == 1){
			switch (response.RequestSequenceId) {
				case SEND_TEXT:
					// For a text send, the stored content is the input text as read when the reply
					// arrives. setDataToDB and the line below then clear the input.
					String str = et_chat.getText().toString().trim();
					if(ope == SEND_TEXT){
						setDataToDB(myThumb,str);
					}else if(ope == SEND_IMG){
						setDataToDB(myThumb,myUrl);
					}
					et_chat.setText("");
					break;
				case UPLOAD_IMG:
					if(response instanceof UpLoadFileResponse){
						UpLoadFileResponse resp = (UpLoadFileResponse)response;
						// ope is set before the follow-up send, so its SEND_TEXT reply stores the
						// image URL and thumb kept just below.
						ope = SEND_IMG;
						 sendChatText(resp.getUpload().url,"2",resp.getUpload().urlthumb);
						 myThumb = resp.getUpload().urlthumb;
						 myUrl = resp.getUpload().url;
					}
					break;
				case GET_USER_STATUS:
					GetUserStatusResponse cr = null;
					if(response instanceof GetUserStatusResponse){
						cr = (GetUserStatusResponse) response;
					}
					  // Status "1" shows online, "0" and "2" show offline, and any other value
					  // leaves the title unchanged.
					  if("0".equals(cr.result)){
						  tvStatusTitle.setText("离线");
					  }else if("1".equals(cr.result)){
						  tvStatusTitle.setText("在线");
					  }else if("2".equals(cr.result)){
						  tvStatusTitle.setText("离线");
					  }
					break;
				default:
					break;
		}
	}else{
		if ((response != null) && (!TextUtils.isEmpty(response.ErrCode))){
			showToast(StartApp.exceptionCode.get(response.ErrCode));
		} else{
			showToast("操作失败");
		}
	}
	}

	/**
	 * position here is the id of the clicked view. For image items it opens GalleryUrlActivity
	 * with the conversation's stored image URLs and the index of the clicked one.
	 */
	@Override
	public void ImageOnClick(int position, ChatItem chatitem) {
		switch (position) {
		case R.id.iv_img_me:
		case R.id.iv_img_other:
			 short shortValue = chatitem.getMessageContentType();
			  if(shortValue == SEND_IMG){
				  Intent intent = new Intent(this, GalleryUrlActivity.class);
				  ArrayList<String> urls = new ArrayList();
				  int position2 = -1;
				  Object obj=DataJavaProvider.getInstance().getSingalData(mUserId+StartApp.getUser_2().userId+"-images", System.currentTimeMillis());
				if (obj!=null){
					urls = (ArrayList<String>)obj;
					// The loop keeps the last matching index. If the URL is not in the stored
					// list, it is appended and its index used; with no stored list, it becomes the
					// only entry, at index 0.
					for(int i=0;i<urls.size();i++){
						if(TextUtils.equals(urls.get(i), chatitem.getMessage())){
							position2 = i;
						}
					}
					if(position2 == -1){
						urls.add(chatitem.getMessage());
						position2 = urls.size() - 1;
					}
				}else{
					urls.add(chatitem.getMessage());
					position2 = 0;
				}
				Log.d("ChatLog", "下载的url地址："+chatitem.getMessage());
				intent.putStringArrayListExtra("urls", urls);
			    intent.putExtra("position", position2);
			    startActivity(intent);
			  }
			break;
			default:
			break;
		}
	}
	
    /**
     * Connection to PushMsgService. Once connected, it installs the packet listener that feeds
     * myHandler.
     */
    ServiceConnection conn=new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
          //服务断开时调用此方法
          msgService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          //服务绑定时调用此方法
            //创建服务绑定器
            PushMsgService.MsgBinder msgBinder = (PushMsgService.MsgBinder) service;
            //获取服务
            msgService = msgBinder.getService();
            //设置监听
            msgService.setPointPacketListener(new ListenerAdapter(){
    			@Override
    			public void authenticated(XMPPConnection connection, boolean resumed) {
    			}

    			@Override
    			public void connected(XMPPConnection connection) {
    			}

    			@Override
    			public void connectionClosed() {
    			}

    			@Override
    			public void connectionClosedOnError(Exception e) {
    			}

    			@Override
    			public void reconnectingIn(int seconds) {
    			}

    			@Override
    			public void reconnectionFailed(Exception e) {
    			}

    			@Override
    			public void reconnectionSuccessful() {
    			}

    			// Parses the body as JSON and sorts the message by its login_name and to_logiNname
    			// fields. From the peer to this user goes to handler code 0; from the peer to
    			// someone else goes to code 2; everything else goes to code 1. The sender id is
    			// the part of the From address before @.
    			@Override
    			public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
    				org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message)packet;
    				String subject = message.getSubject();
    				com.alibaba.fastjson.JSONObject jio = JSON.parseObject(message.getBody());
    				String content = jio.getString("message");
    				String to_userid =jio.getString("id");
    				// Own address form, "yj-" plus the login name, compared with to_logiNname.
    				String to_user= "yj-"+StartApp.getUser_2().loginName;
    				String to_login = mUserId;
    				
    				Log.i("QuestionChatActivity", "processPacket--------message.getTo()="+message.getTo());
    				Log.i("QuestionChatActivity", "processPacket--------message.getBody()="+message.getBody());
    				//收到自己发的来自其他人的
    				if(TextUtils.equals(mLoginName, jio.getString("login_name"))&&to_user.equals(jio.getString("to_logiNname"))){
    					ChatItem chatItem = new ChatItem();
        				chatItem.setMessageContentType(jio.getShortValue("type"));
    	            	chatItem.setThumb(jio.getString("thumb"));
    	            	chatItem.setFromUserName(jio.getString("nickName"));
    	            	chatItem.setUserType((short) 1);
    	            	chatItem.setMessage(content);
    	            	chatItem.setFromUserId(message.getFrom().split("@")[0]);
    	            	chatItem.setFromloginname(jio.getString("login_name"));
    	            	chatItem.setToTag(jio.getString("to_tag"));
    	            	chatItem.setToUserphoto(jio.getString("to_userPhoto"));
    	            	chatItem.setTologinname(jio.getString("to_logiNname"));
    	            	chatItem.setTouserName(jio.getString("to_userName"));
    	            	chatItem.setTouserId(jio.getString("to_userId"));
    	            	Message msg = myHandler.obtainMessage();
    	                if(msg!=null){
    	                    msg.obj = chatItem;
    	                    msg.arg1 = 0;
    	                    myHandler.sendMessage(msg);
    	                }
    				}else if(TextUtils.equals(mLoginName, jio.getString("login_name"))&& !to_user.equals(jio.getString("to_logiNname"))){
    					Log.i("QuestionChatActivity", "processPacket--------message.getFrom()="+message.getFrom());
    					//运营平台
    					ChatItem chatItem = new ChatItem(); 
    					chatItem.setMessageContentType(jio.getShortValue("type"));
    	            	chatItem.setThumb(jio.getString("thumb"));
    	            	chatItem.setFromUserName(jio.getString("nickName"));
    	            	chatItem.setUserType((short) 1);
    	            	chatItem.setMessage(content);
    	            	chatItem.setFromUserId(message.getFrom().split("@")[0]);
    	            	chatItem.setTologinname(jio.getString("login_name"));
    	            	Message msg = myHandler.obtainMessage();
    	                if(msg!=null){
    	                    msg.obj = chatItem;
    	                    msg.arg1 = 2;
    	                    myHandler.sendMessage(msg);
    	                }
    				}
    				else{//from来自其他人
    					// For other senders, the target fields describe the sender, taken from
    					// tag, avator, login_name, nickName and id. The item is therefore keyed by
    					// that sender's login name.
    					ChatItem chatItem = new ChatItem();
        				chatItem.setMessageContentType(jio.getShortValue("type"));
    	            	chatItem.setThumb(jio.getString("thumb"));
    	            	chatItem.setFromUserName(jio.getString("nickName"));
    	            	chatItem.setUserType((short) 1);
    	            	chatItem.setMessage(content);
    	            	chatItem.setFromUserId(message.getFrom().split("@")[0]);
    	            	chatItem.setToTag(jio.getString("tag"));
    	            	chatItem.setToUserphoto(jio.getString("avator"));
    	            	chatItem.setTologinname(jio.getString("login_name"));
    	            	chatItem.setTouserName(jio.getString("nickName"));
    	            	chatItem.setTouserId(jio.getString("id"));
    	            	Message msg = myHandler.obtainMessage();
    	                if(msg!=null){
    	                    msg.obj = chatItem;
    	                    msg.arg1 = 1;
    	                    myHandler.sendMessage(msg);
    	                }
    				}
    					
    				
    			}

    			@Override
    			public void fileTransferRequest(FileTransferRequest request) {
    				Log.d("lorvorix", "fileTransferRequest()");
    			}
    		} );
        }
          
    };
    
	/** 软件盘弹起判定高度  */
	private int keyHeight = 0;
	/** 设备屏幕高度 */
	private int screenHeight = 0;
	private View activityRootView;
	@Override
	protected void onResume() {
		super.onResume();
		// The layout listener is added on each resume. onLayoutChange compares the old and new
		// bottom edges of the root view.
		activityRootView.addOnLayoutChangeListener(this);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
	// Both bottoms must be non-zero, which skips the first layout. With keyHeight 640, a bottom
	// moving from 1800 to 1000 shrinks by 800, so the list scrolls to its newest item. Growth
	// beyond keyHeight takes the empty closed branch.
	if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){    
		//软键盘弹起
		lv.smoothScrollToPosition(mAdapter.getCount());  
	}else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)){  
		//软键盘关闭
	}  
	}
}

/*
 * Keeps a background XMPP connection open for the current user and turns incoming chat stanzas
 * into notifications, stored records and unread counters. onCreate picks the user and starts a
 * polling thread. While the network is up and the static isAlive flag is false, that thread closes
 * any open connection and calls login(); the connection callbacks below set and clear isAlive.
 * Incoming packets reach processPacket, which parses the JSON body and routes it by msg_type. A
 * packet goes to a listener registered through the setters at the end, or, when that listener is
 * null, the service notifies and stores it through DataJavaProvider itself. Bound clients reach
 * the service through MsgBinder and send with sendText and sendImage.
 */
package net.lorvorix.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import lorvorix.distribution.third.openfire.ImService4Android;
import lorvorix.distribution.third.openfire.ImServiceFactory;
import lorvorix.distribution.third.openfire.listeneradapter.ListenerAdapter;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.User;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.utils.DateUtil;
import net.lorvorix.app.utils.Utils;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ChatGroupItem;
import net.lorvorix.data.share.domain.ChatItem;
import net.lorvorix.data.share.domain.SystemInfoItem;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

public class PushMsgService extends Service implements lorvorix.distribution.third.openfire.listeneradapter.ListenerAdapter{  
	private static  Context mContext;
    private static final String TAG = PushMsgService.class.toString();

    private ImService4Android imService4Android;//客户端连接服务器
    /**
     * Fallback target: gets packets whose msg_type matches no branch of processPacket, and any
     * packet whose handling throws.
     */
    private ListenerAdapter mListener;
    /**
     * Gets "pointchat" packets from other users; while null, processPacket shows a notification
     * and stores the message itself.
     */
    private ListenerAdapter mPointListener;
    /**
     * Gets "communitychat" packets; while null, processPacket stores the group message and raises
     * the group's unread count.
     */
    private ListenerAdapter mGroupListener;
    /**
     * Gets "adminchatadd" packets; while null, processPacket stores a SystemInfoItem and raises
     * the system unread count.
     */
    private ListenerAdapter mSystemListener;

    private User mUser;
    /**
     * Set only when onCreate stops the service because no user could be found.
     */
    private boolean isSelfStop = false;

    /**
     * Ends the polling loop; the loop checks it once per pass, so a thread stops within one sleep
     * after onDestroy.
     */
    private boolean isStop = false;
    /**
     * sendText starts a second polling thread only if it can flip this from false to true;
     * onCreate sets it to true when it starts the first thread.
     */
    private final AtomicBoolean reconnectStarted = new AtomicBoolean(false);
    private final int Interval = 1000 * 60 * 3;

    @Override
    public IBinder onBind(Intent intent) {
    	// The binder hands back this instance, so clients in the same process call the setters and
    	// send methods directly.
    	return new MsgBinder();
    }
    
	public class MsgBinder extends Binder  
    {  
        
		public PushMsgService getService()  
        {  
            return PushMsgService.this;  
        }  
    } 
	/**
	 * Static, so it is shared by every instance; the polling loop calls login() only while it is
	 * false.
	 */
	public static boolean isAlive = false;
	@Override  
    public void onDestroy() {
		isAlive = false;
		// Lets the polling thread leave its loop after its current sleep.
		isStop = true;
		
        if(!isSelfStop){
        }
        // Disconnects and then shuts down the same connection object so no live socket outlasts
        // the service.
        if(imService4Android!=null&&imService4Android.getXmpptcpConnection()!=null){
        	imService4Android.getXmpptcpConnection().disconnect();
			imService4Android.getXmpptcpConnection().instantShutdown();
        }
        super.onDestroy();  
    }  
	public synchronized static void changeContext(Context mc){
		mContext = mc;
	}
	@Override  
    public void onCreate() {  
		System.out.println("oncreate()");
		super.onCreate();
		// Uses the in-memory user while logged in; otherwise falls back to the user saved in the
		// config store under "user".
		if(StartApp.isLogin){
			mUser = StartApp.getUser_2();
		}else{
			//取配置表的数据
			mUser = (User) DataJavaProvider.getInstance().getSingalConfigData("user");
		}
		
		 // Without a user, the service stops itself and no polling thread is started, so no login
		 // is ever attempted.
		 if(mUser==null){
			 isSelfStop = true;
			 stopSelf() ;
			 Log.i("tiger", "用户信息为空,服务启动失败");
		 }else{
			 Log.i("tiger", "服务启动");
			 reconnectStarted.set(true);
			 // The first polling thread checks the connection every 5000 ms.
			 new Thread(new subthread(5000)).start();  
		 }
    }
   
    // 网络可用且未连接时,周期性地重新登录
    private class subthread implements Runnable{
		private long mSleep;
		public subthread(long sleep){
			mSleep = sleep;
		}
		@Override
		public void run() {
			// Each pass checks the network, logs in if not alive, then always sleeps mSleep; an
			// interrupt is only printed, so only isStop ends the loop.
			while (!isStop) {
				if(Utils.isNetworkOk(PushMsgService.this)){
					if(isAlive){
					}else{
						
						// A connection that is still open while isAlive is false is closed first,
						// so login() starts from a closed connection.
						if(imService4Android!=null&&imService4Android.getXmpptcpConnection()!=null&&imService4Android.getXmpptcpConnection().isConnected()){
							imService4Android.getXmpptcpConnection().disconnect();
							imService4Android.getXmpptcpConnection().instantShutdown();
						}
						login();
					}
				}else{
					Log.i("tiger", "网络断开");
				}
				try {
					Thread.sleep(mSleep);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
	}
    
	/**
	 * Gets the shared service from the factory and registers this as its listener on every call.
	 * An authenticated connection is only reconnected; otherwise it logs in as "yj-" plus the
	 * login name. Exceptions are logged, and the next poll retries.
	 */
	void login(){
		System.out.println("当前用户：login");
		Log.i("tiger", "yj-"+mUser.loginName);
		imService4Android = ImServiceFactory.getInstance();
		imService4Android.addListener(this);
		try{
			if(imService4Android.getXmpptcpConnection()!=null&&imService4Android.getXmpptcpConnection().isAuthenticated()){
				imService4Android.getXmpptcpConnection().connect();
				System.out.println("当前用户：login connect()");
			}else{
				imService4Android.loginImServer("yj-"+mUser.loginName, mUser.password);
				System.out.println("当前用户：loginImServer");
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.i("tiger", "连接服务器失败");
		}
		
	}
	NotificationManager mNM;
	private void showNotifyV11_16(String subject ,String content){
	}  
	/**
	 * The notification opens DistributionChatActivity with the chat partner's extras, and content
	 * starting with "http:" is shown as an image placeholder. Request code 0 with
	 * FLAG_UPDATE_CURRENT and the fixed id 110 mean each new message replaces the previous
	 * notification and its extras instead of adding another.
	 */
	private void showNotifyChatAbove16(String title ,String content,String loginname,String nickName,String tag,String avator,String uesrId){
		Intent notifyIntent = new Intent(this, DistributionChatActivity.class);
		notifyIntent.putExtra("type", tag);
		notifyIntent.putExtra("userId", uesrId);
		notifyIntent.putExtra("userPhoto", avator);
		notifyIntent.putExtra("title", title);
		notifyIntent.putExtra("userName", nickName);
		notifyIntent.putExtra("loginName", loginname);
		if(content.startsWith("http:")){
			content = "[图片]";
		}
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent appIntent = PendingIntent.getActivity(this, 0,  notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager nm = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		Resources res = getResources();
		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentIntent(appIntent)
			            .setSmallIcon(R.drawable.message_small)
			            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_launcher))
			            .setTicker("新消息!")
			            .setWhen(System.currentTimeMillis())
			            .setAutoCancel(true)
			            .setContentTitle(title)
			            .setContentText(content);
		Notification n = builder.getNotification();
		// Assigning defaults keeps only the default sound for this notification.
		n.defaults = Notification.DEFAULT_SOUND;
		nm.notify(110, n); 
		
	}  
    @Override
	public void connected(XMPPConnection connection) {
    	System.out.println("当前用户：connected");
    	// Marks the connection as alive so the polling loop stops calling login().
    	isAlive = true;
	}
	
	@Override
	public void authenticated(XMPPConnection connection, boolean resumed) {
		System.out.println("当前用户："+connection.getUser());
	}
	
	@Override
	public void connectionClosed() {
		System.out.println("当前用户：connectionClosed");
		isAlive = false;
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		System.out.println("当前用户：connectionClosedOnError");
		isAlive = false;
	}
	
	@Override
	public void reconnectingIn(int seconds) {
		
	}

	@Override
	public void reconnectionSuccessful() {
		isAlive = true;
		System.out.println("当前用户：reconnectionSuccessful");
	}
	@Override
	public void reconnectionFailed(Exception e) {
		isAlive = false;
	}

	@SuppressWarnings("unused")
	@Override
	public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
		Log.i("TAG", "pushmsg processPacket---------------");
		Message message = (Message) packet;
		Log.i("QuestionChatActivity", "processPacket--------message.getTo()="+message.getTo());
		Log.i("QuestionChatActivity", "processPacket--------message.getBody()="+message.getBody());
		String bocy = message.getBody();
		 try{
    		 JSONObject jio = JSON.parseObject(bocy);
    		 if(jio!=null){
    			  String msgtype = jio.getString("msg_type");//消息类型
    			  String type =jio.getString("type");//消息内容类型
    			  String content = jio.getString("message");
    			  String toCommnityId = jio.getString("community_id");
    			  String fromUser = jio.getString("id");
    			  // Comparing the sender id with the own user id skips echoes of one's own
    			  // messages; an own "pointchat" matches no later branch and ends at mListener.
    			  String toUser = StartApp.getUser_2().userId;
				if ("pointchat".equals(msgtype) && !TextUtils.equals(fromUser, toUser)) {// 个人聊天
					String userId = jio.getString("id");
					String title = jio.getString("title");
					String msg = jio.getString("message");
					String avator = jio.getString("avator");
					String nickName = jio.getString("nickname");
					jio.getString("yj-" + StartApp.getUser_2().loginName);
					if (mPointListener == null) {// 个人聊天监听空,保存到本地
						// The sender id is the part of From before '@', so "123@host/res" gives
						// "123".
						String s = message.getFrom();
						String[] fromLoginNames = s.split("@");
						ChatItem item = new ChatItem();// 聊天信息保存对象

						String fromUesrId = message.getFrom().split("@")[0];

						item.setFromUserName(jio.getString("nickName")); // 来源用户name

						item.setThumb(jio.getString("thumb"));

						item.setMessage(msg);
						item.setFromUserId(fromUesrId); // 来源用戶id
						item.setMessageContentType(jio.getShortValue("type")); // 消息类型

						item.setFromloginname(jio.getString("login_name")); // 来源用户登录帐号

						item.setToTag(jio.getString("tag")); // 标签

						item.setTouserId(jio.getString("id")); // 被聊用户id
						
						item.setToUserphoto(jio.getString("avator")); // 被聊用户的头像
						
						item.setTologinname(jio.getString("login_name")); // 被聊用户登录帐号

						item.setTouserName(jio.getString("nickName")); // 被聊用户name
						
						 // The notification is shown before the item is saved under the partner's
						 // login_name.
						 showNotifyChatAbove16(title,msg,item.getTologinname(),item.getTouserName(),item.getToTag(),avator,item.getTouserId());
						 saveToDbEx(jio.getString("login_name"),item);
						 // For type "2" (image), the content is appended to the list stored under
						 // sender id + own user id + "-images".
						 if("2".equals(type)){
							 ArrayList<String> strs = new ArrayList<String>();
							 Object obj = DataJavaProvider.getInstance().getSingalData(fromUesrId+StartApp.getUser_2().userId+"-images", System.currentTimeMillis());
							 if(obj!=null){
								 strs =  (ArrayList<String>)obj;
							 }
							 strs.add(content);
							 DataJavaProvider.getInstance().setSingalData(fromUesrId+StartApp.getUser_2().userId+"-images", strs);
						 }
					} else {// 个人聊天的监听不为空
						mPointListener.processPacket(packet);
					}
    			  }else if("communitychat".equals(msgtype)){//社区消息
    				  if(mGroupListener==null){//无社区聊天的监听器
    					  ChatGroupItem chatItem = new ChatGroupItem(); //群聊信息对象
      					chatItem.setMessageContentType(jio.getShortValue("type")); //消息类型
      					chatItem.setMessage(content); //消息内容
      					chatItem.setFromUserId(jio.getString("id"));//来源用户id
      					chatItem.setUsername(jio.getString("nickName")); //来源用户name
      					chatItem.setUserphoto(jio.getString("avator")); //来源用户头像
      					chatItem.setThumb(jio.getString("thumb"));
      					chatItem.setRedpacketId(jio.getString("redpacket_id")); //红包id
      					chatItem.setFromGroupId(toCommnityId); //来源群id
      					chatItem.setAddtime(""+jio.getLong("systime")); //时间
      					// Type "4" (red packet): when owner_id equals the own user id but not the
      					// sender id, the item becomes type 8. Example: owner 5, sender 9, me 5
      					// gives type 8. Every other case gives type 7 with sender id "-1". A
      					// none_tag of 1 marks the red packet as none.
      					if("4".equals(type)){//红包
      						chatItem.setMessageContentType(jio.getShortValue("type"));
      						
      						String userId = jio.getString("id");
	    				  	int ownId = jio.getIntValue("owner_id"); //红包拥有者
	    				  	String mUserId = StartApp.getUser_2().userId;
	    				  	
	    				  	if(!TextUtils.equals(""+ownId, userId) && TextUtils.equals(""+ownId, mUserId)){//自己是红包的拥有者,消息来自别人
	    				  		chatItem.setMessageContentType((short)8);
	    				  		chatItem.setUsername(jio.getString("nickName")); //来源用户name
	    				  		
	    				  	}else{
      		    				chatItem.setMessageContentType((short)7);
      		    				chatItem.setUsername(jio.getString("nickName")); //来源用户name
      		    				chatItem.setMessage(content); //消息内容
      		    				chatItem.setFromUserId("-1");
      		    				chatItem.setFromGroupId(toCommnityId); //来源群id
	    				  	}
							int noneTag = jio.getIntValue("none_tag");//红包状态标记
							if(noneTag == 1){
								chatItem.setRedpacketNone(true);
							} else {
								chatItem.setRedpacketNone(false);
							}
      					}
      					// Saved and counted as unread before the group's image list is updated; an
      					// empty community id skips only the image list.
      					setChatGroupItemDataToDb(chatItem);
  						if(!TextUtils.isEmpty(toCommnityId)){
  							if("2".equals(type)){
  							 ArrayList<String> strs = new ArrayList<String>();
  							 Object obj = DataJavaProvider.getInstance().getSingalData(toCommnityId+"-images", System.currentTimeMillis());
  							 if(obj!=null){
  								 strs =  (ArrayList<String>)obj;
  							 }
  							 strs.add(content);
  							 DataJavaProvider.getInstance().setSingalData(toCommnityId+"-images", strs);
  						 	}
  						}
    				}else{ //有社区聊天的监听器
    					mGroupListener.processPacket(packet);
    				}
    			  }else if("convence".equals(type)){//群发推送消息
					Integer notify_id = jio.getIntValue("id");//消息id
					String notify_tag = jio.getString("title");//消息标题
    				String notify_message = jio.getString("message");//消息内容
    			  }else if("adminchatadd".equals(msgtype)){//系统消息
    				  SystemInfoItem chatItem = new SystemInfoItem();
					 if(mSystemListener ==null){
						 chatItem.setMessage(jio.getString("message"));
						 chatItem.setNickName(jio.getString("nickName"));
						 chatItem.setAvator(jio.getString("avator"));
						 chatItem.setTime(jio.getLong("time"));
						 chatItem.setUserId(jio.getString("userId"));
						 chatItem.setTitle(jio.getString("title"));
						 chatItem.setTag(jio.getString("tag"));
						 chatItem.setRemarks(jio.getString("remarks"));
						 // New system items start in state -1.
						 chatItem.setState(-1);
						 setSysItemDataToDb(chatItem);

						 Log.d("System__________",chatItem.toString());
					 }else{
						 mSystemListener.processPacket(packet);
					 }
				  }else{//其它
    				  mListener.processPacket(packet);
    			  }
    			 }
		 }catch(Exception e){
			 mListener.processPacket(packet);
		 }
	}

	/**
	 * Stores the item under its group id, then raises the "<groupId>_unread" setting by one: a
	 * stored "3" becomes "4", and a missing value becomes "1". A non-numeric value throws, and
	 * processPacket then passes the packet to mListener.
	 */
	public void setChatGroupItemDataToDb(ChatGroupItem chatItem) {
		DataJavaProvider.getInstance().setChatGroupItem(chatItem.getFromGroupId(), chatItem);
		int unread = 0;
		//本地保存当前群未读聊天记录数
		String obj = DataJavaProvider.getInstance().getSettingsValue(chatItem.getFromGroupId()+"_unread");
		if(obj != null){
			unread = Integer.parseInt(obj);
		}
		unread++;
		DataJavaProvider.getInstance().saveSettings(chatItem.getFromGroupId()+"_unread",""+unread);
	}
	/**
	 * Stamps the item with the current time, then stores it under own user id + partner login
	 * name, with the sender given as "yj-" plus the own login name.
	 */
	private void saveToDbEx(String toLoginname ,ChatItem item){
		item.setSentTime(DateUtil.converToString(new Date(System.currentTimeMillis()), DateUtil.DATE_PATTERN_YEAR_2_SECOND));
		String from = "yj-" + StartApp.getUser_2().loginName;
		DataJavaProvider.getInstance().setPointUnreadChat(StartApp.getUser_2().userId+toLoginname, from, toLoginname, item);
	}
	/**
	 * The item goes under userId + "system", and the counter under userId + "system_unread". An
	 * empty or missing counter is written as "1"; otherwise it becomes n + 1.
	 */
	public void setSysItemDataToDb(SystemInfoItem chatItem) {
		DataJavaProvider.getInstance().setSystemItem(StartApp.user.userId+"system", chatItem);
		int unread;
		String nums = DataJavaProvider.getInstance().getSettingsValue(StartApp.getUser_2().userId+"system_unread");
		if(!TextUtils.isEmpty(nums)){
			unread = Integer.parseInt(nums);
			DataJavaProvider.getInstance().saveSettings(StartApp.getUser_2().userId+"system_unread",""+(++unread));
		}else{
			DataJavaProvider.getInstance().saveSettings(StartApp.getUser_2().userId+"system_unread","1");
		}
	}
	@Override
	public void fileTransferRequest(FileTransferRequest request) {
		 System.out.println(request.getMimeType());  
         String fileName = new File(String.valueOf(request.getFileName())).getName();
         if(request.getFileSize()>0 && isPlainFileName(fileName)){
         	IncomingFileTransfer transfer = request.accept();  
             File myfile = new File(getFilesDir(), fileName);   
             try {
				try {
					transfer.recieveFile(myfile);
				}  catch (SmackException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} 
         }else{
        	try {
 				request.reject();
 			} catch (SmackException.NotConnectedException e) {
 				e.printStackTrace();
 			}
         }
	}

	/**
	 * "a.jpg" passes; "", ".", "..", and names containing '/', '\\' or ':' fail.
	 */
	private static boolean isPlainFileName(String name) {
		return name.length() > 0 && !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(':') < 0;
	}
	
	/**
	 * Returns "success" or a message for the user; with no service it fails at once without
	 * sending. On an exception it disconnects and may start a 10-second polling thread; in debug
	 * mode the exception text is returned instead.
	 */
	public String sendText(Message message){
		try{
			if(imService4Android==null){
				return "连接服务器失败";
			}
			imService4Android.sendText(message);
		}catch(Exception e){
			if(imService4Android!=null){
				XMPPTCPConnection con = imService4Android.getXmpptcpConnection();
				if(con!=null){
					con.disconnect();
				}
			}
			if(reconnectStarted.compareAndSet(false, true)){
				new Thread(new subthread(10000)).start();  
			}
			if(ConstUtil.DEBUGMODE){
				return e.toString();
			}
			return "网络不畅,发送失败,请稍候再试";
		}
		return "success";
	}

	/**
	 * Same contract as sendText, but a failure only disconnects and starts no polling thread.
	 */
	public String sendImage(String receiverJID, String imagePath,String description){
		try{
			if(imService4Android!=null){
				imService4Android.sendImage(receiverJID, imagePath,description);
				return "success";
			}else{
				return "连接服务器失败";
			}
		}catch(Exception e){
			if(imService4Android!=null){
				XMPPTCPConnection con = imService4Android.getXmpptcpConnection();
				if(con!=null){
					con.disconnect();
				}
			}
			if(ConstUtil.DEBUGMODE){
				return e.toString();
			}
			return "网络不畅,发送失败,请稍候再试";
		}
	}
	/**
	 * Setting null makes processPacket handle point chats itself again; the other setters work the
	 * same way for their categories.
	 */
	public void setPointPacketListener(ListenerAdapter listenerAdapter){
		mPointListener = listenerAdapter;
	}
	public void setGroupPacketListener(ListenerAdapter listenerAdapter){
		mGroupListener = listenerAdapter;
	}
	public void setPacketListener(ListenerAdapter listenerAdapter){
		mListener = listenerAdapter;
	}
	public void setSystemPacketListener(ListenerAdapter listenerAdapter){
		mSystemListener = listenerAdapter;
	}
}

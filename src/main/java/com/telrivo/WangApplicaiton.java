/*
 * Android application object that, in the main app process, starts a Volley request queue, the
 * Easemob chat SDK, Baidu maps and location, the image loader and the event bus, then loads city
 * and school data on background threads. It starts the chat login service when a stored user
 * exists. registerMyReceiver attaches push, two chat broadcast receivers and a connection listener
 * once, and unRegisterMyReceiver or logOut detach them. Incoming command and chat messages update
 * the local history store and GJConversationManager, then post map events on the "EVENTBUS_COMMON"
 * bus. When the app is not in the foreground, chat messages also trigger vibration, sound and a
 * notification according to the user's settings.
 */
package com.telrivo;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMConnectionListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.telrivo.activity.GZMultiAccountActivity;
import com.telrivo.activity.WWGuideActivity;
import com.telrivo.activity.WWMainActivity2;
import com.telrivo.bean.ReplyAtmeBean;
import com.telrivo.bean.SimpleUser;
import com.telrivo.bean.UseSetBean;
import com.telrivo.bean.User;
import com.telrivo.city.City;
import com.telrivo.city.CityHelper;
import com.telrivo.city.CityPathHelper;
import com.telrivo.city.SchoolHelper;
import com.telrivo.data.DataProvider;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.AtMeInfoDataModel;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.event.EventBus;
import com.telrivo.location.BaiduLocationUtil;
import com.telrivo.manager.GJConversationManager;
import com.telrivo.manager.SoundManager;
import com.telrivo.service.GzEasemobLoginService;
import com.telrivo.service.GzStartImageUploadService;
import com.telrivo.task.GzTopicImageUploadTask;
import com.telrivo.util.ActivityUtility;
import com.telrivo.util.CommonUtils;
import com.telrivo.util.FileUtility;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.NotificationClient;
import com.telrivo.util.StringUtils;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.util.UserSetPrefUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.otto.ThreadEnforcer;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class WangApplicaiton extends Application {
	public static final  String APP_ID = "YOUR_MIPUSH_APP_ID";
	public static final  String APP_KEY = "YOUR_MIPUSH_APP_KEY";	
	
	/**
	 * Assigned in onCreate before initImageLoader runs, because initImageLoader reads the cache
	 * directory through it.
	 */
	private static WangApplicaiton instance;
	public static String currentUserNick = "";
	/**
	 * Set in onCreate and used by the receivers, handlers and helpers below as their context.
	 */
	public static Context applicationContext;
	/**
	 * Set true when the account conflict disconnect arrives while the app is in the background;
	 * logOut and the conflict screen launch reset it to false.
	 */
	public  boolean conflict;
	public final String PREF_USERNAME = "username";
	private static final String PREF_PWD = "pwd";
	private String userName = null;
	private String password = null;
	private MyConnectionListener myConnectionListener;
	public boolean isEasemobInit = false;
	public RequestQueue mRequestQueue;
	public boolean isLoadFriend = false;
	public UserPrefUtils userPrefUtils;
	private boolean useBaiduLocation = true;
	private static  HashMap<String, City> provincesMap = new HashMap<String, City>();
	/**
	 * cityMap, countryMap and provinces are filled by the parseCity thread, so they are null until
	 * that thread finishes or if parsing throws.
	 */
	public HashMap<String, ArrayList<City>> cityMap;
	public HashMap<String, ArrayList<City>> countryMap;
	public ArrayList<City> provinces;
	private Handler uiHandler;
	private CmdMessageReceiver cmdMessageReceiver;
	public NewMessageBroadcastReceiver receiver;
	/**
	 * Guards registerMyReceiver so push, receivers and the listener are added only once until
	 * unRegisterMyReceiver resets it.
	 */
	private boolean register = false;
	/**
	 * getCurrentUser reloads this from preferences on every call, so a value passed to
	 * setCurrentUser lasts only until the next get.
	 */
	private User currentUser;
	private Vibrator mVibrator;
	/**
	 * Defaults to 2 and is replaced in onCreate by the stored user's sex.
	 */
	public  int sex = 2;
	public boolean isupdate = false;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate() {
		super.onCreate();

		// Runs before the process check, so every process that enters onCreate gets a started
		// request queue.
		mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		mRequestQueue.start();
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		// getAppName returns null when no running process matches this pid or the name lookup
		// throws; all remaining setup is then skipped.
		if (processAppName == null || processAppName.equals("")
				) {
			return;
		}
		FileUtility.copyImage(this);
		applicationContext = this;
		userPrefUtils = new UserPrefUtils(applicationContext);
		sex = userPrefUtils.getUser().getSex();
		// The chat login flag is cleared at every start, so isHuanXinLogin stays false and both
		// receivers drop messages until the flag is set again.
		userPrefUtils.setEmsemob(false);
		instance = this;
		EMChat.getInstance().setDebugMode(true);
		// Auto login is off; login comes from GzEasemobLoginService, which is started below only
		// when a stored user exists.
		EMChat.getInstance().setAutoLogin(false);
		 EMChat.getInstance().init(applicationContext);
		
		Log.d("EMChat Demo", "initialize EMChat SDK");
		// Runs after init, because initOptions reads its options object from the chat manager.
		initOptions();

		SDKInitializer.initialize(getApplicationContext());
		
		BaiduLocationUtil.getInstance(getApplicationContext()).register();
		initImageLoader(getApplicationContext());
		EventBus.registerApp(this);

		initUIHandler();
		// Each of these three calls starts its own thread, so onCreate returns before the database
		// and data files are loaded, and the three finish in no fixed order.
		importCityDb();
		parseCity();
		parseSchool();
		// Only -1 is treated as "no stored user" here, whereas isMySystemLogin also rejects 0.
		if(userPrefUtils.getUser().getUserId() != -1){
			startService(new Intent(getApplicationContext(), GzEasemobLoginService.class));
		}
		SoundManager.getInstance().loadSound(this);
	}

	/**
	 * Turns off invitation acceptance, roster, SDK sound, vibration, speaker, acks and SDK
	 * notifications; NewMessageBroadcastReceiver makes its own sound, vibration and notification
	 * instead.
	 */
	protected void initOptions() {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setAcceptInvitationAlways(false);
		options.setUseRoster(false);

		options.setNotifyBySoundAndVibrate(false);
		options.setNoticeBySound(false);
		options.setNoticedByVibrate(false);
		options.setUseSpeaker(false);

		options.setRequireAck(false);
		options.setRequireDeliveryAck(false);
		options.setNotificationEnable(false);
		options.setShowNotificationInBackgroud(false);
	}
	/**
	 * Returns true only when a running process has this pid and a name equal to the package name,
	 * which identifies the main process; an empty list gives false.
	 */
	private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
           if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
           }
        }
        return false;
     }

	public void registerMyReceiver(){
		// The flag is set before the try, so if a step throws, later calls do nothing until
		// unRegisterMyReceiver clears the flag.
		if(!register){
			register = true;
			try{
			if (shouldInit()) {
				// Push registration happens only in the main process, but the alias below is set
				// in every case.
				MiPushClient.registerPush(this, APP_ID, APP_KEY);
			}
			userPrefUtils = new UserPrefUtils(applicationContext);
			String imid = userPrefUtils.getUser().getImid();
			// The stored user's imid becomes the push alias, so pushes can be addressed to this
			// account.
			MiPushClient.setAlias(applicationContext, imid , null);
			cmdMessageReceiver = new CmdMessageReceiver();
			IntentFilter cmdIntentFilter = new IntentFilter(EMChatManager
					.getInstance().getCmdMessageBroadcastAction());
			registerReceiver(cmdMessageReceiver, cmdIntentFilter);
			
			receiver = new NewMessageBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(EMChatManager
					.getInstance().getNewMessageBroadcastAction());
			registerReceiver(receiver, intentFilter);
			myConnectionListener = new MyConnectionListener();
			EMChatManager.getInstance().addConnectionListener(myConnectionListener);
			
			// Called last, after both receivers and the connection listener are in place.
			EMChat.getInstance().setAppInited();	
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void unRegisterMyReceiver(){
		// Any exception ends this sequence at the failing step and is only printed, so the steps
		// after it do not run.
		try{
			register = false;
		    MiPushClient.unregisterPush(applicationContext);
			unregisterReceiver(cmdMessageReceiver);
			unregisterReceiver(receiver);
			EMChatManager.getInstance().removeConnectionListener(myConnectionListener);
			cmdMessageReceiver = null;
			receiver = null;
			myConnectionListener = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static WangApplicaiton getInstance() {
		return instance;
	}

	/**
	 * Scans the running processes for the given pid. The label lookup's result is discarded; its
	 * role is that getApplicationInfo throws for a process name that is not an installed package
	 * name, such as one with a ":" suffix. That exception is caught, so those processes return
	 * null and onCreate stops early for them.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	public static void initImageLoader(Context context) {
		// Only the last directory level is created by mkdir, so this relies on
		// getOwnCacheDirectory having produced the parents.
		File cacheDir = StorageUtils.getOwnCacheDirectory(instance,
				"liker/imageloader/Cache");
		if (!cacheDir.exists())
			cacheDir.mkdir();

		// The memory cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes, and cached decodes
		// are limited to 480 x 800 pixels. Five threads take tasks first in, first out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(5)
				.threadPriority(Thread.MAX_PRIORITY)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new UsingFreqLimitedMemoryCache(10 * 1024 * 1024))
				.memoryCacheSize(10 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(
						new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(300 * 1024 * 1024)
				.diskCacheFileCount(1000)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Builds a fresh UserPrefUtils on each call and replaces the field with it, so the result
	 * always reflects the stored preferences.
	 */
	public long getCurrentUserId(){
		userPrefUtils = new UserPrefUtils(applicationContext);
		return userPrefUtils.getUser().getUserId();
	}
	/**
	 * Drops command messages until the chat login flag is set and the stored nick is non-empty. It
	 * then dispatches on the command action, and actions other than the three known ones are
	 * ignored.
	 */
	private class CmdMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(!isHuanXinLogin()){
				return;
			}
			if(!isMyDataUpdate()){
				return;
			}
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = intent.getParcelableExtra("message");
			
			// The cast assumes every message on the command broadcast carries a command body.
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			String aciton = cmdMsgBody.action;
			if("posts_reply".equals(aciton))
				handleAtMeAction(message);
			else if("match".equals(aciton))
				handleMatchAction(message);
			else if("unmatch".equals(aciton))
				handleUnMatchAction(message);
		}
	}
	/**
	 * Stores the raw "reply" JSON tagged with the current user id, then posts "topichasnewatme".
	 * Any failure is only printed, and in that case no event is posted.
	 */
	private void handleAtMeAction(EMMessage message) {
		Log.i("test", "handleAtMeAction");
		try {
			String replyString = message.getStringAttribute("reply");
			AtMeInfoDataModel mAtMeInfoDataModel = new AtMeInfoDataModel(applicationContext);
			ReplyAtmeBean bean2 = new ReplyAtmeBean();
			bean2.setUserid(getCurrentUser().getUserId()+"");
			bean2.setJson(replyString);
			mAtMeInfoDataModel.addModel(bean2);
			
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("event", "topichasnewatme");
			EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).post(
					hashMap);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
																								
	}
	/**
	 * Marks the sender's history entry with state "2", creating it with one unread message and
	 * current millisecond times if it is missing. It then mirrors the entry into the conversation
	 * manager and posts "friendstatechange" with state "2".
	 */
	private void handleMatchAction(EMMessage message) {
		Log.i("test", "handleAtMeAction");
		try {
			String userString = message.getStringAttribute("user");
			User user = (User) JsonUtil.getMode(userString, User.class);
			HistoryMessageDataModel model = new HistoryMessageDataModel(applicationContext);
			HistoryMessageInfo item = model.queryByImid(user.getImid());
			if(item == null){
				item = new HistoryMessageInfo();
				item.userid = user.getUserId()+"";
				item.icon = user.getLogo();
				item.imid = user.getImid();
				item.isgroup = "0";
				item.name = user.getNick();
				item.unreadcount = "1";
				item.msgtime = System.currentTimeMillis()+"";
				item.toptime=System.currentTimeMillis()+"";
				item.state = "2";
				item.top="0";
				model.addModel(item);
				
			}else{
				item.state = "2";
				model.updateModel(item);
			}
			GJConversationManager.getInstance(applicationContext).addOrUpdate(applicationContext, item);
			
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("event", "friendstatechange");
			hashMap.put("state", "2");
			EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).post(
					hashMap);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
																								
	}
	/**
	 * Sets state "1" and posts the event only when a history entry exists; addOrUpdate is called
	 * in both cases.
	 */
	private void handleUnMatchAction(EMMessage message) {
		Log.i("test", "handleAtMeAction");
		try {
			String userString = message.getStringAttribute("user");
			User user = (User) JsonUtil.getMode(userString, User.class);
			HistoryMessageDataModel model = new HistoryMessageDataModel(applicationContext);
			HistoryMessageInfo item = model.queryByImid(user.getImid());
			if(item != null){
				item.state = "1";
				model.updateModel(item);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("event", "friendstatechange");
				hashMap.put("state", "1");
				EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).post(
						hashMap);
			}
			GJConversationManager.getInstance(applicationContext).addOrUpdate(applicationContext, item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Records each new chat message in the local history and conversation list, posts
	 * "NEWMESSAGEBROADCAS" with the sender, and alerts the user only while the app is in the
	 * background.
	 */
	public class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(!isHuanXinLogin()){
				return;
			}
			if(!isMyDataUpdate()){
				return;
			}
			String username = intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");
			String friendNickName = "";
			String friendUserId = "";
			String logo = "";
			String userInfo = "";
			
			EMMessage  message = EMChatManager.getInstance().getMessage(msgid);
			
			try {
				// If the attribute is missing, userInfo stays "", and when parsing yields null the
				// nick, id and logo stay empty strings.
				userInfo = message.getStringAttribute("userinfo");
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			SimpleUser friendUser = (SimpleUser) JsonUtil.getMode(userInfo, SimpleUser.class);
			if (friendUser != null) {
				friendNickName = friendUser.getNick();
				friendUserId = friendUser.getUserid();
				logo = friendUser.getLogo();
			}
			
			HistoryMessageDataModel model = new HistoryMessageDataModel(context);
			// The lookup key is the "from" extra, while a new entry takes its imid from
			// message.getFrom().
			HistoryMessageInfo item = model.queryByImid(username);
			if(item == null){
				item = new HistoryMessageInfo();
				item.userid = friendUserId;
				item.icon = logo;
				item.imid = message.getFrom();
				item.isgroup = "0";
				item.name = friendNickName;
				item.unreadcount = "1";
				item.msgtime = System.currentTimeMillis()+"";
				item.toptime=System.currentTimeMillis()+"";
				item.top="0";
				item.state = "2";
				model.addModel(item);  
			}else{
				// The count is stored as text, so it is parsed, incremented and written back; for
				// example "3" becomes "4".
				item.unreadcount = (Long.valueOf(item.unreadcount)+1)+"";
				// Only pinned entries ("1") have their top time moved to the new message time.
				if("1".equals(item.top)){
					item.toptime = message.getMsgTime()+"";
				}
				item.msgtime = message.getMsgTime()+"";
				model.updateModel(item);
			}
			GJConversationManager.getInstance(applicationContext).addOrUpdate(applicationContext, item);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("event", "NEWMESSAGEBROADCAS");
			hashMap.put("username", username);
			EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).post(
					hashMap);
			if (isApplicationBroughtToBackground(getApplicationContext())) {
				 // Settings are read per user id, so each account keeps its own vibration and
				 // sound choices.
				 UserSetPrefUtils setPrefUtils = new UserSetPrefUtils(applicationContext, getCurrentUserId()+"");
				 UseSetBean mUseSetBean = setPrefUtils.getUserSet();
				 if(mUseSetBean.isNewZhendao()){
					 mVibrator = (Vibrator) applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
					 // A short 50 ms vibration.
					 mVibrator.vibrate(50);
				 }
				 
				 if(mUseSetBean.isNewMess()){
					 SoundManager.getInstance().playSound();
				 }
				 try{
					 // Wrapped in try, so a null friendUser or a missing history entry ends in a
					 // printed exception and no notification.
					 setNotification(message, friendUser);
				 }catch(Exception e){
					 e.printStackTrace();
				 }
				
			} 
			// For an ordered broadcast, this stops receivers with lower priority from getting the
			// message.
			abortBroadcast();
		}
	}
	
	/**
	 * Parses the city asset on a new thread and publishes provinces, cityMap and countryMap from
	 * it. The trailing super.run() does nothing, since the thread was created without a Runnable.
	 */
	private void parseCity() {
		final CityHelper cityHelper = new CityHelper();
		new Thread() {
			public void run() {
				try {
					cityHelper.parseCity(StringUtils.InputStreamTOString(getAssets().open("citycode.txt")));
					provinces = cityHelper.getProvinces();
					cityMap = cityHelper.getCityMap();
					countryMap = cityHelper.getCountryMap();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
	}
	/**
	 * Parses the school asset into the SchoolHelper singleton on a new thread; all errors are only
	 * printed.
	 */
	private void parseSchool() {
		final SchoolHelper schoolHelper = SchoolHelper.getInstance();
		new Thread() {
			public void run() {
				try {
					schoolHelper.parseSchool(StringUtils.InputStreamTOString(getAssets().open("school.txt")));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
	}
	private void parseCityPath() {
		final CityPathHelper cityHelper = new CityPathHelper();
		new Thread() {
			public void run() {
				try {
					cityHelper.parseCityPath(StringUtils.InputStreamTOString(getAssets().open("citypath.txt")));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
	}
	/**
	 * Both -1 and 0 count as "no logged-in user".
	 */
	public boolean isMySystemLogin() {
		if (userPrefUtils.getUser().getUserId() != -1&& userPrefUtils.getUser().getUserId() != 0) {
			return true;
		}
		return false;
	}
	/**
	 * An empty stored nick means the profile is not filled in, and both receivers drop messages
	 * until it is.
	 */
	public boolean isMyDataUpdate() {
		if ("".equals(userPrefUtils.getUser().getNick())) {
			return false;
		}
		return true;
	}
	
	public boolean isHuanXinLogin() {
		if (userPrefUtils.isEmsemob()) {
			return  true;
		}
		return false;
	}
	/**
	 * Handler() binds to the current thread's looper; onCreate runs on the main thread, so this
	 * handler posts to the UI thread. Its handleMessage only delegates to the base class.
	 */
	private void initUIHandler() {
		if (uiHandler == null) {
			uiHandler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
				}
			};
		}
	}

	public Handler getUIHandler() {
		return uiHandler;
	}
	
	/**
	 * This process's importance is checked: anything but foreground means another app is in
	 * front. A process list without this process counts as foreground.
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == android.os.Process.myPid()) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}

		// Also reached when the process list is null.
		return false;
	}
	
	/**
	 * A single chat puts the friend and chatType 1 into the intent; any other chat type puts the
	 * group id and chatType 2. The notification text includes the unread count taken from the
	 * stored history entry.
	 */
	private  void setNotification(EMMessage message,SimpleUser friendUser){
		Intent intent = new Intent(applicationContext,WWMainActivity2.class);
		EMMessage.ChatType chatType = message.getChatType();
		friendUser.setImid(message.getFrom());
		HistoryMessageDataModel model = new HistoryMessageDataModel(applicationContext);
		HistoryMessageInfo item = model.queryByImid(message.getFrom());
		if (chatType == EMMessage.ChatType.Chat) {

			intent.putExtra("chatType", 1);
			intent.putExtra("frienduser",friendUser);

		}  else {
				
				intent.putExtra("groupId", message.getTo());
				intent.putExtra("chatType", 2);
			
		}
		intent.putExtra("isfromnotifation", true);
		NotificationClient.create(applicationContext).show(friendUser.getNick(),"发来了" +Integer.valueOf(item.unreadcount)+"条消息哦" ,intent);
	}
	
	private void importCityDb() {
		// Copies the database on a separate thread so startup is not blocked.
		new Thread(new Runnable() {
			public void run() {
				FileUtility.imporDatabase(getApplicationContext());
			}
		}).start();
	}

	/**
	 * Order: chat logout, close the data provider, detach push and the receivers, clear the stored
	 * user and the chat flag, then open the guide screen. FLAG_ACTIVITY_NEW_TASK is needed because
	 * the start comes from the application context rather than from an activity.
	 */
	public void logOut() {
		EMChatManager.getInstance().logout();

		DataProvider.getInstance(applicationContext).close();
		unRegisterMyReceiver();
		userPrefUtils.saveUser(null);
		userPrefUtils.setEmsemob(false);
		
		Intent intent = new Intent(getApplicationContext(),
				WWGuideActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		applicationContext.startActivity(intent);
		conflict = false;
		GJConversationManager.getInstance(applicationContext).clear();
		currentUser = null;
	}
	
	
	/**
	 * On connect, and only when the chat login flag is set, it posts a connected state, starts the
	 * topic image upload task and starts the Easemob service.
	 */
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
			if(isHuanXinLogin()){
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("event", "connentchange");
				hashMap.put("state","(登录成功)");
				EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).post(hashMap);
				
				new GzTopicImageUploadTask(applicationContext).execute();
				ActivityUtility.startEasemobService(applicationContext);
			}
			
		}

		@Override
		public void onDisconnected(int error) {
			// account is logged in on another device
			if (error == -1014) {
				// logOut runs first, so receivers are detached and the stored user is cleared
				// before the conflict screen opens. logOut itself resets conflict, so the true
				// written in the background branch is set after it.
				logOut();
				if(!isApplicationBroughtToBackground(getApplicationContext())){
					Intent intent = new Intent(applicationContext, GZMultiAccountActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					applicationContext.startActivity(intent);
					getInstance().conflict = false;
				}else{
					conflict = true;
				}
				
			} else {
				// Other disconnect codes only post a not-connected state, and only while the chat
				// login flag is set.
				if(isHuanXinLogin()){
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("event", "connentchange");
					hashMap.put("state","(未连接)");
					EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).post(hashMap);
				}
			}
		}
	}
	
	public void onEvent(Context mContext,String tag){}
	
	public boolean isUseBaiduLocation(){
		return useBaiduLocation;
	}
	
	public String getUserName(){
		userPrefUtils = new UserPrefUtils(applicationContext);
		return userPrefUtils.getUser().getNick();
	}
	
	public User getCurrentUser(){
		if(currentUser == null){
			currentUser = userPrefUtils.getUser();
		}
		currentUser = userPrefUtils.getUser();
		return currentUser;
	}
	
	public void setCurrentUser(User user){
		currentUser = user;
	}
	
	/**
	 * Nothing is shown when there is no network; otherwise the notification's intent targets
	 * GzStartImageUploadService with the "isfromnotifation" flag.
	 */
	public void sendTopicImageNotification(){
		Intent intent = new Intent(applicationContext,GzStartImageUploadService.class);
		intent.putExtra("isfromnotifation", true);
		if(!CommonUtils.isNetWorkConnected(applicationContext)){
			return ;
		}
		NotificationClient.create(applicationContext).show("liker圈图片上传失败","liker圈图片上传失败" ,intent);
	}
}

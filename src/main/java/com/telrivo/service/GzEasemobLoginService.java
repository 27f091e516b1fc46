/*
 * Started service that logs the saved user into the Easemob chat server and reports progress with
 * the loading, success and fail broadcasts that GzEasemobLoginReceive handles. On each start,
 * provided the application reports its data as updated, it broadcasts loading. It then either
 * fetches the friend list first, when the application's isLoadFriend is false, or logs in straight
 * away. Fetched friends are merged into the local HistoryMessageDataModel before login. Every
 * success or failure clears isRuning, broadcasts the result and calls stopSelf.
 */
package com.telrivo.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.telrivo.WangApplicaiton;
import com.telrivo.api.FriendApi;
import com.telrivo.api.param.user.FriendListParam;
import com.telrivo.bean.FriendUser;
import com.telrivo.bean.User;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.event.EventBus;
import com.telrivo.http.VolleyListener;
import com.telrivo.model.result.FriendUserData;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.UserPrefUtils;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;

/**
 * 登录 环信服务
 * 
 */
public class GzEasemobLoginService extends Service {
	/**
	 * Created in onStart and used later by EmLoginCallBack.onSuccess. The login only begins inside
	 * onStart after this assignment, so it is set by the time the callback runs.
	 */
	private UserPrefUtils userPrefUtils;
	private FriendApi friendApi;
	/**
	 * Action names for the broadcasts; the fail broadcast also carries an int extra named "code".
	 */
	public static String EASEMOBLOGINSUCCESSACTION = "com.guzhichat.guzhi.easemoblogin.success";
	public static String EASEMOBLOGINFAILCATION = "com.guzhichat.guzhi.easemoblogin.fail";
	public static String EASEMOBLOGININGACTION = "com.guzhichat.guzhi.easemoblogin.loading";
	/**
	 * Static flag: set true in onCreate and during login progress, set false on every success or
	 * failure, and readable from anywhere.
	 */
	public static boolean isRuning;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means binding is not supported; the service works only when started.
		return null;
	}

	@Override
	public void onCreate() {
		isRuning = true;
		friendApi = new FriendApi(this);
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// When the application reports its data as not updated, this start does nothing. No
		// broadcast is sent, no login runs, and the service does not stop itself.
		if (WangApplicaiton.getInstance().isMyDataUpdate()) {
			userPrefUtils = new UserPrefUtils(this);
			User user = userPrefUtils.getUser();
			Intent brocaseIntent = new Intent();
			brocaseIntent.setAction(EASEMOBLOGININGACTION);
			// Loading is broadcast before any network work, so listeners can show progress
			// straight away.
			sendBroadcast(brocaseIntent);
			// The friend list is fetched only while isLoadFriend is false. After a friend-list
			// failure it stays false, so a later start fetches again; after a successful merge it
			// is true, so a later start logs in directly.
			if (!WangApplicaiton.getInstance().isLoadFriend)
			{
				FriendListParam friendListParam = new FriendListParam();
				friendListParam.setUserId(String.valueOf(user.getUserId()));
				friendApi.friendList(friendListParam, new VolleyListener()
						{

							@Override
							public void onStart()
							{

							}

							@Override
							public void onSuccess(String result)
							{
								Log.i("test","onSuccess");
								if (JSONHelper.isSuccess(result))
								{
									HistoryMessageDataModel historyMessageDataModel = new HistoryMessageDataModel(GzEasemobLoginService.this);
									// Snapshot of the stored entries, taken before the merge. It
									// is used afterwards to find stored conversations with people
									// no longer in the friend list.
									ArrayList<HistoryMessageInfo> historyMessageInfos = historyMessageDataModel.getAllModel();
									ArrayList<String> imids=new ArrayList<String>();
										FriendUserData friendUserData = (FriendUserData) JsonUtil.getMode(result,FriendUserData.class);
										ArrayList<FriendUser> users = friendUserData.getData();
										for (FriendUser u : users)
										{
											User fuser = u.getFriend();
											// Entries without a friend user are skipped, and their
											// imid is not collected.
											if (fuser != null)
											{
												imids.add(fuser.getImid());
												HistoryMessageInfo h = historyMessageDataModel.queryByImid(fuser.getImid());
												// A new friend gets an entry with unread count "0"
												// and state "2". An existing entry keeps its stored
												// unread count and state, and only its profile
												// fields and msgtime are refreshed.
												if (h == null)
												{
													h = new HistoryMessageInfo();
													h.userid = fuser.getUserId() + "";
													h.icon = fuser.getLogo();
													h.imid = fuser.getImid();
													h.name = fuser.getNick();
													h.unreadcount = "0";
													h.state = "2";
													h.shield =fuser.getHideMe();
													// The message time comes from the friendship
													// record's update time, not from the friend user.
													h.msgtime = u.getUpdateAt();
													historyMessageDataModel.addModel(h);
												} else {
													h.userid = fuser.getUserId() + "";
													h.icon = fuser.getLogo();
													h.imid = fuser.getImid();
													h.name = fuser.getNick();
													h.shield = fuser.getHideMe();
													h.msgtime = u.getUpdateAt();
													historyMessageDataModel.updateModel(h);
												}
											}
										}
									// Marks stored entries whose imid did not appear among the
									// friends with state "1". For example, with stored imids a, b
									// and c and friends a and c, only b is changed.
									for (HistoryMessageInfo historyMessageInfo:historyMessageInfos)
									{
										if (!imids.contains(historyMessageInfo.getImid()))
										{
											historyMessageInfo.state="1";
											historyMessageDataModel.updateModel(historyMessageInfo);
										}
									}
										// The chat login starts only after the merge has finished;
										// EmLoginCallBack handles its outcome.
										EMChatManager.getInstance().login(
												user.getImid(),
												user.getPwd(),
												new EmLoginCallBack());
									// Set as soon as the login has been started, without waiting
									// for its result. A later login error leaves this true, so the
									// next start skips the friend fetch.
									WangApplicaiton.getInstance().isLoadFriend = true;

								} else {
									// The server answered but did not report success. The service
									// fails with code 100 and stops without logging in.
									WangApplicaiton.getInstance().isLoadFriend = false;
									isRuning = false;
									Intent intent = new Intent();
									intent.setAction(EASEMOBLOGINFAILCATION);
									// The fixed code 100 marks a friend-list failure;
									// EmLoginCallBack passes on the SDK's own code instead.
									intent.putExtra("code", 100);
									sendBroadcast(intent);
									GzEasemobLoginService.this.stopSelf();
								}

							}

							@Override
							public void onFaile(VolleyError volleyError)
							{
								// A network error is handled exactly like a failed server answer.
								WangApplicaiton.getInstance().isLoadFriend = false;
								isRuning = false;
								Intent intent = new Intent();
								intent.setAction(EASEMOBLOGINFAILCATION);
								intent.putExtra("code", 100);
								sendBroadcast(intent);
								GzEasemobLoginService.this.stopSelf();
							}
						});
			} else {
				// The friend list was already loaded by an earlier start, so the service logs in
				// directly.
				EMChatManager.getInstance().login(user.getImid(),user.getPwd(),new EmLoginCallBack());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Receives the outcome of EMChatManager.login. Both the error and success callbacks clear
	 * isRuning, broadcast the result and stop the service; progress only keeps isRuning true.
	 */
	private class EmLoginCallBack implements EMCallBack {

		@Override
		public void onError(int code, String message) {
			Log.i("test","EmLoginCallBack");
			isRuning = false;
			Intent intent = new Intent();
			intent.setAction(EASEMOBLOGINFAILCATION);
			// The SDK's error code is forwarded unchanged in the "code" extra.
			intent.putExtra("code", code);
			sendBroadcast(intent);
			GzEasemobLoginService.this.stopSelf();

		}

		@Override
		public void onProgress(int progress, String status) {
			isRuning = true;

		}

		@Override
		public void onSuccess() {
			isRuning = false;
			// Records in preferences that the chat login succeeded.
			userPrefUtils.setEmsemob(true);
			Intent intent = new Intent();
			intent.setAction(EASEMOBLOGINSUCCESSACTION);
			sendBroadcast(intent);
			GzEasemobLoginService.this.stopSelf();
			// Tells subscribers of the shared bus named EVENTBUS_COMMON that login finished. The
			// bus is requested with Otto's ThreadEnforcer.MAIN, which requires posting on the main
			// thread.
			EventBus.getEventBus("EVENTBUS_COMMON",ThreadEnforcer.MAIN).post("login");
            WangApplicaiton.getInstance().registerMyReceiver();

		}

	}

	/**
	 * Background form of the same friend merge that onSuccess performs inline. params[0] holds the
	 * parsed friend list, and the task always returns null.
	 */
	class saveFriendAsyncTask extends AsyncTask<FriendUserData, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(FriendUserData... params) {
			try {
				HistoryMessageDataModel historyMessageDataModel = new HistoryMessageDataModel(
						GzEasemobLoginService.this);
				ArrayList<HistoryMessageInfo> historyMessageInfos = historyMessageDataModel.getAllModel();
				ArrayList<String> imids=new ArrayList<String>();
				// Called with no parameters, the task merges nothing.
				if (params != null && params.length > 0)
				{
					
					ArrayList<FriendUser> users = params[0].getData();
					for (FriendUser u : users) {
						User fuser = u.getFriend();
						if (fuser != null) {
							imids.add(fuser.getImid());
							HistoryMessageInfo h = historyMessageDataModel
									.queryByImid(fuser.getImid());
							if (h == null) {
								h = new HistoryMessageInfo();
								h.userid = fuser.getUserId()+"";
								h.icon = fuser.getLogo();
								h.imid = fuser.getImid();
								h.name = fuser.getNick();
								h.unreadcount = "0";
								h.state = "2";
								h.shield = fuser.getHideMe();
								h.msgtime = u.getUpdateAt();
								historyMessageDataModel.addModel(h);
							} else {
								h.userid = fuser.getUserId()+"";
								h.icon = fuser.getLogo();
								h.imid = fuser.getImid();
								h.name = fuser.getNick();
								h.shield = fuser.getHideMe();
								h.msgtime = u.getUpdateAt();
								historyMessageDataModel.updateModel(h);
							}
						}
					}
					
					for (HistoryMessageInfo historyMessageInfo:historyMessageInfos)
					{
						if (!imids.contains(historyMessageInfo.getImid()))
						{
							historyMessageInfo.state="1";
							historyMessageDataModel.updateModel(historyMessageInfo);
						}
					}
				}
			} catch (Exception e) {
				// Any failure during the merge is printed and swallowed, so the entries updated
				// before it stay updated.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}

	}
}

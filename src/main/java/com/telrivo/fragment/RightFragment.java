/*
 * Shows the user's conversation history as a searchable list and opens a chat when an entry is
 * tapped. onCreate picks the user, onActivityCreated binds views, builds the adapter, subscribes
 * to the common event bus and starts LoadLocalDataAsyncTask. That task initialises
 * GJConversationManager off the main thread, then refresh copies the manager's historyInfoList
 * into infos and the adapter. The search field's watcher narrows infos by name, and a
 * "historyrefresh" bus event reloads the list. The post buttons launch the topic screen only for
 * users whose auth is 1.
 */
package com.telrivo.fragment;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.activity.GZTopicLaunchActivity;
import com.telrivo.activity.WWMainActivity2;
import com.telrivo.adapter.ChatListAdapter;
import com.telrivo.bean.SimpleUser;
import com.telrivo.bean.User;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.event.EventBus;
import com.telrivo.manager.GJConversationManager;
import com.telrivo.util.ActivityUtility;
import com.telrivo.util.UserPrefUtils;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.List;

public class RightFragment extends Fragment implements View.OnClickListener{

	private PullToRefreshListView chatlistView;
	private List<HistoryMessageInfo> mList;
	private ChatListAdapter mChatListAdapter;
	private User user ;
	private UserPrefUtils userPrefUtil;
	private EditText search_text;
	/**
	 * Unfiltered source for the search watcher; refresh replaces it with each new copy of the
	 * manager's list, so filtering never reads the manager directly.
	 */
	private List<HistoryMessageInfo> infos=new ArrayList<HistoryMessageInfo>();
	/**
	 * Kept so refresh can re-run the current query after reloading.
	 */
	private TextWatcher filter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If reading preferences throws, the user falls back to the application's current user and
		// then to a blank User, so onClick has an object to call getAuth on in this path.
		try {
			userPrefUtil = new UserPrefUtils(getActivity());
			user = userPrefUtil.getUser();
		} catch (Exception e1) {
			e1.printStackTrace();
			user = WangApplicaiton.getInstance().getCurrentUser();
			if (null == user) {
				user = new User();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragemnt_right, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initData needs chatlistView from initView, and initFragmentData's refresh
		// needs both the adapter and search_text.
		initView();
		initData();
		EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).register(this);
		initFragmentData();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onActivityCreated so the bus stops delivering
		// refreshEvent to a destroyed fragment.
		EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).unregister(this);
	}
	
    
	private void initView(){
		chatlistView = (PullToRefreshListView)getView().findViewById(R.id.chatlist);
		search_text=(EditText)getView().findViewById(R.id.search_text);
		getView().findViewById(R.id.back_btn).setOnClickListener(this);
		getView().findViewById(R.id.send_btn).setOnClickListener(this);
		getView().findViewById(R.id.left_share).setOnClickListener(this);
		
		search_text.addTextChangedListener(filter = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty or whitespace-only query restores the full list. refresh only calls
				// back into this watcher for a non-empty query, so the two do not loop.
				if(TextUtils.isEmpty(search_text.getText().toString().trim())||infos==null){
					refresh();
					return ;
				}
				try{
					ArrayList<HistoryMessageInfo> historyMessageInfos = new  ArrayList<HistoryMessageInfo> ();
					for(HistoryMessageInfo hInfo : infos){
						// Case-sensitive substring match on the trimmed query: "An" matches "Anna"
						// but not "anna". A null name throws, the catch below swallows it, and the
						// adapter keeps its previous rows.
						if(hInfo.getName().contains(search_text.getText().toString().trim())){
							historyMessageInfos.add(hInfo);
						}
					}
					// The adapter receives a new filtered list while infos stays whole, so a later
					// query is still matched against every entry.
					mChatListAdapter.setdata(historyMessageInfos);
					mChatListAdapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		});
	}
	
	private void initData(){
		mList = new ArrayList<HistoryMessageInfo>();
		mChatListAdapter = new ChatListAdapter(getActivity());		
		mChatListAdapter.setdata(mList);
		chatlistView.setAdapter(mChatListAdapter);
		chatlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryMessageInfo info= null;
				try{
					 // The clicked position is reduced by one before lookup; if getItem throws,
					 // info stays null and the click does nothing.
					 info = (HistoryMessageInfo) mChatListAdapter.getItem(position-1);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				if(info!=null){
					// Copies the entry's icon, name, ids and shield flag into a SimpleUser that
					// the chat screen is opened with.
					SimpleUser simpleUser = new SimpleUser();
					simpleUser.setLogo(info.getIcon());
					simpleUser.setNick(info.getName());
					simpleUser.setUserid(info.getUserid());
					simpleUser.setImid(info.getImid());
					simpleUser.setShield(info.getShield());
					ActivityUtility.goChat(getActivity(),"",simpleUser,false);
				}
			}
		});
		
	}
	
	/**
	 * Hides the soft keyboard tied to the search field; failures such as a missing activity or
	 * view are printed and ignored.
	 */
	public void closeKeyboard() {
		try{
			InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
		
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hiding the keyboard when the page leaves view; if this runs before initView, search_text
		// is null and closeKeyboard's catch absorbs the error.
		if(isVisibleToUser==false){
			closeKeyboard();
		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back_btn:
			((WWMainActivity2)getActivity()).setCurrentItem(1);
			break;
		case R.id.send_btn:
		case R.id.left_share:			 
			// Only auth equal to 1 may start a post; every other value gets a toast.
			if(user.getAuth() == 1){
				startActivity(new Intent(getActivity(), GZTopicLaunchActivity.class));
			}else{
				Toast.makeText(getActivity(), "认证用户才能发liker圈哦", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * Reloads the list only when the preference flag from isEmsemob is true; any exception,
	 * including from a missing userPrefUtil, is printed.
	 */
	public void easemobSuccess(){
		try{
			if(userPrefUtil.isEmsemob()){
			initFragmentData();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	public void initFragmentData() {
		// Each call starts a fresh task, so the manager is re-initialised and the list rebuilt
		// every time.
		new LoadLocalDataAsyncTask().execute();
	}

	  
	/**
	 * Runs GJConversationManager.init on a background thread, then refresh in onPostExecute on the
	 * main thread, where adapter updates are allowed. An init failure is only printed, so refresh
	 * still shows whatever the manager's list holds.
	 */
	public class LoadLocalDataAsyncTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			try{
				GJConversationManager.getInstance(getActivity()).init();
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				 Log.i("test2","test2");
				refresh();
			}catch(Exception e){
				e.printStackTrace();
			}			
	 }
  }
	
	
	private ArrayList<HistoryMessageInfo> initMessageData() {
		GJConversationManager manager = GJConversationManager.getInstance(getActivity());
		@SuppressWarnings("unchecked")
		ArrayList<HistoryMessageInfo> historyMessageInfos = (ArrayList<HistoryMessageInfo>) manager.historyInfoList.clone();
		return historyMessageInfos;
	}
	
	
	/**
	 * Shows a clone of the manager's list, so later changes to the manager's list do not alter
	 * what the adapter shows. The clone is kept as the search filter's source and narrowed by a
	 * typed query.
	 */
	public void refresh() {
		ArrayList<HistoryMessageInfo> messageItems = initMessageData();
		infos = messageItems;
		mChatListAdapter.setdata(messageItems);
		mChatListAdapter.notifyDataSetChanged();
		// Re-applies a non-empty query so a reload keeps the user's filter instead of showing
		// every entry.
		if (!TextUtils.isEmpty(search_text.getText().toString().trim())) {
			filter.afterTextChanged(search_text.getText());
		}
	}
	
   @Subscribe
	public void refreshEvent(String event){
		// Only this exact string triggers a reload; other strings posted on the common bus are
		// ignored.
		if("historyrefresh".equals(event)){
			try{
				refresh();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
}

/*
 * Lists replies to the user's posts in a pull-to-refresh list, fetched 20 at a time through
 * TopicApi.replyMyPost. When started with a non-empty "list" extra, it first shows a separate
 * plain list with only the loaded messages whose reply id matches one in that extra. A footer on
 * that list switches to the full list. Shared state ties the parts together: page tracks the next
 * page, messageLoading blocks overlapping requests, and noticeMessages is filled from messages
 * after each successful load while the notice list is visible. Tapping a row in either list opens
 * FriendsCircleSingleMessageActivity with the row's postsId.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.adapter.FriendCicleMessAdapter;
import com.telrivo.api.TopicApi;
import com.telrivo.api.param.user.CicleMessageParam;
import com.telrivo.bean.ReplyAtme;
import com.telrivo.bean.ReplyAtmeBean;
import com.telrivo.bean.ReplyAtmeMessage;
import com.telrivo.bean.User;
import com.telrivo.data.model.AtMeInfoDataModel;
import com.telrivo.http.VolleyListener;
import com.telrivo.model.result.ReplyAtMeMessageData;
import com.telrivo.util.DensityUtils;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class FriendCicleMessActivity extends WWBaseActivity
implements View.OnClickListener{
	
	private PullToRefreshListView friend_cicle_list;
	private FriendCicleMessAdapter mAdapter,noticeAdapter;
	// 存放消息的集合
	private ArrayList<ReplyAtmeMessage> messages;
	private ArrayList<ReplyAtmeMessage> noticeMessages;
	private ArrayList<ReplyAtmeBean> Tiplist;
	/**
	 * Next page to request. Pull-down resets it to 1, and it advances only after a successful
	 * non-empty page. For example, it starts at 1, the first load returns rows and it becomes 2,
	 * and a pull-up then requests page 2.
	 */
	private int page;
	private User user;
	private TopicApi topicApi;
	private ListView noticeListView;
	/**
	 * Set true in the listener's onStart and false on success or failure; getPostMessage sends
	 * nothing while it is true.
	 */
	private boolean messageLoading = false;
	/**
	 * Parsed from the "list" extra; its reply ids decide which loaded messages appear in the
	 * notice list.
	 */
	private ArrayList<ReplyAtme> messagesList=new ArrayList<ReplyAtme>();
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendcriclemess);
		Tiplist=(ArrayList<ReplyAtmeBean>)getIntent().getSerializableExtra("list");
		AtMeInfoDataModel model=new AtMeInfoDataModel(this);
		// Every opening of this screen deletes all records held by AtMeInfoDataModel.
		model.deleteModelAll();
		initView();
		initData();
	}

	private void initView() {
		friend_cicle_list=(PullToRefreshListView) findViewById(R.id.listview);
		noticeListView=(ListView) findViewById(R.id.listview1);
		noticeAdapter=new FriendCicleMessAdapter(this);
		noticeMessages = new ArrayList<ReplyAtmeMessage>();
			// Footer row 50dp high; tapping it hides the notice list and shows the full list. It
			// is attached only when the extra list is non-empty.
			TextView textView = new TextView(this);
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 50)));
			textView.setGravity(Gravity.CENTER);
			String moreMessage="加载更多";
			textView.setText(moreMessage);
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					noticeListView.setVisibility(View.GONE);
					friend_cicle_list.setVisibility(View.VISIBLE);
				}
			});
		if(Tiplist!=null&&Tiplist.size()>0){
			noticeListView.setVisibility(View.VISIBLE);
			friend_cicle_list.setVisibility(View.GONE);
			noticeListView.addFooterView(textView);
			for (ReplyAtmeBean replyAtmeBean : Tiplist) {
				ReplyAtme replyAtme= JsonUtil.getMode(replyAtmeBean.getJson(), ReplyAtme.class);
				messagesList.add(replyAtme);
			}
		} 
		
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		friend_cicle_list.setMode(PullToRefreshBase.Mode.BOTH);
		// 给listview添加滑动事件
		friend_cicle_list.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		// 给listview添加下拉刷新事件
		friend_cicle_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 添加上拉刷新事件
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
							getPostMessage(page);
					}

					// 添加下拉刷新事件
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
							page = 1;// 初始化page
							getPostMessage(page);
					}
				});
		// 给listview添加点击事件
		friend_cicle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The -1 maps the list position past the one leading row of the pull-to-refresh
				// list, so position 3 reads messages.get(2).
				ReplyAtmeMessage msg = messages.get(pos - 1);// 根据点击查询ID
																	// 根据点击列表传递ID去内容列表查询
				// 将数据传递到下一个界面
	             Intent intent = new Intent(FriendCicleMessActivity.this,FriendsCircleSingleMessageActivity.class); 
	             intent.putExtra("postsId", msg.getPostsId()+"");
				startActivity(intent);  

			}
		});
		noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					
						// The position is used directly because this plain list has no leading
						// row. Any exception from the lookup or launch is only printed.
						ReplyAtmeMessage msg = noticeMessages.get(position);// 根据点击查询ID
						// 将数据传递到下一个界面
			             Intent intent = new Intent(FriendCicleMessActivity.this,FriendsCircleSingleMessageActivity.class); 
			             intent.putExtra("postsId", msg.getPostsId()+"");
						startActivity(intent);  
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		 mAdapter = new FriendCicleMessAdapter(this);
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText("消息列表");
		
		TextView right = (TextView) findViewById(R.id.right_btn);
		right.setVisibility(View.GONE);
		findViewById(R.id.Lift_btn).setOnClickListener(this);
	}

	private void initData() {
		topicApi = new TopicApi(this);
		page = 1;
		user = WangApplicaiton.getInstance().getCurrentUser();
		messages = new ArrayList<ReplyAtmeMessage>();
		// The adapter holds the same list object that onSuccess later clears and appends to.
		mAdapter.setdata(messages);
		friend_cicle_list.setAdapter(mAdapter);
		getPostMessage(page);

	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.Lift_btn:
			FriendCicleMessActivity.this.finish();
			FriendCicleMessActivity.this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	/**
	 * The parameter carries the page to fetch. The page size is fixed at 20, and a pull made while
	 * a request is running sends nothing.
	 */
	private void getPostMessage(int page) {
		if (!messageLoading) {
			CicleMessageParam myParam = new CicleMessageParam();
			myParam.setUserId(user.getUserId() + "");
			myParam.setPage(String.valueOf(page));
			myParam.setPageSize("20");
			topicApi.replyMyPost(myParam, new getMyPostListener());
		}
	}

	class getMyPostListener implements VolleyListener {

		@Override
		public void onStart() {
			showDialog("正在获取消息列表", false);
			messageLoading = true;
		}

		@Override
		public void onSuccess(String result) {
			dismissDialog();
			messageLoading = false;
			friend_cicle_list.onRefreshComplete();
			if (JSONHelper.isSuccess(result)) {
				ReplyAtMeMessageData mydata = JsonUtil.getMode(result, ReplyAtMeMessageData.class);
				ArrayList<ReplyAtmeMessage> replymessages = mydata.getData();
				if (replymessages.size() > 0) {
					// Page 1 replaces the list rather than appending, which is how pull-down
					// refresh discards old rows.
					if (page == 1) {
						messages.clear();
					}
					page ++;
					messages.addAll(replymessages);
					mAdapter.setdata(messages); // 刷新数据
					mAdapter.notifyDataSetChanged();
					// Matching compares reply ids as strings, so a replyId of 42 on both sides
					// matches as "42".equals("42"). The adapter is set again after each scan.
					if(noticeListView.getVisibility()==View.VISIBLE){
					for(ReplyAtmeMessage message:messages){
					for (ReplyAtme replyAtmeBean : messagesList) {
						if((message.getReplyId()+"").equals(replyAtmeBean.getReplyId()+"")){
							noticeMessages.add(message);
						}
						}
					}
						noticeAdapter.setdata(noticeMessages);
						noticeListView.setAdapter(noticeAdapter);
					}
					
				}
				
			} else {
				// Any non-success response is reported as "no more data". A successful but empty
				// page changes neither the list nor page.
				Toast.makeText(FriendCicleMessActivity.this, "没有更多的数据", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFaile(VolleyError error) {
			dismissDialog();
			messageLoading = false;
			// On network failure the refresh indicator stops and the flag clears, leaving the
			// shown data as it was with no toast.
			friend_cicle_list.onRefreshComplete();
		}
	}
}

/*
 * Shows the detail screen for one post, loaded by the post id passed in the intent. The post's
 * Topic is flattened into a list of CicleData rows that the adapter draws. friendMap records each
 * topic's first and last row, so later edits can find that topic's contiguous run inside
 * cicleDatas. Those edits are a returned comment, a deleted topic or a deleted reply. A popup menu
 * opened from the adapter drives liking, unliking, commenting in another activity for a result,
 * and a user-level call through UserApi. The activity registers on the shared event bus in
 * onCreate and unregisters in onDestroy, and it prepends topics that arrive as bus events.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.adapter.FriendCicleListAdapter2;
import com.telrivo.api.ResultCode;
import com.telrivo.api.TopicApi;
import com.telrivo.api.UserApi;
import com.telrivo.api.param.user.PostsDelParam;
import com.telrivo.api.param.user.PostsDelReplyParam;
import com.telrivo.api.param.user.PostsDetailParam;
import com.telrivo.api.param.user.PostsLikeParam;
import com.telrivo.api.param.user.UnLikeParam;
import com.telrivo.bean.CicleData;
import com.telrivo.bean.CircleItem;
import com.telrivo.bean.Reply;
import com.telrivo.bean.ReplyAtmeBean;
import com.telrivo.bean.Topic;
import com.telrivo.bean.User;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.AtMeInfoDataModel;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.event.EventBus;
import com.telrivo.http.VolleyListener;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.manager.GJConversationManager;
import com.telrivo.model.result.LikeData;
import com.telrivo.model.result.TopicDetailData;
import com.telrivo.uc.CustomDailog;
import com.telrivo.util.Config;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.widget.FriendCicleDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <liker圈单条动态详情界面>
 * 
 */
public class FriendsCircleSingleMessageActivity extends WWBaseActivity implements View.OnClickListener, FriendCicleListAdapter2.CicleOperateClick {
	/**
	 * Request code for both reply screens launched here; onActivityResult only handles this code,
	 * inserting the returned Reply under seleteTopic.
	 */
	private static final int REQUEST_CODE_COMMENT = 1;
	public static final int REQUEST_CODE_REPLYCOMMENT = 2;
	private FriendCicleListAdapter2 adapter;
	private ImageLoaderClient imageLoaderClient;
	private DisplayImageOptions options;
	private PullToRefreshListView friend_cicle_list;
	private ArrayList<Topic> friendCicles;
	private ImageView mess_user_icon;
	private String friendUserid="";
	private String friendNick="";
	private LinearLayout regist;
	private TextView name;
	private TextView icon;
	private UserPrefUtils userPrefUtils;
	private TopicApi topicApi;
	private User user;
	private CustomDailog menu_CustomDailog;
	/**
	 * liker圈分页加载当前页码，默认从第1页开始
	 */
	private int page = 1;
	/**
	 * liker圈加载状态
	 */
	private boolean myPostLoading = false;
	private RelativeLayout infomation_tips_layout;
	/**
	 * Flat row list handed to the adapter; each topic occupies one contiguous run of rows, from
	 * the row friendMap stores as first to the one it stores as last.
	 */
	private ArrayList<CicleData> cicleDatas;
	/**
	 * Maps a topic to the CircleItem holding its first and last row objects; lookups go through
	 * Topic's equals/hashCode, so callers must pass the same topic object the rows were built
	 * from.
	 */
	private HashMap<Topic, CircleItem> friendMap;
	/**
	 * Row type codes given to CicleData.setType by parseFriendCicle and onActivityResult, one per
	 * kind of row in a topic's run.
	 */
	private final int circle_main=0;
	private final int circle_img=1;
	private final int circle_reply=2;
	private final int circle_like=3;
	private final int circle_comment=4;
	private ArrayList<CircleItem> circleItems;
	/**
	 * Topic last chosen in the menu or a comment callback; onActivityResult and regret read it
	 * later, so it must be assigned before the screen or request is started.
	 */
	private Topic seleteTopic;
	private String postsId;
	private int intposition;
	private boolean actfrom;//true 时不让赞/评论，false 时让赞/评论

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views, and initData then uses those
		// views and starts the first load.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_cricle);
		EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).register(this);
		initView();
		initData();
	}

	private void initView() {
		name=(TextView)findViewById(R.id.name);
		icon=(TextView)findViewById(R.id.icon);
		regist = (LinearLayout)findViewById(R.id.regist);
		regist.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		infomation_tips_layout = (RelativeLayout)findViewById(R.id.infomation_tips_layout);
		infomation_tips_layout.setOnClickListener(this);
		mess_user_icon=(ImageView)findViewById(R.id.mess_user_icon);
		friend_cicle_list = (PullToRefreshListView) findViewById(R.id.friend_cicle_list);
		// Pull gestures start disabled; the listener below only defines what a pull would load if
		// the mode were changed.
		friend_cicle_list.setMode(PullToRefreshBase.Mode.DISABLED);
		friend_cicle_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true, true));
		friend_cicle_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// getMyPost sends only postsId and the user id, so page matters only to the
				// success handler, which clears the rows when it is 1.
				getMyPost(page);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes getMyPostListener clear the old rows and map before adding
				// the reloaded topic, so nothing is duplicated.
				page = 1;
				getMyPost(page);
			}
		});
	}

	private void initData() {
		postsId = getIntent().getStringExtra("postsId");
		actfrom=getIntent().getBooleanExtra("actfrom", false);
		imageLoaderClient = new ImageLoaderClient(FriendsCircleSingleMessageActivity.this);
		// Images are cached in memory and on disk, with one placeholder for loading, failure and
		// empty URIs; RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.showImageOnFail(R.drawable.ic_gz_default_img).showImageOnLoading(R.drawable.ic_gz_default_img)
				.showImageForEmptyUri(R.drawable.ic_gz_default_img).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		page = 1;
		userPrefUtils = new UserPrefUtils(FriendsCircleSingleMessageActivity.this);
		topicApi = new TopicApi(FriendsCircleSingleMessageActivity.this);
		user = WangApplicaiton.getInstance().getCurrentUser();
		icon.setVisibility(View.GONE);
		name.setVisibility(View.VISIBLE);
		name.setText("详情");
		regist.setVisibility(View.GONE);
		
		// The adapter is given this same list instance, so later in-place inserts and removals
		// show up after notifyDataSetChanged.
		cicleDatas = new ArrayList<CicleData>();
		friendMap=new HashMap<Topic, CircleItem>();
		getAdapter();
		adapter.setCicleDatas(cicleDatas);
		adapter.setListener(this);
		friend_cicle_list.setAdapter(adapter);
		getMyPost(page);
	}

	/**
	 * Appends one topic's rows and records its first and last row. parseFriendCicle always returns
	 * at least three rows, so get(0) and get(size-1) are always valid.
	 */
	private void parseFriendCicles(Topic friendCicle) {
		ArrayList<CicleData> datas=parseFriendCicle(friendCicle);
		cicleDatas.addAll(datas);
		CircleItem circleItem=new CircleItem();
		circleItem.setFirstData(datas.get(0));
		circleItem.setLastData(datas.get(datas.size()-1));
		friendMap.put(friendCicle, circleItem);
		adapter.setCicleDatas(cicleDatas);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds rows in fixed order: main, an image row only when albums is non-empty, the reply row,
	 * the like row, then one comment row per reply. For example, 2 pictures and 3 replies give 7
	 * rows; no pictures and no replies give 3.
	 */
	private ArrayList<CicleData> parseFriendCicle(Topic friendCicle) {
		ArrayList<CicleData> cicledatas=new ArrayList<CicleData>();
		CircleItem circleItem=new CircleItem();
		// 会话-界面  圈主体
		CicleData cicleDataMain=new CicleData();
		cicleDataMain.setType(circle_main);
		cicleDataMain.setObject(friendCicle);
		cicleDataMain.setFriendCicle(friendCicle);
		circleItem.setFirstData(cicleDataMain);
		cicledatas.add(cicleDataMain);
		if(friendCicle.getAlbums()!=null&&friendCicle.getAlbums().size()>0)
		{
			// 会话-界面  圈图片
			CicleData cicleDataImg=new CicleData();
			cicleDataImg.setType(circle_img);
			cicleDataImg.setObject(friendCicle);
			cicleDataImg.setFriendCicle(friendCicle);
			cicledatas.add(cicleDataImg);
			
		}
		// 会话-界面  圈动态
		CicleData cicleDataReply=new CicleData();
		cicleDataReply.setType(circle_reply);
		cicleDataReply.setObject(friendCicle);
		cicleDataReply.setFriendCicle(friendCicle);
		cicledatas.add(cicleDataReply);
		// 会话-界面  圈赞评论
		CicleData cicleDataLike=new CicleData();
		cicleDataLike.setType(circle_like);
		cicleDataLike.setObject(friendCicle);
		cicleDataLike.setFriendCicle(friendCicle);
		cicledatas.add(cicleDataLike);
		if(friendCicle.getReplyList()!=null&&friendCicle.getReplyList().size()>0)
		{
			ArrayList<Reply> replys=friendCicle.getReplyList();
			for(Reply reply:replys)
			{
				// 会话-界面  圈评论列表
				CicleData cicleDataComment=new CicleData();
				cicleDataComment.setType(circle_comment);
				cicleDataComment.setObject(reply);
				cicleDataComment.setFriendCicle(friendCicle);
				cicledatas.add(cicleDataComment);
			}
			return cicledatas;
		}
		else
		{
			return cicledatas;
		}
		
	}

	private void getAdapter() {
		adapter = new FriendCicleListAdapter2(FriendsCircleSingleMessageActivity.this) {

			@Override
			public void delecommet(String numid, String numcid) {

			}

			// 会话-界面 圈信息 个按钮-查看更多转评赞等
			@Override
			public void commentbtn(View v, Reply comment, Topic friendCicleRep) {
				
				// The menu opens only when the post's isFriend value is not "0" and actfrom is
				// false; a null isFriend passes, because "0".equals(null) is false.
				if(!"0".equals(friendCicleRep.getIsFriend())&&!actfrom)
				{
					initButton(v,friendCicleRep);
				}
			}

			@Override
			public void delefriend(String cicleid) {
			}

			@Override
			public void comments(Reply comment, int num) {

			}
		};
	}

	/**
	 * Works out three flags for the menu. isMe holds when the post's userId matches the current
	 * user. isMyFriend holds when isFriend is "1". islike holds when any like entry carries the
	 * current user's id. It then sets the menu buttons: the feedback action only on others' posts,
	 * and the reply and like actions only for friends.
	 */
	private void initButton(View v,final Topic friendCicleRep) {
		
		ArrayList<Reply> likeList=friendCicleRep.getLikeList();
		boolean isMyFriend=false;
		boolean isMe=false;
		// Appending "" turns the current user id into a string, so it can be compared with the
		// topic's string userId.
		if(friendCicleRep.getUserId().equals(user.getUserId()+""))
		{
			isMe=true;
		}
		if("1".equals(friendCicleRep.getIsFriend()))
		{
			isMyFriend=true;
		}
		boolean islike=false; 
		for(Reply reply:likeList)
		{
			if((reply.getUserId()+"").equals(user.getUserId()+""))
			{
				islike=true;
			}
		}
		// Closes any menu still open from an earlier tap before replacing the reference.
		if (menu_CustomDailog != null)
			menu_CustomDailog.dismiss();
		menu_CustomDailog = new CustomDailog(FriendsCircleSingleMessageActivity.this, v,islike,isMyFriend,isMe);
		menu_CustomDailog.show(isMyFriend,isMe);
		if(!isMe)
		{
			menu_CustomDailog.setFeedbackButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menu_CustomDailog.dismiss();
					seleteTopic=friendCicleRep;
					regret();
				}
			});
		}
		if(isMyFriend)
		{
			menu_CustomDailog.setDeleteButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menu_CustomDailog.dismiss();
					// 前往话题转评界面
					Intent intent = new Intent(FriendsCircleSingleMessageActivity.this,
							GzTopicReplyTopicActivity.class);
					intent.putExtra("cicle", friendCicleRep);
					seleteTopic=friendCicleRep;
					startActivityForResult(intent, REQUEST_CODE_COMMENT);
				}
			});
			menu_CustomDailog.setAuditButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The clicked view's tag holds the label TextView. The label "赞" means the
					// user has not liked yet, so like; any other text means unlike. The listeners
					// flip the label after success.
					TextView like_text=(TextView) v.getTag();
					menu_CustomDailog.dismiss();
					String text=like_text.getText().toString();
					seleteTopic=friendCicleRep;
					if("赞".equals(text))
					{
						likePost(friendCicleRep,like_text);
					}
					else
					{
						unLikePost(friendCicleRep,like_text);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.regist:
			showDialog();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.infomation_tips_layout:
			// Deletes the stored at-me record for the current user and hides the banner; if no
			// record is found, the banner stays visible.
			AtMeInfoDataModel model = new AtMeInfoDataModel(FriendsCircleSingleMessageActivity.this);
			ReplyAtmeBean bean = model.queryByUserId(user.getUserId()+"");
			if(bean != null){
				model.deleteModel(bean);
				infomation_tips_layout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reached only from the regist click, and initData hides regist, so this dialog appears only
	 * if regist is shown again.
	 */
	private void showDialog() {
		final FriendCicleDialog dialog = new FriendCicleDialog(FriendsCircleSingleMessageActivity.this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setOnFriendOperatorClickListener(new FriendCicleDialog.FriendCicleClickListener() {

			@Override
			public void onReportFriendListener() {
				dialog.dismiss();
				Intent intent=new Intent(FriendsCircleSingleMessageActivity.this,GZTopicLaunchActivity.class);
				startActivity(intent);
			}

			@Override
			public void onInfoFriendListener() {
				dialog.dismiss();
				Intent intent=new Intent(FriendsCircleSingleMessageActivity.this,FriendCicleMessActivity.class);
				startActivity(intent);
			}

		});

	}
	/**
	 * Sends the post id, the post author's id and the current user id; LikePostListener then
	 * appends the returned Reply to the topic's like list.
	 */
	private void likePost(Topic friendCicleRep,TextView like_text)
	{
		PostsLikeParam postsLikeParam=new PostsLikeParam();
		postsLikeParam.setPostsId(friendCicleRep.getPostsId()+"");
		postsLikeParam.setPostsUserId(friendCicleRep.getUserId());
		postsLikeParam.setUserId(WangApplicaiton.getInstance().getCurrentUserId()+"");
		topicApi.likePost(postsLikeParam, new LikePostListener(friendCicleRep,like_text));
	}
	/**
	 * Unlike sends only the post id and the current user id, without the author id that likePost
	 * sends.
	 */
	private void unLikePost(Topic friendCicleRep,TextView like_text)
	{
		PostsLikeParam postsLikeParam=new PostsLikeParam();
		postsLikeParam.setPostsId(friendCicleRep.getPostsId()+"");
		postsLikeParam.setUserId(WangApplicaiton.getInstance().getCurrentUserId()+"");
		topicApi.unLikePost(postsLikeParam, new unLikePostListener(friendCicleRep,like_text));
	}
	/**
	 * Keeps the topic and the label view from the click, so the response updates exactly the
	 * objects that were tapped.
	 */
	class LikePostListener implements VolleyListener{
		Topic friendCicleRep;
		TextView like_text;
		public LikePostListener(Topic friendCicleRep,TextView like_text) {
			this.friendCicleRep = friendCicleRep;
			this.like_text = like_text;
		}
		@Override
		public void onStart() {
			showDialog("正在点赞",true);
		}

		@Override
		public void onSuccess(String response) {
			dismissDialog();
			if(JSONHelper.isSuccess(response))
			{
				LikeData data = JsonUtil.getMode(response, LikeData.class);
				ArrayList<Reply> likeList=friendCicleRep.getLikeList();
				// Mutates the topic's own like list in place; notifyDataSetChanged redraws the
				// like row from it.
				likeList.add(data.getData());
				friendCicleRep.setLikeList(likeList);
				adapter.notifyDataSetChanged();
				like_text.setText("取消");
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			ResultCode.toastVolleyError(FriendsCircleSingleMessageActivity.this, volleyError);
		}
	}
	class unLikePostListener implements VolleyListener{
		Topic friendCicleRep;
		TextView like_text;
		public unLikePostListener(Topic friendCicleRep,TextView like_text) {
			this.friendCicleRep = friendCicleRep;
			this.like_text = like_text;
		}
		@Override
		public void onStart() {
			showDialog("正在取消点赞",true);
		}

		@Override
		public void onSuccess(String response) {
			dismissDialog();
			if(JSONHelper.isSuccess(response))
			{
				// Removes only the first like entry whose user id matches the current user; if
				// none matches, the list is left as is.
				ArrayList<Reply> likeList=friendCicleRep.getLikeList();
				Reply unLikeReply=null;
				for(Reply reply:likeList)
				{
					if((reply.getUserId()+"").equals(user.getUserId()+""))
					{
						unLikeReply=reply;
						break;
					}
				}
				if(unLikeReply!=null){
					likeList.remove(unLikeReply);
				}
				friendCicleRep.setLikeList(likeList);
				adapter.notifyDataSetChanged();
				like_text.setText("赞");
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			ResultCode.toastVolleyError(FriendsCircleSingleMessageActivity.this, volleyError);
		}
	}

	private void getMyPost(int page) {
		// myPostLoading is set true in the listener's onStart and cleared in onSuccess or onFaile;
		// calls made while it is true send nothing.
		if (myPostLoading == false) {
			final PostsDetailParam myParam = new PostsDetailParam();
			myParam.setPostsId(postsId);
			myParam.setUserId(user.getUserId()+"");
			topicApi.detailPost(myParam, new getMyPostListener());
		}
	}

	class getMyPostListener implements VolleyListener {

		@Override
		public void onStart() {
			myPostLoading = true;
			FriendsCircleSingleMessageActivity.this.showDialog("正在获取详情",true);
		}

		@Override
		public void onSuccess(String response) {
			FriendsCircleSingleMessageActivity.this.dismissDialog();
			myPostLoading = false;
			friend_cicle_list.onRefreshComplete();
			if (JSONHelper.isSuccess(response)) {
				TopicDetailData data = JsonUtil.getMode(response, TopicDetailData.class);
				Topic topic = data.getData();
				// On the first page the rows and map are cleared before the topic is added. page
				// then increments, so a later successful load appends instead of replacing.
				if (page == 1) {
					cicleDatas.clear();
					friendMap.clear();
				}
				page++;
				parseFriendCicles(topic);
			} else {
				// Any response that JSONHelper does not judge successful only shows a toast;
				// existing rows are kept.
				Toast.makeText(FriendsCircleSingleMessageActivity.this, "没有更多的数据", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			myPostLoading = false;
			friend_cicle_list.onRefreshComplete();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_COMMENT:// 转评界面返回
				
				// Assumes seleteTopic was set before launching and is still a key in friendMap;
				// the reply is also added to the topic's own reply list.
				Reply reply = (Reply) data.getSerializableExtra("reply");
				CircleItem circleietm=friendMap.get(seleteTopic);
				seleteTopic.getReplyList().add(reply);
				CicleData lastData=circleietm.getLastData();
				int index=cicleDatas.indexOf(lastData);
				// 会话-界面  朋友圈 评论列表
				CicleData cicleDataComment=new CicleData();
				cicleDataComment.setType(circle_comment);
				cicleDataComment.setObject(reply);
				cicleDataComment.setFriendCicle(seleteTopic);
				circleietm.setLastData(cicleDataComment);
				cicleDatas.add(index+1,cicleDataComment);
				adapter.setCicleDatas(cicleDatas);
				adapter.notifyDataSetChanged();
				
				break;
			}
		}
	}

	@Subscribe
	public void topicCreateneoTopicEvent(HashMap<String, Object> map) {
		String event = (String) map.get("event");
		if ("topiccreateneotopic".equals(event)) {
			Topic topic = (Topic) map.get("topic");
			ArrayList<CicleData> datas=parseFriendCicle(topic);
			CircleItem circleItem=new CircleItem();
			circleItem.setFirstData(datas.get(0));
			circleItem.setLastData(datas.get(datas.size()-1));
			friendMap.put(topic, circleItem);
			cicleDatas.addAll(0, datas);
			adapter.setCicleDatas(cicleDatas);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the same named bus and enforcer used in onCreate, so events stop
		// reaching a destroyed activity.
		EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).unregister(this);
	}

	/**
	 * 功能执行接口
	 * @param topic
	 */
	@Override
	public void delete(Topic topic) {
		final PostsDelParam postsDelParam=new PostsDelParam();
		postsDelParam.setPostsId(topic.getPostsId()+"");
		topicApi.delTopic(postsDelParam, new DelTopicListener(topic));
	}

	/**
	 * 功能执行接口
	 * @param topic
	 */
	@Override
	public void onComment(Topic topic,CicleData cicleDataComment) {
		// Set before launching, because onActivityResult attaches the returned reply to this
		// topic.
		seleteTopic=topic;
		Reply clickReply=(Reply) cicleDataComment.getObject();
		Intent intent=new Intent(FriendsCircleSingleMessageActivity.this,GzTopicReplyCommentActivity.class);
		intent.putExtra("reply", clickReply);
		intent.putExtra("topic", topic);
		startActivityForResult(intent, REQUEST_CODE_COMMENT);
	}
	
	/**
	 * 功能执行接口
	 * @param topic
	 */
	@Override
	public void deleteReply(Topic topic, CicleData cicleDataComment) {
		// The row's object is the Reply whose id is sent; DelMoreReplyListener removes that row
		// and fixes the topic's last row.
		final Reply reply=(Reply) cicleDataComment.getObject();
		PostsDelReplyParam postsDelReplyParam=new PostsDelReplyParam();
		postsDelReplyParam.setPostsId(topic.getPostsId()+"");
		postsDelReplyParam.setReplyId(reply.getReplyId()+"");
		topicApi.delReply(postsDelReplyParam, new DelMoreReplyListener(topic,cicleDataComment));
	}
	
	@Override
	public void ban() {
		Config.postTost(FriendsCircleSingleMessageActivity.this,"您不是对方的好友，不能进行此操作");
	}
	
	/**
	 * 设置会话对象
	 */
	private void regret() {
		// Returns early when nothing is selected, when there is no current user, or when the post
		// belongs to the current user; otherwise it sends the post author as friend id together
		// with the current user id.
		if(seleteTopic==null||user==null)
		{
			return;
		}
		if(seleteTopic.getUserId().equals(user.getUserId()+""))
		{
			return;
		}
		if(seleteTopic.getUserId().equals(user.getUserId()+""))
		{
			return;
		}
		UserApi userApi=new UserApi(FriendsCircleSingleMessageActivity.this);
		UnLikeParam likeParam=new UnLikeParam();
		likeParam.setFriendId(seleteTopic.getUserId());
		likeParam.setUserId(user.getUserId()+"");
		userApi.regret(likeParam,new regretListener());
	}
	class regretListener implements VolleyListener {
		@Override
		public void onStart() {
			FriendsCircleSingleMessageActivity.this.showDialog("正在操作", true);
		}
		@Override
		public void onSuccess(String response) {
			FriendsCircleSingleMessageActivity.this.dismissDialog();
			// A non-success response only shows the failure toast; local history is touched only
			// on success.
			if (JSONHelper.isSuccess(response)) {
				HistoryMessageDataModel historyMessageDataModel = new HistoryMessageDataModel(FriendsCircleSingleMessageActivity.this);
				// Deletes the local conversation history with the post's author after the server
				// confirms.
				HistoryMessageInfo historyMessageInfo = historyMessageDataModel.queryByUserId(seleteTopic.getUserId());
				if(historyMessageInfo!=null)
				{
					historyMessageDataModel.deleteModel(historyMessageInfo);
					GJConversationManager.getInstance(FriendsCircleSingleMessageActivity.this).deleteInfo(historyMessageInfo);
				}
			} else {
				Config.postTost(FriendsCircleSingleMessageActivity.this, "操作失败");
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			FriendsCircleSingleMessageActivity.this.dismissDialog();
			ResultCode.toastVolleyError(FriendsCircleSingleMessageActivity.this, volleyError);
			Config.postTost(FriendsCircleSingleMessageActivity.this, "操作失败");
		} 
	}
	/**
	 * 
	 * VolleyListener回调提示 <接口回调>
	 * 
	 * @see FriendsCircleSingleMessageActivity
	 */
	class DelTopicListener implements VolleyListener{
		private Topic topic;
		
		public DelTopicListener(Topic topic) {
			this.topic = topic;
		}

		@Override
		public void onStart() {
			FriendsCircleSingleMessageActivity.this.showDialog("正在删除liker圈", true);
		}

		@Override
		public void onSuccess(String response) {
			FriendsCircleSingleMessageActivity.this.dismissDialog();
			if (JSONHelper.isSuccess(response)) {
				// Removes the topic's whole run by repeatedly removing at firstIndex, since each
				// removal shifts the next row into that slot. With first at 2 and last at 7, count
				// is 5 and six rows are removed.
				CircleItem circleItem=friendMap.get(topic);
				CicleData firstData=circleItem.getFirstData();
				CicleData lastData=circleItem.getLastData();
				int firstIndex=cicleDatas.indexOf(firstData);
				int lastIndex=cicleDatas.indexOf(lastData);
				int count=lastIndex-firstIndex;
				for(int i=0;i<count+1;i++)
				{
					cicleDatas.remove(firstIndex);
				}
				adapter.setCicleDatas(cicleDatas);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(FriendsCircleSingleMessageActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onFaile(VolleyError volleyError) {
			FriendsCircleSingleMessageActivity.this.dismissDialog();
			ResultCode.toastVolleyError(FriendsCircleSingleMessageActivity.this, volleyError);
		}

	}
	/**
	 * 
	 * VolleyListener回调提示 <接口回调>
	 * 
	 * @see FriendsCircleSingleMessageActivity
	 */
	class DelMoreReplyListener implements VolleyListener{
		Topic topic;
		CicleData cicleDataComment;
		public DelMoreReplyListener(Topic topic,CicleData cicleDataComment) {
			this.topic=topic;
			this.cicleDataComment=cicleDataComment;
		}

		@Override
		public void onStart() {
			FriendsCircleSingleMessageActivity.this.showDialog("正在删除回复", true);
		}

		@Override
		public void onSuccess(String response) {
			FriendsCircleSingleMessageActivity.this.dismissDialog();
			if (JSONHelper.isSuccess(response)) {
				Reply reply=(Reply) cicleDataComment.getObject();
				CircleItem circleItem=friendMap.get(topic);
				CicleData lastData=circleItem.getLastData();
				// lastIndex is read before removal. If the deleted comment was the last row, the
				// row before it becomes last: the previous comment, or the like row when no
				// comments remain.
				int lastIndex=cicleDatas.indexOf(lastData);
				topic.getReplyList().remove(reply);
				if(lastData.equals(cicleDataComment))
				{
					circleItem.setLastData(cicleDatas.get(lastIndex-1));
				}
				// Removes the row object itself, so its position is found again even if earlier
				// rows moved.
				cicleDatas.remove(cicleDataComment);
				adapter.setCicleDatas(cicleDatas);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(FriendsCircleSingleMessageActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onFaile(VolleyError volleyError) {
			FriendsCircleSingleMessageActivity.this.dismissDialog();
			ResultCode.toastVolleyError(FriendsCircleSingleMessageActivity.this, volleyError);
		}
	}
}

/*
 * Shows a pull-to-refresh feed of posts: the current user's own feed, or another user's posts when
 * the launching intent carries a user id. A header carousel is built from the current user's
 * albums and logo. Each post is flattened into several typed rows in cicleDatas, and friendMap
 * records each post's first and last row so inserts and deletions can address the post's
 * contiguous block. Paging, likes, deletions, comments and reports go through the API objects with
 * listener inner classes, which update the shared row list and then refresh the adapter. Comment
 * results return through onActivityResult using seleteTopic, and event-bus handlers add newly
 * created posts and refresh the mention banner.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.adapter.FriendCicleListAdapter2;
import com.telrivo.adapter.FriendCicleListAdapter2.CicleOperateClick;
import com.telrivo.adapter.ViewPagerAdapter;
import com.telrivo.api.ApiConfig;
import com.telrivo.api.ResultCode;
import com.telrivo.api.TopicApi;
import com.telrivo.api.UserApi;
import com.telrivo.api.param.user.PostsDelParam;
import com.telrivo.api.param.user.PostsDelReplyParam;
import com.telrivo.api.param.user.PostsLikeParam;
import com.telrivo.api.param.user.PostsMyParam;
import com.telrivo.api.param.user.UnLikeParam;
import com.telrivo.bean.CicleData;
import com.telrivo.bean.CircleItem;
import com.telrivo.bean.Reply;
import com.telrivo.bean.ReplyAtme;
import com.telrivo.bean.ReplyAtmeBean;
import com.telrivo.bean.Topic;
import com.telrivo.bean.User;
import com.telrivo.bean.UserImage;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.AtMeInfoDataModel;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.event.EventBus;
import com.telrivo.http.VolleyListener;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.manager.GJConversationManager;
import com.telrivo.model.result.HerTopicData;
import com.telrivo.model.result.LikeData;
import com.telrivo.model.result.TopicData;
import com.telrivo.uc.CircleImageView;
import com.telrivo.uc.CustomDailog;
import com.telrivo.uc.CycleViewPager;
import com.telrivo.util.Config;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.widget.FriendCicleDialog;
import com.telrivo.widget.FriendCicleDialog.FriendCicleClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FriendsCircleActivity extends WWBaseActivity implements OnClickListener, CicleOperateClick {
	private PullToRefreshListView friend_cicle_list;
	private FriendCicleListAdapter2 adapter;
	private TextView name;
	private TextView icon;
	private TextView top_title;
	private RelativeLayout infomation_tips_layout;
	private ImageView mess_user_icon;
	private User user;
	private ArrayList<Topic> friendCicles;
	/**
	 * Maps each loaded post to the CircleItem holding its first and last row in cicleDatas; every
	 * block insert or removal finds its range from these two rows.
	 */
	private HashMap<Topic, CircleItem> friendMap;
	private List<ImageView> imageViewList;

	private CycleViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private TopicApi topicApi;
	private CircleImageView user_icon;
	private TextView nick;
	private TextView singa;
	private View headView;
	private LinearLayout regist;
	/**
	 * Post that the last menu action or comment tap targeted; onActivityResult and the report path
	 * read it after the user returns, so it must be set before those flows start.
	 */
	private Topic seleteTopic;
	/**
	 * Shared by the reply-to-post and reply-to-comment screens, so either result goes through the
	 * same insertion branch in onActivityResult.
	 */
	private static final int REQUEST_CODE_COMMENT = 1;
	public static final int REQUEST_CODE_REPLYCOMMENT = 2;
	/**
	 * Flat list of adapter rows for all loaded posts, where each post contributes one contiguous
	 * block.
	 */
	private ArrayList<CicleData> cicleDatas;
	private ArrayList<CircleItem> circleItems;
	/**
	 * Kept so that opening a new menu can first dismiss the previous one.
	 */
	private CustomDailog menu_CustomDailog;
	private UserPrefUtils userPrefUtils;
	/**
	 * Row type values stored in CicleData: post body, image row, reply bar, like row, and one row
	 * per comment, in that order within a block.
	 */
	private final int circle_main = 0;
	private final int circle_img = 1;
	private final int circle_reply = 2;
	private final int circle_like = 3;
	private final int circle_comment = 4;
	/**
	 * Next page to request, starting at 1; it advances only after a non-empty page arrives and is
	 * reset to 1 on pull-down.
	 */
	private int page = 1;
	/**
	 * Blocks overlapping loads: it is set when a request starts and cleared on success or failure,
	 * and both the own-post and other-user loaders share it.
	 */
	private boolean myPostLoading = false;
	/**
	 * When this is non-empty, every load targets the other user's posts instead of the current
	 * user's feed.
	 */
	private String friendUserid = "";
	private String friendNick = "";
	private ImageLoaderClient imageLoaderClient;
	private DisplayImageOptions options;
	/**
	 * Stored mention messages behind the banner; the whole list is passed to the message screen
	 * when the banner is tapped.
	 */
	private ArrayList<ReplyAtmeBean> Tiplist;
	private int intposition;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_cricle);
		// Paired with the unregister call in onDestroy, which must use the same bus name and
		// thread rule.
		EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).register(this);
		// initView must run first, because initData fills the views it looks up and attaches the
		// adapter to the list it configures.
		initView();
		initData();
	}

	private void initView() {
		name = (TextView) findViewById(R.id.name);
		icon = (TextView) findViewById(R.id.icon);
		top_title = (TextView) findViewById(R.id.top_title);
		regist = (LinearLayout) findViewById(R.id.regist);
		regist.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		infomation_tips_layout = (RelativeLayout) findViewById(R.id.infomation_tips_layout);
		infomation_tips_layout.setOnClickListener(this);
		mess_user_icon = (ImageView) findViewById(R.id.mess_user_icon);
		friend_cicle_list = (PullToRefreshListView) findViewById(R.id.friend_cicle_list);
		// Both pull directions are enabled: pull-down reloads page 1 and pull-up requests the next
		// page.
		friend_cicle_list.setMode(Mode.BOTH);
		initHead();
		// Image loading pauses while the list scrolls or flings.
		friend_cicle_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		friend_cicle_list.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Uses the page already advanced by the last successful load, so this fetches the
				// following page.
				if (friendUserid != null && !"".equals(friendUserid)) {
					getHerPost(page);
				} else {
					getMyPost(page);
				}
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to 1 makes the load listener clear all rows and the post map before
				// adding the fresh page.
				page = 1;
				if (friendUserid != null && !"".equals(friendUserid)) {
					getHerPost(page);
				} else {
					getMyPost(page);
				}
			}
		});
		// The header goes in here, before initData calls setAdapter; older ListView versions
		// require headers to be added before the adapter.
		friend_cicle_list.getRefreshableView().addHeaderView(headView);
	}

	/**
	 * Inflates the header that holds the nick, intro, avatar and image carousel; prepareData fills
	 * them later, and taps on the avatar reach onClick.
	 */
	private void initHead() {
		headView = LayoutInflater.from(this).inflate(R.layout.activity_her_cricle_head, null);
		nick = (TextView) headView.findViewById(R.id.nick);
		singa = (TextView) headView.findViewById(R.id.singa);
		user_icon = (CircleImageView) headView.findViewById(R.id.user_icon);
		user_icon.setOnClickListener(this);
		mViewPager = (CycleViewPager) headView.findViewById(R.id.viewpager);
		mViewPager.setCurrentItem(0);
		mViewPager.setFocusable(true);
		mViewPager.setFocusableInTouchMode(true);
		// Keeps two carousel pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(2);
	}

	/**
	 * Fills the header from the given user and does nothing when the user is null. The carousel
	 * shows the user's albums followed by the logo, capped at six images. With 3 albums it shows 4
	 * images, the logo last. With 6 or more albums the loop stops at index 6, so the logo is not
	 * shown.
	 */
	private void prepareData(User user) {
		if (user != null) {
			imageViewList = new ArrayList<ImageView>();
			List<UserImage> personImages = user.getAlbums();
			if (personImages == null) {
				personImages = new ArrayList<UserImage>();
			}
			UserImage userImage = new UserImage();
			// Concatenating with "" turns a null logo into the text "null" instead of passing
			// null.
			userImage.setUrl(user.getLogo() + "");
			personImages.add(userImage);

			// The i != 6 test ends the loop after indices 0 to 5.
			for (int i = 0; i < personImages.size() && i != 6; i++) {
				ImageView iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoaderClient.loadBitmapFromUrl(personImages.get(i).getUrl(), iv);
				imageViewList.add(iv);
			}
			mViewPagerAdapter = new ViewPagerAdapter(this);
			mViewPagerAdapter.setData(imageViewList);
			mViewPager.setAdapter(mViewPagerAdapter);
			// Focus is requested through post, so it runs on a later pass of the UI thread, after
			// the adapter has been attached.
			mViewPager.post(new Runnable() {
				@Override
				public void run() {
					mViewPager.requestFocus();
				}
			});

			nick.setText(user.getNick() + "");
			singa.setText(user.getIntro() + "");
			// The user is stored as the tag, and onClick reads it back to open that user's page.
			user_icon.setTag(user);
			imageLoaderClient.loadBitmapFromUrl(user.getLogo() + "", user_icon);
		}
	}

	/**
	 * Builds the helpers, fills the header, reads the intent extras, chooses own or other-user
	 * mode, wires the adapter and starts the load of page 1.
	 */
	private void initData() {
		Intent intent = getIntent();
		imageLoaderClient = new ImageLoaderClient(this);
		// Display options for the mention banner avatar: memory and disk caching, one default
		// drawable for loading, failure and empty URI, and RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.showImageOnFail(R.drawable.ic_gz_default_img).showImageOnLoading(R.drawable.ic_gz_default_img)
				.showImageForEmptyUri(R.drawable.ic_gz_default_img).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		page = 1;
		userPrefUtils = new UserPrefUtils(this);
		topicApi = new TopicApi(this);
		// The header always uses the signed-in user, even when another user's posts are listed.
		user = WangApplicaiton.getInstance().getCurrentUser();
		prepareData(user);
		if (intent != null) {
			friendUserid = intent.getStringExtra("userid");
			friendNick = intent.getStringExtra("nick");
		}
		// A nick in the intent means another user's feed: the nick becomes the title and the post
		// button is hidden. Otherwise the icon shows and the mention banner is loaded from local
		// storage.
		if (friendNick != null && !"".equals(friendNick)) {
			icon.setVisibility(View.GONE);
			name.setVisibility(View.VISIBLE);
			name.setText(friendNick);
			regist.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
			name.setVisibility(View.GONE);
			AtMeInfoDataModel model = new AtMeInfoDataModel(this);
			Tiplist = model.queryByAtmeAll();
			// Banner text is the stored entry count plus a fixed suffix; 3 entries give "3条新消息".
			// The avatar URL comes from the first entry's JSON.
			if (Tiplist != null && Tiplist.size() > 0) {
				top_title.setText(Tiplist.size() + "条新消息");
				ReplyAtmeBean bean = Tiplist.get(0);
				if (bean != null) {
					infomation_tips_layout.setVisibility(View.VISIBLE);
					ReplyAtme replyAtme = JsonUtil.getMode(bean.getJson(), ReplyAtme.class);
					imageLoaderClient.loadBitmapFromUrl(replyAtme.getLogo(), mess_user_icon, options, null);
				}
			}
		}
		cicleDatas = new ArrayList<CicleData>();
		friendMap = new HashMap<Topic, CircleItem>();

		// The adapter must exist before its rows and listener are set. Later changes to cicleDatas
		// are always followed by setCicleDatas and notifyDataSetChanged.
		getAdapter();
		adapter.setCicleDatas(cicleDatas);
		adapter.setListener(this);
		friend_cicle_list.setAdapter(adapter);
		if (friendUserid != null && !"".equals(friendUserid)) {
			getHerPost(page);
		} else {
			getMyPost(page);
		}
	}

	/**
	 * Appends each post's row block to the end of cicleDatas and records its first and last row in
	 * friendMap, then refreshes the adapter once for the whole page. The first row is always the
	 * main row. The last row is the like row when the post has no replies, otherwise the final
	 * comment row.
	 */
	private void parseFriendCicles(ArrayList<Topic> friendCicles) {
		Topic friendCicle;
		CircleItem circleItem;
		for (int i = 0; i < friendCicles.size(); i++) {
			friendCicle = friendCicles.get(i);
			circleItem = new CircleItem();
			ArrayList<CicleData> datas = parseFriendCicle(friendCicle);
			circleItem.setFirstData(datas.get(0));
			circleItem.setLastData(datas.get(datas.size() - 1));
			friendMap.put(friendCicle, circleItem);
			cicleDatas.addAll(datas);
		}
		adapter.setCicleDatas(cicleDatas);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Expands one post into ordered rows: the main row, an image row only when albums is
	 * non-empty, the reply bar, the like row, then one comment row per reply holding that Reply as
	 * its object. Every row keeps the post through setFriendCicle, so row handlers can find the
	 * block's owner. Example: 2 albums and 3 replies give 1+1+1+1+3 = 7 rows; no albums and no
	 * replies give 3.
	 */
	private ArrayList<CicleData> parseFriendCicle(Topic friendCicle) {
		ArrayList<CicleData> cicledatas = new ArrayList<>();
		CircleItem circleItem = new CircleItem();
		CicleData cicleDataMain = new CicleData();
		cicleDataMain.setType(circle_main);
		cicleDataMain.setObject(friendCicle);
		cicleDataMain.setFriendCicle(friendCicle);
		circleItem.setFirstData(cicleDataMain);
		cicledatas.add(cicleDataMain);
		if (friendCicle.getAlbums() != null && friendCicle.getAlbums().size() > 0) {
			CicleData cicleDataImg = new CicleData();
			cicleDataImg.setType(circle_img);
			cicleDataImg.setObject(friendCicle);
			cicleDataImg.setFriendCicle(friendCicle);
			cicledatas.add(cicleDataImg);
		}
		CicleData cicleDataReply = new CicleData();
		cicleDataReply.setType(circle_reply);
		cicleDataReply.setObject(friendCicle);
		cicleDataReply.setFriendCicle(friendCicle);
		cicledatas.add(cicleDataReply);

		CicleData cicleDataLike = new CicleData();
		cicleDataLike.setType(circle_like);
		cicleDataLike.setObject(friendCicle);
		cicleDataLike.setFriendCicle(friendCicle);
		cicledatas.add(cicleDataLike);
		if (friendCicle.getReplyList() != null && friendCicle.getReplyList().size() > 0) {
			ArrayList<Reply> replys = friendCicle.getReplyList();
			for (Reply reply : replys) {
				CicleData cicleDataComment = new CicleData();
				cicleDataComment.setType(circle_comment);
				cicleDataComment.setObject(reply);
				cicleDataComment.setFriendCicle(friendCicle);
				cicledatas.add(cicleDataComment);
			}
		} else {
			return cicledatas;
		}
		return cicledatas;
	}

	/**
	 * Creates the list adapter as an anonymous subclass; only commentbtn does work here, and it
	 * opens the operations menu for the tapped post.
	 */
	private void getAdapter() {
		adapter = new FriendCicleListAdapter2(this) {
			@Override
			public void delefriend(String id) {

			}

			@Override
			public void comments(Reply comment, int num) {

			}

			@Override
			public void delecommet(String numid, String numcid) {

			}

			@Override
			public void commentbtn(View v, Reply comment, Topic friendCicleRep) {
				initButton(v, friendCicleRep);
			}
		};
	}

	/**
	 * Builds the operations menu for one post. isMe holds when the post's user id equals the
	 * current user's id or ApiConfig.Liker_USERID. isMyFriend holds when the post's friend flag is
	 * "1". islike holds when any like entry carries the current user's id.
	 */
	private void initButton(View v, final Topic friendCicleRep) {
		ArrayList<Reply> likeList = friendCicleRep.getLikeList();
		boolean isMyFriend = false;
		boolean isMe = false;
		if (friendCicleRep.getUserId().equals(user.getUserId() + "") || friendCicleRep.getUserId().equals(ApiConfig.Liker_USERID)) {
			isMe = true;
		}
		if ("1".equals(friendCicleRep.getIsFriend())) {
			isMyFriend = true;
		}
		boolean islike = false;

		for (Reply reply : likeList) {
			// Both ids are turned into strings before comparing, so numeric and text ids with the
			// same digits match.
			if (("" + reply.getUserId()).equals(user.getUserId() + "")) {
				islike = true;
			}
		}

		// Only one menu is open at a time.
		if (menu_CustomDailog != null) {
			menu_CustomDailog.dismiss();
		}
		menu_CustomDailog = new CustomDailog(this, v, islike, isMyFriend, isMe);
		menu_CustomDailog.show(isMyFriend, isMe);
		// 不是我永远有反馈
		if (!isMe) {
			// Stores the post and calls regret, which reports the post's author.
			menu_CustomDailog.setFeedbackButton(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menu_CustomDailog.dismiss();
					seleteTopic = friendCicleRep;
					regret();
				}
			});
		}

		// 好友可以评论和点赞
		if (isMyFriend) {
			// This button, though set through setDeleteButton, opens the reply screen for the
			// post. The result returns to onActivityResult under REQUEST_CODE_COMMENT.
			menu_CustomDailog.setDeleteButton(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menu_CustomDailog.dismiss();
					Intent intent = new Intent(FriendsCircleActivity.this, GzTopicReplyTopicActivity.class);
					intent.putExtra("cicle", friendCicleRep);
					seleteTopic = friendCicleRep;
					startActivityForResult(intent, REQUEST_CODE_COMMENT);
				}
			});
			menu_CustomDailog.setAuditButton(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The label TextView arrives as the clicked view's tag, and its text chooses
					// the action: "赞" likes, any other text unlikes. The listeners flip the label
					// on success, so the next tap does the opposite.
					TextView like_text = (TextView) v.getTag();
					menu_CustomDailog.dismiss();
					String text = like_text.getText().toString();
					seleteTopic = friendCicleRep;
					if ("赞".equals(text)) {
						likePost(friendCicleRep, like_text);
					} else {
						unLikePost(friendCicleRep, like_text);
					}
				}
			});
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// The tag was set in prepareData, so this opens the current user's page with the id and
		// nick extras.
		case R.id.user_icon:
			Intent intent = new Intent(this, FriendsCircleHerActivity.class);
			intent.putExtra("userid", ((User) view.getTag()).getUserId() + "");
			intent.putExtra("nick", ((User) view.getTag()).getNick());
			startActivity(intent);
			break;
		// 我要发表
		case R.id.regist:
			Intent intent2 = new Intent(this, GZTopicLaunchActivity.class);
			startActivity(intent2);
			break;
		// 点击返回到上一页
		case R.id.back_btn:
			finish();
			break;
		// Hides the banner and hands the stored mention list to the message screen.
		case R.id.infomation_tips_layout:
			infomation_tips_layout.setVisibility(View.GONE);
			Intent intenttipe = new Intent(this, FriendCicleMessActivity.class);
			intenttipe.putExtra("list", Tiplist);
			startActivity(intenttipe);
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		final FriendCicleDialog dialog = new FriendCicleDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setOnFriendOperatorClickListener(new FriendCicleClickListener() {
			@Override
			public void onReportFriendListener() {
				dialog.dismiss();
				Intent intent = new Intent(FriendsCircleActivity.this, GZTopicLaunchActivity.class);
				startActivity(intent);
			}

			@Override
			public void onInfoFriendListener() {
				dialog.dismiss();
				Intent intent = new Intent(FriendsCircleActivity.this, FriendCicleMessActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sends the post id, the post owner's id and the liker's id. LikePostListener updates the
	 * post's like list and the label once the server confirms.
	 */
	private void likePost(final Topic friendCicleRep, TextView like_text) {
		PostsLikeParam postsLikeParam = new PostsLikeParam();
		postsLikeParam.setPostsId(friendCicleRep.getPostsId() + "");
		postsLikeParam.setPostsUserId(friendCicleRep.getUserId());
		// The liker id comes from getCurrentUserId, while the like checks elsewhere compare against
		// user.getUserId.
		postsLikeParam.setUserId(WangApplicaiton.getInstance().getCurrentUserId() + "");
		topicApi.likePost(postsLikeParam, new LikePostListener(friendCicleRep, like_text));
	}

	/**
	 * Unlike sends only the post id and the liker's id.
	 */
	private void unLikePost(final Topic friendCicleRep, TextView like_text) {
		PostsLikeParam postsLikeParam = new PostsLikeParam();
		postsLikeParam.setPostsId(friendCicleRep.getPostsId() + "");
		postsLikeParam.setUserId(WangApplicaiton.getInstance().getCurrentUserId() + "");
		topicApi.unLikePost(postsLikeParam, new unLikePostListener(friendCicleRep, like_text));
	}

	/**
	 * Requests one page of 10 posts from the current user's feed, and returns at once while
	 * another load is in progress.
	 */
	private void getMyPost(int page) {
		if (myPostLoading) {
			return;
		}
		PostsMyParam myParam = new PostsMyParam();
		myParam.setPage(page + "");
		myParam.setPageSize("10");
		myParam.setUserId(user.getUserId() + "");
		topicApi.myPost(myParam, new getMyPostListener());
	}

	/**
	 * Same paging as getMyPost, but adds the other user's id and uses the her-post endpoint. The
	 * shared myPostLoading flag lets only one load of either kind run at a time.
	 */
	private void getHerPost(int page) {
		if (myPostLoading) {
			return;
		}
		PostsMyParam myParam = new PostsMyParam();
		myParam.setPage(page + "");
		myParam.setPageSize("10");
		myParam.setUserId(user.getUserId() + "");
		myParam.setHerUserId(friendUserid);
		topicApi.herPost(myParam, new getHerPostListener());
	}

	/**
	 * Appends the new Reply to the selected post's reply list and inserts a comment row right
	 * after the post's current last row; that row becomes the new last row. Example: last row at
	 * index 8 puts the new row at 9 and shifts later rows down by one. This needs seleteTopic set
	 * before the screen launched and still present in friendMap.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case REQUEST_CODE_COMMENT:
				Reply reply = (Reply) data.getSerializableExtra("reply");
				CircleItem circleItem;
				circleItem = friendMap.get(seleteTopic);
				CicleData cicleData;
				seleteTopic.getReplyList().add(reply);
				CicleData lastData = circleItem.getLastData();
				int index = cicleDatas.indexOf(lastData);
				cicleData = new CicleData();
				cicleData.setType(circle_comment);
				cicleData.setObject(reply);
				cicleData.setFriendCicle(seleteTopic);
				circleItem.setLastData(cicleData);
				cicleDatas.add(index + 1, cicleData);
				adapter.setCicleDatas(cicleDatas);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the "topiccreateneotopic" event is handled, with the new Topic under the "topic" key.
	 * Its rows are built as in parseFriendCicle and inserted at index 0 so the new post shows
	 * first, and its first and last rows are recorded in friendMap.
	 */
	@Subscribe
	public void topicCreateneoTopicEvent(HashMap<String, Object> map) {
		String event = (String) map.get("event");
		if ("topiccreateneotopic".equals(event)) {
			Topic topic = (Topic) map.get("topic");
			ArrayList<CicleData> datas = parseFriendCicle(topic);
			CircleItem circleItem;
			circleItem = new CircleItem();
			circleItem.setFirstData(datas.get(0));
			circleItem.setLastData(datas.get(datas.size() - 1));
			friendMap.put(topic, circleItem);
			cicleDatas.addAll(0, datas);
			adapter.setCicleDatas(cicleDatas);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * For "topichasnewatme", reloads stored mentions and refreshes the banner as initData does; an
	 * empty list leaves the banner as it was.
	 */
	@Subscribe
	public void hasAtMeMessageEvent(HashMap<String, Object> map) {
		String event = (String) map.get("event");
		if ("topichasnewatme".equals(event)) {
			AtMeInfoDataModel model = new AtMeInfoDataModel(this);
			Tiplist = model.queryByAtmeAll();
			if (Tiplist != null && Tiplist.size() > 0) {
				top_title.setText(Tiplist.size() + "条新消息");
				ReplyAtmeBean bean = Tiplist.get(0);
				if (bean != null) {
					infomation_tips_layout.setVisibility(View.VISIBLE);
					ReplyAtme replyAtme = JsonUtil.getMode(bean.getJson(), ReplyAtme.class);
					imageLoaderClient.loadBitmapFromUrl(replyAtme.getLogo(), mess_user_icon, options, null);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same named bus as onCreate, so handlers stop receiving events once the activity
		// is destroyed.
		EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).unregister(this);
	}

	/**
	 * Removes a post's whole row block, but only after the server reports success.
	 */
	class DelTopicListener implements VolleyListener {

		private Topic topic;

		public DelTopicListener(Topic topic) {
			super();
			this.topic = topic;
		}

		@Override
		public void onStart() {
			showDialog("正在删除liker圈", true);
		}

		@Override
		public void onSuccess(String response) {
			dismissDialog();
			if (JSONHelper.isSuccess(response)) {
				CircleItem circleItem;
				circleItem = friendMap.get(topic);
				CicleData firstData = circleItem.getFirstData();
				CicleData lastData = circleItem.getLastData();
				// The block runs from firstIndex to lastIndex inclusive. Removing at firstIndex
				// count + 1 times shifts each next row into that slot. Example: first at 10 and
				// last at 16 give count 6 and 7 removals.
				int firstIndex = cicleDatas.indexOf(firstData);
				int lastIndex = cicleDatas.indexOf(lastData);
				int count = lastIndex - firstIndex;
				for (int i = 0; i < count + 1; i++) {
					cicleDatas.remove(firstIndex);
				}
				adapter.setCicleDatas(cicleDatas);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(FriendsCircleActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			ResultCode.toastVolleyError(FriendsCircleActivity.this, volleyError);
		}
	}

	/**
	 * After a confirmed delete, removes the reply from the post's reply list and its row from
	 * cicleDatas.
	 */
	class DelMoreReplyListener implements VolleyListener {

		Topic topic;
		CicleData cicleDataComment;

		public DelMoreReplyListener(Topic topic, CicleData cicleDataComment) {
			super();
			this.topic = topic;
			this.cicleDataComment = cicleDataComment;
		}

		@Override
		public void onStart() {
			showDialog("正在删除回复", true);
		}

		@Override
		public void onSuccess(String response) {
			dismissDialog();
			if (JSONHelper.isSuccess(response)) {
				Reply reply = (Reply) cicleDataComment.getObject();
				CircleItem circleItem;
				circleItem = friendMap.get(topic);
				CicleData lastData = circleItem.getLastData();
				int lastIndex = cicleDatas.indexOf(lastData);
				topic.getReplyList().remove(reply);
				// If the removed row was the block's last row, the row before it becomes last: the
				// previous comment or, for a sole comment, the like row. lastIndex is read before
				// the removal, so lastIndex - 1 still points at that row.
				if (lastData.equals(cicleDataComment)) {
					circleItem.setLastData(cicleDatas.get(lastIndex - 1));
				}
				cicleDatas.remove(cicleDataComment);
				adapter.setCicleDatas(cicleDatas);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(FriendsCircleActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			ResultCode.toastVolleyError(FriendsCircleActivity.this, volleyError);
		}
	}

	class LikePostListener implements VolleyListener {

		Topic friendCicleRep;
		TextView like_text;

		public LikePostListener(Topic friendCicleRep, TextView like_text) {
			super();
			this.friendCicleRep = friendCicleRep;
			this.like_text = like_text;
		}

		@Override
		public void onStart() {
			showDialog("正在点赞", true);
		}

		@Override
		public void onSuccess(String response) {
			dismissDialog();
			if (JSONHelper.isSuccess(response)) {
				// The response carries the new like entry, which is appended to the post's like
				// list. The label changes to "取消", so the next tap unlikes.
				LikeData data = JsonUtil.getMode(response, LikeData.class);
				ArrayList<Reply> likeList = friendCicleRep.getLikeList();
				likeList.add(data.getData());
				friendCicleRep.setLikeList(likeList);
				adapter.notifyDataSetChanged();
				like_text.setText("取消");
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			ResultCode.toastVolleyError(FriendsCircleActivity.this, volleyError);
		}

	}

	class unLikePostListener implements VolleyListener {

		Topic friendCicleRep;
		TextView like_text;

		public unLikePostListener(Topic friendCicleRep, TextView like_text) {
			super();
			this.friendCicleRep = friendCicleRep;
			this.like_text = like_text;
		}

		@Override
		public void onStart() {
			showDialog("正在取消点赞", true);
		}

		@Override
		public void onSuccess(String response) {
			dismissDialog();
			if (JSONHelper.isSuccess(response)) {
				ArrayList<Reply> likeList = friendCicleRep.getLikeList();
				Reply unLikeReply = null;
				// Looks for the first like by the current user. Only if one is found is it removed
				// and the label set back to "赞".
				for (Reply reply : likeList) {
					if (("" + reply.getUserId()).equals(user.getUserId() + "")) {
						unLikeReply = reply;
						break;
					}
				}
				if (unLikeReply != null) {
					likeList.remove(unLikeReply);
					friendCicleRep.setLikeList(likeList);
					adapter.notifyDataSetChanged();
					like_text.setText("赞");
				}
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			ResultCode.toastVolleyError(FriendsCircleActivity.this, volleyError);
		}

	}

	/**
	 * The adapter calls this to delete a post; rows disappear only when DelTopicListener sees a
	 * success response.
	 */
	@Override
	public void delete(Topic topic) {
		PostsDelParam postsDelParam = new PostsDelParam();
		postsDelParam.setPostsId(topic.getPostsId() + "");
		topicApi.delTopic(postsDelParam, new DelTopicListener(topic));
	}

	/**
	 * Replying to a comment uses the same request code as replying to a post, so the reply lands
	 * at the end of this post's block. seleteTopic is set first for that lookup.
	 */
	public void onComment(Topic topic, CicleData cicleDataComment) {
		seleteTopic = topic;
		Reply clickReply = (Reply) cicleDataComment.getObject();
		Intent intent = new Intent(this, GzTopicReplyCommentActivity.class);
		intent.putExtra("reply", clickReply);
		intent.putExtra("topic", topic);
		startActivityForResult(intent, REQUEST_CODE_COMMENT);
	}

	/**
	 * Sends the post and reply ids, and hands the row object to the listener so it can remove
	 * exactly that row.
	 */
	public void deleteReply(Topic topic, final CicleData cicleDataComment) {
		Reply reply = (Reply) cicleDataComment.getObject();
		PostsDelReplyParam postsDelReplyParam = new PostsDelReplyParam();
		postsDelReplyParam.setPostsId(topic.getPostsId() + "");
		postsDelReplyParam.setReplyId(reply.getReplyId() + "");
		topicApi.delReply(postsDelReplyParam, new DelMoreReplyListener(topic, cicleDataComment));
	}

	/**
	 * Shown when an action needs friendship with the poster.
	 */
	public void ban() {
		Config.postTost(this, "您不是对方的好友，不能进行此操作");
	}

	/**
	 * Reports the selected post's author through the user API. It returns early when no post is
	 * selected, no user is loaded, or the post is the user's own.
	 */
	private void regret() {
		if (seleteTopic == null || user == null || seleteTopic.getUserId().equals(user.getUserId() + "")
				||  seleteTopic.getUserId().equals(user.getUserId() + "")) {
			return;
		}
		UserApi userApi=new UserApi(this);
		UnLikeParam unLikeParam=new UnLikeParam();
		unLikeParam.setFriendId(seleteTopic.getUserId());
		unLikeParam.setUserId(""+user.getUserId());
		userApi.regret(unLikeParam, new regretListener());
		

	}
	class regretListener implements VolleyListener{

		@Override
		public void onStart() {
			showDialog("正在操作", true);
		}

		@Override
		public void onSuccess(String response) {
			dismissDialog();
			if (JSONHelper.isSuccess(response)) {
				Config.postTost(FriendsCircleActivity.this, "操作成功");
				HistoryMessageDataModel historyMessageDataModel = new HistoryMessageDataModel(FriendsCircleActivity.this);
				// After a successful report, any stored conversation history with the post's
				// author is deleted both from storage and from the conversation manager.
				HistoryMessageInfo historyMessageInfo = historyMessageDataModel.queryByUserId(seleteTopic.getUserId());
				if (historyMessageInfo != null) {
					historyMessageDataModel.deleteModel(historyMessageInfo);
					GJConversationManager.getInstance(FriendsCircleActivity.this).deleteInfo(historyMessageInfo);
				}
				
				// Removes every loaded post by the same author, using each post's first and last
				// rows as DelTopicListener does. Indexes are looked up again for each post, so
				// earlier removals do not leave them stale.
				String seleteUserId = seleteTopic.getUserId();
				Set<Topic> topics = friendMap.keySet();
				for (Topic topic : topics) {
					if (topic.getUserId().equals(seleteUserId)) {
						CircleItem circleItem;
						circleItem = friendMap.get(topic);
						CicleData firstData = circleItem.getFirstData();
						CicleData lastData = circleItem.getLastData();
						int firstIndex = cicleDatas.indexOf(firstData);
						int lastIndex = cicleDatas.indexOf(lastData);
						int count = lastIndex - firstIndex;
						for (int i = 0; i < count + 1; i++) {
							cicleDatas.remove(firstIndex);
						}
					}
				}
				adapter.setCicleDatas(cicleDatas);
				adapter.notifyDataSetChanged();
			} else {
				Config.postTost(FriendsCircleActivity.this, "操作失败");
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			ResultCode.toastVolleyError(FriendsCircleActivity.this, volleyError);
			Config.postTost(FriendsCircleActivity.this, "操作失败");
		}
		
	}
	/**
	 * onStart sets the loading flag, and both outcomes clear it and end the pull animation. A
	 * non-empty page 1 first clears all rows and the post map, so a refresh replaces the list;
	 * then page advances and rows are appended. An empty page leaves page unchanged, so the next
	 * pull-up asks for it again.
	 */
	class getMyPostListener implements VolleyListener {

		@Override
		public void onStart() {
			showDialog("正在获取数据", true);
			myPostLoading = true;
		}

		@Override
		public void onSuccess(String response) {
			dismissDialog();
			myPostLoading = false;
			friend_cicle_list.onRefreshComplete();
			if (JSONHelper.isSuccess(response)) {
				TopicData data = JsonUtil.getMode(response, TopicData.class);
				ArrayList<Topic> topics = data.getData();
				if (topics.size() > 0) {
					if (page == 1) {
						cicleDatas.clear();
						friendMap.clear();
					}
					page++;
					parseFriendCicles(topics);
				}
			} else {
				Toast.makeText(FriendsCircleActivity.this, "没有更多的数据", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			myPostLoading = false;
			friend_cicle_list.onRefreshComplete();
			ResultCode.toastVolleyError(FriendsCircleActivity.this, volleyError);
		}

	}

	/**
	 * Same flow as getMyPostListener, except the posts sit one level deeper in the response, under
	 * the data object's posts.
	 */
	class getHerPostListener implements VolleyListener {

		@Override
		public void onStart() {
			showDialog("正在获取数据", true);
			myPostLoading = true;
		}

		@Override
		public void onSuccess(String response) {
			dismissDialog();
			myPostLoading = false;
			friend_cicle_list.onRefreshComplete();
			if (JSONHelper.isSuccess(response)) {
				HerTopicData data = JsonUtil.getMode(response, HerTopicData.class);
				ArrayList<Topic> topics = data.getData().getPosts();
				if (topics.size() > 0) {
					if (page == 1) {
						cicleDatas.clear();
						friendMap.clear();
					}
					page++;
					parseFriendCicles(topics);
				}
			} else {
				Toast.makeText(FriendsCircleActivity.this, "没有更多的数据", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			myPostLoading = false;
			friend_cicle_list.onRefreshComplete();
			ResultCode.toastVolleyError(FriendsCircleActivity.this, volleyError);
		}

	}
}

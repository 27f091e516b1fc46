/*
 * Shows another user's friend-circle page: a header with that user's nickname, intro, avatar and
 * an album carousel, above a pull-to-refresh list of their posts fetched ten per page. onCreate
 * reads the target user id, nickname and flags from the Intent, initView builds the list and
 * header, and initData wires the adapters and sends the first request for page 1. Each reply goes
 * to getHerPostListener, which fills the header while no album is stored and appends posts while
 * advancing page. The myPostLoading flag is set when a request starts and cleared when it ends,
 * and while it is set no further request is sent.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.adapter.HerCicleAdapter;
import com.telrivo.adapter.ViewPagerAdapter;
import com.telrivo.api.ResultCode;
import com.telrivo.api.TopicApi;
import com.telrivo.api.param.user.PostsMyParam;
import com.telrivo.bean.Topic;
import com.telrivo.bean.User;
import com.telrivo.bean.UserImage;
import com.telrivo.event.EventBus;
import com.telrivo.http.VolleyListener;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.imageload.LoadImageTools;
import com.telrivo.model.result.HerTopicData;
import com.telrivo.uc.CircleImageView;
import com.telrivo.uc.CycleViewPager;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.UserPrefUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈 他人界面
 */
public class FriendsCircleHerActivity extends WWBaseActivity implements View.OnClickListener {

	private PullToRefreshListView friend_cicle_list;

	private HerCicleAdapter adapter;

	/**
	 * Backing list handed to the adapter; it is cleared when page 1 is reloaded and appended to
	 * for each later page.
	 */
	private ArrayList<Topic> friendCicles;

	/**
	 * Next page to request, counting from 1; a pull-down resets it to 1, and it is incremented
	 * only after a reply that carries at least one post.
	 */
	private int page = 1;

	/**
	 * 是否正在加载数据
	 */
	private boolean myPostLoading = false;

	private TopicApi topicApi;

	private User user;

	private TextView icon;

	private View headView;
	private CycleViewPager mViewPager;
	private TextView nick;
	private TextView singa;
	private CircleImageView user_icon;

	private ViewPagerAdapter mViewPagerAdapter;

	private DisplayImageOptions options;

	private ImageLoaderClient imageLoaderClient;

	private LinearLayout send_btn;

	private String friendUserid = "";
	private String friendNick = "";

	/**
	 * Read only to be passed on as the "actfrom" extra when a post is opened.
	 */
	private boolean actfrom;
	/**
	 * When true, tapping the avatar opens nothing new and just closes this screen.
	 */
	private boolean isFromPersoninfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_her_cricle);
		EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).register(this);
		Intent intent=getIntent();
		actfrom=getIntent().getBooleanExtra("actfrom", false);
		// Appending "" turns a missing extra into the text "null", so friendUserid is never null.
		friendUserid=intent.getStringExtra("userid")+"";
		friendNick=intent.getStringExtra("nick")+"";
		isFromPersoninfo=intent.getBooleanExtra("type", false);
		initView();
		initData();
	}

	private void initView() {
		icon = (TextView) findViewById(R.id.icon);
		findViewById(R.id.back_btn).setOnClickListener(this);

		llPoints = (LinearLayout) findViewById(R.id.ll_points);
		
		send_btn = (LinearLayout) findViewById(R.id.send_btn);
		send_btn.setOnClickListener(this);
		try {
			// The post button is shown only when this page belongs to the logged-in user; any
			// exception while reading the stored user leaves the button at the layout's default
			// visibility.
			if (friendUserid.equals(new UserPrefUtils(this).getUser().getUserId()+"")) {
				send_btn.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		friendCicles = new ArrayList<Topic>();
		adapter = new HerCicleAdapter(this);
		adapter.setdata(friendCicles);

		initHead();

		friend_cicle_list = (PullToRefreshListView) findViewById(R.id.friend_cicle_list);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		friend_cicle_list.setMode(PullToRefreshBase.Mode.BOTH);

		// Pauses image loading while the list is scrolled or flung.
		friend_cicle_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

		friend_cicle_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Passes the current page, which onSuccess has already moved past the last page
				// that returned posts.
				getHerPost(page);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The old posts are cleared in onSuccess only when the reload returns posts, so
				// they stay visible if it returns none.
				page = 1;
				getHerPost(page);
			}
		});

		// Not selectable: a tap on the header is no row tap (it has no postsId).
		friend_cicle_list.getRefreshableView().addHeaderView(headView, null, false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		imageLoaderClient = new ImageLoaderClient(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.showImageOnFail(R.drawable.ic_gz_default_img).showImageOnLoading(R.drawable.ic_gz_default_img)
				.showImageForEmptyUri(R.drawable.ic_gz_default_img).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		page = 1;
		topicApi = new TopicApi(this);
		// This user's id is sent as userId with every request.
		user = WangApplicaiton.getInstance().getCurrentUser();

		imageViewList = new ArrayList<>();
		// personImages is still empty here, so no image or dot is added; the carousel is filled
		// later from onSuccess.
		prepareData();

		mViewPagerAdapter = new ViewPagerAdapter(this);
		mViewPagerAdapter.setData(imageViewList);

		mViewPager.setAdapter(mViewPagerAdapter);

		mViewPager.post(new Runnable() {

			@Override
			public void run() {
				mViewPager.requestFocus();
			}
		});
		friend_cicle_list.setAdapter(adapter);
		getHerPost(page);
		friend_cicle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent= new Intent(FriendsCircleHerActivity.this,FriendsCircleSingleMessageActivity.class);
				// The post id is read from the row view's tag under tag_second; a missing tag
				// becomes the text "null".
				intent.putExtra("postsId",view.getTag(R.id.tag_second)+"");
				intent.putExtra("actfrom", actfrom);
				startActivity(intent);

			}
		});

	}

	/**
	 * 初始化头部视图
	 */
	private void initHead() {

		// Inflated with no parent; initView adds it to the list as a header only after this method
		// returns, which is why initHead runs before addHeaderView.
		headView = LayoutInflater.from(this).inflate(R.layout.activity_her_cricle_head, null);
		nick = (TextView) headView.findViewById(R.id.nick);
		singa = (TextView) headView.findViewById(R.id.singa);
		user_icon = (CircleImageView) headView.findViewById(R.id.user_icon);
		user_icon.setOnClickListener(this);

		mViewPager = (CycleViewPager) headView.findViewById(R.id.viewpager);
		mViewPager.setCurrentItem(0);
		mViewPager.setFocusable(true);
		mViewPager.setFocusableInTouchMode(true);
		mViewPager.setOffscreenPageLimit(2);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Dots are indexed modulo the image count because the cycling pager can report
				// positions beyond it; with 3 images, position 4 enables dot 1 and disables the
				// dot recorded last time.
				llPoints.getChildAt(previousSelectPosition).setEnabled(false);
				llPoints.getChildAt(position % imageViewList.size()).setEnabled(true);

				previousSelectPosition = position % imageViewList.size();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	private LoadImageTools mImageTools = new LoadImageTools();

	/**
	 * 准备imageView
	 */
	private void prepareData() {

		// The i != 6 test stops the loop after six images even when more albums exist. Each image
		// also gets a 16 by 16 pixel dot with a 10 pixel left margin in llPoints, starting
		// disabled; views and dots are appended, not replaced.
		for (int i = 0; i < personImages.size() && i != 6; i++) {

			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageTools.setLoadImage(personImages.get(i).getUrl(), iv);

			imageViewList.add(iv);
			View view = new View(this);
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_background));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
			lp.leftMargin = 10;
			view.setLayoutParams(lp);
			view.setEnabled(false);
			llPoints.addView(view);
		}
		// Enables the dot for the current position; the guard means an empty album list adds no
		// dot and touches none.
		if (llPoints.getChildCount() > 0)
			llPoints.getChildAt(previousSelectPosition).setEnabled(true);
	}

	private LinearLayout llPoints;
	private int previousSelectPosition = 0;
	private List<ImageView> imageViewList;

	private List<UserImage> personImages = new ArrayList<>();


	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			Intent intent2= new Intent(this, FriendCicleMessActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.user_icon:
			if (!isFromPersoninfo) {
				Intent intent=null;
				if (friendUserid.equals(new UserPrefUtils(this).getUser().getUserId()+"")) {
					intent= new Intent(this,PersonInfoShowMeActivity.class);
				}else {
					intent= new Intent(this,PersonInfoShowOtherActivity.class);
				}
				// The tag is the user object stored from a reply; before one arrives, a User
				// carrying only the parsed id is sent instead, and a non-numeric id leaves out the
				// "user" extra.
				if (v.getTag()!=null) {
					intent.putExtra("user",(User)v.getTag());
					intent.putExtra("type",true);
				}else {
					try {
						User mUser=new User();
						mUser.setUserId(Long.valueOf(friendUserid));
						intent.putExtra("user",mUser);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
				startActivity(intent);
			}
			
			// Coming from the profile screen, it closes with a right slide; otherwise the new
			// screen slides in from the left.
			if (isFromPersoninfo) {
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}else {
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			
			break;
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}

	}

	/**
	 * 朋友圈数据加载
	 * @param page
	 */
	private void getHerPost(int page) {
		// A pull made while a request is pending sends nothing; the pending reply's
		// onRefreshComplete ends the refresh indicator.
		if (!myPostLoading) {
			PostsMyParam myParam = new PostsMyParam();
			myParam.setPage(page + "");
			myParam.setPageSize("10");
			myParam.setUserId(user.getUserId() + "");
			myParam.setHerUserId(friendUserid);
			topicApi.herPost(myParam, new getHerPostListener());
		}
	}

	class getHerPostListener implements VolleyListener {

		@Override
		public void onStart() {
			showDialog("正在获取数据", true);
			// Cleared again in both onSuccess and onFaile.
			myPostLoading = true;
		}

		@Override
		public void onSuccess(String string) {
			dismissDialog();
			myPostLoading = false;
			friend_cicle_list.onRefreshComplete();
			if (JSONHelper.isSuccess(string)) {
				HerTopicData data = JsonUtil.getMode(string, HerTopicData.class);
				if (data != null&&data.getData().getHer()!=null) {
					// The header is filled only while no album is stored, so normally once; if a
					// reply's album list is empty, it is filled again from the next reply.
					// prepareData then appends the new views and dots before the pager adapter is
					// notified.
					if (personImages.size()==0) {
						personImages.clear();
						personImages.addAll(data.getData().getHer().getAlbums());
						nick.setText(data.getData().getHer().getNick()+"");
						singa.setText(data.getData().getHer().getIntro()+"");
						// Read back in onClick for user_icon so the profile screen gets the full
						// user.
						user_icon.setTag(data.getData().getHer());//传递user对象
						mImageTools.setLoadImage(data.getData().getHer().getLogo()+"", user_icon);
						prepareData();
						mViewPagerAdapter.setData(imageViewList);
						mViewPagerAdapter.notifyDataSetChanged();
					}
				}
				// page below is the activity field, not getHerPost's parameter.
				ArrayList<Topic> topics = data != null ? data.getData().getPosts() : null;
				if (topics != null && topics.size() > 0) {
					// After a pull-down, page is 1, so the results replace the list and page
					// becomes 2; the next pull-up asks for page 2.
					if (page == 1) {
						friendCicles.clear();
					}
					page++;
					friendCicles.addAll(topics);
					adapter.setdata(friendCicles);
					adapter.notifyDataSetChanged();
				}
			}else{
				// Any non-success reply shows "no more data"; a success reply with no posts shows
				// nothing and leaves page unchanged.
				Toast.makeText(FriendsCircleHerActivity.this, "没有更多的数据", Toast.LENGTH_SHORT).show();;
			}
		}

		@Override
		public void onFaile(VolleyError volleyerror) {
			// Clears the loading flag on failure so the next pull can send a request.
			dismissDialog();
			myPostLoading = false;
			friend_cicle_list.onRefreshComplete();
			ResultCode.toastVolleyError(FriendsCircleHerActivity.this, volleyerror);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).unregister(this);
	}

}

/*
 * Shows another user's profile and lets the viewer like, dislike or report that user. onCreate
 * reads the "user", "actfrom" and "type" extras, builds the views, wires the image pager with its
 * indicator dots and the parallax scroll, and then asks the server for the full profile. When the
 * response arrives, LoadUserInfoListener fills the text widgets through initUser, appends the
 * album images and rebuilds the pager pages and dots through prepareData. The like and dislike
 * buttons either call the like/unlike APIs here and update the local conversation history, or hand
 * a result back to the caller and finish. The lists personImages and imageViewList and the
 * children of llPoints are filled together by prepareData and must stay aligned by index, because
 * onPageSelected indexes the dots by page position.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.adapter.ViewPagerAdapter;
import com.telrivo.api.ResultCode;
import com.telrivo.api.UserApi;
import com.telrivo.api.param.user.LikeParam;
import com.telrivo.api.param.user.ReportUserParam;
import com.telrivo.api.param.user.UnLikeParam;
import com.telrivo.api.param.user.UserInfoParam;
import com.telrivo.bean.SchoolBean;
import com.telrivo.bean.User;
import com.telrivo.bean.UserImage;
import com.telrivo.city.SchoolHelper;
import com.telrivo.citydb.City;
import com.telrivo.citydb.CityDbHelper;
import com.telrivo.citydb.ProVince;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.http.VolleyListener;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.imageload.LoadImageTools;
import com.telrivo.manager.GJConversationManager;
import com.telrivo.model.result.UserData;
import com.telrivo.uc.MyViewGroup;
import com.telrivo.uc.P1ScrollView;
import com.telrivo.uc.ParallaxTouchHandlerView;
import com.telrivo.uc.ParallaxView;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.widget.FriendOperatorDialog;
import com.telrivo.widget.UserInfoShowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own ViewPager page-change listener and as the click listener for every button it
 * wires up.
 */
public class PersonInfoShowOtherActivity extends WWBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Index of the indicator dot that is currently enabled; onPageSelected stores it modulo the
	 * page count.
	 */
	private int previousSelectPosition = 0;
	private LoadImageTools mImageTools;
	private ViewPager mViewPager;
	private MyViewGroup templateView;
	private TextView nick;
	private TextView sex;
	private TextView age;
	private TextView keywordText;// 零时显示关键字

	private TextView liker_num;// 赞人数
	private TextView num_text;// 赞人数后面的"他的liker"和"她的liker"

	private User user;

	private ImageView imageView0;
	private ImageView imageView1;
	private ImageView imageView2;
	private TextView content_text;
	private LinearLayout layout_islike;

	private LinearLayout like_tips_layout;

	private UserApi userApi;
	private ViewPagerAdapter adapter;
	private LinearLayout llPoints;
	private ParallaxView mParallax;
	private P1ScrollView mScrollView;
	private ParallaxTouchHandlerView mParallaxTouchHandler;

	private TextView dist_text; // 位置
	private TextView activeTime_text; // 活动时间

	private UserInfoShowLayout id;
	private UserInfoShowLayout heigh;
	private UserInfoShowLayout school;
	private UserInfoShowLayout professional;
	private UserInfoShowLayout go;
	private UserInfoShowLayout hometown;

	private UserInfoShowLayout dage;
	private UserInfoShowLayout dliving;
	private UserInfoShowLayout dheigh2;
	private UserInfoShowLayout deducation;
	private UserInfoShowLayout intro;

	private LinearLayout send_btn;

	/**
	 * One ImageView per pager page, built by prepareData and handed to the adapter.
	 */
	private List<ImageView> imageViewList;
	/**
	 * Album entries of the viewed user, appended when the profile request succeeds.
	 */
	private List<UserImage> personImages;

	private TextView interest_title;
	private LinearLayout interst_layout;

	private LinearLayout linearlayout;
	/**
	 * Set to false in onCreate; the exit animation in the scroll listener runs only while this is
	 * true and the vertical offset is 0.
	 */
	private boolean mScrollingToExit;
	/**
	 * Holds the final keyword tags; changeKeyword sets its height from the measured rows of
	 * templateView.
	 */
	private LinearLayout container = null;

	private String personality; // 关键词

	private boolean actfrom;// 来源标志
	/**
	 * When true, the like and dislike buttons call the server from this screen; when false they
	 * return a result to the caller instead.
	 */
	private boolean isFromFriend;// 来源标志
	/**
	 * Result code passed to setResult when like or dislike is sent back to the caller.
	 */
	private static final int INFO_PERSON = 20001;// 返回发消息更多的用户信息

	private ImageLoaderClient imageLoaderClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personshow_other);
		// The lists are created before initView and initData run, because prepareData and the
		// adapter read them.
		mScrollingToExit = false;
		imageViewList = new ArrayList<ImageView>();
		personImages = new ArrayList<UserImage>();

		// A missing "user" extra is replaced with an empty User before initView reads its id.
		user = (User) getIntent().getSerializableExtra("user");
		if (user == null) {
			user = new User();
		}
		// The "type" extra is read into isFromFriend, not into a string.
		actfrom = getIntent().getBooleanExtra("actfrom", false);
		isFromFriend = getIntent().getBooleanExtra("type", false);
		imageLoaderClient = new ImageLoaderClient(PersonInfoShowOtherActivity.this);
		// Order matters: initData needs the views found by initView, and loadUserInfo uses the
		// userApi that initData creates.
		initView();
		initData();
		loadUserInfo();
	}

	private void initView() {
		interst_layout = (LinearLayout) this.findViewById(R.id.interst_layout);
		like_tips_layout = (LinearLayout) findViewById(R.id.like_tips_layout);
		interst_layout.setOnClickListener(this);
		mImageTools = new LoadImageTools();
		imageView0 = (ImageView) this.findViewById(R.id.imageView0);
		imageView1 = (ImageView) this.findViewById(R.id.imageView1);
		imageView2 = (ImageView) this.findViewById(R.id.imageView2);
		content_text = (TextView) this.findViewById(R.id.content_text);
		interest_title = (TextView) this.findViewById(R.id.interest_title);
		sex = (TextView) findViewById(R.id.sex);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		llPoints = (LinearLayout) this.findViewById(R.id.ll_points);
		mParallax = (ParallaxView) findViewById(R.id.parallax);
		mScrollView = (P1ScrollView) findViewById(R.id.scroll);
		mParallaxTouchHandler = (ParallaxTouchHandlerView) findViewById(R.id.parallax_touch_handler);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		container = (LinearLayout) this.findViewById(R.id.layout_keyword);
		templateView = (MyViewGroup) this.findViewById(R.id.templateView);

		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);
		mViewPager.setFocusable(true);
		mViewPager.setFocusableInTouchMode(true);
		// Keeps up to two pages on each side of the current one alive, so nearby album images are
		// not rebuilt on every swipe.
		mViewPager.setOffscreenPageLimit(2);

		heigh = (UserInfoShowLayout) this.findViewById(R.id.heigh);
		id = (UserInfoShowLayout) this.findViewById(R.id.id);
		school = (UserInfoShowLayout) this.findViewById(R.id.school);
		professional = (UserInfoShowLayout) this.findViewById(R.id.professional);
		go = (UserInfoShowLayout) this.findViewById(R.id.go);
		hometown = (UserInfoShowLayout) this.findViewById(R.id.hometown);

		dage = (UserInfoShowLayout) this.findViewById(R.id.dage);
		dliving = (UserInfoShowLayout) this.findViewById(R.id.dliving);
		dheigh2 = (UserInfoShowLayout) this.findViewById(R.id.dheigh2);
		deducation = (UserInfoShowLayout) this.findViewById(R.id.deducation);
		intro = (UserInfoShowLayout) this.findViewById(R.id.intro);

		keywordText = (TextView) this.findViewById(R.id.keywordText);
		nick = (TextView) this.findViewById(R.id.nick);

		// 年龄
		age = (TextView) this.findViewById(R.id.age);

		liker_num = (TextView) this.findViewById(R.id.liker_num);
		num_text = (TextView) this.findViewById(R.id.num_text);
		activeTime_text = (TextView) this.findViewById(R.id.activeTime_text);
		dist_text = (TextView) this.findViewById(R.id.dist_text);
		layout_islike = (LinearLayout) this.findViewById(R.id.layout_islike);

		findViewById(R.id.dislike).setOnClickListener(this);
		findViewById(R.id.like).setOnClickListener(this);

		findViewById(R.id.back_btn).setOnClickListener(this);

		send_btn = (LinearLayout) this.findViewById(R.id.send_btn);
		// Both ids are compared as strings; on the viewer's own profile the send button and the
		// like controls are hidden.
		if ((user.getUserId() + "").equals((new UserPrefUtils(
				PersonInfoShowOtherActivity.this).getUser().getUserId() + ""))) {
			send_btn.setVisibility(View.INVISIBLE);
			like_tips_layout.setVisibility(View.GONE);
			layout_islike.setVisibility(View.GONE);
		}
		send_btn.setOnClickListener(this);
	}

	private void initData() {
		userApi = new UserApi(this);
		// personImages is still empty at this point, so this first call adds no pages or dots;
		// they are added after the profile response.
		prepareData();
		adapter = new ViewPagerAdapter(this);
		adapter.setData(imageViewList);
		mViewPager.setAdapter(adapter);
		mParallaxTouchHandler.setParallaxView(mParallax);
		mScrollView
				.setOnScrollViewListener(new P1ScrollView.OnScrollViewListener() {
					@Override
					public void onScrollChanged(
							P1ScrollView scrollView, int x,
							int y, int oldX, int oldY) {
						// At the top of the scroll while exiting, a posted animation moves
						// linearlayout down by its height minus the pager height; for example, a
						// 1200 px layout with a 500 px pager moves 700 px over 300 ms.
						if (PersonInfoShowOtherActivity.this.mScrollingToExit
								&& y == 0) {
							mScrollView.post(new Runnable() {
								public void run() {
									DecelerateInterpolator interpolator = new DecelerateInterpolator();

									animateOutProgressView();

									linearlayout
											.animate()
											.setInterpolator(
													interpolator)
											.translationY(
													linearlayout.getHeight()
															- mViewPager
																	.getHeight())
											.setDuration(300L).start();
								}
							});
						}

						// The parallax header follows the vertical offset on every scroll
						// callback.
						mParallax.setScroll(y);

					}
				});
		// Posting defers the focus request until after the current layout pass.
		mViewPager.post(new Runnable() {
			public void run() {
				mViewPager.requestFocus();
			}
		});

	}

	/**
	 * Fills every profile widget from the User returned by the server and does nothing when it is
	 * null.
	 */
	private void initUser(User user) {
		if (user != null) {
			// Each post brief that has a URL loads into the thumbnail matching its index 0–2, and
			// briefs past index 2 only hide the text. A brief without a URL shows the first
			// brief's content and hides all three thumbnails. For example, briefs [url, no url]
			// load imageView0, and then the second brief hides it again.
			if (user.getPostsBrief() != null && user.getPostsBrief().size() > 0) {
				for (int i = 0; i < user.getPostsBrief().size(); i++) {
					if (user.getPostsBrief().get(i).getUrl() != null) {
						content_text.setVisibility(View.GONE);
						if (i == 0) {
							imageView0.setVisibility(View.VISIBLE);
							imageLoaderClient.loadBitmapFromUrl(user.getPostsBrief().get(i).getUrl(),imageView0);
						} else if (i == 1) {
							imageView1.setVisibility(View.VISIBLE);
							imageLoaderClient.loadBitmapFromUrl(user.getPostsBrief().get(i).getUrl(),imageView1);
						} else if (i == 2) {
							imageView2.setVisibility(View.VISIBLE);
							imageLoaderClient.loadBitmapFromUrl(user.getPostsBrief().get(i).getUrl(),imageView2);
						}
					} else {
						content_text.setText(user.getPostsBrief().get(0)
								.getContent());
						content_text.setVisibility(View.VISIBLE);
						imageView0.setVisibility(View.GONE);
						imageView1.setVisibility(View.GONE);
						imageView2.setVisibility(View.GONE);
					}
				}
			}
			interest_title.setText(user.getPostsAlbumNum());
			// A missing active time falls back to the current time; otherwise the value is parsed
			// as epoch milliseconds.
			if (user.getActiveTime() == null) {
				activeTime_text.setText(com.telrivo.util.DateUtils
						.getTimestampString(new Date(System
								.currentTimeMillis())));
			} else {
				activeTime_text.setText(com.telrivo.util.DateUtils
						.getTimestampString(new Date(Long.valueOf(user
								.getActiveTime()))));
			}

			// The like buttons appear only when the user is not yet liked ("1") and actfrom is
			// true; otherwise the tips layout shows. Both are hidden on the viewer's own profile.
			if (!"1".equals(user.getBeLiked()) && actfrom == true) {
				layout_islike.setVisibility(View.VISIBLE);
				if ((user.getUserId() + "").equals((new UserPrefUtils(
						PersonInfoShowOtherActivity.this).getUser().getUserId() + ""))) {
					layout_islike.setVisibility(View.GONE);
				}
				like_tips_layout.setVisibility(View.GONE);
			} else {
				layout_islike.setVisibility(View.INVISIBLE);
				like_tips_layout.setVisibility(View.VISIBLE);
				if ((user.getUserId() + "").equals((new UserPrefUtils(
						PersonInfoShowOtherActivity.this).getUser().getUserId() + ""))) {
					like_tips_layout.setVisibility(View.GONE);
				}
			}

			dist_text.setText(user.getDist() + "km");

			id.setInfo(user.getNo() + "");
			heigh.setInfo(user.getStature() + "");
			String shcool = user.getSchool();
			// The school value is looked up as a code in SchoolHelper's map; when no entry
			// matches, the raw value is shown.
			SchoolBean bean = SchoolHelper.getInstance().getSchoolCodeMap()
					.get(shcool);
			if (bean != null) {
				school.setInfo(bean.getName());
			} else {
				school.setInfo(shcool);
			}

			// Sex 0 picks one icon and any other value picks the other.
			if (user.getSex() == 0) {
				sex.setBackgroundResource(R.drawable.lk_people_g2);
			} else {
				sex.setBackgroundResource(R.drawable.lk_people_b2);
			}

			professional.setInfo(user.getMajor());
			go.setInfo(user.getHangouts());

			StringBuffer sb = new StringBuffer();
			// Hometown text is the province name with its administrative suffixes replaced by
			// spaces. If a city of that province has an id equal to the user's city, "- " and the
			// trimmed city name are appended; with no matching province the text stays empty.
			ProVince proVince = CityDbHelper.getInstance(this)
					.queryProvinceById(String.valueOf(user.getProvince()));
			if (proVince != null) {
				sb.append(proVince.getProName()
						.replace("省", " ")
						.replace("市", " ")
						.replace("特别行政区", " ")
						.replace("自治区", " "));
				ArrayList<City> cities = CityDbHelper.getInstance(this)
						.queryCity(proVince);
				if (cities != null && cities.size() > 0) {
					for (City city : cities) {
						if (city.getId()
								.equals(String.valueOf(user.getCity()))) {
							sb.append("- ");
							sb.append(city.getCityName()
									.replace("市", "")
									.replace("特别行政区", " ")
									.replace("自治区", " ")
									.replace("自治州", " ")
									.replace("区", " "));
						}
					}
				}
			}

			hometown.setInfo(sb.toString());
			intro.setInfo(user.getIntro());
			dage.setInfo(user.getdAge());
			// Province and city suffixes in the desired location are replaced by spaces.
			dliving.setInfo(user.getdLocation().replace("省", " ")
					.replace("市", " "));
			dheigh2.setInfo(user.getdStature());
			nick.setText(user.getNick());
			age.setText("" + user.getAge());
			deducation.setInfo(user.getdGrade());

			liker_num.setText(user.getLikers());
			// Only sex 1 gets the "他的" label; every other value gets "她的".
			if (1 == user.getSex()) {
				num_text.setText("他的liker");
			} else {
				num_text.setText("她的liker");
			}

			// 关键字
			personality = user.getPersonality();
			// "a,b" becomes the tags [a, b]; a single non-empty value becomes one tag; an empty
			// string gives an empty list, which hides the tag container and shows keywordText.
			if (personality.contains(",")) {
				String[] str = personality.split(",");
				if (str != null) {
					ArrayList<String> list = new ArrayList<String>();
					for (String s : str) {
						list.add(s);
					}
					changeKeyword(list);
				}
			} else {
				ArrayList<String> str = new ArrayList<String>();
				if (!"".equals(personality)) {
					str.add(personality);
				}
				changeKeyword(str);
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;

		case R.id.send_btn:
			// Opens the operator dialog, whose only handled action here is reporting the user.
			showDialog();
			break;
		case R.id.interst_layout:
			Intent intent2 = new Intent(PersonInfoShowOtherActivity.this,
					FriendsCircleHerActivity.class);
			// The viewed user's id, nick and the actfrom flag are passed on to the posts screen.
			intent2.putExtra("userid", user.getUserId() + "");
			intent2.putExtra("nick", user.getNick());
			intent2.putExtra("type", true);
			intent2.putExtra("actfrom", actfrom);
			startActivity(intent2);
			// The slide direction of the transition depends on where this screen was opened from.
			if (isFromFriend) {
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else {
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.dislike:
			// From a friend screen, dislike sends an unlike request. Otherwise it returns
			// "dislike" under INFO_PERSON and closes.
			if (isFromFriend) {
				unLike(user);
			} else {
				Intent intent = new Intent(PersonInfoShowOtherActivity.this,
						WWMainActivity2.class);
				intent.putExtra("type", "dislike");
				setResult(INFO_PERSON, intent);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
		case R.id.like:
			// Same split as dislike: a direct like request, or a "like" result returned to the
			// caller.
			if (isFromFriend) {
				like(user);
			} else {
				Intent intent1 = new Intent(PersonInfoShowOtherActivity.this,
						WWMainActivity2.class);
				intent1.putExtra("type", "like");
				setResult(INFO_PERSON, intent1);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
		}

	}

	/**
	 * 修改关键字
	 * 
	 * @param tags
	 */
	private void changeKeyword(final ArrayList<String> tags) {
		// Runs in two passes: tags are first added to templateView so it can be measured, then,
		// once layout is done, they are copied into a new MyViewGroup inside container, sized to
		// the measured height.
		if (tags == null || tags.size() == 0) {
			container.setVisibility(View.GONE);
			keywordText.setVisibility(View.VISIBLE);

		} else {

			keywordText.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}
		// Clearing first keeps repeated calls from piling up tags in the measuring view.
		templateView.removeAllViews();
		for (int i = 0; tags != null && i < tags.size(); i++) {

			TextView textView = new TextView(this);
			textView.setPadding(0, 5, 0, 5);
			textView.setBackgroundResource(R.drawable.shape_gz_queren_selector);
			textView.setText(tags.get(i));
			templateView.addView(textView);

		}
		ViewTreeObserver vto2 = templateView.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				// The listener removes itself on its first call, so the copy into container
				// happens once per changeKeyword call.
				PersonInfoShowOtherActivity.this.templateView
						.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
				// getRowsHeight of the measured template is used as the container height in pixels; the
				// tags are then rebuilt in a fresh MyViewGroup with red text.
				int heght = PersonInfoShowOtherActivity.this.templateView
						.getRowsHeight();
				container.removeAllViews();
				MyViewGroup myViewGroup = new MyViewGroup(
						PersonInfoShowOtherActivity.this);
				for (int i = 0; tags != null && i < tags.size(); i++) {
					TextView textView = new TextView(
							PersonInfoShowOtherActivity.this);
					textView.setPadding(0, 5, 0, 5);
					textView.setTextColor(Color.parseColor("#f55857"));
					textView.setBackgroundResource(R.drawable.shape_gz_queren_selector);
					textView.setText(tags.get(i));
					myViewGroup.addView(textView);
				}
				container.addView(myViewGroup);
				// The height from getRowsHeight is used directly in pixels as the container's
				// fixed height.
				container.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, heght));
				container.setPadding(0, 0, 0, 0);
			}
		});

	}

	// 给ImageView添加图片
	private void prepareData() {
		ImageView iv;
		View view;
		// At most six pages are built, because the loop stops at index 6. Each page gets a
		// disabled 16×16 px dot with a 10 px left margin.
		for (int i = 0; i < personImages.size(); i++) {
			if (i == 6) {
				break;
			}
			iv = new ImageView(PersonInfoShowOtherActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageTools.setLoadImage(personImages.get(i).getUrl(), iv);
			imageViewList.add(iv);
			view = new View(this);
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.point_background));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
			lp.leftMargin = 10;
			view.setLayoutParams(lp);
			view.setEnabled(false);
			llPoints.addView(view);
		}
		// The guard avoids getChildAt on an empty dot row; otherwise the dot at
		// previousSelectPosition is enabled.
		if (llPoints.getChildCount() > 0) {
			llPoints.getChildAt(previousSelectPosition).setEnabled(true);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		try {
			// On every pager scroll-state change, the scroll view is asked not to intercept
			// touches, so horizontal swipes stay with the pager.
			this.mScrollView.requestDisallowInterceptTouchEvent(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The old dot is turned off and the new one on; the modulo maps the position into the page
		// range, so position 7 with 6 pages selects dot 1.
		llPoints.getChildAt(previousSelectPosition).setEnabled(false);
		llPoints.getChildAt(position % imageViewList.size()).setEnabled(true);
		previousSelectPosition = position % imageViewList.size();

	}

	// 更多按钮弹出框
	private void showDialog() {
		final FriendOperatorDialog dialog = new FriendOperatorDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its listener is attached, and the listener dismisses it
		// before sending the report.
		dialog.show();
		dialog.setOnFriendOperatorClickListener(new FriendOperatorDialog.FriendOperatorClickListener() {

			@Override
			public void onReportFriendListener() {
				dialog.dismiss();
				report();
			}
		});

	}

	// 举报
	private void report() {
		ReportUserParam param = new ReportUserParam();
		// The report carries the logged-in user's id and the viewed user's id, both as strings.
		param.setFromUserId(WangApplicaiton.getInstance().getCurrentUserId()
				+ "");
		param.setToUserId(user.getUserId() + "");
		userApi.reportUser(param, new FeedBackListener());
	}

	// 举报回调
	class FeedBackListener implements VolleyListener {

		@Override
		public void onStart() {
			showDialog("正在提交举报", false);
		}

		@Override
		public void onSuccess(String response) {
			dismissDialog();
			Toast.makeText(PersonInfoShowOtherActivity.this, "谢谢您的举报",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			ResultCode.toastVolleyError(PersonInfoShowOtherActivity.this,
					volleyError);
		}
	}

	@SuppressLint("NewApi")
	private void animateOutProgressView() {
		// The pager scales from 88% width and 87% height up to full size around its center, while
		// the dots fade from 0.1 to full opacity, both over 300 ms.
		ScaleAnimation myAnimation_Scale = new ScaleAnimation(0.88f, 1.0f,
				0.87f, 1.00f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		myAnimation_Scale.setDuration(300);
		myAnimation_Scale.start();
		mViewPager.startAnimation(myAnimation_Scale);

		AlphaAnimation myAnimation_Alpha = new AlphaAnimation(0.1f, 1.0f);
		myAnimation_Alpha.setDuration(300);
		myAnimation_Alpha.start();
		llPoints.startAnimation(myAnimation_Alpha);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Callbacks for the profile request; a progress dialog is shown from start until success or
	 * failure.
	 */
	class LoadUserInfoListener implements VolleyListener {

		@Override
		public void onStart() {
			showDialog("正在获取好友资料", true);
		}

		@Override
		public void onSuccess(String response) {
			dismissDialog();

			// Only a response that JSONHelper accepts and that parses into UserData updates the
			// screen; anything else just closes the dialog.
			if (JSONHelper.isSuccess(response)) {
				UserData userData = (UserData) JsonUtil.getMode(response,
						UserData.class);
				if (userData != null) {
					User user = userData.getData();

					initUser(user);
					// Albums are appended after initUser, then prepareData adds their pages and
					// dots, and the adapter is told its data changed.
					personImages.addAll(user.getAlbums());
					prepareData();
					adapter.setData(imageViewList);
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			ResultCode.toastVolleyError(PersonInfoShowOtherActivity.this,
					volleyError);
		}
	}

	private void loadUserInfo() {
		// The request names the logged-in viewer and the viewed user, both as strings.
		UserInfoParam param = new UserInfoParam();
		param.setFromUserId(String.valueOf(WangApplicaiton.getInstance()
				.getCurrentUserId()));
		param.setToUserId(String.valueOf(user.getUserId()));
		userApi.getUserInfo(param, new LoadUserInfoListener());
	}

	/**
	 * 查询好友
	 * 
	 * @param imid
	 * @return
	 */
	private boolean findFriend(String imid) {
		// Returns true when the local message history has an entry for the given imid; any
		// exception during the lookup gives false.
		boolean res = false;
		try {

			HistoryMessageDataModel historyMessageDataModel = new HistoryMessageDataModel(
					PersonInfoShowOtherActivity.this);
			if (historyMessageDataModel.queryByImid(imid) != null) {
				res = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Builds a like request from the viewed user's id and the logged-in user's id read from
	 * preferences, using a fresh UserApi.
	 */
	private void like(User user) {
		UserApi userApi = new UserApi(PersonInfoShowOtherActivity.this);
		LikeParam likeParam = new LikeParam();
		likeParam.setFriendId(user.getUserId() + "");
		likeParam.setUserId(new UserPrefUtils(PersonInfoShowOtherActivity.this)
				.getUser().getUserId() + "");
		userApi.like(likeParam, new likeListener(user));
	}

	private void unLike(User nearUser) {
		UserApi userApi = new UserApi(PersonInfoShowOtherActivity.this);
		UnLikeParam likeParam = new UnLikeParam();
		likeParam.setFriendId(nearUser.getUserId() + "");
		likeParam.setUserId(new UserPrefUtils(PersonInfoShowOtherActivity.this)
				.getUser().getUserId() + "");
		userApi.unLike(likeParam, new unLikeListener(nearUser));
	}

	class likeListener implements VolleyListener {
		private User user;

		public likeListener(User user) {
			super();
			this.user = user;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String response) {
			if (JSONHelper.isSuccess(response)) {
				try {
					JSONObject jsonObject = new JSONObject(response);

					if (jsonObject.has("data")) {
						// When "data" is 2, a conversation entry for this user is created if none
						// exists, with zero unread messages and the current time as message and
						// top time. It is saved to the history table and passed to the
						// conversation manager.
						if (jsonObject.optInt("data") == 2) {
							HistoryMessageDataModel historyMessageDataModel = new HistoryMessageDataModel(
									PersonInfoShowOtherActivity.this);
							HistoryMessageInfo historyMessageInfo = historyMessageDataModel
									.queryByImid(user.getImid());
							if (historyMessageInfo == null) {
								HistoryMessageInfo historyMessageInfo1 = new HistoryMessageInfo();
								historyMessageInfo1.userid = user.getUserId()
										+ "";
								historyMessageInfo1.icon = user.getLogo();
								historyMessageInfo1.imid = user.getImid();
								historyMessageInfo1.isgroup = "0";
								historyMessageInfo1.name = user.getNick();
								historyMessageInfo1.unreadcount = "0";
								historyMessageInfo1.msgtime = System
										.currentTimeMillis() + "";
								historyMessageInfo1.toptime = System
										.currentTimeMillis() + "";
								historyMessageInfo1.top = "0";
								historyMessageInfo1.state = "2";

								historyMessageDataModel
										.addModel(historyMessageInfo1);

								GJConversationManager.getInstance(
										PersonInfoShowOtherActivity.this)
										.addOrUpdate(
												PersonInfoShowOtherActivity.this,
												historyMessageInfo1);

							}
						}
					}
					// Reached for any successful response that parses as JSON, whether or not data
					// is 2; a JSONException skips closing the screen.
					finish();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			ResultCode.toastVolleyError(PersonInfoShowOtherActivity.this,
					volleyError);
		}

	}

	class unLikeListener implements VolleyListener {
		private User user;

		public unLikeListener(User user) {
			super();
			this.user = user;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String response) {
			// On success, the user's local conversation entry, if any, is deleted from history and
			// from the conversation manager, and the screen closes; on failure only the error
			// toast shows.
			if (JSONHelper.isSuccess(response)) {
				HistoryMessageDataModel historyMessageDataModel = new HistoryMessageDataModel(
						PersonInfoShowOtherActivity.this);
				HistoryMessageInfo historyMessageInfo = historyMessageDataModel
						.queryByImid(user.getImid());
				if (historyMessageInfo != null) {
					historyMessageDataModel.deleteModel(historyMessageInfo);
					GJConversationManager.getInstance(
							PersonInfoShowOtherActivity.this).deleteInfo(
							historyMessageInfo);
				}
				finish();
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			ResultCode.toastVolleyError(PersonInfoShowOtherActivity.this,
					volleyError);
		}
	}
}

package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.adapter.DragAdapter;
import com.telrivo.api.ResultCode;
import com.telrivo.api.UserApi;
import com.telrivo.api.param.user.ChangeUserImageParam;
import com.telrivo.api.param.user.EditUserImageParam;
import com.telrivo.api.param.user.EditUserparam;
import com.telrivo.api.param.user.UserInfoParam;
import com.telrivo.bean.DragBean;
import com.telrivo.bean.User;
import com.telrivo.bean.UserImage;
import com.telrivo.city.City;
import com.telrivo.citydb.CityDbHelper;
import com.telrivo.citydb.ProVince;
import com.telrivo.crop.GzCropHelper;
import com.telrivo.http.VolleyListener;
import com.telrivo.model.result.UserData;
import com.telrivo.uc.MyViewGroup;
import com.telrivo.util.DateUtils;
import com.telrivo.util.DensityUtils;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.widget.DraggableGridViewPager;
import com.telrivo.widget.MyDatePickerDialog;
import com.telrivo.widget.StrangeOperatorDialog;
import com.telrivo.widget.UserInfoEdtLayout;
import com.telrivo.widget.UserInfoShowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing the user's profile fields and up to six album images. The edited User travels
 * back to the caller in the "user" extra.
 */
public class PersonInfoEdtActivity extends WWBaseActivity implements View.OnClickListener, DragAdapter.ImageOperatorListener {

	private UserInfoShowLayout age;

	private UserInfoShowLayout sign;

	private UserInfoShowLayout heigh2;

	private LinearLayout layout_keyword;

	private TextView keywordText;

	private UserInfoShowLayout birth;

	private UserInfoShowLayout heigh;

	private UserInfoShowLayout hometown;

	private UserInfoShowLayout living;

	private UserInfoShowLayout education;

	private UserInfoEdtLayout name;

	private UserInfoShowLayout id;

	private UserInfoEdtLayout professional;

	private UserInfoEdtLayout go;

	private User mUserbean;

	private MyViewGroup templateView;

	private UserApi userApi;

	public final static int REQUEST_CODE_SELETE_LOGO = 0x31;

	private String selectImageUri;

	private UserPrefUtils userPrefUtils;

	private DraggableGridViewPager mDraggableGridViewPager;

	private DragAdapter mAdapter;

	private ArrayList<DragBean> dragBeans;

	private int seletePosition;

	private ArrayList<UserImage> albums;

	private HashMap<String, UserImage> albumsMap;

	private MyDatePickerDialog dateDialog;

	/**
	 * Holds the picked cities under "hometownsheng", "hometownshi", "livingsheng" and "livingshi".
	 * Save reads only the two hometown entries.
	 */
	private Map<String, City> cityMap = new HashMap<String, City>();
	/**
	 * Number of the six grid slots that hold an image. The grid is told this count, and the delete
	 * dialog is blocked while it is 1.
	 */
	int realChildCount = 0;
	ArrayList<String> tagArrayList = new ArrayList<String>();

	/**
	 * The codes from BIRTHNUM to NAMENUM are used as request codes, and onActivityResult matches
	 * them against the result code, so each picker screen must return its own code as the result
	 * code.
	 */
	public static final int BIRTHNUM = 10000;

	public static final int HIGHTNUM = 10001;

	public static final int HOMETOWNNUM = 10002;

	public static final int AGENUM = 10003;

	public static final int LIVINGNUM = 10004;

	public static final int HEGHTPERNUM = 10005;

	public static final int SCHOOLINGNUM = 10006;
	
	public static final int PROFESSIONA = 10007;
	
	public static final int GONUM = 10008;
	
	public static final int KEYNUM = 10009;
	
	public static final int SINGNUM = 10010;
	
	public static final int NAMENUM = 10011;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ww_setuserinfo2);
		// initData must run before initDragView. It creates albumsMap and reads albums from the
		// passed user, and initDragView fills the map and slots from them.
		initView();
		initData();
		initDragView();

	}

	private void initView() {
		findViewById(R.id.Lift_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText("设置个人信息");
		findViewById(R.id.right_btn).setOnClickListener(this);
		mDraggableGridViewPager = (DraggableGridViewPager) findViewById(R.id.draggable_grid_view_pager);
		birth = (UserInfoShowLayout) findViewById(R.id.birth);
		id = (UserInfoShowLayout) findViewById(R.id.id);
		heigh = (UserInfoShowLayout) findViewById(R.id.heigh);
		professional = (UserInfoEdtLayout) findViewById(R.id.professional);
		go = (UserInfoEdtLayout) findViewById(R.id.go);
		hometown = (UserInfoShowLayout) findViewById(R.id.hometown);
		age = (UserInfoShowLayout) findViewById(R.id.age);
		living = (UserInfoShowLayout) findViewById(R.id.living);
		heigh2 = (UserInfoShowLayout) findViewById(R.id.heigh2);
		education = (UserInfoShowLayout) findViewById(R.id.education);
		name = (UserInfoEdtLayout) findViewById(R.id.name);
		sign = (UserInfoShowLayout) findViewById(R.id.sign);
		keywordText = (TextView) findViewById(R.id.keywordText);
		layout_keyword = (LinearLayout) findViewById(R.id.layout_keyword);
		templateView = (MyViewGroup) findViewById(R.id.templateView);
		// 监听事件
		birth.setOnClickListener(this);
		heigh.setOnClickListener(this);
		hometown.setOnClickListener(this);
		age.setOnClickListener(this);
		living.setOnClickListener(this);
		heigh2.setOnClickListener(this);
		education.setOnClickListener(this);
		sign.setOnClickListener(this);
		layout_keyword.setOnClickListener(this);
		keywordText.setOnClickListener(this);
	}

	/**
	 * Builds the square, screen-wide image grid with exactly six slots. A slot whose URL is the
	 * empty string is empty and opens the image picker when tapped.
	 */
	private void initDragView() {

		mDraggableGridViewPager.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getScreenW(this), DensityUtils
				.getScreenW(this)));
		mAdapter = new DragAdapter(this);
		dragBeans = new ArrayList<DragBean>();

		if (albums == null) {
			albums = new ArrayList<UserImage>();
		}

		int albumsSize = albums.size();

		// Always six beans. Albums beyond the sixth are not shown, and the missing ones become
		// empty slots.
		for (int i = 0; i < 6; i++) {
			String url = "";
			DragBean dragBean = new DragBean();
			if (i < albumsSize) {
				UserImage userImage = albums.get(i);
				url = userImage.getUrl();
				// Maps each URL to its UserImage, so the album id can be found again from the
				// slot's URL for delete and reorder.
				this.albumsMap.put(url, userImage);
			}
			dragBean.setUrl(url);
			dragBeans.add(dragBean);
			if (!"".equals(url)) {
				realChildCount++;
			}

		}
		mAdapter.setDragBeans(dragBeans);
		mAdapter.setmDraggableGridViewPager(mDraggableGridViewPager);
		mAdapter.setListener(this);
		mDraggableGridViewPager.setAdapter(mAdapter);
		mDraggableGridViewPager.setRealChildCount(realChildCount);
		mDraggableGridViewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				DragBean dragBean = dragBeans.get(position);
				seletePosition = position;
				if ("".equals(dragBean.getUrl())) {
					Intent intent = new Intent(PersonInfoEdtActivity.this, GzUserLogoSelectActivity.class);
					startActivityForResult(intent, REQUEST_CODE_SELETE_LOGO);
				} else {
					// the last remaining image cannot be deleted
					if (realChildCount == 1) {
						return;
					}

					final StrangeOperatorDialog dialog = new StrangeOperatorDialog(PersonInfoEdtActivity.this);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					dialog.setOnStrangeOperatorClickListener(new StrangeOperatorDialog.StrangeOperatorClickListener() {
						@Override
						public void onReportFriendListener() {
							dialog.dismiss();

							// The URL is read again at confirm time from the tapped position. An
							// image with no albumsMap entry is not deleted.
							String url = dragBeans.get(position).getUrl();
							UserImage userImage = albumsMap.get(url);
							if (userImage != null) {
								deleteImage(userImage.getAlbumId(), position);
							}
						}
					});

				}
			}
		});
		mDraggableGridViewPager.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so it does not also count as a click.
				return true;
			}
		});
		mDraggableGridViewPager.setOnRearrangeListener(new DraggableGridViewPager.OnRearrangeListener() {
			@Override
			public void onRearrange(int oldIndex, int newIndex) {
				// Moves the bean from oldIndex to newIndex. For example, moving 0 to 2 turns
				// [A,B,C] into [B,C,A].
				DragBean oldDragBean = dragBeans.get(oldIndex);
				dragBeans.remove(oldIndex);
				dragBeans.add(newIndex, oldDragBean);
				mAdapter.setDragBeans(dragBeans);
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 填充数据
	 */
	private void initData() {
		albumsMap = new HashMap<String, UserImage>();
		userPrefUtils = new UserPrefUtils(this);
		userApi = new UserApi(this);
		Intent intent = getIntent();
		mUserbean = (User) intent.getSerializableExtra("user");
		if (mUserbean != null) {
			id.setInfo(mUserbean.getNo());
			name.setInfo(mUserbean.getNick());
			birth.setInfo(mUserbean.getBirth());
			sign.setInfo(mUserbean.getIntro());
			// Personality is stored as one comma-joined string. It is split into tags here, and a
			// non-empty value with no comma becomes a single tag.
			if (mUserbean.getPersonality().contains(",")) {
				String[] tags = mUserbean.getPersonality().split(",");
				if (tags != null) {
					ArrayList<String> tagList = new ArrayList<String>();
					for (String tag : tags) {
						tagList.add(tag);
					}
					tagArrayList.addAll(tagList);
					changeKeyword(tagList);
				}
			} else {
				ArrayList<String> tagList = new ArrayList<String>();
				if (!"".equals(mUserbean.getPersonality())) {
					tagList.add(mUserbean.getPersonality());
				}
				tagArrayList.addAll(tagList);
				changeKeyword(tagList);
			}
			heigh.setInfo(mUserbean.getStature());
			professional.setInfo(mUserbean.getMajor());
			go.setInfo(mUserbean.getHangouts());
			age.setInfo(mUserbean.getdAge());
			living.setInfo(mUserbean.getdLocation());
			heigh2.setInfo(mUserbean.getdStature());
			education.setInfo(mUserbean.getdGrade());
			StringBuffer sb = new StringBuffer();
			ProVince provinceCity = CityDbHelper.getInstance(this).queryProvinceById(String.valueOf(mUserbean.getProvince()));
			if (provinceCity != null) {
				// Province and city names are shown with their administrative suffixes stripped or
				// turned into spaces, in the form "Province - City".
				sb.append(provinceCity.getProName().replace("省", " ").replace("市", " ").replace("特别行政区", " ").replace("自治区", " "));
				ArrayList<com.telrivo.citydb.City> cityList = CityDbHelper.getInstance(this).queryCity(provinceCity);
				if (cityList != null && cityList.size() > 0) {
					for (com.telrivo.citydb.City city : cityList) {
						if (city.getId().equals(String.valueOf(mUserbean.getCity()))) {
							sb.append("- ");
							sb.append(city.getCityName().replace("市", "").replace("特别行政区", " ").replace("自治区", " ")
									.replace("自治州", " ").replace("区", " "));
						}
					}
				}
			}
			hometown.setInfo(sb.toString());
			albums = mUserbean.getAlbums();
			// With no albums in the passed user, they are fetched from the server, and the grid is
			// rebuilt when the reply arrives.
			if (albums == null || albums.size() == 0) {
				loadUserInfo(mUserbean);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.name:
			Intent nameintent = new Intent(PersonInfoEdtActivity.this, PersonSetNcActivity.class);
			startActivityForResult(nameintent, NAMENUM);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.birth:
			createBirDialog();
			break;
		case R.id.professional:
			Intent professionalintent = new Intent(PersonInfoEdtActivity.this, PersonSetZyActivity.class);
			startActivityForResult(professionalintent, PROFESSIONA);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.go:
			Intent gointent = new Intent(PersonInfoEdtActivity.this, PersonSetCqActivity.class);
			startActivityForResult(gointent, GONUM);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.age:
			Intent ageintent = new Intent(PersonInfoEdtActivity.this, SelectAgeActivity.class);
			startActivityForResult(ageintent, AGENUM);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.keywordText:
		case R.id.layout_keyword:
			Intent keyintent = new Intent(PersonInfoEdtActivity.this, PersonSetSignActivity.class);
			keyintent.putExtra("type", 1);
			keyintent.putExtra("keyword", tagArrayList);
			startActivityForResult(keyintent, KEYNUM);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.heigh:
			Intent heighintent = new Intent(PersonInfoEdtActivity.this, SelectHeightActivity.class);
			startActivityForResult(heighintent, HIGHTNUM);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.hometown:
			Intent hometownintent = new Intent(PersonInfoEdtActivity.this, SelectCityActivity.class);
			startActivityForResult(hometownintent, HOMETOWNNUM);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.sign:
			Intent signintent = new Intent(PersonInfoEdtActivity.this, PersonSetSSActivity.class);
			startActivityForResult(signintent, SINGNUM);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.living:
			Intent livingintent = new Intent(PersonInfoEdtActivity.this, SelectCityActivity.class);
			livingintent.putExtra("type", LIVINGNUM);
			startActivityForResult(livingintent, LIVINGNUM);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.heigh2:
			Intent heigh2intent = new Intent(PersonInfoEdtActivity.this, SelectHeightPeriodActivity.class);
			startActivityForResult(heigh2intent, HEGHTPERNUM);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.education:
			Intent scholingintent = new Intent(PersonInfoEdtActivity.this, SelectSchoolingActivity.class);
			scholingintent.putExtra("res", true);
			startActivityForResult(scholingintent, SCHOOLINGNUM);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.Lift_btn:
			// Leaving by the back button returns the current user as is, without saving to the
			// server.
			Intent intent2 = getIntent();
			intent2.putExtra("user", mUserbean);
			setResult(RESULT_OK, intent2);
			finish();
			break;
		case R.id.right_btn:// 保存

			if (mUserbean == null) {
				mUserbean = new User();
			}
			mUserbean.setNick(name.getText());
			mUserbean.setBirth(birth.getText());
			mUserbean.setIntro(sign.getText());
			// Joins tags with commas, then drops the last comma. For example, ["a","b"] becomes
			// "a,b,", which is stored as "a,b". No tags gives "".
			String personality = "";
			for (int i = 0; i < tagArrayList.size(); i++) {
				if (i != tagArrayList.size()) {
					personality += tagArrayList.get(i) + ",";
				}
			}
			if (!"".equals(personality)) {
				mUserbean.setPersonality(personality.substring(0, personality.length() - 1));
			} else {
				mUserbean.setPersonality(personality);
			}
			mUserbean.setStature(heigh.getText());
			mUserbean.setMajor(professional.getText());
			mUserbean.setHangouts(go.getText());

			mUserbean.setCityName(hometown.getText().replace("市", "").replace("省", " ").replace("市", " ").replace("特别行政区", " ")
					.replace("自治区", " "));
			mUserbean.setdAge(age.getText());
			mUserbean.setdLocation(living.getText().replace("省", " ").replace("市", " ").replace("特别行政区", " ").replace("自治区", " ")
					.replace("自治州", " ").replace("区", " "));
			mUserbean.setdStature(heigh2.getText());
			mUserbean.setdGrade(education.getText());
			// Province and city ids are set only when a hometown was picked on this screen.
			// Otherwise the loaded ids stay.
			City hometownsheng = cityMap.get("hometownsheng");
			City hometownshi = cityMap.get("hometownshi");
			if (hometownsheng != null) {
				mUserbean.setProvince(Integer.parseInt(hometownsheng.getId()));
			}
			if (hometownshi != null) {
				mUserbean.setCity(Integer.parseInt(hometownshi.getId()));
			}
			updateUserInfo(mUserbean);
			break;
		}
	}

	/**
	 * 监听手机上的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns the user the same way as the top-left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("user", mUserbean);
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 填充相应的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is by result code, not request code. See the comment on BIRTHNUM.
		switch (resultCode) {
		case BIRTHNUM:
			String birthText = (String) data.getSerializableExtra("birth") + "";
			birth.setInfo(birthText);
			break;
		case HIGHTNUM:
			String heightText = (String) data.getSerializableExtra("height") + "";
			heigh.setInfo(heightText);
			break;
		case HOMETOWNNUM:
			String hometownInfo = "";
			@SuppressWarnings("unchecked")
			HashMap<String, City> hometownMap = (HashMap<String, City>) data.getSerializableExtra("hometown");
			if (hometownMap == null) {
				hometownMap = new HashMap<String, City>();
			}
			// The city picker returns a map keyed "Sheng" for the province and "Shi" for the city.
			// Either may be absent, and a missing map counts as empty.
			City hometownsheng = hometownMap.get("Sheng");
			City hometownshi = hometownMap.get("Shi");
			cityMap.put("hometownsheng", hometownsheng);
			cityMap.put("hometownshi", hometownshi);
			if (hometownsheng != null) {
				hometownInfo += hometownsheng.getName().replace("市", "").replace("省", "").replace("特别行政区", " ")
						.replace("自治区", " ");
			}
			if (hometownshi != null) {
				hometownInfo += " - "
						+ hometownshi.getName().replace("市", "").replace("特别行政区", " ").replace("自治区", " ").replace("自治州", " ")
								.replace("区", " ") + " ";
			}
			hometown.setInfo(hometownInfo);
			break;
		case AGENUM:
			String ageText = (String) data.getSerializableExtra("age") + "";
			age.setInfo(ageText);
			break;
		case LIVINGNUM:
			String livingInfo = (String) data.getSerializableExtra("") + "";
			@SuppressWarnings("unchecked")
			HashMap<String, City> livingMap = (HashMap<String, City>) data.getSerializableExtra("living");
			if (livingMap == null) {
				livingMap = new HashMap<String, City>();
			}
			City livingsheng = livingMap.get("Sheng");
			City livingshi = livingMap.get("Shi");
			cityMap.put("livingsheng", livingsheng);
			cityMap.put("livingshi", livingshi);
			if (livingsheng != null) {
				livingInfo = livingsheng.getName().replace("市", "").replace("省", "").replace("特别行政区", " ").replace("自治区", " ");
			}
			if (livingshi != null) {
				livingInfo += " - "
						+ livingshi.getName().replace("市", "").replace("特别行政区", " ").replace("自治区", " ").replace("自治州", " ")
								.replace("区", " ") + " ";
			}
			// When the province is "不限" it is shown alone, with no city part.
			if (livingsheng != null && "不限".equals(livingsheng.getName())) {
				living.setInfo(livingsheng.getName());
			} else {
				living.setInfo(livingInfo);
			}

			break;
		case HEGHTPERNUM:
			String height2Text = (String) data.getSerializableExtra("height2") + "";
			heigh2.setInfo(height2Text);
			break;
		case SCHOOLINGNUM:
			String schoolingText = (String) data.getSerializableExtra("schooling") + "";
			education.setInfo(schoolingText);
			break;
		case PROFESSIONA:
			String professionalText = (String) data.getSerializableExtra("professional") + "";
			professional.setInfo(professionalText);
			break;
		case GONUM:
			String goText = (String) data.getSerializableExtra("go") + "";
			go.setInfo(goText);
			break;
		case KEYNUM:
			@SuppressWarnings("unchecked")
			ArrayList<String> keys = (ArrayList<String>) data.getSerializableExtra("key");
			// A null key list leaves the current tags unchanged. Otherwise the tags are replaced
			// wholesale.
			if (keys != null) {
				tagArrayList.clear();
				tagArrayList.addAll(keys);
				changeKeyword(keys);
			}
			break;
		case SINGNUM:
			String signText = (String) data.getSerializableExtra("sign") + "";
			sign.setInfo(signText);
			break;
		case NAMENUM:
			String nameText = (String) data.getSerializableExtra("name") + "";
			name.setInfo(nameText);
			break;
		}

		if (requestCode == REQUEST_CODE_SELETE_LOGO && resultCode == RESULT_OK) {
			boolean takephoto = data.getBooleanExtra("takephoto", false);
			if (takephoto) {// 拍照
				
				String cameraFileName = data.getStringExtra("cameraFileName");
				selectImageUri = "file://"+cameraFileName;
				GzCropHelper.getInstance().cropHDImage(this, selectImageUri);
			} else {
				String seleteUrl = data.getStringExtra("seleteUrl");
				selectImageUri = seleteUrl;
				GzCropHelper.getInstance().cropHDImage(this, selectImageUri);
			}
		}

		// cropped image: put it into the first empty slot
		if (requestCode == 19 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("path");
			for (int i = 0; i < 6; i++) {
				DragBean dragBean = dragBeans.get(i);
				if (dragBean.getUrl().equals("")) {
					dragBean.setUrl("file://" + path);
					dragBean.setStatus("0");
					realChildCount++;
					mDraggableGridViewPager.setRealChildCount(realChildCount);
					break;
				}
			}

			mAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Draws the tags in two passes. First the tags go into templateView so it can be laid out and
	 * its height read through getRowsHeight(). Then a fresh group is added to layout_keyword at that
	 * height. An empty list shows keywordText instead.
	 */
	@SuppressLint("ResourceAsColor")
	private void changeKeyword(final ArrayList<String> tags) {
		layout_keyword.removeAllViews();
		if (tags.size() > 0) {
			layout_keyword.setVisibility(View.VISIBLE);
			keywordText.setVisibility(View.GONE);
			templateView.removeAllViews();
			for (int i = 0; tags != null && i < tags.size(); i++) {
				TextView textView = new TextView(PersonInfoEdtActivity.this);
				textView.setPadding(0, 5, 0, 5);
				textView.setBackgroundResource(R.drawable.shape_gz_queren_selector);
				textView.setText(tags.get(i));
				templateView.addView(textView);
			}
			ViewTreeObserver vto2 = templateView.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// The listener is removed first so it runs once. Otherwise every later layout
					// pass would add another tag group.
					templateView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int heght = (int) templateView.getRowsHeight();
					MyViewGroup myViewGroup = new MyViewGroup(PersonInfoEdtActivity.this);
					myViewGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					for (int i = 0; tags != null && i < tags.size(); i++) {
						TextView textView = new TextView(PersonInfoEdtActivity.this);
						textView.setPadding(0, 5, 0, 5);
						textView.setTextColor(Color.parseColor("#f55857"));
						textView.setBackgroundResource(R.drawable.shape_gz_queren_selector);
						textView.setText(tags.get(i));
						myViewGroup.addView(textView);
					}
					layout_keyword.addView(myViewGroup);
					layout_keyword.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heght));
					layout_keyword.setPadding(0, 0, 0, 0);
				}
			});

		} else {
			layout_keyword.setVisibility(View.GONE);
			keywordText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the edit request from the user. Province and city are sent only when non-zero, and
	 * age is derived from the birth date.
	 */
	private void updateUserInfo(User user) {
		EditUserparam userparam = new EditUserparam();
		userparam.setUserId(user.getUserId() + "");
		userparam.setNick(user.getNick());
		if (user.getProvince() != 0) {
			userparam.setProvince(user.getProvince() + "");
		}
		if (user.getCity() != 0) {
			userparam.setCity(user.getCity() + "");
		}
		userparam.setBirth(user.getBirth());
		userparam.setAge(DateUtils.getAge(user.getBirth()) + "");
		userparam.setStature(user.getStature());
		userparam.setPersonality(user.getPersonality().substring(0, user.getPersonality().length()));
		userparam.setHangouts(user.getHangouts());
		userparam.setSchool(user.getSchool());
		userparam.setMajor(user.getMajor());

		// A sex value of 2 is sent as "0". Any other value is sent as is.
		if (user.getSex() != 2) {
			userparam.setSex(user.getSex() + "");
		} else {
			userparam.setSex("0");
		}

		userparam.setGrade(user.getGrade());
		userparam.setImid(user.getImid());
		userparam.setLocProv(user.getLocProv());
		userparam.setLocCity(user.getLocCity());
		userparam.setIntro(user.getIntro());
		userparam.setdAge(user.getdAge());
		userparam.setdGrade(user.getdGrade());
		userparam.setdStature(user.getdStature());
		userparam.setdLocation(user.getdLocation());
		userApi.editUserInfo(userparam, new EditUserInfo());
	}

	class EditUserInfo implements VolleyListener {

		@Override
		public void onStart() {

			showDialog("正在修改资料", true);
		}

		/**
		 * On success the returned user is saved locally. Then the server is sent the current image
		 * order, which closes the screen.
		 */
		@Override
		public void onSuccess(String result) {
			System.out.println("edituser:" + result);
			if (JSONHelper.isSuccess(result)) {
				UserData userData = (UserData) JsonUtil.getMode(result, UserData.class);
				if (userData != null) {
					WangApplicaiton.getInstance().isupdate=true;
					userData.getData().setPwd(mUserbean.getPwd());
					mUserbean = userData.getData();
					userPrefUtils.saveUser(mUserbean);
					int size = dragBeans.size();
					int count = 0;
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < size; i++) {
						String url = dragBeans.get(i).getUrl();
						if (url.startsWith("http://")) {
							UserImage userImage = PersonInfoEdtActivity.this.albumsMap.get(url);
							sb.append(userImage.getAlbumId() + "," + count + ";");
							count++;
						}
					}
					try {
						String seqs = sb.toString();
						if (seqs.length() > 0) {

							// Drops the trailing ';'. No server images gives an empty string.
							seqs = seqs.substring(0, seqs.length() - 1);
						}
						changeImage(seqs);
					} catch (Exception e) {
						e.printStackTrace();
						dismissDialog();
						finish();
					}
				}

			} else {
				try {
					dismissDialog();
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(PersonInfoEdtActivity.this, "修改失败" + jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFaile(VolleyError result) {
			dismissDialog();
			ResultCode.toastVolleyError(PersonInfoEdtActivity.this, result);
		}

	}

	/**
	 * Deletes one album image on the server. Only after success does it remove the slot locally
	 * and send the new order.
	 */
	private void deleteImage(final String albumId, final int position) {
		EditUserImageParam params = new EditUserImageParam();
		params.setUserId(mUserbean.getUserId() + "");
		params.setAlbumId(albumId);
		userApi.deleteUserImage(params, new VolleyListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result) {
				if (!JSONHelper.isSuccess(result)) return;
				PersonInfoEdtActivity.this.albumsMap.remove(albumId);
				// Removing the slot and adding an empty one at the end keeps the list at six
				// entries, with the remaining images shifted forward.
				dragBeans.remove(position);
				DragBean dragBean = new DragBean();
				dragBean.setUrl("");
				dragBeans.add(dragBean);
				mAdapter.notifyDataSetChanged();
				realChildCount--;
				mDraggableGridViewPager.setRealChildCount(realChildCount);

				int size = dragBeans.size();
				int count = 0;
				String seqs = "";
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < size; i++) {
					String url = dragBeans.get(i).getUrl();
					if (url.startsWith("http://")) {

						UserImage userImage = PersonInfoEdtActivity.this.albumsMap.get(url);
						sb.append(userImage.getAlbumId() + "," + count + ";");
						count++;
					}
				}
				try {
					seqs = sb.toString();
					if (seqs.length() > 0) {
						seqs = seqs.substring(0, seqs.length() - 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				ChangeUserImageParam params = new ChangeUserImageParam();
				params.setUserId(mUserbean.getUserId() + "");
				params.setSeqs(seqs);
				userApi.changeUserImage(params, new VolleyListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String result) {
						ArrayList<UserImage> albums = new ArrayList<UserImage>();
						for (int i = 0; i < dragBeans.size(); i++) {
							String url = dragBeans.get(i).getUrl();
							if (url.startsWith("http://")) {
								albums.add(PersonInfoEdtActivity.this.albumsMap.get(url));
							}
						}
						// The first server image in slot order becomes the user's logo.
						if (albums.size() > 0) {
							mUserbean.setLogo(albums.get(0).getUrl());
							userPrefUtils.saveUser(mUserbean);
						}
						mUserbean.setAlbums(albums);

					}

					@Override
					public void onFaile(VolleyError result) {
						dismissDialog();
					}
				});

			}

			@Override
			public void onFaile(VolleyError result) {
			}
		});
	}

	/**
	 * Sends the image order, then returns the updated user and closes. On failure the screen stays
	 * open.
	 */
	private void changeImage(String seqs) {
		ChangeUserImageParam params = new ChangeUserImageParam();
		params.setUserId(mUserbean.getUserId() + "");
		params.setSeqs(seqs);
		userApi.changeUserImage(params, new VolleyListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String result) {
				dismissDialog();
				Intent intent = getIntent();
				ArrayList<UserImage> albums = new ArrayList<UserImage>();
				for (int i = 0; i < dragBeans.size(); i++) {
					String url = dragBeans.get(i).getUrl();
					if (url.startsWith("http://")) {
						albums.add(PersonInfoEdtActivity.this.albumsMap.get(url));
					}
				}
				if (albums.size() > 0) {
					mUserbean.setLogo(albums.get(0).getUrl());
					userPrefUtils.saveUser(mUserbean);
				}

				mUserbean.setAlbums(albums);
				intent.putExtra("user", mUserbean);
				setResult(RESULT_OK, intent);
				finish();

			}

			@Override
			public void onFaile(VolleyError result) {
				dismissDialog();
			}
		});
	}

	@Override
	public void onAddListener(UserImage userImage) {
		String url = userImage.getUrl();
		this.albumsMap.put(url, userImage);
	}

	private int year = 0;
	private int month = 0;
	private int day = 0;

	public void createBirDialog() {
		// The picker always opens at 1990-1-1, not at the current birth value.
		Calendar.getInstance();
		String[] birth2 = {
			"1990",
			"1",
			"1",
		};
		dateDialog = new MyDatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				PersonInfoEdtActivity.this.year = year;
				// DatePicker months count from 0, so 1 is added for display, and 1 is subtracted
				// from the initial "1" when opening.
				PersonInfoEdtActivity.this.month = monthOfYear + 1;
				PersonInfoEdtActivity.this.day = dayOfMonth;
				// Birth is shown without zero padding. For example, 5 March 1990 gives "1990-3-5".
				PersonInfoEdtActivity.this.birth.setInfo(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		}, Integer.valueOf(birth2[0]), Integer.valueOf(birth2[1]) - 1, Integer.valueOf(birth2[2]));
		dateDialog.show();

	}

	private void loadUserInfo(User user) {
		UserInfoParam param = new UserInfoParam();
		// The same id is used as both source and target, to fetch the user's own profile.
		param.setFromUserId(String.valueOf(user.getUserId()));
		param.setToUserId(String.valueOf(user.getUserId()));
		userApi.getUserInfo(param, new LoadUserInfoListener());
	}
	
	class LoadUserInfoListener implements VolleyListener {
		@Override
		public void onStart() {
			showDialog("正在获取个人资料", true);
		}

		@Override
		public void onSuccess(String result) {
			dismissDialog();
			if (JSONHelper.isSuccess(result)) {
				UserData user = (UserData) JsonUtil.getMode(result, UserData.class);
				if (user != null) {
					albums = user.getData().getAlbums();
					// Rebuilds the grid from the fetched albums. A failed or unsuccessful reply
					// leaves the grid built at creation.
					initDragView();
				}
			}
		}

		@Override
		public void onFaile(VolleyError result) {
			dismissDialog();
			ResultCode.toastVolleyError(PersonInfoEdtActivity.this, result);
		}
	}
}

/*
 * Collects a new user's nickname, birth date, major, sex and up to six photos, then submits them
 * to the server before moving on to the guide screen. The six photos live in dragBeans, which the
 * DragAdapter draws in a draggable square grid; taps, deletes, rearranges and crop results all
 * edit that list in place. albumsMap links uploaded image URLs to the UserImage the adapter
 * reports, so deletes and the final ordering can use album ids. On next, the user is saved
 * locally, sent with updateUserInfo, and only after that succeeds is the photo order sent with
 * changeImage.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.telrivo.bean.DragBean;
import com.telrivo.bean.User;
import com.telrivo.bean.UserImage;
import com.telrivo.crop.GzCropHelper;
import com.telrivo.http.VolleyListener;
import com.telrivo.model.result.UserData;
import com.telrivo.util.Config;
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersoninfoFirstActivity extends WWBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DragAdapter.ImageOperatorListener {

	/** 界面显示状态 **/
	public static final int BIRTHNUM = 10000;
	/**
	 * These result codes, with BIRTHNUM and PROFESSIONA, are matched against resultCode in
	 * onActivityResult, and each one carries its value in an extra.
	 */
	public static final int NAMENUM = 10011;
	/**
	 * Request code for the photo picker. Its RESULT_OK reply starts a crop, and the crop result is
	 * matched separately.
	 */
	public static final int REQUEST_CODE_SELETE_LOGO = 49;
	private MyDatePickerDialog dateDialog;
	
	/***控件*****/
	private UserInfoEdtLayout name,professional;
	private UserInfoShowLayout birthedt;
	private RadioButton rb_boy, rb_girl;
	
	private User user;
	public static final int PROFESSIONA = 10007;
	

	/**
	 * Number of grid slots that hold an image. It is passed to the grid after every add or delete.
	 */
	int realChildCount = 0;

	/** 九宫格控件 **/
	private DraggableGridViewPager mDraggableGridViewPager;
	private DragAdapter mAdapter;
	/**
	 * Always holds six beans, and an empty URL marks a free slot. Deleting appends a fresh empty
	 * bean, so the size stays six.
	 */
	private ArrayList<DragBean> dragBeans;
	private TextView school, schooling;
	private int seletePosition;
	private UserPrefUtils userPrefUtil;
	private UserApi userApi;
	
	private ArrayList<UserImage> albums;
	/**
	 * Filled by onAddListener and keyed by the image URL. A URL missing here has no album id, so
	 * it cannot be deleted or ordered.
	 */
	private HashMap<String, UserImage> albumsMap;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfo_first);
		initView();
		initData();
		// 初始化九宫格信息
		initDragView();
	}

	private void initView() {
		mDraggableGridViewPager = (DraggableGridViewPager) findViewById(R.id.draggable_grid_view_pager);
		birthedt = (UserInfoShowLayout) findViewById(R.id.birth);
		name = (UserInfoEdtLayout) findViewById(R.id.name);
		professional = (UserInfoEdtLayout) findViewById(R.id.professional);
		
		rb_boy = (RadioButton) findViewById(R.id.rb_boy);
		rb_girl = (RadioButton) findViewById(R.id.rb_girl);

		birthedt.setOnClickListener(this);
		rb_boy.setOnCheckedChangeListener(this);
		rb_girl.setOnCheckedChangeListener(this);

		findViewById(R.id.next).setOnClickListener(this);
	}

	/**
	 * Starts the user as male (sex 1), matching the boy button's state, until a radio button
	 * change overrides it.
	 */
	private void initData() {
		userPrefUtil = new UserPrefUtils(this);
		user = userPrefUtil.getUser();
		user.setSex(1);
		userApi = new UserApi(this);
		albumsMap = new HashMap<String,UserImage>();
	}

	/**
	 * Builds six empty slots, so realChildCount stays 0 here. A non-empty URL in the loop would
	 * count toward it.
	 */
	private void initDragView() {
		// Makes the grid a square as wide as the screen.
		mDraggableGridViewPager.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getScreenW(this), DensityUtils.getScreenW(this)));
		String url = "";
		if (mAdapter == null) {
			mAdapter = new DragAdapter(this);
		}
		if (dragBeans == null) {
			dragBeans = new ArrayList<DragBean>();
		}

		for (int i = 0; i < 6; i++) {
			DragBean dragBean = new DragBean();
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

						final DragBean dragBean = dragBeans.get(position);
						seletePosition = position;
						// An empty slot opens the picker for that position. A filled slot offers
						// deletion instead.
						if ("".equals(dragBean.getUrl())) {
							Intent intent = new Intent(PersoninfoFirstActivity.this, GzUserLogoSelectActivity.class);
							startActivityForResult(intent, REQUEST_CODE_SELETE_LOGO);

						} else if (realChildCount != 1) {
							final StrangeOperatorDialog dialog = new StrangeOperatorDialog(PersoninfoFirstActivity.this);
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();// 显示Dialog
							dialog.setOnStrangeOperatorClickListener(new StrangeOperatorDialog.StrangeOperatorClickListener() {
										@Override
										public void onReportFriendListener() {
											dialog.dismiss();
											String url = dragBeans.get(position).getUrl();
											UserImage userImage = albumsMap.get(url);
											// An image not uploaded yet has no albumsMap entry and
											// is not deleted. The server delete is sent before local
											// state changes, and its result is ignored.
											if (userImage == null) return;
											deleteImage(userImage.getAlbumId());
											albumsMap.remove(url);
											// Removing the bean shifts the later images left, and
											// the new empty bean keeps the list at six. For
											// example, deleting slot 1 of [a,b,c,"","",""] gives
											// [a,c,"","","",""].
											dragBeans.remove(position);
											DragBean dragBean = new DragBean();
											dragBean.setUrl("");
											dragBeans.add(dragBean);
											mAdapter.notifyDataSetChanged();
											realChildCount--;
											mDraggableGridViewPager.setRealChildCount(realChildCount);
										}
									});
						}
					}
				});
		// Returning true consumes the long press, so no click follows it.
		mDraggableGridViewPager.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}
		});
		mDraggableGridViewPager.setOnRearrangeListener(new DraggableGridViewPager.OnRearrangeListener() {
					@Override
					public void onRearrange(int oldIndex, int newIndex) {
						// Moves the bean rather than swapping it. Moving index 0 to 2 in [a,b,c]
						// gives [b,c,a].
						DragBean dragBean = dragBeans.get(oldIndex);
						dragBeans.remove(oldIndex);
						dragBeans.add(newIndex, dragBean);
						mAdapter.setDragBeans(dragBeans);
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode rather than requestCode. Any of the three field codes fills its
		// row from the matching extra, whichever request it answers.
		switch (resultCode) {
		case BIRTHNUM:
			// 生日
			String birth = String.valueOf((String) data.getSerializableExtra("birth"));
			birthedt.setInfo(birth);
			break;
		case NAMENUM:
			// 名字
			String na = String.valueOf((String) data.getSerializableExtra("name"));
			name.setInfo(na);
			break;
		case PROFESSIONA:
			// 专业
			String professionalStr = String.valueOf((String) data.getSerializableExtra("professional"));
			professional.setInfo(professionalStr);
			break;
		default:
			break;
		}
		// A camera shot returns a file name, which is turned into a file URI. A gallery pick
		// returns a ready URI. Both go to the HD crop.
		if (requestCode == REQUEST_CODE_SELETE_LOGO  && resultCode == RESULT_OK) {
			// 选择头像
			boolean takephoto = data.getBooleanExtra("takephoto", false);
			if (takephoto) {
				
				String cameraFileName = data.getStringExtra("cameraFileName");
				selectImageUri = "file://"+cameraFileName;
				GzCropHelper.getInstance().cropHDImage(this,selectImageUri);
				
			} else {
				selectImageUri = data.getStringExtra("seleteUrl");
				GzCropHelper.getInstance().cropHDImage(this,selectImageUri);
			}
			
		}
		// 裁剪完成，放入第一个空位
		if( requestCode == GzCropHelper.HDCROPREQUESTCODE && resultCode == RESULT_OK){
			String path = data.getStringExtra("path");
			// Only the first empty slot takes the cropped file. If all six slots are full, the
			// image is dropped and only the adapter is refreshed.
			for (int i = 0; i < 6; i++) {
				DragBean dragBean = dragBeans.get(i);
				if (!dragBean.getUrl().equals("")) {
					continue;
				}
				dragBean.setUrl("file://"+path);
				// Marks the new local file with status "0", which the adapter reads.
				dragBean.setStatus("0");
				realChildCount++;
				mDraggableGridViewPager.setRealChildCount(realChildCount);
				break;
			}
			mAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking also fires this listener. Only the newly checked button sets the sex, with
		// boy as 1 and girl as 0.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_boy:
				user.setSex(1);
				break;
			case R.id.rb_girl:
				user.setSex(0);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:// 返回
			this.finish();
			break;
		case R.id.birth:
			createBirDialog();
			break;
		case R.id.next:
			// The fields are checked in this order, and only the first empty one is reported by a
			// toast.
			if ("".equals(String.valueOf(name.getText()))) {
				Config.postTost(this.getApplicationContext(), this
						.getResources().getString(R.string.name_hint));
				return;
			} else if ("".equals(String.valueOf(birthedt.getText()))) {
				Config.postTost(getApplicationContext(), this.getResources()
						.getString(R.string.birth_hint));
				return;
			} else if ("".equals(String.valueOf(professional.getText())) ) {
				Config.postTost(getApplicationContext(), this.getResources()
						.getString(R.string.professional_hint));
				return;
			} else if(!dragBeans.get(0).getUrl().startsWith("http://")){
				Config.postTost(getApplicationContext(), "请至少上传一张图片");
				return;
			} else{
				boolean hasAlbumUrl = false;
				boolean hasNoUpload = false;
				String AlbumUrl = "";
				for(DragBean bean:dragBeans){
					String url = bean.getUrl();
					if(url.startsWith("http://") && !hasAlbumUrl){
						hasAlbumUrl = true;
						AlbumUrl = url;
					}
					if(url.startsWith("file://")){
						hasNoUpload = true;
					}
				}
				if(!hasAlbumUrl){
					Config.postTost(getApplicationContext(), "请至少上传一张图片");
					return;
				}
				if(hasNoUpload){
					Config.postTost(getApplicationContext(), "未上传的图片将会被删除");
				}
				// The sex is copied into the application object before the request, so the rest of
				// the app sees it even if the submit fails.
				WangApplicaiton.getInstance().sex = user.getSex();
				user.setHdLogo(AlbumUrl);
				user.setBirth(String.valueOf(birthedt.getText()));
				user.setNick(String.valueOf(name.getText()));
				user.setMajor(String.valueOf(professional.getText()));
				// The user is saved locally first. The server reply later replaces this saved
				// copy.
				new UserPrefUtils(this).saveUser(user);
				// 提交资料到服务器
				updateUserInfo(user);
			}
		default:
			break;
		}
	}

	public void createBirDialog() {
		// The default date is 1 January 1990. The month is passed zero-based, which is why 1 is
		// reduced by 1.
		final String[] birth ={"1990","1","1"};
		dateDialog = new MyDatePickerDialog(this, 3,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						PersoninfoFirstActivity.this.year = year;
						// DatePicker months are zero-based, so the stored month is one-based. The
						// text is not zero-padded, so 5 March 1995 shows as "1995-3-5".
						PersoninfoFirstActivity.this.month = monthOfYear+1;
						PersoninfoFirstActivity.this.day = dayOfMonth;
						birthedt.setInfo(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
					}
				}
				, Integer.valueOf(birth[0]),
				Integer.valueOf(birth[1]) - 1, Integer.valueOf(birth[2]));
		dateDialog.show();
	}
	
	/**
	 * Filled by the date picker with a one-based month. Each stays 0 until a date is chosen.
	 */
	private int year = 0,month = 0,day = 0;
	
	private void updateUserInfo(User user) {
		EditUserparam userparam = new EditUserparam();
		userparam.setUserId(""+user.getUserId());
		userparam.setNick(user.getNick());
		userparam.setBirth(user.getBirth());
		// The age sent to the server is worked out from the birth string, not entered by the user.
		userparam.setAge(String.valueOf(DateUtils.getAge(user.getBirth())));
		userparam.setSex(""+user.getSex());
		userparam.setMajor(user.getMajor());
		userparam.setImid(user.getImid());
		EditUserInfo userInfo = new EditUserInfo();
		userApi.editUserInfo(userparam, userInfo);

	}
	
	
	class EditUserInfo implements VolleyListener{

		@Override
		public void onStart() {
			// The progress dialog opened here is closed by onFaile, by a refused or unreadable
			// reply in onSuccess, or by the image-order callback.
			showDialog("正在上传个人资料",true);
		}

		@Override
		public void onSuccess(String response) {
			System.out.println("edituser:"+response);
			if(JSONHelper.isSuccess(response)){
				UserData userData = (UserData) JsonUtil.getMode(response, UserData.class);
				if(userData != null){
					User user = userData.getData();
					// The user returned by the server, with the local password, replaces the
					// locally saved user before the image order is sent.
					user.setPwd(PersoninfoFirstActivity.this.user.getPwd());
					userPrefUtil.saveUser(user);
					
					int size = dragBeans.size();
					int count = 0;
					StringBuilder sb = new StringBuilder();
					// Builds "albumId,position;" for each http slot in grid order. Positions count
					// only uploaded images, so [http A(id 7), file, http B(id 9)] gives
					// "7,0;9,1;".
					for(int i = 0;i < size;i++){
						String url = dragBeans.get(i).getUrl();
						if(url.startsWith("http://")){
							UserImage userImage = albumsMap.get(url);
							sb.append(userImage.getAlbumId() + "," + count + ";");
							count ++;
						}
					}
					String seqs = sb.toString();
					// Trims the trailing semicolon, so "7,0;9,1;" becomes "7,0;9,1". Next only
					// proceeds with an http image in slot 0, so the string has at least one entry.
					seqs = seqs.substring(0, seqs.length() - 1);
					changeImage(seqs);
				} else {
					dismissDialog();
				}
			}else {
				dismissDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					Toast.makeText(PersoninfoFirstActivity.this, "上传失败"+jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}

		@Override
		public void onFaile(VolleyError volleyError) {
			dismissDialog();
			ResultCode.toastVolleyError(PersoninfoFirstActivity.this, volleyError);
		}
		
	}
	
	private String selectImageUri;
	
	
	/**
	 * Sends the delete with empty callbacks. The caller has already updated the grid and map,
	 * whatever the server replies.
	 */
	private void deleteImage(String albumId) {
		EditUserImageParam params = new EditUserImageParam();
		params.setUserId(""+user.getUserId());
		params.setAlbumId(albumId);
		userApi.deleteUserImage(params, new VolleyListener(){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onFaile(VolleyError volleyError) {
				
			}
			
		});
	}
	
	
	/**
	 * Sends the album order built in EditUserInfo.onSuccess. This is the last request of the
	 * submit flow.
	 */
	private void changeImage(String seqs) {
		ChangeUserImageParam params = new ChangeUserImageParam();
		params.setUserId(""+user.getUserId());
		params.setSeqs(seqs);
		userApi.changeUserImage(params, new VolleyListener(){

			@Override
			public void onStart() {
				
			}

			// Any reply counts as success here. The screen moves to the guide and finishes without
			// reading the response.
			@Override
			public void onSuccess(String response) {
				dismissDialog();
				startActivity(new Intent(PersoninfoFirstActivity.this,GzGuideActivity.class));
				PersoninfoFirstActivity.this.finish();
			}

			@Override
			public void onFaile(VolleyError volleyError) {
				// On failure, the dialog closes and the user stays on this screen with local data
				// already saved.
				dismissDialog();
			}
			
		});
	}

	@Override
	public void onAddListener(UserImage userImage) {
		String url = userImage.getUrl();
		albumsMap.put(url, userImage);
		
	}
}

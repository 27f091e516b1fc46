/*
 * Collects a name, ID card number, school and schooling level, checks them locally and submits
 * them through UserApi.auth. On success it marks the stored user as authenticated and leaves the
 * screen. The school text and the schoolName lookup key come back from SchoolSearchActivity
 * through onActivityResult. The schooling text is set from a SchoolingOperatorDialog. auth()
 * copies the values into both the request parameter and the cached User, but AuthListener saves
 * that User to preferences only when the server reports success.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivo.R;
import com.telrivo.api.ResultCode;
import com.telrivo.api.UserApi;
import com.telrivo.api.param.user.Authparam;
import com.telrivo.bean.SchoolBean;
import com.telrivo.bean.User;
import com.telrivo.city.SchoolHelper;
import com.telrivo.http.VolleyListener;
import com.telrivo.util.IDCardUtil;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.widget.SchoolingOperatorDialog;

public class CertificationActivity extends WWBaseActivity implements
		View.OnClickListener {
	/**
	 * Shows the school name returned by the search screen; auth() reads it only to check that it
	 * is non-empty.
	 */
	private TextView school;
	private String[] xueli = new String[] { "大专", "本科", "研究生" };
	private UserApi userApi;
	/**
	 * auth() checks this text with IDCardUtil.ChineseName and sends it as the name.
	 */
	public EditText phonenum;/* 用电话号码代替姓名字段 */
	public EditText authcodeedit;/* 身份证号 */
	private UserPrefUtils userPrefUtil;
	/**
	 * Loaded from preferences in initData; auth() writes cid, grade, name and school into it
	 * before the request, and it is persisted only in AuthListener.onSuccess.
	 */
	private User user;
	/**
	 * Sent as the request code when the school search opens; onActivityResult matches this value
	 * against the returned result code, not the request code.
	 */
	public static final int REQUEST_CODE_SELETESCHOOL = 3;
	/**
	 * Key into SchoolHelper's school map in auth(); set only by onActivityResult.
	 */
	private String schoolName;
	/**
	 * Result code that onActivityResult treats as carrying a "schooling" extra.
	 */
	public static final int SCHOOLINGNUM = 10006;
	private TextView schooling;

	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		initView();
		initData();

	}

	private void initView() {
		findViewById(R.id.see).setOnClickListener(this);
		findViewById(R.id.cretific).setOnClickListener(this);
		phonenum = (EditText) findViewById(R.id.phonenum);
		authcodeedit = (EditText) findViewById(R.id.authcodeedit);
		school = (TextView) findViewById(R.id.school);
		schooling = (TextView) findViewById(R.id.scholing);
		school.setOnClickListener(this);
		schooling.setOnClickListener(this);
		

	}

	private void initData() {
		userPrefUtil = new UserPrefUtils(CertificationActivity.this);
		user = userPrefUtil.getUser();
		userApi = new UserApi(CertificationActivity.this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.see:
			leave();
			break;
		case R.id.school:
			Intent intent = new Intent(CertificationActivity.this,
					SchoolSearchActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELETESCHOOL);

			break;
		case R.id.scholing:
			showDialog();
			break;

		case R.id.cretific:
			auth();
			break;
		case R.id.back_btn:
			finish();
			break;

		}

	}

	/**
	 * A "type" extra of 30002 hands that code back to the caller as the result instead of starting
	 * WWMainActivity2. A missing extra defaults to 0 and takes the start branch. Both paths finish
	 * this screen.
	 */
	private void leave() {
		if(30002==getIntent().getIntExtra("type", 0)){
			Intent intent1 = new Intent(CertificationActivity.this,WWMainActivity2.class);
			CertificationActivity.this.setResult(30002,intent1);
		}else{
			Intent intent = new Intent(CertificationActivity.this,
					WWMainActivity2.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Each of the four callbacks dismisses the dialog and writes its text into the schooling
	 * field, so whichever option is tapped becomes the grade that auth() sends.
	 */
	private void showDialog() {
		final SchoolingOperatorDialog dialog = new SchoolingOperatorDialog(
				CertificationActivity.this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setOnStrangeOperatorClickListener(new SchoolingOperatorDialog.StrangeOperatorClickListener() {
			@Override
			public void onReportFriendListener(String text) {
				dialog.dismiss();
				schooling.setText(text);
			}

			@Override
			public void onPersonFriendListener(String text) {
				dialog.dismiss();
				schooling.setText(text);
			}

			@Override
			public void onHidmeFriendListener(String text) {
				dialog.dismiss();
				schooling.setText(text);
			}

			@Override
			public void onDislkeFriendListener(String text) {
				dialog.dismiss();
				schooling.setText(text);
			}
		});
	}

	/**
	 * Requires all four fields to be non-empty after trimming, so whitespace-only input gets the
	 * "incomplete" toast. The ID number is then checked before the name, and the request is sent
	 * only if both pass.
	 */
	private void auth() {
		if (!TextUtils.isEmpty(phonenum.getText().toString().trim())
				&& !TextUtils.isEmpty(authcodeedit.getText().toString().trim())/* 身份证号 */
				&& !TextUtils.isEmpty(school.getText().toString().trim())
				&& !TextUtils.isEmpty(schooling.getText().toString().trim())) {
			// 判断身份证号码和名字是否合法
			String CardNumber = authcodeedit.getText().toString();
			if (!IDCardUtil.isIDCard(CardNumber)) {
				Toast.makeText(CertificationActivity.this, "请输入正确的身份证号码", Toast.LENGTH_SHORT)
						.show();
			} else {
				String name = phonenum.getText().toString().trim();
				if (!IDCardUtil.ChineseName(name)) {
					Toast.makeText(CertificationActivity.this, "请输入正确的中文姓名",
							Toast.LENGTH_SHORT).show();
				} else {
					Authparam param = new Authparam();
					param.setCid(authcodeedit.getText().toString());
					user.setCid(authcodeedit.getText().toString());
					param.setGrade(schooling.getText().toString());
					user.setGrade(schooling.getText().toString());
					param.setName(phonenum.getText().toString());
					user.setName(phonenum.getText().toString());
					// The submitted school is the map entry's value for schoolName, not the text
					// shown in the school field.
					SchoolBean bean = SchoolHelper.getInstance()
							.getSchoolNameMap().get(schoolName);
					param.setSchool(bean.getSchool());
					user.setSchool(bean.getSchool());
					param.setUserId("" + user.getUserId());// 要传ID过去
					userApi.auth(param, new AuthListener());
				}
			}
		} else {
			Toast.makeText(CertificationActivity.this, "提示：资料不齐全无法认证哦", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Shows a progress dialog when the request starts; success, error-code and network-failure
	 * paths all dismiss it first.
	 */
	class AuthListener implements VolleyListener {

		@Override
		public void onStart() {
			showDialog("认证中", false);
		}

		@Override
		public void onSuccess(String result) {
			dismissDialog();
			if (JSONHelper.isSuccess(result)) {
				user.setAuth(1);
				userPrefUtil.saveUser(user);

				leave();
			} else {
				// Each known error code gets its own toast. Any other code is shown in
				// parentheses; for example, code 9999 gives "认证失败(9999)".
				if (JSONHelper.getResultCode(result) == 9005) {
					showToast("请填写正确的姓名和身份证号，怪蜀黍就不要再试了哦");
				} else if (JSONHelper.getResultCode(result) == 9006) {
					showToast("学校或者学历错误 ");
				} else if (JSONHelper.getResultCode(result) == 9007) {
					showToast("服务器傻了，等会再试试吧");
				} else if (JSONHelper.getResultCode(result) == 9008) {
					showToast("这个身份信息已经注册liker了");
				} else if (JSONHelper.getResultCode(result) == 9010) {
					showToast("怪蜀黍不要再挑战程序猿哥哥了。今天剩余认证次数0次！");
				} else if (JSONHelper.getResultCode(result) == 9011) {
					showToast("认证不成功，请填写正确的资料。今天剩余认证次数1次！");
				} else if (JSONHelper.getResultCode(result) == 9012) {
					showToast("认证不成功，请填写正确的资料。今天剩余认证次数2次！");
				} else if (JSONHelper.getResultCode(result) == 9013) {
					showToast("注册的小伙伴太多，等会再试");
				} else if (JSONHelper.getResultCode(result) == 9014) {
					showToast("服务器已经忙不过来了，明天再试试");
				} else {
					Toast.makeText(CertificationActivity.this,
							"认证失败(" + JSONHelper.getResultCode(result) + ")", Toast.LENGTH_LONG)
							.show();
				}
			}
		}

		@Override
		public void onFaile(VolleyError error) {
			dismissDialog();
			ResultCode.toastVolleyError(CertificationActivity.this, error);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// schoolName is assigned before the emptiness check, so it can change even when the
		// displayed school text does not.
		if (resultCode == REQUEST_CODE_SELETESCHOOL) {
			schoolName = data.getStringExtra("school");
			if (schoolName != null && !"".equals(schoolName))
				school.setText(schoolName);
		} else if (resultCode == SCHOOLINGNUM) {
			// Appending "" makes a missing extra display as the text "null".
			String school = (String) data.getSerializableExtra("schooling") + "";
			schooling.setText(school);
		}
	}
}

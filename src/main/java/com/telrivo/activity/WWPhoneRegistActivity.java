/*
 * Screen where a phone number gets an SMS code and is then handed on to set a password, either for
 * a new account or for a reset when the intent's "type" is "forget". The get-code button starts a
 * request whose listener runs the button countdown and stops it on any failure. "Next" only checks
 * that both fields are filled before opening WWSetPassWordActivity for a result. That result, or a
 * stored current user, closes this screen too.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.api.ResultCode;
import com.telrivo.api.UserApi;
import com.telrivo.api.param.user.VerifyPhoneParam;
import com.telrivo.http.VolleyListener;
import com.telrivo.util.CountDownControl;
import com.telrivo.util.JSONHelper;

/**
 * 手机注册 / 找回密码（type 为 "forget"）：取短信验证码，再带着 phonenum、authcode、type
 * 到 WWSetPassWordActivity 设置密码
 */
public class WWPhoneRegistActivity extends WWBaseActivity implements
		View.OnClickListener {

	/**
	 * Request code that onActivityResult matches against to know the password screen returned.
	 */
	public static final int REQUEST_SETPASSWORD = 1;
	private EditText phone, code;
	private Button getcode;
	private CountDownControl countDown;
	/**
	 * Chooses the title, which SMS request is sent, and whether "type" is passed on.
	 */
	private boolean forget;
	private UserApi userApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ww_phoneregist);
		// Only the exact value "forget" selects reset mode; a missing or other value means
		// registration.
		forget = "forget".equals(getIntent().getStringExtra("type"));
		((TextView) findViewById(R.id.title)).setText(forget ? "找回密码" : "手机注册");
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		getcode = (Button) findViewById(R.id.getcode);
		getcode.setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		userApi = new UserApi(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode:
			getCode();
			break;
		case R.id.next:
			next();
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}

	private void getCode() {
		// CountDownControl keeps the button unclickable while it counts.
		if (!getcode.isClickable()) {
			return;
		}
		String phoneText = phone.getText().toString().trim();
		// The trimmed number must be "1" followed by exactly ten digits: "12345678901" passes,
		// while a ten-digit number or one starting with 2 is refused before any request.
		if (!phoneText.matches("1\\d{10}")) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		VerifyPhoneParam param = new VerifyPhoneParam();
		param.setPhone(phoneText);
		// A reset verifies an existing number, while a registration asks for a code through the
		// register endpoint; both use the same listener.
		if (forget) {
			userApi.verifyPhone(param, new SmsListener());
		} else {
			userApi.registerSms(param, new SmsListener());
		}
	}

	private void next() {
		String phoneText = phone.getText().toString().trim();
		String codeText = code.getText().toString().trim();
		// Only emptiness is checked here; the number is not matched against the pattern again and
		// the code is sent on unverified.
		if (TextUtils.isEmpty(phoneText)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(codeText)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, WWSetPassWordActivity.class);
			intent.putExtra("phonenum", phoneText);
			intent.putExtra("authcode", codeText);
			if (forget) {
				intent.putExtra("type", "forget");
			}
			// Stays open so that a wrong code can be fixed.
			startActivityForResult(intent, REQUEST_SETPASSWORD);
		}
	}

	/**
	 * countDown is created in onStart, so onSuccess and onFaile rely on onStart having run first
	 * for the same request.
	 */
	class SmsListener implements VolleyListener {

		@Override
		public void onStart() {
			countDown = new CountDownControl(CountDownControl.MillisInFuture,
					CountDownControl.CountDownInterval, getcode);
			countDown.start();
		}

		@Override
		public void onSuccess(String result) {
			if (JSONHelper.isSuccess(result)) {
				Toast.makeText(WWPhoneRegistActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
			} else {
				// A reply that is not a success ends the countdown and shows the server's result
				// code, e.g. "获取验证码失败(…)" with that code inside.
				countDown.stopControl();
				Toast.makeText(WWPhoneRegistActivity.this,
						"获取验证码失败(" + JSONHelper.getResultCode(result) + ")",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFaile(VolleyError error) {
			countDown.stopControl();
			ResultCode.toastVolleyError(WWPhoneRegistActivity.this, error);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reset password comes back as RESULT_OK; a registration returns once it stored the user.
		if (requestCode == REQUEST_SETPASSWORD && (resultCode == RESULT_OK
				|| WangApplicaiton.getInstance().getCurrentUserId() != -1)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Null when no code was ever requested; cancelling stops the timer from ticking on a
		// destroyed screen.
		if (countDown != null) {
			countDown.cancel();
		}
		super.onDestroy();
	}
}

/*
 * Feedback screen where the user types a message and sends it with the title bar's right button.
 * feedback() rejects blank text, otherwise it sends the trimmed text with the current user id
 * through UserApi.feedback. FeedBackListener shows progress, toasts the outcome and closes the
 * screen only on success. The left button closes it with a slide animation.
 */
package com.telrivo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.api.ResultCode;
import com.telrivo.api.UserApi;
import com.telrivo.api.param.user.FeedBackParam;
import com.telrivo.http.VolleyListener;
import com.telrivo.util.JSONHelper;

public class ContactusActivity extends WWBaseActivity implements View.OnClickListener {
	private EditText content;
	private UserApi userApi;
	public static final int SINGNUM = 10010;
	private TextView num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		initView();
	}

	private void initView() {
		userApi = new UserApi(ContactusActivity.this);
		content = (EditText) findViewById(R.id.content);
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText("联系我们");
		this.num = (TextView) findViewById(R.id.num);
		TextView right = (TextView) findViewById(R.id.right_btn);
		right.setText("提交");
		right.setOnClickListener(this);
		findViewById(R.id.Lift_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Lift_btn:
			finish();
			// Called right after finish() so the exit uses the slide-right animation.
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.right_btn:
			feedback();
			break;
		}
	}

	private void feedback() {
		// Trimming means whitespace-only text counts as empty and is not sent.
		if (TextUtils.isEmpty((content.getText().toString().trim()))) {
			Toast.makeText(ContactusActivity.this, "请先输入您的意见或者建议", Toast.LENGTH_LONG).show();
		} else {
			FeedBackParam param = new FeedBackParam();
			// The user id comes from the application singleton and is turned into a string by
			// concatenation.
			param.setUserId(""
					+ WangApplicaiton.getInstance().getCurrentUserId());
			param.setContent(content.getText().toString().trim());
			userApi.feedback(param, new FeedBackListener());
		}
	}

	class FeedBackListener implements VolleyListener {
		@Override
		public void onStart() {
			showDialog("正在提交反馈", false);
		}

		@Override
		public void onSuccess(String result) {
			dismissDialog();
			// On a failed response the screen stays open with the text kept, so the user can
			// submit again.
			if (!JSONHelper.isSuccess(result)) {
				Toast.makeText(ContactusActivity.this, "反馈提交失败", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(ContactusActivity.this, "谢谢您的反馈", Toast.LENGTH_LONG).show();
			finish();
		}

		@Override
		public void onFaile(VolleyError error) {
			dismissDialog();
			ResultCode.toastVolleyError(ContactusActivity.this, error);
		}
	}
}

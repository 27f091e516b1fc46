/*
 * Changes the signed-in user's password through three fields: old, new and repeat. The right
 * button runs non-empty and match checks. updatePsw then checks the length and compares the MD5 of
 * the old password with the cached user's stored value before sending both hashes through
 * UserApi.updatePsw2. UpdatePswListener shows a progress dialog, stores the new hash in the cached
 * user on success, and closes the screen.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivo.R;
import com.telrivo.api.FriendApi;
import com.telrivo.api.ResultCode;
import com.telrivo.api.UserApi;
import com.telrivo.api.param.user.ResetpawdParam;
import com.telrivo.bean.User;
import com.telrivo.http.VolleyListener;
import com.telrivo.util.CryptUtil;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.UserPrefUtils;

public class SetNewPassWordActivity extends WWBaseActivity implements
        View.OnClickListener {

    private String phonenum;

    private EditText psw1, psw2, psw3;

    private String authcode;

    private UserApi userApi;
    private FriendApi friendApi;
    private UserPrefUtils userPrefUtil;
    private User mUser;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ww_senewtpassword);

        initView();

        initData();


    }

    private void initView() {
        ((TextView) findViewById(R.id.top_title)).setText("修改密码");
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.Lift_btn).setOnClickListener(this);

        psw1 = (EditText) findViewById(R.id.psw1);
        psw2 = (EditText) findViewById(R.id.psw2);
        psw3 = (EditText) findViewById(R.id.psw3);
    }

    private void initData() {
        userApi = new UserApi(this);
        userPrefUtil = new UserPrefUtils(this);
        // The cached user supplies both the stored password hash for the old-password check and
        // the user id for the request.
        mUser = userPrefUtil.getUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Lift_btn:// 返回
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.right_btn:
                // trim() binds to the empty literal here, so the field text is compared untrimmed;
                // whitespace-only input passes these checks and is handled by the trimmed length
                // check in updatePsw.
                if ("".equals(psw1.getText() + "".trim())) {
                    Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(psw2.getText() + "".trim())) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The repeat field must be non-empty and equal to the new password, both compared
                // untrimmed.
                if ("".equals(psw3.getText() + "".trim())
                        || (!(psw2.getText() + "".trim()).equals(psw3
                        .getText() + "".trim()))) {
                    Toast.makeText(this, "输入两次新密码不一致", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                updatePsw();
                break;

            default:
                break;
        }
    }

    /**
     * 修改密码
     */
    public void updatePsw() {
        String pswText1 = psw1.getText().toString().trim();
        String pswText2 = psw2.getText().toString().trim();
        // Length is measured after trimming: 7 characters are rejected, while 8 and 24 are
        // accepted.
        if (pswText2.length() < 8 || pswText2.length() > 24) {
            Toast.makeText(this, "请输入8-24位的新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // A wrong old password is caught locally against the cached hash, so no request is sent.
        if (!CryptUtil.md5(pswText1).equals(mUser.getPwd())) {
            Toast.makeText(this, "输入旧密码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        ResetpawdParam param = new ResetpawdParam();
        param.setUserId(mUser.getUserId()+"");
        param.setNewPwd(CryptUtil.md5(pswText2));
        // Only hashes leave the device; the server receives the new and old values in MD5 form.
        param.setOldPwd(CryptUtil.md5(pswText1));
        userApi.updatePsw2(param, new UpdatePswListener());
    }

    class UpdatePswListener implements VolleyListener{

        @Override
        public void onStart() {
            showDialog("修改密码", false);
        }

        @Override
        public void onSuccess(String resultStr) {
            dismissDialog();
            // Success is decided from the response body, so a completed HTTP call can still end in
            // the failure toast.
            if (JSONHelper.isSuccess(resultStr)) {
                Toast.makeText(SetNewPassWordActivity.this, "修改密码成功", Toast.LENGTH_LONG).show();
                // Updating the cached hash keeps the next local old-password check in updatePsw in
                // step with the password just set.
                mUser.setPwd(CryptUtil.md5(psw2.getText().toString().trim()));
                userPrefUtil.saveUser(mUser);
                finish();
            }else{
                Toast.makeText(SetNewPassWordActivity.this, "修改密码失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFaile(VolleyError error) {
            dismissDialog();
            ResultCode.toastVolleyError(SetNewPassWordActivity.this,error);
        }
    }
}

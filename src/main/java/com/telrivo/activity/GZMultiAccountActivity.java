/*
 * Tells the user that their account was signed in elsewhere, in a dialog that cannot be cancelled.
 * OK logs out and finishes every activity except the main one, cancel finishes all activities
 * without logging out, and Back, when it reaches the activity, does the same as OK.
 */
package com.telrivo.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.util.ActivityManager;
import com.telrivo.widget.DeleteDialog;

/**
 * <b>功能描述：</b> 提示帐号冲突<br>
 */
public class GZMultiAccountActivity extends WWBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_multiaccount);

        //重置回调标示
        WangApplicaiton.getInstance().conflict = false;

        try {
            // An exception while building the dialog is only logged, leaving the screen without a
            // dialog.
            showOfflineDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOfflineDialog(){

        final DeleteDialog dialog=DeleteDialog.create(this,false);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setTitle("下线通知");
        dialog.setContent("你的帐号已在别处被登录，请重新登录。");

        dialog.setCancelListener(new DeleteDialog.CancelClickListener() {

            @Override
            public void cancelClick() {
                // Closes everything without calling logOut, unlike the OK path.
                ActivityManager.getInstance().finishAll();
                GZMultiAccountActivity.this.finish();
            }
        });

        dialog.setSubmitListener(new DeleteDialog.SubmitClickListener() {

            @Override
            public void submitClick() {
                ActivityManager.getInstance().finishAllWithoutMain();
                WangApplicaiton.getInstance().logOut();
                GZMultiAccountActivity.this.finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(KeyEvent.KEYCODE_BACK==keyCode){

            ActivityManager.getInstance().finishAllWithoutMain();
            WangApplicaiton.getInstance().logOut();
            GZMultiAccountActivity.this.finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        // Returns true for every key, so no key gets default handling and Back never runs the
        // default finish.
        return true;
    }
}

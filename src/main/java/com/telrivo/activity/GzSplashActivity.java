/*
 * Shows the splash layout, adds a 1x1 transparent overlay window and starts GzLocationSerice. It
 * also starts the Easemob service when isMyDataUpdate is true and isHuanXinLogin is false. It then
 * posts message 0 to its Handler after 500 ms if the "fromxiaomi" extra is true, or after 2000 ms
 * otherwise. When that message arrives, it opens WWMainActivity2 if isMyDataUpdate is true, or
 * WWGuideActivity if not, and finishes itself. createDeskShortCut is a separate public method that
 * asks the launcher for a home-screen shortcut.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.imageload.ImageLoaderClient;
import com.telrivo.service.GzLocationSerice;
import com.telrivo.util.ActivityUtility;
import com.telrivo.util.UserPrefUtils;

public class GzSplashActivity extends WWBaseActivity {
    private ImageView image;
    private TextView floatView;
    private WindowManager wm;
    private WindowManager.LayoutParams params;
    private ImageLoaderClient imageLoaderClient;
    private UserPrefUtils userPrefUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gz_splash);
        createFloatView();
        startService(new Intent(this, GzLocationSerice.class));
        // Stays false if reading the extra throws, so the 2000 ms delay is used.
        boolean fromXiaoMi = false;
        try {
            fromXiaoMi = getIntent().getBooleanExtra("fromxiaomi", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (WangApplicaiton.getInstance().isMyDataUpdate()) {
            if (!WangApplicaiton.getInstance().isHuanXinLogin()) {
                ActivityUtility.startEasemobService(this);
            }
        }
        if (fromXiaoMi) {
            handler.sendEmptyMessageDelayed(0, 500);
        } else {
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // No break ends this case, so it falls through to default, where the base Handler
                // call does nothing.
                case 0: {
                    // The flag is read again here, when the delay ends, and not the value seen in
                    // onCreate.
                    if (WangApplicaiton.getInstance().isMyDataUpdate()) {
                        Intent intent = new Intent(GzSplashActivity.this,
                                WWMainActivity2.class);
                        startActivity(intent);
                        finish();

                    } else {
                        Intent intent = new Intent(GzSplashActivity.this,
                                WWGuideActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * The shortcut opens this activity, so it goes through the same splash delay and routing as a
     * normal launch.
     */
    public void createDeskShortCut() {
        Log.i("coder", "------createShortCut--------");
        // 创建快捷方式的Intent
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        shortcut.putExtra("duplicate", false);

        // 需要现实的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        // 快捷图片
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(), R.drawable.app_panel_video_icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        // 点击快捷图片，运行的程序主入口

        Intent intent = new Intent(getApplicationContext(), GzSplashActivity.class);


        // ACTION_MAIN with CATEGORY_LAUNCHER makes the shortcut start the app the way its launcher
        // icon does.
        intent.setAction(Intent.ACTION_MAIN);

        intent.addCategory(Intent.CATEGORY_LAUNCHER);


        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 发送广播
        sendBroadcast(shortcut);
    }

    // Adds a 1x1 transparent, non-focusable overlay window
    private void createFloatView() {
        floatView = new TextView(this);
        floatView.setText(".");
        floatView.setTextColor(getResources().getColor(android.R.color.transparent));
        wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // TYPE_PHONE places the window above applications, which is why the overlay permission is
        // checked below.
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input still goes to the activity.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // At 1x1 and with transparent text, the window shows nothing.
        params.width = 1;
        params.height = 1;
        // The view is added through the application's WindowManager, only where the overlay is
        // allowed, and is never removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))
            wm.addView(floatView, params);
    }
}

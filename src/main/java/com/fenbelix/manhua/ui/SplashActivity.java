/*
 * Startup screen that reads remote config values through UcmManager to decide whether to move on
 * at once or after a configured delay. The next screen depends on a stored first-launch flag and
 * on whether the lock tool is enabled. The delayed jump runs on a handler that is guarded by flags
 * and cleared in onDestroy.
 */
package com.fenbelix.manhua.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbelix.manhua.R;
import com.fenbelix.manhua.ucm.UcmManager;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.LockSPUtil;

public class SplashActivity extends Activity {
    TextView adTextView;
    LinearLayout ll_layout;
    /**
     * Handler created with the activity on the main thread; it holds the delayed jump.
     */
    Handler mFlashHandler = new Handler();
    ViewGroup viewGroup;
    boolean adFinished = false;

    /**
     * Set just before the delayed jump navigates, so the runnable moves on at most once.
     */
    boolean hasJump =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_full);

        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        viewGroup = (ViewGroup) this.findViewById(R.id.adsRl);
        try {
            // Only the value "1" for ad_config_open_1 leads to the switch checks; any other value
            // moves on immediately.
            if (UcmManager.getInstance().getConfig("ad_config_open_1").equals("1")) {
                // Switch values "0" and "1" both move on at once; any other value waits for
                // splash_time.
                if (UcmManager.getInstance().getConfig("ad_config_switch_1").equals("0")) {
                    ComicLog.e("ad_test", ">>>>>>>>>实例化开屏广告");
                    gotoNextActivity();
                } else if (UcmManager.getInstance().getConfig("ad_config_switch_1").equals("1")) {
                    gotoNextActivity();
                } else {
                    mFlashHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!adFinished  && !hasJump ) {
                                ComicLog.e("ad_test","5秒强制跳转");
                                hasJump = true;
                                gotoNextActivity();
                            }
                        }
                    }, Integer.valueOf(UcmManager.getInstance().getConfig("splash_time")));
                    ComicLog.e("splashtime:" + UcmManager.getInstance().getConfig("splash_time"));
                }
            } else {
                gotoNextActivity();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            gotoNextActivity();
        }
    }


    @Override
    protected void onDestroy() {
        // A splash left during its wait must not open the next screen later.
        mFlashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating: 10dp
     * at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void gotoNextActivity() {
        //判断是不是首次登录，首次登录跳到锁的设置界面
        if (LockSPUtil.getBoolean("firstload", true)) {
            // The flag is cleared before leaving, so only the first launch reaches lock settings
            // and later launches take the other branch.
            LockSPUtil.put("firstload", false);
            Intent it = new Intent(SplashActivity.this, LockSettingActivity.class);
            it.putExtra("firstload", true);
            startActivity(it);
            // Each branch finishes the splash so Back does not return to it.
            finish();
        } else {
            // Later launches go to the lock screen when the lock tool is on, and otherwise
            // straight to the main screen.
            if (ComicApplication.isIsOpenLockTool()) {
                Intent it = new Intent(SplashActivity.this, LockActivity.class);
                startActivity(it);
                finish();
            } else {
                Intent it = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(it);
                finish();
            }
        }
    }

}

/*
 * Keeps process-wide state in statics: the application context, the logged-in user and the lock
 * check. Fresco and UcmManager are started here at launch. The preference helpers read the stored
 * context, so they work only after onCreate has run.
 */
package com.fenbelix.manhua.ui;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenbelix.manhua.been.UserBeen;
import com.fenbelix.manhua.ucm.UcmManager;
import com.fenbelix.manhua.utils.LockSPUtil;

public class ComicApplication extends Application {
    private static Context sContext;
    /**
     * The logged-in user, null when nobody is logged in.
     */
    private static UserBeen mUserBeen;

    @Override
    public void onCreate() {
        super.onCreate();
        // Storing the application context, not an activity, lets the static helpers keep it for
        // the whole process.
        sContext = getApplicationContext();
        Fresco.initialize(this);
        UcmManager.getInstance().init(this);
    }

    public static Context getContext() {
        return sContext;
    }

    public static UserBeen getmUserBeen() {
        return mUserBeen;
    }

    public static void setmUserBeen(UserBeen userBeen) {
        mUserBeen = userBeen;
    }

    /**
     * The lock is on once a lock password is set.
     */
    public static boolean isIsOpenLockTool() {
        return !TextUtils.isEmpty(LockSPUtil.getString(LockActivity.KEY_PASSWORD, ""));
    }
}

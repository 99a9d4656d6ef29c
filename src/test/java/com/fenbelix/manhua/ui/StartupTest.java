/*
 * Checks the app's start path under Robolectric. The splash screen routes to lock setup, the main
 * screen or the lock screen, depending on what is stored. The remote config decides whether the
 * splash waits, and a config is applied only when its version is newer. The lock setup and unlock
 * screens check the password, and the main screen shows its tabs and search. Tests drive
 * activities through the helpers of AppTestCase and read each activity start the app makes from
 * nextStarted.
 */
package com.fenbelix.manhua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.fenbelix.manhua.AppTestCase;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.ucm.UcmManager;
import com.fenbelix.manhua.utils.LockSPUtil;
import com.fenbelix.manhua.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartupTest extends AppTestCase {

    /**
     * Starts the splash with the package's own launcher intent, as a tap on the home screen icon
     * would, and returns the intent of the activity the splash started next. That may be null if
     * the splash has started nothing yet.
     */
    private Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(SplashActivity.class, launcher);
        return nextStarted();
    }

    @Test
    public void launchRoutesToLockSetupThenLockThenMain() {
        // The instanceof check also passes for a subclass of ComicApplication that Robolectric
        // runs in its place.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ComicApplication);
        Intent first = launch();
        assertEquals(LockSettingActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra("firstload", false));

        // Nothing stores a password before this second launch, yet main is expected, so the test
        // relies on the first launch having recorded that the first load is done.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

        // Once a password is stored, the third launch must go through the lock screen instead of
        // straight to main.
        LockSPUtil.put(LockActivity.KEY_PASSWORD, "1234");
        assertEquals(LockActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void splashWaitsOnlyWhenConfigSaysSo() {
        // Marks the first load as done, so the splash targets main rather than lock setup.
        LockSPUtil.put("firstload", false);
        // Feeds a config straight into UcmManager. Version 99 is meant to be higher than any
        // loaded at startup, so it is applied, and its splash_time of 3000 ms is the wait checked
        // below.
        UcmManager.getInstance().onSuccess("{\"config_version\":\"99\",\"configs\":{\"ad_config_open_1\":\"1\","
                + "\"ad_config_switch_1\":\"2\",\"splash_time\":\"3000\"}}");
        start(SplashActivity.class, new Intent());
        // A null here shows that the splash has not moved on at once while splash_time is set.
        assertNull(nextStarted());
        // Advancing the main looper by exactly splash_time releases the delayed start of main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A second splash is left with Back and destroyed before its timer runs out. No start
        // after the same 3000 ms shows that leaving drops the pending move to main.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(nextStarted());
    }

    @Test
    public void remoteConfigLoadsAtStartAndOnlyNewerVersionsApply() throws Exception {
        UcmManager ucm = UcmManager.getInstance();
        // The startup config arrives without any call from the test, so waitFor polls until one of
        // its keys shows up. Its splash_time is 3000.
        waitFor(() -> ucm.getConfig("ad_config_open_3").equals("1"));
        assertEquals("3000", ucm.getConfig("splash_time"));

        // Version 1 is older than the loaded config, so its splash_time of "1" is ignored.
        ucm.onSuccess("{\"config_version\":\"1\",\"configs\":{\"splash_time\":\"1\"}}");
        assertEquals("3000", ucm.getConfig("splash_time"));
        // Version 3 is newer and applies. The next check shows that a key absent from the applied
        // config reads as "0".
        ucm.onSuccess("{\"config_version\":\"3\",\"configs\":{\"splash_time\":\"500\"}}");
        assertEquals("500", ucm.getConfig("splash_time"));
        assertEquals("0", ucm.getConfig("ad_config_open_1"));

        // Calling init again must not bring back the older startup values over the applied version
        // 3.
        ucm.init(RuntimeEnvironment.getApplication());
        assertEquals("500", ucm.getConfig("splash_time"));
    }

    @Test
    public void lockSetupSavesPasswordAndOpensMain() {
        // The firstload extra marks the setup screen as reached from the first launch.
        Intent intent = new Intent().putExtra("firstload", true);
        LockSettingActivity setting = start(LockSettingActivity.class, intent);
        // An empty password gives the prompt toast and leaves the lock tool switched off.
        click(setting, R.id.bt_set_lock);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(ComicApplication.isIsOpenLockTool());

        // A non-empty password switches the lock tool on, opens main and finishes the setup
        // screen.
        type(setting, R.id.et_password, "1234");
        click(setting, R.id.bt_set_lock);
        assertTrue(ComicApplication.isIsOpenLockTool());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void lockRefusesEmptyAndWrongPasswords() {
        // The stored password "1234" is what the entries below are checked against.
        LockSPUtil.put(LockActivity.KEY_PASSWORD, "1234");
        LockActivity lock = start(LockActivity.class, new Intent());
        // An empty field and a wrong password give two different toasts, and neither starts an
        // activity.
        click(lock, R.id.bt_unlock);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(lock, R.id.et_password, "999");
        click(lock, R.id.bt_unlock);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Only the matching password opens main.
        type(lock, R.id.et_password, "1234");
        click(lock, R.id.bt_unlock);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainScreenHasFourPagesSearchAndStoresBanners() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        TabLayout tabs = (TabLayout) view(main, R.id.tab_layout);
        // Four tabs are expected, and the third, at index 2, must carry the history title.
        assertEquals(4, tabs.getTabCount());
        assertEquals("历史", tabs.getTabAt(2).getText().toString());
        // Banners are fetched in the background and saved to SPUtil under banner_info, so waitFor
        // polls until the stored JSON holds a forward_type field.
        waitFor(() -> SPUtil.getString("banner_info", "").contains("forward_type"));

        // The search button must open SearchActivity.
        click(main, R.id.bt_search);
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

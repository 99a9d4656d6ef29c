package com.fenbelix.manhua.ui;

import com.facebook.soloader.SoLoader;
import com.fenbelix.manhua.ucm.UcmManager;

import java.lang.reflect.Field;

/**
 * STAND-IN host part: Robolectric runs the app's ComicApplication under this name when it is on
 * the class path. Each start is a new process here, so it first drops the singletons a former
 * start left in this JVM, puts SoLoader in test mode (the host has no native library folder) and
 * then runs the real ComicApplication.
 */
public class TestComicApplication extends ComicApplication {
    @Override
    public void onCreate() {
        try {
            Field self = UcmManager.class.getDeclaredField("sSelf");
            self.setAccessible(true);
            self.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        setmUserBeen(null);
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

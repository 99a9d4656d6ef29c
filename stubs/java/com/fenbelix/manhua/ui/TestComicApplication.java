package com.fenbelix.manhua.ui;

import com.facebook.soloader.SoLoader;

/**
 * STAND-IN host part: Robolectric runs the app's ComicApplication under this name when it is on
 * the class path. It only puts SoLoader in test mode (the host has no native library folder) and
 * then runs the real ComicApplication.
 */
public class TestComicApplication extends ComicApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

package com.fenbelix.manhua.ui;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.fenbelix.manhua.ucm.UcmManager;

import java.lang.reflect.Field;

/**
 * STAND-IN host part: Robolectric runs the app's ComicApplication under this name when it is on
 * the class path. Each start is a new process here, so it first drops the singletons a former
 * start left in this JVM, puts SoLoader in test mode (the host has no native library folder),
 * runs the real ComicApplication and then sets Fresco up to decode pictures without native code.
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
        // The host has no native image code: pictures are decoded in Java memory instead.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}

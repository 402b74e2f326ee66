package com.wd.yiyangyun;

import com.facebook.soloader.SoLoader;
import com.wd.yiyangyun.app.DoctorBaseAppliction;

/**
 * The app under Robolectric (robolectric.properties): the video player calls Fresco.initialize,
 * which needs SoLoader in test mode, as there are no native libraries here.
 */
public class TestApplication extends DoctorBaseAppliction {

    /**
     * Set before super.onCreate, so test mode is in place before anything the app starts in
     * onCreate loads native code.
     */
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

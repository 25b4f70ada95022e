package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.content.Intent;

import androidx.work.WorkManager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.seltatix.astrology.zodiac.signs.free.activity.SplashActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Process start: the manifest's initializers, and the launcher path of a fresh install. */
@RunWith(AppTestRunner.class)
public class StartupTest {

    /** Fresh install: the launcher intent opens Splash, which after its wait routes to the welcome screen. */
    @Test
    public void freshInstallReachesStartActivity() throws Exception {
        AppRun.startBackend();
        AppRun run = new AppRun();
        Intent launch = AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = run.launch(SplashActivity.class, launch);
        AppRun.idle(5500);
        Activity shown = run.follow(splash);
        assertTrue(splash.isFinishing());
        assertEquals(StartActivity.class, shown.getClass());
        assertTrue(AppRun.visibleTexts(shown.getWindow().getDecorView()).contains("Continue"));
    }

    /** The provider and the startup initializer of the manifest have run before any screen: analytics and ads are set up. */
    @Test
    public void initializersRunAtProcessStart() {
        assertEquals(AppRun.app().getString(R.string.ID_Flurry), FlurryAgent.getApiKey());
        assertTrue(MobileAds.isInitialized());
        assertNotNull(WorkManager.getInstance(AppRun.app()));
    }
}

package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.WorkManager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.tencent.mmkv.MMKV;
import com.seltatix.astrology.zodiac.signs.free.activity.SplashActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Process start: the manifest's initializers, and the launcher path of a fresh install. */
@RunWith(StartupTest.ManifestRunner.class)
public class StartupTest {

    /**
     * Robolectric, unlike a device, creates no ContentProvider of the manifest at process start (its environment has the
     * switch, off by default); this runner turns it on, so the app starts as Android starts it.
     */
    public static class ManifestRunner extends RobolectricTestRunner {
        public ManifestRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    /** AppSettingManager keeps the store it opened in the first test of the JVM: empty it, as on a fresh install. */
    static void freshStore() throws Exception {
        Field prefs = MMKV.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(AppSettingManager.INSTANCE.getMmkv())).edit().clear().commit();
    }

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

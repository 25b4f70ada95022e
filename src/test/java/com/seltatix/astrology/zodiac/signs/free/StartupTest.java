package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.content.Intent;

import androidx.work.WorkManager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.SplashActivity;
import com.seltatix.astrology.zodiac.signs.free.activity.StartActivity;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Process start: the manifest's initializers, and the launcher path of a fresh install. */
@RunWith(AppTestRunner.class)
public class StartupTest {

    /** Launches the app from the launcher and returns the screen Splash routes to after its wait. */
    private static Activity coldStart() throws Exception {
        AppRun.startBackend();
        AppRun run = new AppRun();
        Intent launch = AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
        // The manifest's launcher entry must be Splash. The test starts from the launch intent
        // rather than naming a screen.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = run.launch(SplashActivity.class, launch);
        // The wait is longer than Splash's own delay, so Splash has routed before follow() reads
        // the next started screen.
        AppRun.idle(5500);
        Activity shown = run.follow(splash);
        assertTrue(splash.isFinishing());
        return shown;
    }

    /** Fresh install: the launcher intent opens Splash, which after its wait routes to the welcome screen. */
    @Test
    public void freshInstallReachesStartActivity() throws Exception {
        Activity shown = coldStart();
        assertEquals(StartActivity.class, shown.getClass());
        assertTrue(AppRun.visibleTexts(shown.getWindow().getDecorView()).contains("Continue"));
    }

    /**
     * A returning user's cold start (a new process, so no billing client yet) reaches home with no billing error
     * shown, and the product details are fetched and stored.
     */
    @Test
    public void returningUserColdStartReachesHomeWithoutABillingErrorAndStoresTheProducts() throws Exception {
        // BillingRepository holds its single instance in a static field that outlives a test.
        // Setting it to null makes this start build a new billing client, as a new process would.
        Field billing = BillingRepository.class.getDeclaredField("instance");
        billing.setAccessible(true);
        billing.set(null, null);
        storeUser();
        Activity shown = coldStart();
        // Setup and the product query both answer through posted callbacks, so this lets them
        // finish before the checks.
        AppRun.idle(2000);
        assertEquals(MainActivity.class, shown.getClass());
        assertFalse(ShadowToast.showedToast("No related products were found."));
        assertNotNull(AppSettingManager.INSTANCE.getSkuDetails("free"));
    }

    /** A returning user's stored profile: Anna, a Leo. */
    private static void storeUser() {
        UserBean user = new UserBean();
        user.setName("Anna");
        user.setBirthday("8-1-1990");
        user.setConstellationName("Leo");
        AppSettingManager.INSTANCE.putBean(user, "user_info");
    }

    /** A reminder launch whose alarm type names no screen opens home alone. */
    @Test
    public void alarmLaunchOfAnUnknownTypeOpensHome() throws Exception {
        AppRun.startBackend();
        storeUser();
        AppRun run = new AppRun();
        // The Alarm flag is set with no alarm type, so there is no screen to open beyond home.
        Activity splash = run.launch(SplashActivity.class, new Intent(AppRun.app(), SplashActivity.class).putExtra("Alarm", true));
        AppRun.idle(5500);
        assertEquals(MainActivity.class, run.follow(splash).getClass());
        assertTrue(splash.isFinishing());
    }

    /** The provider and the startup initializer of the manifest have run before any screen: analytics and ads are set up. */
    @Test
    public void initializersRunAtProcessStart() {
        // No screen is launched in this test, so these checks hold only if the initializers ran at
        // process start.
        assertEquals(AppRun.app().getString(R.string.ID_Flurry), FlurryAgent.getApiKey());
        assertTrue(MobileAds.isInitialized());
        assertNotNull(WorkManager.getInstance(AppRun.app()));
    }
}

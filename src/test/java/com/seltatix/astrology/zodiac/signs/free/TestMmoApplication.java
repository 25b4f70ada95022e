package com.seltatix.astrology.zodiac.signs.free;

import android.content.SharedPreferences;

import com.android.billingclient.api.BillingTestHook;
import com.tencent.mmkv.MMKV;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util.CommonUtils;

/**
 * The app under test (robolectric.properties): Robolectric keeps static state between tests, so before each test
 * the settings store that AppSettingManager opened once, the rapid-click clock and the billing store start empty,
 * as on a fresh install.
 */
public class TestMmoApplication extends MmoApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
        try {
            Field prefs = MMKV.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            ((SharedPreferences) prefs.get(AppSettingManager.INSTANCE.getMmkv())).edit().clear().commit();
            Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            // With a zero clock, a test's first click is not counted as a rapid repeat of a click
            // from an earlier test.
            lastClick.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A missing field fails every test at once instead of silently leaving state behind.
            throw new IllegalStateException(e);
        }
        BillingTestHook.reset();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}

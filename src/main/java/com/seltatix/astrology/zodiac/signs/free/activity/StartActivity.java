/*
 * Welcome screen opened on first run. onCreate loads the stored user and logs a show event, and
 * the continue button logs its own event before moving on. goNext opens MainActivity when
 * user_info holds a user and PreMainActivity otherwise, then finishes so this screen is not kept.
 * Two more click handlers open the privacy policy and terms pages in WebViewActivity.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;
import app.util.EventTracker;

import java.util.HashMap;

/**
 * <p>Description       : 初始化页面.</p>
 */
public final class StartActivity extends BaseActivity {

    /**
     * Loaded in onCreate, before any click can reach goNext; a null value sends the user to
     * PreMainActivity.
     */
    public UserBean user;
    public HashMap<Integer, View> viewCache;

    public final void goNext() {
        Intent intent;
        if (user == null) {
            intent = new Intent(this, PreMainActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    public final void okOnClick(View view) {
        Log.d("StartActivity", String.valueOf(view.getId()));
        // The event is logged before goNext finishes this activity.
        EventTracker.instance.logEvent("Splash_Welcome_Continue", null, null);
        this.goNext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        user = AppSettingManager.INSTANCE.getUser("user_info");
        EventTracker.instance.logEvent("Splash_Welcome_Show", null, null);
    }

    public final void ppOnClick(View view) {
        Log.d("StartActivity", String.valueOf(view.getId()));
        // Each link opens a new WebViewActivity on top of this one; the welcome screen stays open
        // beneath it.
        Intent intent = WebViewActivity.Companion.createIntent(this, "http://app.example/app/horoscope/policy", false, this.getString(R.string.text_privacy_policy));
        startActivity(intent);
    }

    public final void tuOnClick(View view) {
        Log.d("StartActivity", String.valueOf(view.getId()));
        Intent intent = WebViewActivity.Companion.createIntent(this, "http://app.example/app/horoscope/terms", false, this.getString(R.string.text_terms));
        startActivity(intent);
    }

    @Override
    public View findCachedView(int id) {
        // The same lazy view cache as the other screens: the map is built on first call, and a
        // null result is looked up again on the next call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}

/*
 * Hosts the camera screen in the fragment_main container and shows the Interstitial_Palm placement
 * on entry. Volume-down presses are rebroadcast locally under key_event_action, with the key code
 * as an extra, for a receiver elsewhere. Any other key opens MainActivity on page 1 with the
 * camera flag set and closes this screen. Each resume reapplies a system UI visibility value to
 * the root layout after 100 ms. The static MediaDirHelper picks the directory for saved media.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.seltatix.astrology.zodiac.signs.free.R;

import kotlin.collections.ArraysKt;

import java.io.File;
import java.util.HashMap;

public final class CameraActivity extends BaseActivity {
    /**
     * Static so callers can resolve the media directory without an activity instance.
     */
    public static final MediaDirHelper helper = new MediaDirHelper();
    public FrameLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_camera);
        AdBaseActivity.showInterstitial$default(this, "Interstitial_Palm", false, 2, null);
        this.rootLayout = this.findViewById(R.id.fragment_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
        // Covers every key except volume-down, including back and volume-up; super.onKeyDown still
        // runs after finish.
        default:
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("page", 1);
            intent.putExtra("camera", true);
            this.startActivity(intent);
            this.finish();
            return super.onKeyDown(keyCode, event);
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            // Volume-down is forwarded to the camera screen as a local broadcast.
            Intent it = new Intent("key_event_action");
            it.putExtra("key_event_extra", keyCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(it);
            // Returning true consumes the key, so the default volume handling does not run.
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delayed by 100 ms after each resume rather than set directly inside onResume.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                rootLayout.setSystemUiVisibility(4871);
            }
        }, 100L);
    }

    public static final class MediaDirHelper {

        public MediaDirHelper() {
        }

        // Uses an app-named folder in the external media dir, falling back to the internal files dir.
        public final File getMediaDir(Context context) {
            Context appContext = context.getApplicationContext();
            File[] externalMediaDirs = context.getExternalMediaDirs();
            // Only the first external media dir is used; an empty array gives null and leads to
            // the fallback.
            File mediaRoot = ArraysKt.firstOrNull(externalMediaDirs);
            File mediaDir;
            if (mediaRoot != null) {
                String appName = appContext.getResources().getString(R.string.app_name);
                mediaDir = new File(mediaRoot, appName);
                // The result of mkdirs is ignored; the exists check below catches a folder that
                // was not created.
                mediaDir.mkdirs();
            } else {
                mediaDir = null;
            }

            if (mediaDir == null || !mediaDir.exists()) {
                // Used when there is no external media dir or the app folder does not exist.
                mediaDir = appContext.getFilesDir();
            }

            return mediaDir;
        }

    }

    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }

        return view;
    }

    public HashMap viewCache;

}

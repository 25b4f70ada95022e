/*
 * Base screen that removes the window title and applies the status bar style before the inherited
 * onCreate runs. It then installs the shared activity_base layout, which subclasses replace by
 * calling setContentView after super.onCreate. It also keeps an id-to-view cache for
 * findCachedView.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.util.StatusBarHelper;

import com.seltatix.astrology.zodiac.signs.free.R;

import java.util.HashMap;

public class BaseActivity extends AdBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate sets up the content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarHelper.INSTANCE.applyStatusBarStyle(this);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base);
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

    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    public HashMap viewCache;

}

/*
 * Shows the compatibility result for two names passed as extras. loadNames validates them and
 * fetchNameResult calls ApiRepository; the callback either fills the content and rate views or
 * ends in the error panel. While a request is out, the result root is hidden and a loader is
 * shown. The error panel's retry label hides the panel and runs loadNames again, so retries follow
 * the same path as the first load.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.NameResultBean;
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView;

import app.network.ApiRepository;
import app.network.ApiCallback;
import app.util.ShareManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * @Description 名字配对页
 */
public final class NameResultActivity extends BaseActivity {
    public static final Companion COMPANION = new Companion(null);

    /**
     * Builds launch intents; the DefaultConstructorMarker constructor only delegates to the
     * no-argument one.
     */
    public static final class Companion {

        public Companion() {
        }

        /**
         * Bit 8 in the mask means alarm was omitted and defaults to false; bit 0x10 means workName was
         * omitted and defaults to "".
         */
        public static Intent createIntentWithDefaults(Companion companion, Context context, String name, String name2, boolean alarm, String workName, int mask, Object marker) {
            return companion.createIntent(context, name, name2, (mask & 8) != 0 ? false : alarm, (mask & 0x10) != 0 ? "" : workName);
        }

        /**
         * Every string argument is checked for null, so a null name throws before any intent is
         * built. The extra keys set here must match the ones loadNames reads.
         */
        public final Intent createIntent(Context context, String name, String name2, boolean alarm, String workName) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(name2, "name2");
            Intrinsics.checkNotNullParameter(workName, "workName");
            Intent intent = new Intent(context, NameResultActivity.class);
            intent.putExtra("Alarm", alarm);
            intent.putExtra("workName", workName);
            intent.putExtra("name1", name);
            intent.putExtra("name2", name2);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final void callShowError(NameResultActivity activity) {
        activity.showError();
    }

    public static final void callLoadNames(NameResultActivity activity) {
        activity.loadNames();
    }

    /**
     * Hides the loader and reveals the error panel. The checkNotNullExpressionValue call throws a
     * NullPointerException if the layout has no include_error view.
     */
    public final void showError() {
        hideLoading();
        Intrinsics.checkNotNullExpressionValue(findCachedView(R.id.include_error), "include_error");
        findCachedView(R.id.include_error).setVisibility(View.VISIBLE);
    }

    /**
     * Missing extras become empty strings, so an absent name and an empty one both reach the error
     * branch.
     */
    public final void loadNames() {
        String name1 = getIntent().getStringExtra("name1");
        if (name1 == null) {
            name1 = "";
        }
        String name2 = getIntent().getStringExtra("name2");
        if (name2 == null) {
            name2 = "";
        }
        if (name1.length() > 0 && name2.length() > 0) {
            fetchNameResult(name1, name2);
        } else {
            // Unlike showError, this branch leaves the loader untouched and starts no request.
            findCachedView(R.id.include_error).setVisibility(View.VISIBLE);
        }
    }

    public final void setupViews() {
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_back_title, "");
        ((TextView) findCachedView(R.id.tv_network_ok)).setOnClickListener(new View.OnClickListener() {
            // Hiding the panel first lets a failed retry show it again through showError.
            public final void onClick(View view) {
                findCachedView(R.id.include_error).setVisibility(View.GONE);
                loadNames();
            }
        });
        ShareManager.instance.bindShareViews(this, null, null, null, (ImageView) findCachedView(R.id.image_view_more_share), (TextView) findCachedView(R.id.tv_facebook));
    }

    public final void fetchNameResult(String name1, String name2) {
        // The root is a NestedScrollView, a FrameLayout subclass. It stays hidden until onSuccess
        // makes it visible.
        FrameLayout frameLayout = (NestedScrollView) findCachedView(R.id.name_result_root);
        if (frameLayout != null) {
            frameLayout.setVisibility(View.INVISIBLE);
        }
        showLoading();
        // Both onFailure and onResult end in showError, which hides the loader and shows the error
        // panel.
        ApiRepository.instance.fetchNameCompatibility(name1, name2, new ApiCallback<NameResultBean>() {
            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                NameResultActivity.callShowError(NameResultActivity.this);
            }

            @Override
            public void onResult(NameResultBean t) {
                Intrinsics.checkNotNullParameter(t, "t");
                super.onResult(t);
                NameResultActivity.callShowError(NameResultActivity.this);
            }

            @Override
            public void onSuccess(NameResultBean t) {
                Intrinsics.checkNotNullParameter(t, "t");
                TextView contentView = (TextView) NameResultActivity.this.findCachedView(R.id.tv_content);
                if (contentView != null) {
                    contentView.setText(t.getData().getContent());
                }
                TextView rateView = (TypeFaceTextView) NameResultActivity.this.findCachedView(R.id.tv_result_num);
                if (rateView != null) {
                    rateView.setText(t.getData().getRate());
                }
                FrameLayout rootLayout = (NestedScrollView) NameResultActivity.this.findCachedView(R.id.name_result_root);
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.VISIBLE);
                }
                NameResultActivity.this.hideLoading();
                View errorView = NameResultActivity.this.findCachedView(R.id.include_error);
                Intrinsics.checkNotNullExpressionValue(errorView, "include_error");
                errorView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Names are loaded before the interstitial request. putInt records 1 for "name_result" in
     * AppSettingManager each time the screen is created.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_name_result);
        setupViews();
        loadNames();
        AdBaseActivity.showInterstitialAd(this, "Interstitial_Name", false, 2, null);
        AppSettingManager.INSTANCE.putInt(1, "name_result");
    }
    public HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }
}

/*
 * Shows a numerology text for a number and a title passed as extras. setupFromIntent reads them
 * and maps the title to a type from 1 to 4 by comparing it with the localized text_nun1 to
 * text_nun4 strings. It then styles the number badge and either shows text stored in
 * AppSettingManager under the title or calls fetchNumerology. Each callback hides the loader that
 * onCreate or onNewIntent shows first; a success stores the text under the title, while a failure
 * stores null there and shows a toast. onNewIntent reruns the setup for the new intent and
 * requests the text again.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.NumerologyBean;
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView;

import app.network.ApiRepository;
import app.network.ApiCallback;
import app.util.ShareManager;
import app.util.ToastHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;

/**
 * @Description 数字预测页
 */
public final class NumberActivity extends BaseActivity {
    /**
     * Set to 1 to 4 when setupFromIntent matches the title. It starts at 0 and is never reset, so
     * a title that matches none keeps the previous value.
     */
    public int numberType;
    public String title = "";
    /**
     * When true, setupFromIntent may use the stored text instead of the network.
     */
    public boolean isFirstLogin;
    /**
     * Kept as the raw extra. fetchNumerology parses it with Integer.parseInt, which throws
     * NumberFormatException for a non-numeric value such as "7a".
     */
    public String number = "";

    @Override
    public void hideLoading() {
        ImageView loadingView = (ImageView) findCachedView(R.id.loading);
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
        View loadingItem = findCachedView(R.id.loading_item);
        Intrinsics.checkNotNullExpressionValue(loadingItem, "loading_item");
        loadingItem.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends numberType and the parsed number. On success only non-empty text is shown and stored,
     * so an empty reply leaves the earlier text and stored value unchanged.
     */
    public final void fetchNumerology() {
        ApiRepository.instance.fetchNumerologyText(this.numberType, Integer.parseInt(this.number), new ApiCallback<NumerologyBean>() {
            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                NumberActivity.this.hideLoading();
                // onFailure and onResult are handled the same way: they hide the loader, overwrite
                // the stored entry for this title with null and show the load-failed toast.
                AppSettingManager.INSTANCE.putString(null, NumberActivity.this.getNumberTitle());
                ToastHelper toastHelper = ToastHelper.instance;
                Activity activity = NumberActivity.this;
                String string = activity.getString(R.string.tips_reward_video_failed_to_load);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.tips_\u2026ard_video_failed_to_load)");
                toastHelper.showToast(activity, string);
            }

            @Override
            public void onResult(NumerologyBean t) {
                Intrinsics.checkNotNullParameter(t, "t");
                super.onResult(t);
                NumberActivity.this.hideLoading();
                AppSettingManager.INSTANCE.putString(null, NumberActivity.this.getNumberTitle());
                ToastHelper toastHelper = ToastHelper.instance;
                Activity activity = NumberActivity.this;
                String string = activity.getString(R.string.tips_reward_video_failed_to_load);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.tips_\u2026ard_video_failed_to_load)");
                toastHelper.showToast(activity, string);
            }

            @Override
            public void onSuccess(NumerologyBean t) {
                Intrinsics.checkNotNullParameter(t, "t");
                if (t.getData().getText().length() > 0) {
                    TextView textView = (AppCompatTextView) NumberActivity.this.findCachedView(R.id.tv_text);
                    Intrinsics.checkNotNullExpressionValue(textView, "tv_text");
                    textView.setText(t.getData().getText());
                    AppSettingManager.INSTANCE.putString(t.getData().getText(), NumberActivity.this.getNumberTitle());
                }
                NumberActivity.this.hideLoading();
            }
        });
    }

    public final String getNumberTitle() {
        return this.title;
    }

    /**
     * Missing extras become "0" and "Number". The title is compared with each localized text_nun
     * string in turn, and the first match sets numberType and the badge background.
     */
    public final void setupFromIntent() {
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_back_title, "");
        if (getIntent() != null) {
            String stringExtra = getIntent().getStringExtra("num");
            this.number = stringExtra == null ? "0" : stringExtra;
            String stringExtra2 = getIntent().getStringExtra("title");
            this.title = stringExtra2 != null ? stringExtra2 : "Number";
            this.isFirstLogin = getIntent().getBooleanExtra("isFirstLogin", false);
            if (Intrinsics.areEqual(this.title, getString(R.string.text_nun1))) {
                this.numberType = 1;
                // the layout's own circle, in place of another kind's shown before
                findCachedView(R.id.img_num).setBackgroundResource(R.color.purple_7);
            } else {
                if (Intrinsics.areEqual(this.title, getString(R.string.text_nun2))) {
                    this.numberType = 2;
                    ImageView imageView = (ImageView) findCachedView(R.id.img_num);
                    Intrinsics.checkNotNullExpressionValue(imageView, "img_num");
                    imageView.setBackground(getDrawable(R.mipmap.pink_alpha_circle));
                } else {
                    if (Intrinsics.areEqual(this.title, getString(R.string.text_nun3))) {
                        this.numberType = 3;
                        ImageView imageView2 = (ImageView) findCachedView(R.id.img_num);
                        Intrinsics.checkNotNullExpressionValue(imageView2, "img_num");
                        imageView2.setBackground(getDrawable(R.mipmap.orange_alpha_circle));
                    } else {
                        if (Intrinsics.areEqual(this.title, getString(R.string.text_nun4))) {
                            this.numberType = 4;
                            ImageView imageView3 = (ImageView) findCachedView(R.id.img_num);
                            Intrinsics.checkNotNullExpressionValue(imageView3, "img_num");
                            imageView3.setBackground(getDrawable(R.mipmap.blue_alpha_circle));
                        }
                    }
                }
            }
            TypeFaceTextView typeFaceTextView = (TypeFaceTextView) findCachedView(R.id.tv_num);
            Intrinsics.checkNotNullExpressionValue(typeFaceTextView, "tv_num");
            typeFaceTextView.setText(this.number);
            TypeFaceTextView typeFaceTextView2 = (TypeFaceTextView) findCachedView(R.id.text_view_number_title);
            Intrinsics.checkNotNullExpressionValue(typeFaceTextView2, "text_view_number_title");
            // Line breaks in the title become spaces for the header, while the unchanged title
            // stays the storage key.
            typeFaceTextView2.setText(StringsKt.replace(this.title, "\n", " ", false));
            AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedView(R.id.tv_text);
            Intrinsics.checkNotNullExpressionValue(appCompatTextView, "tv_text");
            // Lets the text view scroll its own content.
            appCompatTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        ShareManager.instance.bindShareViews(this, null, null, null, (ImageView) findCachedView(R.id.image_view_more_share), (TextView) findCachedView(R.id.tv_facebook));
        // Fetches unless isFirstLogin is true and a non-empty text is stored for the title. For
        // example, isFirstLogin false always fetches, while true with a stored text skips the
        // network and shows the stored copy.
        if (!this.isFirstLogin || (AppSettingManager.INSTANCE.getString(this.title, "").length() <= 0)) {
            fetchNumerology();
            return;
        }
        // The stored-text path must hide the loader itself, since no callback will.
        hideLoading();
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) findCachedView(R.id.tv_text);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "tv_text");
        appCompatTextView2.setText(AppSettingManager.INSTANCE.getString(this.title, ""));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_number);
        // showLoading runs before setupFromIntent so that either the stored-text path or a fetch
        // callback can hide it.
        showLoading();
        setupFromIntent();
        String itemName1 = getString(R.string.text_nun1);
        // title was set by setupFromIntent, so this check sees the value from the current intent.
        if (title.equals(itemName1)) {
            activityShowAd("Interstitial_Today_Number", true);
        } else {
            if (AppSettingManager.INSTANCE.getInt("supplement", 0) == 1)
            {
                activityShowAd("Supplement", true);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent comes first so that getIntent in setupFromIntent reads this intent and not the
        // one the activity was created with.
        super.onNewIntent(intent);
        setIntent(intent);
        showLoading();
        setupFromIntent();
        // This runs whatever the stored-text check decided, so when setupFromIntent has already
        // fetched, a second request goes out for the same number.
        fetchNumerology();
        // Compares against the localized text_nun1, as onCreate does.
        if (Intrinsics.areEqual(this.title, getString(R.string.text_nun1))) {
            activityShowAd("Interstitial_Today_Number", true);
        } else if (AppSettingManager.INSTANCE.getInt("supplement", 0) == 1) {
            activityShowAd("Supplement", true);
        }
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

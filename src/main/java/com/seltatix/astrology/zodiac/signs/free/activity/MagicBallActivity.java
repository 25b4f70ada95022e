/*
 * Runs a magic-ball screen: each accepted tap on the OK label starts a looping Lottie animation,
 * fades out the prompt and, after a fixed 3150 ms wait, fades in a random answer from
 * ZodiacHelper. initViews must run before bindListeners, because the tap handler and the listener
 * on the shared fadeIn animation both read fields that initViews sets. The canClick flag ties the
 * two together. A tap clears it, and only the end of the answer's fade-in sets it again and
 * relabels the button, so taps during a round are ignored. Interstitials are requested when the
 * screen opens and on every sixth accepted tap.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.seltatix.astrology.zodiac.signs.free.R;

import app.util.BitmapSlideshow;
import app.util.EventTracker;
import app.util.ZodiacHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * @Description 神奇魔球
 */
public final class MagicBallActivity extends BaseActivity {

    /**
     * A single fade-in instance is loaded once in initViews and started on the answer view each
     * round. Its listener from bindListeners ends the round, so a freshly loaded animation in its
     * place would not carry that listener.
     */
    public Animation fadeIn;

    public LottieAnimationView lottieView;

    public TextView tvOk;
    public TextView tvTip;
    public TextView tvResult;
    /**
     * Starts true so the first tap is accepted; it stays false from a tap until the answer's
     * fade-in ends.
     */
    public boolean canClick = true;

    /**
     * The anonymous listeners use these static accessors. Each getter throws
     * UninitializedPropertyAccessException, with the label it passes, when called before initViews
     * has set the field.
     */
    public static final Animation getFadeIn(MagicBallActivity magicBallActivity) {
        Animation anim = magicBallActivity.fadeIn;
        if (anim != null) {
            return anim;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fadeIn");
        throw null;
    }

    public static final TextView getTvTip(MagicBallActivity magicBallActivity) {
        TextView textView = magicBallActivity.tvTip;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTip");
        throw null;
    }

    public static final TextView getTvOk(MagicBallActivity magicBallActivity) {
        TextView textView = magicBallActivity.tvOk;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTvOk");
        throw null;
    }

    public static final TextView getTvResult(MagicBallActivity magicBallActivity) {
        TextView textView = magicBallActivity.tvResult;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTvResult");
        throw null;
    }

    public static final boolean isCanClick(MagicBallActivity magicBallActivity) {
        return magicBallActivity.canClick;
    }

    public static final int getClickCount(MagicBallActivity magicBallActivity) {
        return magicBallActivity.clickCount;
    }

    public static final void setCanClick(MagicBallActivity magicBallActivity, boolean canClick) {
        magicBallActivity.canClick = canClick;
    }

    public static final void setClickCount(MagicBallActivity magicBallActivity, int clickCount) {
        magicBallActivity.clickCount = clickCount;
    }

    public static final void playAnimations(MagicBallActivity magicBallActivity) {
        magicBallActivity.runAnswerSequence();
    }
    /**
     * Counts accepted taps since the last counted interstitial; bindListeners resets it to 0 once
     * it passes 5.
     */
    public int clickCount;

    /**
     * Attaches the tap handler to the OK label and the end-of-round listener to fadeIn. It throws
     * UninitializedPropertyAccessException if initViews has not run.
     */
    public final void bindListeners() {
        TextView textView = this.tvOk;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTvOk");
            throw null;
        } else {
            textView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // This check comes before the canClick test, so this ad request can happen
                    // even on taps ignored mid-round.
                    if (isSupplementOn()) {
                        AdBaseActivity.showInterstitialAd(MagicBallActivity.this, "Supplement", false, 2, null);
                    }
                    // Taps that arrive while a round is running fall through with no effect.
                    if (MagicBallActivity.this.canClick) {
                        MagicBallActivity.this.clickCount++;
                        // Example: taps 1 to 5 raise the count to 5 with no ad. The sixth makes it
                        // 6, which passes 5, so the count is reset to 0 and an interstitial is
                        // requested.
                        if (MagicBallActivity.this.clickCount > 5) {
                            MagicBallActivity.this.clickCount = 0;
                            AdBaseActivity.showInterstitialAd(MagicBallActivity.this, "Interstitial_Magic", false, 2, null);
                        }
                        EventTracker.instance.logEvent("Magic_Ball_Continue", null, null);
                        // Clearing any running animation before changing visibility resets the
                        // previous answer and prompt for the new round.
                        MagicBallActivity.getTvResult(MagicBallActivity.this).clearAnimation();
                        MagicBallActivity.getTvResult(MagicBallActivity.this).setVisibility(View.INVISIBLE);
                        MagicBallActivity.getTvTip(MagicBallActivity.this).clearAnimation();
                        MagicBallActivity.getTvTip(MagicBallActivity.this).setVisibility(View.VISIBLE);
                        MagicBallActivity.this.runAnswerSequence();
                        // The flag is cleared after runAnswerSequence, but this still comes before
                        // the re-enable, because that method only schedules the answer. The flag
                        // is set again when fadeIn ends, at least 3150 ms later.
                        MagicBallActivity.setCanClick(MagicBallActivity.this, false);
                    }
                }
            });
            Animation animation = this.fadeIn;
            if (animation != null) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        MagicBallActivity.setCanClick(MagicBallActivity.this, true);
                        MagicBallActivity.getTvOk(MagicBallActivity.this).setText(MagicBallActivity.this.getString(R.string.label_try_again));
                        MagicBallActivity.getTvOk(MagicBallActivity.this).startAnimation(AnimationUtils.loadAnimation(MagicBallActivity.this, R.anim.fade_in));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fadeIn");
                throw null;
            }
        }
    }

    /**
     * Looks up the three labels, loads fadeIn, and sets the Lottie view to play magic.json with
     * images from magic_images/, restarting forever once started. Playback itself begins only in
     * runAnswerSequence. The three findViewById results pass through checkNotNullExpressionValue,
     * so a missing id fails here with a NullPointerException.
     */
    public final void initViews() {
        View okView = findViewById(R.id.tv_ok);
        Intrinsics.checkNotNullExpressionValue(okView, "findViewById(R.id.tv_ok)");
        this.tvOk = (TextView) okView;
        View tipView = findViewById(R.id.tv_tip);
        Intrinsics.checkNotNullExpressionValue(tipView, "findViewById(R.id.tv_tip)");
        this.tvTip = (TextView) tipView;
        View resultView = findViewById(R.id.tv_result);
        Intrinsics.checkNotNullExpressionValue(resultView, "findViewById(R.id.tv_result)");
        this.tvResult = (TextView) resultView;
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        Intrinsics.checkNotNullExpressionValue(loadAnimation, "AnimationUtils.loadAnimation(this, R.anim.fade_in)");
        this.fadeIn = loadAnimation;
        this.lottieView = (LottieAnimationView) findViewById(R.id.lav_view);
        LottieAnimationView lottieAnimationView = this.lottieView;
        Intrinsics.checkNotNull(lottieAnimationView);
        lottieAnimationView.setAnimation("magic.json");
        LottieAnimationView lottieAnimationView2 = this.lottieView;
        Intrinsics.checkNotNull(lottieAnimationView2);
        lottieAnimationView2.setImageAssetsFolder("magic_images/");
        LottieAnimationView lottieAnimationView3 = this.lottieView;
        Intrinsics.checkNotNull(lottieAnimationView3);
        lottieAnimationView3.setRepeatMode(ValueAnimator.RESTART);
        LottieAnimationView lottieAnimationView4 = this.lottieView;
        Intrinsics.checkNotNull(lottieAnimationView4);
        lottieAnimationView4.setRepeatCount(ValueAnimator.INFINITE);
        // Posting defers showing the prompt until the view's queued work runs, after initViews has
        // returned.
        this.lottieView.post(new Runnable() {
            @Override
            public final void run() {
                MagicBallActivity.getTvTip(MagicBallActivity.this).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows one answer. It starts the loop if idle and fades out the OK label. After a delay it
     * fades out the prompt and then fades in a random answer with the shared fadeIn, whose
     * listener finishes the round.
     */
    public final void runAnswerSequence() {
        try {
            LottieAnimationView lottieAnimationView = this.lottieView;
            Intrinsics.checkNotNull(lottieAnimationView);
            // Once started, the animation repeats forever, so later rounds find it running and
            // leave it alone.
            if (!lottieAnimationView.isAnimating()) {
                LottieAnimationView lottieAnimationView2 = this.lottieView;
                Intrinsics.checkNotNull(lottieAnimationView2);
                lottieAnimationView2.playAnimation();
            }
            TextView textView = this.tvOk;
            if (textView != null) {
                textView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
                // The loop adds 50 for each of 63 steps, so the delay is 63 × 50 = 3150 ms, the
                // same wait the fallback path uses.
                int delay = 0;
                for (int step = 0; step < 63; step++) {
                    delay += 50;
                }
                TextView textView2 = this.tvOk;
                if (textView2 != null) {
                    textView2.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            final Animation loadAnimation = AnimationUtils.loadAnimation(MagicBallActivity.this, R.anim.fade_out);
                            // The OK label stays disabled while the prompt fades out and is
                            // re-enabled when that fade ends.
                            MagicBallActivity.getTvOk(MagicBallActivity.this).setEnabled(false);
                            MagicBallActivity.getTvTip(MagicBallActivity.this).startAnimation(loadAnimation);
                            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    MagicBallActivity.getTvOk(MagicBallActivity.this).setEnabled(true);
                                    // the tip stays faded out; the answer view was hidden by the tap, and an invisible view plays no animation
                                    MagicBallActivity.getTvTip(MagicBallActivity.this).setVisibility(View.INVISIBLE);
                                    MagicBallActivity.getTvResult(MagicBallActivity.this).setVisibility(View.VISIBLE);
                                    MagicBallActivity.getTvResult(MagicBallActivity.this).setText(ZodiacHelper.instance.getRandomAnswer());
                                    MagicBallActivity.getTvResult(MagicBallActivity.this).startAnimation(MagicBallActivity.getFadeIn(MagicBallActivity.this));
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            });
                        }
                    }, (long) delay);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mTvOk");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mTvOk");
                throw null;
            }
        } catch (Exception unused) {
            TextView textView3 = this.tvOk;
            if (textView3 != null) {
                textView3.postDelayed(new Runnable() {
                    public final void run() {
                        final Animation loadAnimation = AnimationUtils.loadAnimation(MagicBallActivity.this, R.anim.fade_out);
                        MagicBallActivity.getTvTip(MagicBallActivity.this).startAnimation(loadAnimation);
                        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                MagicBallActivity.getTvTip(MagicBallActivity.this).setVisibility(View.INVISIBLE);
                                MagicBallActivity.getTvResult(MagicBallActivity.this).setVisibility(View.VISIBLE);
                                MagicBallActivity.getTvResult(MagicBallActivity.this).setText(ZodiacHelper.instance.getRandomAnswer());
                                MagicBallActivity.getTvResult(MagicBallActivity.this).startAnimation(MagicBallActivity.getFadeIn(MagicBallActivity.this));
                            }
                        });
                    }
                }, 3150);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mTvOk");
                throw null;
            }
        }
    }

    /**
     * Requests an interstitial and logs the show event before building the screen, with
     * label_magic_ball as the title. initViews then runs before bindListeners, because
     * bindListeners reads the fields initViews sets.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_magic_ball);
        AdBaseActivity.showInterstitialAd(this, "Interstitial_Magic", false, 2, null);
        EventTracker.instance.logEvent("Magic_Ball_Show", null, null);
        String string = getString(R.string.label_magic_ball);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.label_magic_ball)");
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_back_title, string);
        initViews();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BitmapSlideshow.getInstance().getLoadDisposable() != null) {
            BitmapSlideshow.getInstance().getLoadDisposable().dispose();
        }
        if (BitmapSlideshow.getInstance().getTimerDisposable() != null) {
            BitmapSlideshow.getInstance().getTimerDisposable().dispose();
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

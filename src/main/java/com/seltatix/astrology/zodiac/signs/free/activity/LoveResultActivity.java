/*
 * Shows the love compatibility result for two names passed in the launching Intent. IntentFactory
 * puts the names under "you" and "partner", and onCreate reads them. initViews then binds the
 * views, showPair shows both names with their icons, and loadResult sends the names to the API.
 * resultCallback fills the rate and description on success and otherwise shows an error panel,
 * whose retry button calls loadResult again.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.LoveResultBean;
import app.network.ApiCallback;
import app.network.ApiRepository;
import app.util.ShareManager;
import app.util.ZodiacHelper;

import java.util.HashMap;

/**
 * This Interface is used to display the matching result of the couple
 */
public final class LoveResultActivity extends BaseActivity {

    /**
     * Static builder for the launch Intent, keeping the extra keys in step with those onCreate
     * reads.
     */
    public static final LoveResultActivity.IntentFactory companion = new LoveResultActivity.IntentFactory();
    public HashMap viewCache;
    public TextView contentText;
    public ImageView heartImage;
    public ImageView youImage;
    public ImageView partnerImage;
    public TextView oneNameText;
    public TextView otherNameText;
    public TextView rateText;
    /**
     * Empty defaults give showPair and the request non-null names even when an extra is missing.
     */
    public String youName = "";
    public String partnerName = "";
    /**
     * onFailure and onResult both show the error panel; only onSuccess reveals the content,
     * showing a rate of 85 as "85%".
     */
    public final ApiCallback<LoveResultBean> resultCallback = new ApiCallback<LoveResultBean>() {

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            showError();
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onSuccess(LoveResultBean t) {
            // Display the couple's match score
            rateText.setText(t.getData().getRate() + "%");
            // Display the couple's match description content
            contentText.setText(t.getData().getContent());
            // The scroll root appears only once data arrives, and the error panel is set
            // INVISIBLE, keeping its space, whereas the retry handler uses GONE.
            NestedScrollView rootLoveResultLl = (NestedScrollView) findCachedView(R.id.root_love_result);
            if (rootLoveResultLl != null) {
                rootLoveResultLl.setVisibility(View.VISIBLE);
            }
            hideLoading();
            View include2 = findCachedView(R.id.include_error);
            include2.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onResult(LoveResultBean t) {
            super.onResult(t);
            showError();
        }
    };

    /**
     * Shared by onFailure and onResult, so the loader is cleared on those paths too.
     */
    public final void showError() {
        this.hideLoading();
        View include = findCachedView(R.id.include_error);
        include.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before showPair and loadResult, since it assigns the image and text fields they and
     * resultCallback write to; these use findViewById directly rather than the cache.
     */
    public final void initViews() {
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.close, "");
        View found = this.findViewById(R.id.image_view_heart);
        this.heartImage = (ImageView) found;

        found = this.findViewById(R.id.image_view_you);
        this.youImage = (ImageView) found;

        found = this.findViewById(R.id.image_view_partner);
        this.partnerImage = (ImageView) found;

        found = this.findViewById(R.id.text_view_single1);
        this.oneNameText = (TextView) found;

        found = this.findViewById(R.id.text_view_single2);
        this.otherNameText = (TextView) found;

        found = this.findViewById(R.id.text_view_rate);
        this.rateText = (TextView) found;

        found = this.findViewById(R.id.text_view_content_love);
        this.contentText = (TextView) found;

        ((TextView) this.findCachedView(R.id.tv_network_ok)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                // Retry hides the error panel and requests the result again with the same two
                // names.
                View include = findCachedView(R.id.include_error);
                include.setVisibility(View.GONE);
                loadResult();
            }
        });
        ShareManager shareManager = ShareManager.instance;
        ImageView moreShare = (ImageView) this.findCachedView(R.id.image_view_more_share);
        TextView facebook = (TextView) this.findCachedView(R.id.tv_facebook);
        shareManager.bindShareViews(this, null, null, null, moreShare, facebook);
    }

    /**
     * Starts the scale_2 animation on the heart and sets each side's name together with the icon
     * ZodiacHelper resolves from that same name.
     */
    public final void showPair() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_2);
        ImageView heart = this.heartImage;
        heart.startAnimation(animation);

        TextView one = this.oneNameText;
        one.setText(this.youName);

        TextView other = this.otherNameText;
        other.setText(this.partnerName);

        ImageView you = this.youImage;

        ZodiacHelper zodiacHelper = ZodiacHelper.instance;
        you.setImageResource(zodiacHelper.getIconRes(this.youName));

        ImageView partner = this.partnerImage;

        partner.setImageResource(zodiacHelper.getIconRes(this.partnerName));
    }

    public final void loadResult() {
        this.showLoading();
        // Every overridden path of resultCallback hides the loader shown here.
        ApiRepository.instance.fetchLove(this.youName, this.partnerName, this.resultCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // Without an Intent the layout is shown but no views are bound, no request is sent and no
        // ad is shown.
        if (getIntent() == null) {
            return;
        } else {
            String extra = getIntent().getStringExtra("you");
            this.youName = extra != null ? extra : "";
            extra = getIntent().getStringExtra("partner");
            this.partnerName = extra != null ? extra : "";

            // The names must be read before these calls, and initViews must come first because it
            // sets the fields the later calls use.
            this.initViews();
            this.showPair();
            this.loadResult();
            this.activityShowAd("Interstitial_Love", true);
        }
    }

    @Override
    public View findCachedView(int viewId) {
        // A null lookup is stored but treated as a miss, so it is retried on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }


    public static final class IntentFactory {
        public IntentFactory() {
        }

        /**
         * A null name passed here is replaced by an empty string when onCreate reads the extra.
         */
        public final Intent createIntent(Context context, String youName, String partner) {
            Intent intent = new Intent(context, LoveResultActivity.class);
            intent.putExtra("you", youName);
            intent.putExtra("partner", partner);
            return intent;
        }

    }
}

/*
 * Shows a list of quotes, each drawn over a background image with its text and author set in a
 * per-quote font, and any row can also carry a native ad drawn on top of it. The caller flags rows
 * through markAsAd and clearAd, which change the shared quote list in place and ask the
 * RecyclerView to rebind. onBindViewHolder then reads each row's ad flag and routes ad rows to
 * bindAdView, which picks the Facebook or AdMob path by the advertiser name. Taps on a row's back
 * image go to the item click listener held by the base adapter.
 */
package com.seltatix.astrology.zodiac.signs.free.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.seltatix.astrology.zodiac.signs.free.R;
import com.seltatix.astrology.zodiac.signs.free.bean.NativeAdBean;
import com.seltatix.astrology.zodiac.signs.free.bean.QuoteBean;

import app.callback.OnItemClickListener;
import app.util.CommonUtils;
import app.ads.NativeAdUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class QuoteAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to look up each background image by its resource name, and to load
     * fonts from the app assets.
     */
    public final Context context;
    /**
     * Each bean carries both the quote and the ad state of its row, and its index is the adapter
     * position used by markAsAd, clearAd and binding.
     */
    public List<QuoteBean> quoteList;

    public QuoteAdapter(Context mContext, List<QuoteBean> mList) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(mList, "mList");
        this.context = mContext;
        this.quoteList = mList;
    }

    /**
     * Turns row i into an ad row in place, so index i must already exist in quoteList; only that
     * one row is rebound.
     */
    public final void markAsAd(int i, NativeAdBean bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        quoteList.get(i).setAd(true);
        quoteList.get(i).setNativeAdBean(bean);
        notifyItemChanged(i);
    }

    /**
     * Drops the ad from row i and rebinds row i through the last row. For example, with 10 rows
     * and i = 3, positions 3 to 9 are refreshed. i must be a valid index.
     */
    public final void clearAd(int i) {
        quoteList.get(i).setAd(false);
        quoteList.get(i).setNativeAdBean(null);
        notifyItemRangeChanged(i, getItemCount() - i);
    }

    /**
     * Makes the ad layer visible and fills it from the bean. A null bean, or a bean whose ad
     * object for its advertiser is null, hides the layer with INVISIBLE so the row keeps its size.
     */
    public final void bindAdView(NativeAdBean bean, MyViewHolder holder) {
        if (bean != null) {
            holder.getRootLayout().setVisibility(View.VISIBLE);
            String advertiser = bean.getAdInfo().getAdvertiser();
            // Only the exact names "Facebook" and "Admob" bind an ad; any other name leaves the
            // layer visible as set above, with nothing new bound into it.
            switch (advertiser) {
                case "Facebook":
                    if (bean.getFacebookNativeAD() != null) {
                        // The Facebook ad is rendered into the root layout with the medium custom
                        // style and the quote placement name, and then the Facebook container is
                        // shown.
                        NativeAdUtil.INSTANCE.showFacebookAd(bean.getFacebookNativeAD(),
                                holder.getRootLayout(), "Custom_Medium", "Native_Quote");
                        holder.getNativeAdContainer().setVisibility(View.VISIBLE);
                    } else {
                        holder.getRootLayout().setVisibility(View.INVISIBLE);
                    }
                    break;
                case "Admob":
                    if (bean.getGoogleNativeAd() != null) {
                        NativeAd googleNativeAd = bean.getGoogleNativeAd();
                        Intrinsics.checkNotNull(googleNativeAd);
                        // AdMob ads go into the same root layout but reveal adFrame rather than
                        // the Facebook container.
                        NativeAdUtil.INSTANCE.bindNativeAd(googleNativeAd, holder.getRootLayout(), "Custom_Medium");
                        holder.getAdFrame().setVisibility(View.VISIBLE);
                    } else {
                        holder.getRootLayout().setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        } else {
            holder.getRootLayout().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return quoteList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(context).inflate(R.layout.item_quote, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        if (viewHolder instanceof MyViewHolder) {
            QuoteBean quoteBean = quoteList.get(position);
            // Every bind sets the ad layer's visibility explicitly, because a recycled holder
            // keeps the visibility left by the row it showed before.
            if (quoteBean.isAd()) {
                bindAdView(quoteList.get(position).getNativeAdBean(), (MyViewHolder) viewHolder);
            } else {
                ((MyViewHolder) viewHolder).getRootLayout().setVisibility(View.INVISIBLE);
            }
            MyViewHolder holder = (MyViewHolder) viewHolder;
            // The image field is a resource name looked up among this package's mipmap resources,
            // so a name "bg1" resolves to the mipmap bg1. getIdentifier returns 0 when no resource
            // has that name.
            holder.getBackgroundImage().setImageResource(context.getResources().getIdentifier(quoteBean.getImage(), "mipmap", context.getPackageName()));
            holder.getTextView().setText(quoteBean.getText());
            // The font field names a file under the assets font folder, and the same file is
            // loaded again for the author line below.
            holder.getTextView().setTypeface(Typeface.createFromAsset(context.getAssets(), "font/" + quoteBean.getFont()));
            // The author is prefixed with a dash, so an author "Unknown" shows as "-Unknown".
            holder.getAuthorView().setText(new StringBuilder("-" + quoteBean.getAuthor()));
            holder.getAuthorView().setTypeface(Typeface.createFromAsset(context.getAssets(), "font/" + quoteBean.getFont()));
            View itemView = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
            // Stores the row position on the item view so it can be read back from the view
            // itself.
            itemView.setTag(position);
            // The listener is read when the row binds, so a row bound while no listener is set
            // gets no click handler until it binds again.
            if (getOnItemClickListener() != null) {
                holder.getBackImage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Rapid repeat taps are dropped. Each accepted tap reports the position
                        // captured at bind time, together with the action tag "back".
                        if (!CommonUtils.isRapidClick()) {
                            OnItemClickListener listener = getOnItemClickListener();
                            Intrinsics.checkNotNull(listener);
                            Intrinsics.checkNotNullExpressionValue(view, "it");
                            listener.onItemClick(view, position, "back");
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the views of one quote row. The constructor requires every looked-up id in item_quote
     * to exist and to be of the cast type, or it throws.
     */
    public static final class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView authorView;
        public final ImageView backImage;
        public final ImageView backgroundImage;
        public final FrameLayout adFrame;
        /**
         * This is the ad layer that bindAdView and onBindViewHolder show or hide, and both ad SDK
         * paths render into it.
         */
        public final FrameLayout rootLayout;
        public final NativeAdLayout nativeAdContainer;
        public final TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View ivBack = itemView.findViewById(R.id.iv_back);
            Intrinsics.checkNotNullExpressionValue(ivBack, "itemView.findViewById(R.id.iv_back)");
            this.backImage = (ImageView) ivBack;
            View text = itemView.findViewById(R.id.text);
            Intrinsics.checkNotNullExpressionValue(text, "itemView.findViewById(R.id.text)");
            this.textView = (TextView) text;
            View author = itemView.findViewById(R.id.author);
            Intrinsics.checkNotNullExpressionValue(author, "itemView.findViewById(R.id.author)");
            this.authorView = (TextView) author;
            View url = itemView.findViewById(R.id.url);
            Intrinsics.checkNotNullExpressionValue(url, "itemView.findViewById(R.id.url)");
            TextView urlText = (TextView) url;
            View root = itemView.findViewById(R.id.root);
            Intrinsics.checkNotNullExpressionValue(root, "itemView.findViewById(R.id.root)");
            ConstraintLayout constraintRoot = (ConstraintLayout) root;
            View imgBackground = itemView.findViewById(R.id.img_background);
            Intrinsics.checkNotNullExpressionValue(imgBackground, "itemView.findViewById(R.id.img_background)");
            this.backgroundImage = (ImageView) imgBackground;
            View linearRoot = itemView.findViewById(R.id.linear_root);
            Intrinsics.checkNotNullExpressionValue(linearRoot, "itemView.findViewById(R.id.linear_root)");
            this.rootLayout = (FrameLayout) linearRoot;
            View adFrameView = itemView.findViewById(R.id.ad_frame);
            Intrinsics.checkNotNullExpressionValue(adFrameView, "itemView.findViewById(R.id.ad_frame)");
            this.adFrame = (FrameLayout) adFrameView;
            View nativeAdView = itemView.findViewById(R.id.native_ad_container);
            Intrinsics.checkNotNullExpressionValue(nativeAdView, "itemView.findViewById(R.id.native_ad_container)");
            this.nativeAdContainer = (NativeAdLayout) nativeAdView;
        }

        public final TextView getAuthorView() {
            return authorView;
        }

        public final NativeAdLayout getNativeAdContainer() {
            return nativeAdContainer;
        }

        public final FrameLayout getRootLayout() {
            return rootLayout;
        }

        public final FrameLayout getAdFrame() {
            return adFrame;
        }

        public final ImageView getBackgroundImage() {
            return backgroundImage;
        }

        public final ImageView getBackImage() {
            return backImage;
        }

        public final TextView getTextView() {
            return textView;
        }
    }
}

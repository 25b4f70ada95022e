/*
 * Binds a loaded native ad into a list item's container, with one path for Google Mobile Ads and
 * one for Audience Network. Each method picks a layout from the type string, fills that layout's
 * asset views from the ad, and then replaces whatever the container held with the new view. The
 * Audience Network path stores its container and inflated view in object-level fields, so each
 * call overwrites what the previous call set. Both paths inflate with the application context.
 */
package app.ads

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R

object  NativeAdUtil {

    /**
     * Fetched once, when the object is first accessed; used for inflation and for AdOptionsView
     * instead of an activity context.
     */
    private val appContext: MmoApplication = MmoApplication.getInstance()

    /**
     * Set only by showFacebookAd; reading either lateinit field before that method has run past
     * its null check throws.
     */
    private lateinit var nativeAdLayout: NativeAdLayout
    private lateinit var adView:LinearLayout


    /**
     * itemView must contain ad_frame. An unrecognised type falls back to the horoscope small
     * layout, the same as "Horoscope_Small".
     */
    fun bindNativeAd(nativeAd: NativeAd, itemView: View, type: String) {
        val nativeAdView: NativeAdView = if (type == "Astrology_Small") {
            // Inflated with a null parent, so the root's XML layout params are not resolved; the
            // cast needs the layout's root element to be a NativeAdView.
            LayoutInflater.from(appContext).inflate(R.layout.ad_astrology_small_view, null) as NativeAdView
        } else if(type =="Custom_Small" ){
            LayoutInflater.from(appContext).inflate(R.layout.ad_custom_small_view, null) as NativeAdView
        }else if(type =="Custom_Medium" ){
            LayoutInflater.from(appContext).inflate(R.layout.ad_custom_medium_view, null) as NativeAdView
        }else if(type =="Horoscope_Small" ){
            LayoutInflater.from(appContext).inflate(R.layout.ad_horoscope_small_view, null) as NativeAdView
        }else {
            LayoutInflater.from(appContext).inflate(R.layout.ad_horoscope_small_view, null) as NativeAdView
        }
        val frameLayout: FrameLayout = itemView.findViewById(R.id.ad_frame)

        // Set the media view.
        nativeAdView.mediaView = nativeAdView.findViewById(R.id.ad_media)

        // Set other ad assets.
        nativeAdView.headlineView = nativeAdView.findViewById(R.id.ad_headline)
        // Each layout must define all of these ids, because the code below dereferences and casts
        // the views without null checks.
        nativeAdView.bodyView = nativeAdView.findViewById(R.id.ad_body)
        nativeAdView.callToActionView = nativeAdView.findViewById(R.id.ad_call_to_action)
        nativeAdView.iconView = nativeAdView.findViewById(R.id.ad_app_icon)
        nativeAdView.priceView = nativeAdView.findViewById(R.id.ad_price)
        nativeAdView.starRatingView = nativeAdView.findViewById(R.id.ad_stars)
        nativeAdView.storeView = nativeAdView.findViewById(R.id.ad_store)
        nativeAdView.advertiserView = nativeAdView.findViewById(R.id.ad_advertiser)

        // The headline and media content are guaranteed to be in every NativeAd.
        (nativeAdView.headlineView as TextView).text = nativeAd.headline
        nativeAdView.mediaView.setMediaContent(nativeAd.mediaContent)

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the view's space so the layout does not shift; the optional assets
            // further down use GONE and collapse instead.
            nativeAdView.bodyView.visibility = View.INVISIBLE
        } else {
            nativeAdView.bodyView.visibility = View.VISIBLE
            (nativeAdView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            nativeAdView.callToActionView.visibility = View.INVISIBLE
        } else {
            nativeAdView.callToActionView.visibility = View.VISIBLE
            (nativeAdView.callToActionView as Button).text = nativeAd.callToAction
        }
        // A missing icon falls back to a bundled drawable, so the icon view ends up visible in
        // both branches.
        if (nativeAd.icon == null) {
            (nativeAdView.iconView as ImageView).setImageResource(R.mipmap.icon_google_play)
            nativeAdView.iconView.visibility = View.VISIBLE
        } else {
            (nativeAdView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            nativeAdView.iconView.visibility = View.VISIBLE
        }
        // An empty string is treated like null; for example, a price of "" hides the view rather
        // than showing a blank field.
        if (nativeAd.price == null || nativeAd.price?.isEmpty() == true) {
            nativeAdView.priceView.visibility = View.GONE
        } else {
            nativeAdView.priceView.visibility = View.VISIBLE
            (nativeAdView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null || nativeAd.store?.isEmpty() == true) {
            nativeAdView.storeView.visibility = View.GONE
        } else {
            nativeAdView.storeView.visibility = View.VISIBLE
            (nativeAdView.storeView as TextView).text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            nativeAdView.starRatingView.visibility = View.GONE
        } else {
            (nativeAdView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            nativeAdView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null || nativeAd.advertiser?.isEmpty() == true) {
            nativeAdView.advertiserView.visibility = View.GONE
        } else {
            (nativeAdView.advertiserView as TextView).text = nativeAd.advertiser
            nativeAdView.advertiserView.visibility = View.VISIBLE
        }

        // Called after every asset view has been assigned and filled.
        nativeAdView.setNativeAd(nativeAd)

        // Clearing first means a recycled itemView shows only the newest ad and never stacks an
        // old one beneath it.
        frameLayout.removeAllViews()
        frameLayout.addView(nativeAdView)
    }



    /**
     * A null ad returns right after logging the placement and leaves the container as it was.
     */
    fun showFacebookAd(facebookNative: com.facebook.ads.NativeAd?, itemView: View, type: String, placement: String) {
        Log.d("NativeAdUtil",placement)
        if (facebookNative == null) {
            return
        }

        // Detaches the ad from any views it was registered on earlier, before it is registered
        // again below.
        facebookNative.unregisterView()

        nativeAdLayout = itemView.findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(appContext)


        // Only two types have their own layouts; every other type, Custom_Medium included, uses
        // native_ad_layout_facebook.
        if(type == "Astrology_Small"){

            // The parent is passed so the root's layout params resolve, but attachToRoot is false
            // because the view is added manually at index 0 below.
            adView = inflater.inflate(R.layout.native_ad_layout_astrology, nativeAdLayout, false) as LinearLayout

        }else if(type == "Horoscope_Small"){
            adView = inflater.inflate(R.layout.native_ad_layout_horoscope, nativeAdLayout, false) as LinearLayout

        }else{
            adView = inflater.inflate(R.layout.native_ad_layout_facebook, nativeAdLayout, false) as LinearLayout

        }

        nativeAdLayout.removeAllViews()
        nativeAdLayout.addView(adView, 0)

        // Add the AdChoices view.
        val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_choices_container)
        // The options view is built from the ad and its layout, then placed into
        // ad_choices_container after that container is emptied.
        val adOptionsView = AdOptionsView(appContext, facebookNative, nativeAdLayout)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = facebookNative.advertiserName
        nativeAdBody.text = facebookNative.adBodyText
        nativeAdSocialContext.text = facebookNative.adSocialContext
        // The text is set even when the button is hidden.
        nativeAdCallToAction.visibility = if (facebookNative.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = facebookNative.adCallToAction
        sponsoredLabel.text = facebookNative.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Clicks on the whole ad view, the title, the icon or the button are all handed to the ad
        // as interactions.
        clickableViews.add(adView)
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdIcon)
        clickableViews.add(nativeAdCallToAction)

        // Register the clickable views to listen for clicks.
        if (type == "Custom_Medium" && nativeAdIcon != null) {
            // The media overload is used only when type is Custom_Medium and the layout has an
            // icon view. Otherwise, the icon-only overload runs, and the media view found above is
            // not registered.
            facebookNative.registerViewForInteraction(adView, nativeAdMedia,nativeAdIcon, clickableViews)
        } else {
            facebookNative.registerViewForInteraction(adView, nativeAdIcon, clickableViews)
        }

    }

}

/*
 * Shares this app's link, either through the system chooser or to Facebook. Facebook sharing tries
 * the installed app with an explicit send intent. It falls back to the SDK share dialog both when
 * the app is absent and when starting the app throws. bindShareViews sets the two click listeners
 * that lead into these paths.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.seltatix.astrology.zodiac.signs.free.R;

public final class ShareManager {
	public static final String TAG;
	public static final ShareManager instance;
	/**
	 * Holds the manager created by the most recent shareLinkToFacebook call, and each one is
	 * registered with that call's dialog.
	 */
	public static CallbackManager callbackManager;
	
	public static void shareLinkToFacebook(Activity activity, String url) {

		callbackManager = CallbackManager.Factory.create();
		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(callbackManager, new ShareCallback());
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
		builder.setContentUrl(Uri.parse(url));
		ShareLinkContent content = builder.build();
		// When the SDK cannot show a link dialog, the method returns without showing anything or
		// reporting it.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			shareDialog.show(content);
		}

	}
	public static void bindShareViews(Activity context, View magicLine,
	                           View titleCalendar,
	                           TextView tvCalendar,
	                           ImageView image_view_more_share,
	                           TextView tv_facebook) {
		// A non-null magicLine requires titleCalendar and tvCalendar to be non-null too, since all
		// three are styled together; the share listeners are set either way.
		if(magicLine!=null){
			magicLine.setBackgroundColor(ContextCompat.getColor(context, R.color.def_gray));
			titleCalendar.setBackgroundColor(ContextCompat.getColor(context, R.color.def_gray));
			tvCalendar.setTextColor(Color.BLACK);
		}
		image_view_more_share.setOnClickListener(new ChooserShareListener(context));
		tv_facebook.setOnClickListener(new FacebookShareListener(context));
	}
	public static void shareToFacebook(Activity activity, String url) {
		if (CommonUtils.isFacebookInstalled(activity)) {
			shareViaFacebookApp(activity,url);
		} else {
			shareLinkToFacebook(activity, url);
		}
	}
	
	public static void shareViaFacebookApp(Activity activity, String url) {
		try {
			// Targets the Facebook app's share handler directly; if that component cannot be
			// started, the catch falls back to the share dialog.
			ComponentName componentName = new ComponentName("com.facebook.katana",
					"com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAliasCustomization");
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setComponent(componentName);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(Intent.EXTRA_TEXT, url);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("FDFAFDFAf","ASDFAF");
			shareLinkToFacebook(activity,url);
			
		}
	}
	
	
	
	/**
	 * 使用系统分享面板分享链接
	 *
	 * @param activity activity
	 */
	public static void shareViaChooser(Activity activity, String url) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			shareIntent.putExtra(Intent.EXTRA_TEXT, url);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The chooser lets the user pick any app that shares text; any failure is only
			// printed, so the user sees nothing.
			activity.startActivity(Intent.createChooser(shareIntent, "share"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	static {
		// TAG resolves to "ShareManager", the tag that ShareCallback logs under.
		instance = new ShareManager();
		TAG = ShareManager.class.getSimpleName();
	}
}

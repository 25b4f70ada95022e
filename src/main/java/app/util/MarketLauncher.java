package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.dialog.SubscribeDialog;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean;

import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class MarketLauncher {
	public static final MarketLauncher instance = new MarketLauncher();
	
	/**
	 * Returns the name from the user stored under "user_info", or "Horoscope" when no user is
	 * stored or its name is null.
	 */
	public final String getConstellationName() {
		UserBean user = AppSettingManager.INSTANCE.getUser("user_info");
		String constellationName = user != null ? user.getConstellationName() : null;
		return constellationName != null ? constellationName : "Horoscope";
	}
	
	/**
	 * An explicit component opens the companion app on its splash screen; the installation check
	 * guards it, since starting an absent package would fail.
	 */
	public final void openOtherApp(Activity activity) {
		if (isOtherAppInstalled(activity)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.daily.horoscope.quote.rather.weather.free",
					"com.daily.horoscope.quote.rather.weather.free.activity.SplashActivity"));
			activity.startActivity(intent);
		} else {
			openOtherAppMarket(activity);
		}
	}
	
	
	/**
	 * 打开应用市场
	 */
	public final void openOtherAppMarket(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.daily.horoscope.quote.rather.weather.free"));
		
		// These are the activities that can handle the market link; MATCH_DEFAULT_ONLY keeps only
		// those that accept implicit launches.
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// With several handlers, such as the Play Store plus another store, the intent is pinned
		// to the Play Store so no picker appears; if none matches, the intent stays implicit.
		if (list.size() > 1) {
			for (ResolveInfo info : list) {
				String packageName = info.activityInfo.packageName;
				String className = info.activityInfo.name;
				if (packageName != null && StringsKt.contains(packageName, "com.android.vending", false)) {
					intent.setClassName(packageName, className);
				}
			}
			activity.startActivity(intent);
		} else {
			// With zero handlers, starting throws, so the catch opens the same listing as a web
			// page instead.
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				Intent fallbackIntent = new Intent(Intent.ACTION_VIEW);
				fallbackIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.daily.horoscope.quote.rather.weather.free"));
				activity.startActivity(fallbackIntent);
			}
		}
	}
	
	/**
	 * Same flow as openOtherAppMarket, but for this app's own store listing.
	 */
	public final void openOwnMarket(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.seltatix.astrology.zodiac.signs.free"));
		List list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() > 1) {
			Iterator iterator = list.iterator();
			
			while (iterator.hasNext()) {
				ResolveInfo info = (ResolveInfo) iterator.next();
				String packageName = info.activityInfo.packageName;
				String className = info.activityInfo.name;
				// The last matching store handler wins, as in openOtherAppMarket.
				if (packageName != null && StringsKt.contains(packageName, "com.android.vending", false)) {
					intent.setClassName(packageName, className);
				}
			}
			
			activity.startActivity(intent);
		} else {
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				Intent fallbackIntent = new Intent(Intent.ACTION_VIEW);
				fallbackIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free"));
				activity.startActivity(fallbackIntent);
			}
			
		}
	}
	
	
	//检测是否安装了app
	public final boolean isOtherAppInstalled(Context context) {
		boolean isInstalled = false;
		PackageInfo packageInfo = null;
		try {
			// Throws NameNotFoundException when the package is absent, which leaves packageInfo
			// null and the result false.
			packageInfo = context.getPackageManager().getPackageInfo("com.daily.horoscope.quote.rather.weather.free", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			isInstalled = true;
		}
		return isInstalled;
	}
	
	/**
	 * The dialog is shown before it is returned, so the caller gets an already visible dialog;
	 * type and placeStr pass through unchanged to the confirm listener.
	 */
	public final SubscribeDialog showPremiumDialog(Activity activity, String placeStr, int type) {
		SubscribeDialog horoscopeSubscribeDialog = new SubscribeDialog(activity);
		horoscopeSubscribeDialog.setNopeListener(new PremiumDismissListener(horoscopeSubscribeDialog));
		horoscopeSubscribeDialog.setSureListener(new PremiumContinueListener(horoscopeSubscribeDialog, type, activity, placeStr));
		horoscopeSubscribeDialog.show();
		return horoscopeSubscribeDialog;
	}
}

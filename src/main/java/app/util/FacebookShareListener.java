/*
 * Click handler that shares this app's Play Store listing link to Facebook, through the app when
 * it is installed and the share dialog otherwise.
 */
package app.util;

import android.app.Activity;
import android.view.View;

public final class FacebookShareListener implements View.OnClickListener {
	public final Activity activity;
	@Override
	public final void onClick(View it) {
		ShareManager.instance.shareToFacebook(activity,
				"http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free");
	}
	public FacebookShareListener(Activity activity) {
		this.activity = activity;
	}
}

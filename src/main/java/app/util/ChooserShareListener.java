/*
 * Click handler that shares this app's Play Store listing link through the system share chooser,
 * using the activity it was built with.
 */
package app.util;

import android.app.Activity;
import android.view.View;

public final class ChooserShareListener implements View.OnClickListener {
	public final Activity activity;
	@Override
	public final void onClick(View it) {
		ShareManager.instance.shareViaChooser(activity,
				"http://play.google.com/store/apps/details?id=com.seltatix.astrology.zodiac.signs.free");
	}
	public ChooserShareListener(Activity activity) {
		this.activity = activity;
	}
}

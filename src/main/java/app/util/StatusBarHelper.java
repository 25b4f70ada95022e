/*
 * Adjusts the activity window's system bars. One call paints the status bar a given color, and the
 * others make the status and navigation bars transparent with content laid out behind them. Both
 * paths act only on API 21 and above.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class StatusBarHelper {
	public static final StatusBarHelper instance;
	public static final StatusBarHelper INSTANCE;
	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
	 * "red1", while "#3F51B5" works; translucent status is cleared because it would override the
	 * solid color.
	 */
	public static void setStatusBarColor(Activity activity, String color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			Window window = activity.getWindow();
			window.setStatusBarColor(Color.parseColor(color));
		}
	}
	
	/**
	 * Makes the status bar and navigation bar transparent (API 19 and above).
	 *
	 * @param activity activity
	 */
	public final void applyStatusBarStyle(Activity activity) {
		// Below API 19 this returns early; on 19 and 20, setTransparentStatusBar still runs but
		// changes nothing, since its work needs API 21.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		setTransparentStatusBar(activity);
		
	}
	
	public final void setTransparentStatusBar(Activity activity) {
		Window window = activity.getWindow();
		int uiFlags;
		int clearedFlags;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			clearedFlags = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			window.clearFlags(clearedFlags);
			View decorView = window.getDecorView();
			// These flags let the layout extend under both bars, so the content has to handle its
			// own insets.
			decorView.setSystemUiVisibility(uiFlags);
			window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		
	}
	
	static {
		instance = new StatusBarHelper();
		INSTANCE = instance;
	}
}

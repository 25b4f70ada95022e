package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where a permission denied for good can still be
 * granted by hand.
 */
public final class PermissionSettings {
    private PermissionSettings() {
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Throws ActivityNotFoundException if no settings screen handles the intent. The package
        // URI selects this app's own page.
        activity.startActivity(intent);
    }
}

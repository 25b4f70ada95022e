/*
 * Callback for a chosen image, reported either as a Uri or as a String path.
 */
package app.callback;

import android.net.Uri;

public interface OnImageSelectedListener {
    void onUriSelected(Uri uri);

    void onPathSelected(String path);
}

package app.util;

import android.util.Log;

import com.facebook.FacebookException;

/**
 * Only logs the outcome of a Facebook share, tagged with ShareManager.TAG.
 */
public final class ShareCallback implements d.c.e_2<com.facebook.share.b_2> {
	@Override
	public void onSuccess(com.facebook.share.b_2 result) {
		Log.d(ShareManager.TAG, "ShareToFacebook --success");
	}
	@Override
	public void onCancel() {
		Log.d(ShareManager.TAG, "ShareToFacebook --onCancel");
	}
	@Override
	public void a(FacebookException e) {
		Log.d(ShareManager.TAG, "ShareToFacebook --error:" + e);
	}
}

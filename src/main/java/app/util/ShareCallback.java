/*
 * Receives the outcome of a Facebook share dialog and only logs the success, the cancellation or
 * the error under ShareManager's tag; nothing is reported back to the caller.
 */
package app.util;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public final class ShareCallback implements FacebookCallback<Sharer.Result> {
	@Override
	public void onSuccess(Sharer.Result result) {
		Log.d(ShareManager.TAG, "ShareToFacebook --success");
	}
	@Override
	public void onCancel() {
		Log.d(ShareManager.TAG, "ShareToFacebook --onCancel");
	}
	@Override
	public void onError(FacebookException e) {
		Log.d(ShareManager.TAG, "ShareToFacebook --error:" + e);
	}
}

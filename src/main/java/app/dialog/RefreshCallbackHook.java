/*
 * Adapts a pull-to-refresh UI hook so that running it calls the optional completion callback, and
 * does nothing when that callback is null.
 */
package app.dialog;

import in.srain.cube.views.ptr.PtrUIHandlerHook;

public final class RefreshCallbackHook extends PtrUIHandlerHook {
	public final CompleteCallback callback;

	public RefreshCallbackHook(CompleteCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.onComplete();
		}
	}

	public interface CompleteCallback {
		void onComplete();
	}
}

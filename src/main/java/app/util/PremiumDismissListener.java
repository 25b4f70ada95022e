/*
 * Handles the subscribe dialog's decline button by dismissing the dialog it was built with, with
 * no other effect.
 */
package app.util;

import app.dialog.SubscribeDialog;

public final class PremiumDismissListener implements SubscribeDialog.SubscribeNopeListener {
	public final SubscribeDialog dialog;

	public PremiumDismissListener(SubscribeDialog dialog) {

		this.dialog = dialog;
	}
	
	@Override
	public void onNope() {
		this.dialog.dismiss();
	}
}

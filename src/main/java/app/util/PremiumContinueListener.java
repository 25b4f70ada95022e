/*
 * Handles the subscribe dialog's confirm button: it picks a subscription product by type, starts
 * the billing purchase flow with it, logs the event and then dismisses the dialog.
 */
package app.util;

import android.app.Activity;

import app.dialog.SubscribeDialog;

import com.android.billingclient.api.SkuDetails;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.MmoApplication;
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository;

public final class PremiumContinueListener implements SubscribeDialog.SubscribeSureListener {
	public final Activity activity;
	public final String placeStr;
	public final SubscribeDialog dialog;
	public final int type;
	
	public PremiumContinueListener(SubscribeDialog dialog, int type, Activity activity, String placeStr) {
		this.dialog=dialog;
		this.type=type;
		this.activity = activity;
		this.placeStr=placeStr;
	}
	
	@Override
	public void onSure() {
		BillingRepository billingRepository = null;
		SkuDetails prductId = null;

		// Type 1 selects the details stored for "year_7_1"; every other value, such as 0 or 2,
		// selects "year_7".
		if(this.type==1){
			billingRepository = BillingRepository.Companion.getInstance(MmoApplication.Companion.getInstance());
			prductId = AppSettingManager.INSTANCE.getSkuDetails("year_7_1");
		} else {
			billingRepository = BillingRepository.Companion.getInstance(MmoApplication.Companion.getInstance());
			prductId = AppSettingManager.INSTANCE.getSkuDetails("year_7");
		}
		// The purchase flow is launched on the activity captured at construction before the dialog
		// is dismissed; placeStr is passed through unchanged.
		billingRepository.launchPurchaseFlow(this.activity, prductId, this.placeStr, true);

		EventTracker.instance.logEvent("Premium_Supp_Continue", null, null);
		this.dialog.dismiss();
	}
}

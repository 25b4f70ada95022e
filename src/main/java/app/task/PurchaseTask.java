/*
 * Sends udid, packageName, subscriptionId, token and SkuDetails to purchaseHoroscope. The reply
 * comes back to the callback as a CallbckQuestionBean.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.CallbckQuestionBean;

public final class PurchaseTask extends BaseTask<CallbckQuestionBean> {


    public PurchaseTask(String udid, String packageName, String subscriptionId, String token,String SkuDetails,
                        ApiCallback<CallbckQuestionBean> callback) {
        super(callback);


        subscribe(getService().purchaseHoroscope(udid, packageName,subscriptionId,token,SkuDetails));
    }
}

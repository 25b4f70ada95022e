/*
 * Posts udid, token, horoscope and timeZone through postFcmInfo and reports the FCMResultBean to
 * the callback. The call starts on construction.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.FCMResultBean;

public final class FcmTokenTask extends BaseTask<FCMResultBean> {


    public FcmTokenTask(String udid,String token,String horoscope,String timeZone,
                        ApiCallback<FCMResultBean> callback) {
        super(callback);


        subscribe(getService().postFcmInfo(udid, token,horoscope,timeZone));
    }
}

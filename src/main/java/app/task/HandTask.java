/*
 * Fetches hand details for a horoscope and a data string through getHandDetail. The call starts on
 * construction.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.HandBean;

public final class HandTask extends BaseTask<HandBean> {

    public HandTask(String horoscope,String data, ApiCallback<HandBean> callback) {
        super(callback);

        subscribe(getService().getHandDetail(horoscope,data));
    }
}

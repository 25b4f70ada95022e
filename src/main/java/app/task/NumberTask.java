/*
 * Requests a numerology result by sending udid, gender, birthday and marial to getNumerology. The
 * request starts on construction, and the result reaches the callback.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.NumBerResultBean;

public final class NumberTask extends BaseTask<NumBerResultBean> {


    public NumberTask(String udid,String gender,String birthday,String marial,
                      ApiCallback<NumBerResultBean> callback) {
        super(callback);


        subscribe(getService().getNumerology(udid, gender,birthday,marial));
    }
}

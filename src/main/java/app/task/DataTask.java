/*
 * Fetches horoscope data through getHoroscopeData for one horoscope value. The request starts on
 * construction.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.DataResultBean;

public final class DataTask extends BaseTask<DataResultBean> {

    public DataTask(String horoscope, ApiCallback<DataResultBean> callback) {
        super(callback);

        subscribe(getService().getHoroscopeData(horoscope));
    }
}

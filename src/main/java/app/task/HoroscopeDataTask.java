/*
 * Loads content through getHoroscopeHome for one horoscope value. The request starts when the task
 * is built.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.HoroscopeDataBean;

public final class HoroscopeDataTask extends BaseTask<HoroscopeDataBean> {

    public HoroscopeDataTask(String horoscope, ApiCallback<HoroscopeDataBean> callback) {
        super(callback);

        subscribe(getService().getHoroscopeHome(horoscope));
    }
}

/*
 * Fetches numerology text for an int type and an int number through getNumerologyText.
 * Construction starts the request.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.NumerologyBean;

public final class NumerologyTask extends BaseTask<NumerologyBean> {


    public NumerologyTask(int type,int number, ApiCallback<NumerologyBean> callback) {
        super(callback);
        subscribe(getService().getNumerologyText(type,number));
    }
}

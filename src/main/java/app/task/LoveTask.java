/*
 * Requests love compatibility for h1 and h2 through getLoveCompatibility, keeping their order. The
 * call starts on construction.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.LoveResultBean;

public final class LoveTask extends BaseTask<LoveResultBean> {

    public LoveTask(String h1,String h2, ApiCallback<LoveResultBean> callback) {
        super(callback);

        subscribe(getService().getLoveCompatibility(h1,h2));
    }
}

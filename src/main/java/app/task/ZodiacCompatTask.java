/*
 * Requests zodiac compatibility for h1 and h2 through getZodiacCompatibility. Unlike the other
 * subclasses here, this class is not final.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.ZodiacResultBean;

public class ZodiacCompatTask extends BaseTask<ZodiacResultBean> {

    public ZodiacCompatTask(String h1,String h2, ApiCallback<ZodiacResultBean> callback) {
        super(callback);

        subscribe(getService().getZodiacCompatibility(h1,h2));
    }
}

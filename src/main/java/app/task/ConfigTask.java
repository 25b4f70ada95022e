/*
 * Calls getConfig with no arguments. Constructing the task sends the request, and the
 * ConfigResultBean reaches the callback.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean;

public final class ConfigTask extends BaseTask<ConfigResultBean> {

    public ConfigTask(ApiCallback<ConfigResultBean> callback) {
        super(callback);
        subscribe(getService().getConfig());
    }
}

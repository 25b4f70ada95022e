/*
 * Posts udid and title through postReading. The reply is a plain BaseBean, routed to the callback
 * by its status.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean;

public final class TitleTask extends BaseTask<BaseBean> {


    public TitleTask(String udid,String title,
                           ApiCallback<BaseBean> callback) {
        super(callback);

        subscribe(getService().postReading(udid, title));
    }
}

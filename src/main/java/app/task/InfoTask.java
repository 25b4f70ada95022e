/*
 * Sends udid, type and info to updateUser. A plain BaseBean comes back and is routed to the
 * callback by its status.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean;

public final class InfoTask extends BaseTask<BaseBean> {


    public InfoTask(String udid,String type,
                        String info,ApiCallback<BaseBean> callback) {
        super(callback);

        subscribe(getService().updateUser(udid, type,info));
    }
}

/*
 * Sends udid, name, gender, birthday, place and status to createUser. The reply is a plain
 * BaseBean, routed to the callback by its status.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean;

public final class ProfileTask extends BaseTask<BaseBean> {


    public ProfileTask(String udid,String name,String gender,String birthday,
                       String place,String status,ApiCallback<BaseBean> callback) {
        super(callback);

        subscribe(getService().createUser(udid, name, gender, birthday,place,status));
    }
}

/*
 * Requests an access token by passing grant_type, client_id and client_secret to
 * requestAccessToken. The request starts as soon as the task is constructed.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.AccessTokenBean;

public final class AccessTokenTask extends BaseTask<AccessTokenBean> {


    public AccessTokenTask(String grant_type,
                           String client_id,
                           String client_secret,
                           ApiCallback<AccessTokenBean> callback) {
        super(callback);


        subscribe(getService().requestAccessToken(grant_type,client_id,client_secret));
    }
}

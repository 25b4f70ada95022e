/*
 * Fetches an article by article and url through getArticle and returns a PushNewBean. The call
 * starts on construction.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.PushNewBean;

public final class PushTask extends BaseTask<PushNewBean> {

    public PushTask(String article, String url, ApiCallback<PushNewBean> callback) {
        super(callback);
        subscribe(getService().getArticle(article,url));
    }
}

/*
 * Fetches a page of news for a category through getNews. Constructing the task sends the request,
 * and the result reaches the callback.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.ArticleResultBean;

public final class ArticleTask extends BaseTask<ArticleResultBean> {

    public ArticleTask(String category, String page, ApiCallback<ArticleResultBean> callback) {
        super(callback);

        subscribe(getService().getNews(category,page));
    }
}

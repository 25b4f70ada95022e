/*
 * Fetches one quiz by quizid and url through getQuizByPath. Construction sends the request.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.QuizResultBean;

public final class QuizDetailTask extends BaseTask<QuizResultBean> {

    public QuizDetailTask(String quizid,String url, ApiCallback<QuizResultBean> callback) {
        super(callback);

        subscribe(getService().getQuizByPath(quizid,url));
    }
}

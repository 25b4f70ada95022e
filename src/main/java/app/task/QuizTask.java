/*
 * Fetches a page of quizzes of the given type through getQuizList. The call starts on
 * construction.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.QuizResultBean;

public final class QuizTask extends BaseTask<QuizResultBean> {

    public QuizTask(String type, String page, ApiCallback<QuizResultBean> callback) {
        super(callback);

        subscribe(getService().getQuizList(type,page));
    }
}

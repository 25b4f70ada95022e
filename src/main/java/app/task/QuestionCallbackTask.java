/*
 * Posts udid, data, type and extra through postCallbackQuestion and delivers the
 * CallbckQuestionBean reply to the callback. The request starts on construction.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.CallbckQuestionBean;

public final class QuestionCallbackTask extends BaseTask<CallbckQuestionBean> {


    public QuestionCallbackTask(String udid,String data,String type,String extra,
                                ApiCallback<CallbckQuestionBean> callback) {
        super(callback);


        subscribe(getService().postCallbackQuestion(udid, data,type,extra));
    }
}

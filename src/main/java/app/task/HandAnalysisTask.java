/*
 * Uploads an image string along with a token through uploadHandAnalysis. The request begins on
 * construction, and the result arrives on the main thread.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.HandAnalysisBean;

public final class HandAnalysisTask extends BaseTask<HandAnalysisBean> {


    public HandAnalysisTask(String token,String image,
                        ApiCallback<HandAnalysisBean> callback) {
        super(callback);

        subscribe(getService().uploadHandAnalysis(token, image));
    }
}

/*
 * Callback that receives a finished HandAnalysisBean in one method.
 */
package app.callback;

import com.seltatix.astrology.zodiac.signs.free.bean.HandAnalysisBean;

public interface OnHandAnalysisListener {
    void onHandAnalysis(HandAnalysisBean bean);
}

/*
 * Requests relationship compatibility for two people through getRelationshipCompatibility. It
 * sends udid, then name, birthday and gender for each person, in that order. The call starts when
 * the task is built.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.BirthChartResultBean;

public final class BirthChartPairTask extends BaseTask<BirthChartResultBean> {

    public BirthChartPairTask(String udid, String name1, String birthday1, String gender1,
                              String name2, String birthday2, String gender2,
                              ApiCallback<BirthChartResultBean> callback) {
        super(callback);

        subscribe(getService().getRelationshipCompatibility(udid,
                name1, birthday1, gender1,name2,birthday2,gender2));
    }
}

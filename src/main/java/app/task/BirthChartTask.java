/*
 * Requests a birth chart for one person by forwarding udid, name, north, west, gmtOffset,
 * birthday, bornPlace and timezone to getBirthChart. The call starts on construction.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.BirthChartResultBean;

public final class BirthChartTask extends BaseTask<BirthChartResultBean> {

    /**
     * Arguments are passed by position, so their order has to match getBirthChart's parameters.
     * gmtOffset is the only int among them.
     */
    public BirthChartTask(String udid,
                          String name,
                          String north,
                          String west,
                          int gmtOffset,
                          String birthday,
                          String bornPlace,
                          String timezone,
                          ApiCallback<BirthChartResultBean> callback) {
        super(callback);

        subscribe(getService().getBirthChart(udid,name,north,west,gmtOffset,birthday,bornPlace,timezone));
    }
}

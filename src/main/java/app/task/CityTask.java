/*
 * Runs a city search by forwarding startWith, featureClass, style, maxRows, username and lang
 * unchanged to searchCity. The call starts on construction.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.CityResultBean;

public final class CityTask extends BaseTask<CityResultBean> {


    public CityTask(String startWith,String featureClass,String style,int maxRows,
                    String username,String lang,ApiCallback<CityResultBean> callback) {
        super(callback);
        subscribe(getService().searchCity(startWith, featureClass,style,maxRows,username,lang));
    }
}

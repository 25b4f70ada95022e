/*
 * Requests name compatibility for name1 and name2 through getNameCompatibility. The call starts
 * when the task is constructed.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.NameResultBean;

public final class NameTask extends BaseTask<NameResultBean> {

    public NameTask(String name1,String name2, ApiCallback<NameResultBean> callback) {
        super(callback);

        subscribe(getService().getNameCompatibility(name1,name2));
    }
}

/*
 * Fetches character details for the given horoscope value through getCharacter. The request starts
 * when the task is constructed.
 */
package app.task;

import app.network.ApiCallback;
import com.seltatix.astrology.zodiac.signs.free.bean.CharacterBean;

public final class CharacterTask extends BaseTask<CharacterBean> {

    public CharacterTask(String horoscope, ApiCallback<CharacterBean> callback) {
        super(callback);

        subscribe(getService().getCharacter(horoscope));
    }
}

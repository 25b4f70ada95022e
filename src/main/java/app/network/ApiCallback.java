/*
 * Base for typed result callbacks: subclasses must implement onSuccess, and onFailure gets an
 * error message but does nothing by default.
 */
package app.network;

import androidx.annotation.NonNull;

import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean;

public abstract class ApiCallback<T extends BaseBean> {
    public abstract void onSuccess(@NonNull T data);

    public void onFailure(String err) {

    }

    public void onResult(@NonNull T t) {
        t.getStatus();
    }
}

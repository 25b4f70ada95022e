/*
 * Shared base for the request tasks. A subclass constructor passes its callback up, builds an
 * Observable from getService(), and hands it to subscribe, which starts the call at once. The
 * observer keeps the emitted bean and, on completion, routes it to the callback by its status.
 * Errors go to onFailure and to the log.
 */
package app.task;

import app.network.ApiCallback;
import app.network.ApiService;
import app.network.HttpEngine;
import app.util.SilentLogger;
import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean;

public class BaseTask<T extends BaseBean> {
    /**
     * May be null; every callback call below checks for null first.
     */
    public final ApiCallback<T> callback;

    public static final String tag = BaseTask.class.getSimpleName();

    public BaseTask(ApiCallback<T> callback) {
        this.callback = callback;
    }

    public static final String getTag() {
        return tag;
    }

    /**
     * Calls createApi on every use instead of caching the service.
     */
    public final ApiService getService() {
        return getClient().createApi();
    }

    public HttpEngine client;
    /**
     * Creates one HttpEngine per task instance on first use, because the field is not static.
     * Later calls reuse it unless the field is reassigned.
     */
    public final HttpEngine getClient() {
        if (null == client) {
            client = new HttpEngine();
        }
        return client;
    }

    /**
     * Runs the request on the io scheduler and observes on the Android main thread; the
     * observer reports to the task's callback.
     */
    public final void subscribe(io.reactivex.Observable<T> observable) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TaskObserver(callback));
    }

    public class TaskObserver extends io.reactivex.observers.DisposableObserver<T> {
        public final ApiCallback<T> callback;
        public T result;

        public TaskObserver(ApiCallback<T> callback) {
            this.callback = callback;
        }

        /**
         * Only the latest value is kept, so a stream that emits several beans reports just the
         * last one.
         */
        @Override public void onNext(T t) {
            result = t;
        }

        // "OK" status goes to onSuccess, any other status to onResult
        @Override public void onComplete() {
            if ("OK".equals(result.getStatus())) {
                if (null != callback) {
                    callback.onSuccess(result);
                }
            } else {
                if (null != callback) {
                    callback.onResult(result);
                }
            }
        }

        /**
         * The callback gets only the message, which can be null, while the log gets the full
         * toString.
         */
        @Override public void onError(Throwable e) {
            if (null != callback) {
                callback.onFailure(e.getMessage());
            }
            SilentLogger.instance.log(getTag(), e.toString());
        }
    }
}

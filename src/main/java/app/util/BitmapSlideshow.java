/*
 * Shows a sequence of drawable resources in one ImageView, one image per interval. Each bitmap is
 * decoded on an io thread and set on the main thread. Calls must come in order: configure stores
 * the ids and resets the position, then loadInto binds the view, shows the first image and decodes
 * the second one ahead. startSlideshow then runs a timer; each tick hands the pre-decoded bitmap
 * to the view and decodes the one after it. The fields carry state between these steps, and
 * getInstance always returns one shared object, so that state persists across uses.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 在 ImageView 上加载图片资源，并在设定的间隔后切换到下一张，实现动画演示
 */
public class BitmapSlideshow {
    /**
     * Created lazily by getInstance and then reused, so every caller of getInstance works on the
     * same ids, view, bitmaps and timer.
     */
    private static BitmapSlideshow instance;
    private int[] resourceIds;
    private long intervalMs;
    /**
     * Holds the bitmap decoded one step before it is shown; it stays null until a decode of a
     * second image has run.
     */
    private Bitmap currentBitmap;
    /**
     * Only ever assigned from currentBitmap during a tick, and read by the main-thread subscriber,
     * which sets it on the view.
     */
    private Bitmap nextBitmap;
    private ImageView imageView;
    /**
     * Starts at 1 because resourceIds[0] is shown by loadInto. When there is more than one id,
     * loadInto decodes index 1 ahead; each tick moves index on to the image it shows.
     */
    private int index = 1;
    private int firstResourceId;
    /**
     * Set by subscribe in startSlideshow; the subscriber disposes it itself once the last image is
     * past or a tick fails.
     */
    private Disposable timerDisposable;
    private Disposable loadDisposable;

    public static BitmapSlideshow getInstance() {
        if (instance == null) {
            instance = new BitmapSlideshow();
        }
        return instance;
    }

    /**
     * 解码的关键在这个类Options的2个属性inJustDecodeBounds和inSampleSize
     */
    private BitmapFactory.Options buildSampledOptions(Integer resId) {
        // Needs imageView, so it works only after loadInto has set it. This first decode only
        // fills outWidth and outHeight, without allocating pixels.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(imageView.getResources(), resId, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // Image size is divided by screen size with integer division. Example: a 3000x2000 image
        // on a 1080x1920 screen gives wRatio 3000/1080 = 2 and hRatio 2000/1920 = 1. An image no
        // larger than the screen gives 0, which the decoder treats like 1, so full size.
        int wRatio = imageWidth / CommonUtils.getScreenWidth(imageView.getContext());
        int hRatio = imageHeight / CommonUtils.getScreenHeight(imageView.getContext());
        // The larger ratio is taken so both sides fit; the decoder rounds sizes that are not a
        // power of two down, so 3 acts as 2.
        int inSampleSize = Math.max(wRatio, hRatio);
        //将属性置回为false，然后decode的时候才会真正的去按照我们设定的缩放比去缩放
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Lets callers dispose the timer to stop the slideshow early; it is null before startSlideshow
     * has run.
     */
    public Disposable getTimerDisposable() {
        return timerDisposable;
    }

    /**
     * Disposing it before the decode finishes keeps the first image from being set on the view.
     */
    public Disposable getLoadDisposable() {
        return loadDisposable;
    }

    /**
     * @param intervalMs  两张图片之间的间隔
     * @param resIdsArray 图片Id数组，可以传一张也可以多张
     */
    public BitmapSlideshow configure(long intervalMs, int... resIdsArray) {
        // Both fields are assigned before the empty check, so an empty array still replaces
        // intervalMs and resourceIds before the exception is thrown.
        this.intervalMs = intervalMs;
        this.resourceIds = resIdsArray;
        index = 1;
        if (resIdsArray.length == 0) {
            throw new RuntimeException("不能是空数组");
        }
        firstResourceId = resIdsArray[0];
        return this;
    }

    /**
     * 加载第一张图片展示在imageView上
     */
    public BitmapSlideshow loadInto(ImageView imageView) {
        this.imageView = imageView;
        loadDisposable = Observable.just(firstResourceId)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Bitmap>() {
                    @Override
                    public Bitmap apply(Integer resId) throws Exception {
                        // The options come from the first image's size and are reused for the
                        // second decode, so both bitmaps share one inSampleSize.
                        BitmapFactory.Options options = buildSampledOptions(resId);
                        if (resourceIds.length > 1) {
                            // index is 1 here after configure, so this decodes resourceIds[1], the
                            // image the first tick shows.
                            currentBitmap = BitmapFactory.decodeResource(BitmapSlideshow.this.imageView.getResources(), resourceIds[index], options);
                        }
                        return BitmapFactory.decodeResource(BitmapSlideshow.this.imageView.getResources(), resId, options);
                    }
                })
                // A failed decode ends the chain without a bitmap; the reactive library rejects null.
                .onErrorResumeNext(new Function<Throwable, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(Throwable e) throws Exception {
                        return Observable.empty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // Runs on the main thread because of the observeOn before subscribe, as
                        // view changes require.
                        BitmapSlideshow.this.imageView.setImageBitmap(bitmap);
                    }
                });
        return this;
    }

    /**
     * 开始播放动画
     */
    public synchronized void startSlideshow() {
        // interval ticks every intervalMs, advancing one image per tick until the last one.
        timerDisposable = Observable.interval(intervalMs, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long aLong) throws Exception {
                        // The bitmap decoded on the previous step (resourceIds[index - 1] after the
                        // increment) becomes nextBitmap and is the one shown. The decode below
                        // prepares the image after it, while there is one.
                        index++;
                        // With no bitmap decoded ahead, nextBitmap keeps its previous value.
                        if (currentBitmap != null) {
                            nextBitmap = currentBitmap;
                        }
                        // Once the last image has been shown, false is emitted and the subscriber
                        // disposes the timer.
                        if (index > resourceIds.length) {
                            return false;
                        }
                        // Trace with three ids: tick one makes index 2, shows resourceIds[1] and
                        // decodes resourceIds[2]. Tick two makes index 3, shows resourceIds[2] and
                        // decodes nothing. Tick three makes index 4 and stops the timer.
                        if (index < resourceIds.length) {
                            BitmapFactory.Options options = buildSampledOptions(resourceIds[index]);
                            currentBitmap = BitmapFactory.decodeResource(imageView.getResources(), resourceIds[index], options);
                        }
                        return true;
                    }
                })
                .onErrorReturn(new Function<Throwable, Boolean>() {
                    // Any exception in a tick, such as a failed decode, becomes false, which makes
                    // the subscriber dispose the timer.
                    @Override
                    public Boolean apply(Throwable throwable) throws Exception {
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            imageView.setImageBitmap(nextBitmap);
                        } else {
                            timerDisposable.dispose();
                        }
                    }
                });
    }

}

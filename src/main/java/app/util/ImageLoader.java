/*
 * Loads images into ImageViews with Glide, either from an in-memory Bitmap or from a URL. Every
 * path applies the options from getRequestOptions, so all of them show the same placeholder while
 * loading and on error. Bitmap loads are tied to the given Activity and skipped once it is
 * destroyed. URL loads use the application context, skip the disk cache, and do nothing when the
 * URL is null.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltatix.astrology.zodiac.signs.free.MmoApplication;
import com.seltatix.astrology.zodiac.signs.free.R;

public final class ImageLoader {
    public static final ImageLoader instance;
    public static final ImageLoader INSTANCE;

    /**
     * Builds a new options object on each call, so no caller can change the options another caller
     * gets.
     */
    public static RequestOptions getRequestOptions() {
        return new RequestOptions()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .priority(Priority.HIGH);
    }

    public static void loadBitmap(Activity context, ImageView imageView, Bitmap bitmap) {
        // Glide.with throws for a destroyed Activity, so this check turns that case into a debug
        // log line and no load.
        if (!context.isDestroyed()) {
            BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
            Glide.with(context).load(drawable).apply(getRequestOptions()).into(imageView);
        } else {
            Log.d("Glide", "activity is destory");
        }

    }

    public static void loadUrl(ImageView imageView, String url) {
        if (url != null) {
            RequestBuilder<Drawable> request = Glide.with(MmoApplication.Companion.getInstance().getApplicationContext())
                    .asDrawable().apply(getRequestOptions());
            request.load(url);
            // With no disk cache, a URL that is not already in memory is fetched again on each
            // call.
            request.diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

    public static void loadUrlResized(ImageView imageView, String url, int width, int height) {
        if (url != null) {
            RequestBuilder<Drawable> request = Glide.with(MmoApplication.Companion.getInstance().getApplicationContext())
                    .asDrawable().apply(getRequestOptions());
            request.load(url);
            RequestBuilder<Drawable> requestResized = request.diskCacheStrategy(DiskCacheStrategy.NONE).override(width, height);
            // A thumbnail at 0.1 of the requested size is shown first; for an override of 400 by
            // 300 that is about 40 by 30.
            requestResized.thumbnail(0.1F);
            requestResized.into(imageView);
        }
    }

    static {
        // Both static fields refer to this one object.
        ImageLoader loader = new ImageLoader();
        instance = loader;
        INSTANCE = loader;
    }
}

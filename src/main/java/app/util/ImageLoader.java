package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.seltatix.astrology.zodiac.signs.free.MmoApplication;
import com.seltatix.astrology.zodiac.signs.free.R;

/**
 * Shared loader with one options setup: the placeholder image plus Priority.HIGH.
 */
public final class ImageLoader {
    public static final ImageLoader instance;

    public final d.b.a.n.e_2 getRequestOptions() {
        d.b.a.n.a options = ((d.b.a.n.e_2) new d.b.a.n.e_2()
                .b0(R.mipmap.placeholder)
                .i(R.mipmap.placeholder))
                .c0(Priority.HIGH);
        return (d.b.a.n.e_2) options;
    }

    public final void loadBitmap(Activity context, ImageView imageView, Bitmap bitmap) {
        // A destroyed activity gets no load; the call only writes a debug line.
        if (!context.isDestroyed()) {
            BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
            d.b.a.b_2.t(context).p(drawable).a(this.getRequestOptions()).E0(imageView);
        } else {
            Log.d("Glide", "activity is destory");
        }

    }

    public final void loadUrl(ImageView imageView, String url) {
        // A null url leaves the ImageView unchanged, placeholder included.
        if (url != null) {
            // Bound to the application context, not to an activity, so the request does not follow
            // any activity's lifecycle.
            d.b.a.e_2 request = d.b.a.b_2.u(MmoApplication.Companion.getInstance().getApplicationContext())
                    .j().a(this.getRequestOptions());
            request.K0(url);
            ((d.b.a.e_2) request.f(d.b.a.j.j.h_2.c)).E0(imageView);
        }
    }

    public final void loadUrlResized(ImageView imageView, String url, int width, int height) {
        if (url != null) {
            d.b.a.e_2 request = d.b.a.b_2.u(MmoApplication.Companion.getInstance().getApplicationContext())
                    .j().a(this.getRequestOptions());
            request.K0(url);
            d.b.a.e_2 requestResized = (d.b.a.e_2)((d.b.a.e_2) request.f(d.b.a.j.j.h_2.c)).a0(width, height);
            // 0.1F is passed with the width and height set just above.
            requestResized.N0(0.1F);
            requestResized.E0(imageView);
        }
    }

    static {
        ImageLoader loader = new ImageLoader();
        instance = loader;
    }
}

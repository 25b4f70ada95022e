/*
 * Spins an ImageView in two ways: start keeps one ObjectAnimator in a static field that stop,
 * pause and resume then act on, while createRotateAnimation returns a separate view Animation that
 * the caller must start.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public final class SpinAnimator {
    public static final SpinAnimator instance = new SpinAnimator();
    public static ObjectAnimator animator;

    public static void start(ImageView view) {
        animator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, 360.0F});
        // Each turn starts again from 0°, without limit.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // One full turn per 1000 ms, a steady 360° per second under the linear interpolator.
        animator.setDuration(1000L);
        animator.start();
    }

    /**
     * start must run first, since animator is null until then; a later start replaces the field
     * with a new animator.
     */
    public static void stop() {
        animator.cancel();
    }

    public static void pause() {
        animator.pause();
    }

    public static void resume() {
        animator.resume();
    }

    public static Animation createRotateAnimation() {
        // Relative to itself, 0.5F, 0.5F puts the pivot at the view's centre.
        RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // Twice the speed of start: one turn per 500 ms. Fill-after keeps the final rotation
        // applied once the animation ends.
        rotate.setDuration(500L);
        rotate.setFillAfter(true);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        return rotate;
    }
}

/*
 * Runs on the splash handler after its delay, sending the splash activity to its next screen and
 * then closing it.
 */
package com.seltatix.astrology.zodiac.signs.free.activity;

public final class FinishRunnable implements Runnable {

    public final SplashActivity activity;

    @Override
    public final void run() {
        activity.routeByIntent();
        activity.finish();
    }

    public FinishRunnable(SplashActivity activity) {
        this.activity = activity;
    }
}

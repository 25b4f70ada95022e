/*
 * ViewPager whose swipe paging can be switched off with setNoScroll. When noScroll is set, it
 * never intercepts touches, so its children still receive them. It also consumes its own touch
 * events without handing them to ViewPager, so no page change can come from a drag.
 */
package com.seltatix.astrology.zodiac.signs.free.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class NoScrollViewPager extends ViewPager {
    public boolean noScroll;

    public final void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Returning true claims the event while doing nothing with it.
        return this.noScroll ? true : super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Returning false leaves the gesture to the children.
        return this.noScroll ? false : super.onInterceptTouchEvent(event);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // A null attrs throws here.
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    public NoScrollViewPager(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }


}

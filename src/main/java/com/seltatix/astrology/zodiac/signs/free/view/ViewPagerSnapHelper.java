/*
 * Pager snap helper that computes the snap target as usual and posts it on the LiveEventBus
 * "quotePosition" channel, so observers learn which page a fling will land on.
 */
package com.seltatix.astrology.zodiac.signs.free.view;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class ViewPagerSnapHelper extends PagerSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

        // The result is posted unfiltered, so RecyclerView.NO_POSITION (-1) reaches observers as
        // well.
        int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

        LiveEventBus
                .get("quotePosition", int.class)
                .post(pos);

        return pos;
    }
}

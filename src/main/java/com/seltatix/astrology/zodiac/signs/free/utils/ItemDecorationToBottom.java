package com.seltatix.astrology.zodiac.signs.free.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

/**
 * Leaves a gap of the given dp below every row of a report list, the last one included, so the
 * list does not end flush with the bottom of the screen.
 */
public class ItemDecorationToBottom extends RecyclerView.ItemDecoration {
    private final int bottomPx;

    /**
     * The size is whole dp. The other sides stay 0.
     */
    public ItemDecorationToBottom(int bottomDp) {
        this.bottomPx = CommonUtils.dpToPx(bottomDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomPx;
    }
}

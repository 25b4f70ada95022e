package com.seltatix.astrology.zodiac.signs.free.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

/**
 * Spacing of the compatibility result cards: horizontalDp on both sides, verticalDp between
 * cards and above the first one.
 */
public class CommentDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalPx;
    private final int verticalPx;

    /** Both sizes in dp. */
    public CommentDecoration(float horizontalDp, float verticalDp) {
        this.horizontalPx = CommonUtils.dpToPx(horizontalDp);
        this.verticalPx = CommonUtils.dpToPx(verticalDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalPx;
        outRect.right = horizontalPx;
        outRect.bottom = verticalPx;
        // The first row also gets the gap above it, so it does not touch the list's top edge.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = verticalPx;
        }
    }
}

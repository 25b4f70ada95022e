package com.seltatix.astrology.zodiac.signs.free.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the compatibility result cards: horizontalDp on both sides, verticalDp between
 * cards and above the first one.
 */
public class CommentDecoration extends ArticleDetailDecoration {
    /** Both sizes in dp. */
    public CommentDecoration(float horizontalDp, float verticalDp) {
        super(horizontalDp, verticalDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The parent sets the sides and bottom; only the top is added here.
        super.getItemOffsets(outRect, view, parent, state);
        // The first row also gets the gap above it, so it does not touch the list's top edge.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = verticalPx;
        }
    }
}

package com.seltatix.astrology.zodiac.signs.free.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

/**
 * Spacing of article rows and article paragraphs: horizontalDp on both sides of each row,
 * verticalDp below it.
 */
public class ArticleDetailDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalPx;
    /**
     * Protected so that CommentDecoration can reuse the same gap above the first row.
     */
    protected final int verticalPx;

    /** Both sizes in dp. */
    public ArticleDetailDecoration(float horizontalDp, float verticalDp) {
        this.horizontalPx = CommonUtils.dpToPx(horizontalDp);
        this.verticalPx = CommonUtils.dpToPx(verticalDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // top is never set, so rows get no gap above them. Subclasses add it where needed.
        outRect.left = horizontalPx;
        outRect.right = horizontalPx;
        outRect.bottom = verticalPx;
    }
}

package com.seltatix.astrology.zodiac.signs.free.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

/**
 * Spacing of the answer rows of a quiz question: horizontalDp on both sides, verticalDp below
 * each answer.
 */
public class CommonDecoration3 extends RecyclerView.ItemDecoration {
    private final int horizontalPx;
    private final int verticalPx;

    /** Both sizes in dp. */
    public CommonDecoration3(float horizontalDp, float verticalDp) {
        this.horizontalPx = CommonUtils.dpToPx(horizontalDp);
        this.verticalPx = CommonUtils.dpToPx(verticalDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalPx;
        outRect.right = horizontalPx;
        outRect.bottom = verticalPx;
    }
}

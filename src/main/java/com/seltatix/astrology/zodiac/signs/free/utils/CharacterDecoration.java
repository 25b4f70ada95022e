package com.seltatix.astrology.zodiac.signs.free.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

/**
 * Even gaps in a grid of sign cells: horizontalDp between columns and at both outer edges,
 * verticalDp between rows and above the first row. Each cell takes its share of the column gaps so
 * all cells keep the same width. Outside a GridLayoutManager it acts as a single column.
 */
public class CharacterDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalPx;
    private final int verticalPx;

    /** Both sizes in dp. */
    public CharacterDecoration(float horizontalDp, float verticalDp) {
        this.horizontalPx = CommonUtils.dpToPx(horizontalDp);
        this.verticalPx = CommonUtils.dpToPx(verticalDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no position; its offsets stay as they came.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        // This assumes every item spans one column. A span size lookup with wider items would put
        // the column counts out.
        int column = position % spanCount;
        // With 3 columns and gap g: left/right are g and g/3, 2g/3 and 2g/3, g/3 and g.
        outRect.left = horizontalPx - column * horizontalPx / spanCount;
        // Multiplying before dividing keeps rounding small. With g = 10 px the left/right pairs
        // are 10/3, 7/6 and 4/10, so each inner gap still adds up to 10 and cell widths differ by
        // at most a pixel.
        outRect.right = (column + 1) * horizontalPx / spanCount;
        // Only the first row gets a top gap. After that, the bottom gaps alone separate the rows.
        if (position < spanCount) {
            outRect.top = verticalPx;
        }
        outRect.bottom = verticalPx;
    }
}

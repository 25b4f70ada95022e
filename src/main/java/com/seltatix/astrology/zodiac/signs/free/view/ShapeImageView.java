/*
 * Image view that clips its drawing to a rectangle with rounded corners of radius 12 px. onLayout
 * stores the view size, and onDraw builds the outline from that size before the image view draws.
 * Below API 18, init switches the view to a software layer, so the clip path is applied in
 * software.
 */
package com.seltatix.astrology.zodiac.signs.free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ShapeImageView extends AppCompatImageView {

    /**
     * Measured in pixels, not density-independent units.
     */
    private float radius = 12f;
    public float width;
    public float height;

    public ShapeImageView(Context context) {
        // The this(...) chain already runs init in the three-argument constructor, so init runs
        // three times here and twice in the two-argument constructor. The repeats have no further
        // effect.
        this(context, null);
        init(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);

    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before the first layout, width and height are 0, so no clipping happens. Each corner is
        // a quadratic curve whose control point is the corner itself.
        if (width >= radius && height > radius) {
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }


}

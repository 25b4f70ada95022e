/*
 * Draws a horizontal row of outlined circles, one per page, and fills the circle at currentPage
 * over its outline. The row's size comes from the radius, the gap between circles, the page count
 * and the padding, and onMeasure and onDraw use the same spacing. The XML constructor reads colors
 * and sizes from styled attributes. The setters change the state and redraw, and changes to the
 * page count also request a new layout.
 */
package com.seltatix.astrology.zodiac.signs.free.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.seltatix.astrology.zodiac.signs.free.R;

public class Xcircleindicator extends View {
    /**
     * strokePaint outlines every circle, while fillPaint paints only the current page; applyColors
     * gives them their styles.
     */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int radius = 4;
    /**
     * This is the gap between the edges of neighbouring circles; fields initialise in order, so it
     * starts at the radius's value of 4.
     */
    public int circleInterval = radius;
    public int currentPage;
    public int pageTotalCount = 1;

    public Xcircleindicator(Context context) {
        super(context);
        applyColors(Color.WHITE, Color.WHITE);
    }

    public final void applyColors(int fill, int stroke) {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(stroke);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fill);
    }

    public Xcircleindicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled in the finally block, so it is released even if reading an
        // attribute throws.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.XCircleIndicator);
        try {
            int fill = obtainStyledAttributes.getColor(R.styleable.XCircleIndicator_fillColor, Color.WHITE);
            int stroke = obtainStyledAttributes.getColor(R.styleable.XCircleIndicator_strokeColor, Color.WHITE);
            // getDimension returns pixels as a float, and the cast truncates them; with no
            // attribute, the radius stays at its current value.
            this.radius = (int) obtainStyledAttributes.getDimension(R.styleable.XCircleIndicator_radius, this.radius);
            // The default is the radius just read, not the initial 4: a 6px radius with no
            // interval attribute gives a 6px gap.
            this.circleInterval = (int) obtainStyledAttributes.getDimension(R.styleable.XCircleIndicator_circleInterval, this.radius);
            applyColors(fill, stroke);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    // The second argument is not used.
    public void updatePageTotal(int pageTotalCount, int current) {
        this.pageTotalCount = pageTotalCount;
        // The page count drives the measured width, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public final int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // With MeasureSpec.EXACTLY the parent's size is used as given.
        if (mode != MeasureSpec.EXACTLY) {
            // The height is one diameter plus the vertical padding: a radius of 4 with no padding
            // gives 8.
            int desiredHeight = getPaddingTop() + (this.radius * 2) + getPaddingBottom();
            // With MeasureSpec.AT_MOST the wanted size is capped by the
            // parent's limit.
            if (mode == MeasureSpec.AT_MOST) {
                return Math.min(desiredHeight, size);
            }
            return desiredHeight;
        }
        return size;
    }

    public final int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            // n diameters plus n-1 gaps: 3 pages with radius 4, interval 4 and no padding give 3*8
            // + 2*4 = 32.
            int desiredWidth = getPaddingLeft() + (this.pageTotalCount * 2 * this.radius) + ((this.pageTotalCount - 1) * this.circleInterval) + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                return Math.min(desiredWidth, size);
            }
            return desiredWidth;
        }
        return size;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        // The page index only moves the filled circle, so a redraw is enough.
        invalidate();
    }

    public void setPageTotalCount(int pageTotalCount) {
        this.pageTotalCount = pageTotalCount;
        requestLayout();
        invalidate();
    }

    public void setCircleInterval(int circleInterval) {
        this.circleInterval = circleInterval;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis is resolved on its own against its parent constraint.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = 0;
        // All outlines are drawn first, so the filled circle drawn afterwards sits on top.
        while (i < this.pageTotalCount) {
            // Page i is centred at padding + radius + i*(2*radius + interval); with radius 4 and
            // interval 4 the centres fall at 4, 16 and 28.
            float centerX = getPaddingLeft() + this.radius + (this.radius * 2 + this.circleInterval) * i;
            float centerY = getPaddingTop() + this.radius;
            canvas.drawCircle(centerX, centerY, this.radius, this.strokePaint);
            i++;
        }
        // The same spacing formula places the filled circle exactly over the current page's
        // outline.
        float currentCenterX = getPaddingLeft() + this.radius + (this.radius * 2 + this.circleInterval) * this.currentPage;
        float currentCenterY = getPaddingTop() + this.radius;
        canvas.drawCircle(currentCenterX, currentCenterY, this.radius, this.fillPaint);
    }
}

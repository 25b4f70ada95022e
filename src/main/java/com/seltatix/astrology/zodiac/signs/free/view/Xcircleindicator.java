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
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int radius = 4;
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
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.XCircleIndicator);
        try {
            int fill = obtainStyledAttributes.getColor(1, Color.WHITE);
            int stroke = obtainStyledAttributes.getColor(3, Color.WHITE);
            this.radius = (int) obtainStyledAttributes.getDimension(2, (float) this.radius);
            // Read after the radius so that a missing interval attribute defaults to the radius
            // taken from the attributes, not the field's initial 4.
            this.circleInterval = (int) obtainStyledAttributes.getDimension(0, (float) this.radius);
            applyColors(fill, stroke);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            obtainStyledAttributes.recycle();
        }
    }

    // The second argument is not used.
    public void updatePageTotal(int pageTotalCount2, int current) {
        this.pageTotalCount = pageTotalCount2;
        requestLayout();
        invalidate();
    }

    public final int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // 1073741824 is MeasureSpec.EXACTLY, where the parent's size is used as given.
        if (mode != 1073741824) {
            // Height holds one circle's diameter plus vertical padding.
            int paddingTop = getPaddingTop() + (this.radius * 2) + getPaddingBottom();
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the wanted size is capped by the
            // parent's limit.
            if (mode == Integer.MIN_VALUE) {
                return Math.min(paddingTop, size);
            }
            return paddingTop;
        }
        return size;
    }

    public final int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != 1073741824) {
            // Width is the diameters of all circles plus a gap between each pair. With 3 pages,
            // radius 4 and interval 4, that is 3*8 + 2*4 = 32 plus padding.
            int paddingLeft = getPaddingLeft() + (this.pageTotalCount * 2 * this.radius) + ((this.pageTotalCount - 1) * this.circleInterval) + getPaddingRight();
            if (mode == Integer.MIN_VALUE) {
                return Math.min(paddingLeft, size);
            }
            return paddingLeft;
        }
        return size;
    }

    public void setCurrentPage(int currentPage2) {
        this.currentPage = currentPage2;
        invalidate();
    }

    public void setPageTotalCount(int pageTotalCount2) {
        this.pageTotalCount = pageTotalCount2;
        requestLayout();
        invalidate();
    }

    public void setCircleInterval(int circleInterval2) {
        this.circleInterval = circleInterval2;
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

    public void setRadius(int radius1) {
        this.radius = radius1;
        invalidate();
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = 0;
        // Each page gets an outlined circle. Centres are one diameter plus one interval apart,
        // starting one radius in from the left padding.
        while (i < this.pageTotalCount) {
            float paddingLeft = (float) (getPaddingLeft() + this.radius + (this.radius * 2 + this.circleInterval) * i);
            float paddingTop = (float) (getPaddingTop() + this.radius);
            float f = paddingLeft;
            float f2 = paddingTop;
            canvas.drawCircle(f, f2, (float) this.radius, this.strokePaint);
            i = (int) ((double) (i + 1));
        }
        // The filled circle is drawn last so it covers the outline at the current page's position.
        float paddingLeft2 = (float) (getPaddingLeft() + this.radius + (this.radius * 2 + this.circleInterval) * this.currentPage);
        float paddingTop2 = (float) (getPaddingTop() + this.radius);
        float f3 = paddingLeft2;
        float f4 = paddingTop2;
        canvas.drawCircle(f3, f4, (float) this.radius, this.fillPaint);
    }
}

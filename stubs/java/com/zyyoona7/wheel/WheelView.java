// Stand-in for WheelView (com.zyyoona7:wheelview 1.x, not available here): a vertical picker wheel that
// draws the items around the selected one, scrolls with drags and flings, snaps to an item, and keeps the
// selected position. Only the members the app calls are provided.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {
    /**
     * Fixed at five rows in this stub, while the library lets the number of visible items be set.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int TEXT_ALIGN_LEFT = 0;
    private static final int TEXT_ALIGN_RIGHT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    private List<T> data = new ArrayList<>();
    private float textSize;
    private float lineSpacing;
    private float textBoundaryMargin;
    private float dividerHeight;
    private int normalItemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int dividerColor = Color.BLACK;
    private boolean showDivider;
    private int textAlign = 1;

    private int selectedItemPosition;
    // Distance scrolled from item 0, in pixels; item i is centred when scrollOffsetY == i * itemHeight().
    private int scrollOffsetY;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        setSelectedItemPosition(selectedItemPosition);
        requestLayout();
    }

    /** The item at the selected position, or null while the wheel has no data. */
    public T getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selectedItemPosition);
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /** Positions outside the data are clamped to the first or last item. */
    public void setSelectedItemPosition(int position) {
        // The view always jumps straight to the position; the library also has an overload that
        // scrolls smoothly to it.
        scroller.forceFinished(true);
        selectedItemPosition = clampPosition(position);
        scrollOffsetY = selectedItemPosition * itemHeight();
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        onItemHeightChanged();
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        onItemHeightChanged();
    }

    public float getTextBoundaryMargin() {
        return textBoundaryMargin;
    }

    /** Gap between the text and the view's edge when the text is aligned left or right. */
    public void setTextBoundaryMargin(float textBoundaryMargin) {
        this.textBoundaryMargin = textBoundaryMargin;
        requestLayout();
        invalidate();
    }

    public float getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    public int getNormalItemTextColor() {
        return normalItemTextColor;
    }

    public void setNormalItemTextColor(int normalItemTextColor) {
        this.normalItemTextColor = normalItemTextColor;
        invalidate();
    }

    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    /** 0 = left, 1 = centre, 2 = right. */
    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
        invalidate();
    }

    private int itemHeight() {
        return Math.max(1, Math.round(textSize + lineSpacing));
    }

    private int clampPosition(int position) {
        return data.isEmpty() ? 0 : Math.max(0, Math.min(data.size() - 1, position));
    }

    private int maxOffset() {
        return Math.max(0, data.size() - 1) * itemHeight();
    }

    private void onItemHeightChanged() {
        scroller.forceFinished(true);
        scrollOffsetY = selectedItemPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float widest = 0;
        for (T item : data) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        int width = (int) Math.ceil(widest + 2 * textBoundaryMargin) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x;
        if (textAlign == TEXT_ALIGN_LEFT) {
            paint.setTextAlign(Paint.Align.LEFT);
            x = getPaddingLeft() + textBoundaryMargin;
        } else if (textAlign == TEXT_ALIGN_RIGHT) {
            paint.setTextAlign(Paint.Align.RIGHT);
            x = getWidth() - getPaddingRight() - textBoundaryMargin;
        } else {
            paint.setTextAlign(Paint.Align.CENTER);
            x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        }
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        int centred = Math.round(scrollOffsetY / (float) itemHeight);
        for (int i = 0; i < data.size(); i++) {
            // Items are drawn flat, without the library's optional curved 3D effect.
            float itemCenterY = centerY + i * itemHeight - scrollOffsetY;
            if (itemCenterY < -itemHeight || itemCenterY > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == centred ? selectedItemTextColor : normalItemTextColor);
            canvas.drawText(String.valueOf(data.get(i)), x, itemCenterY + baselineShift, paint);
        }
        if (showDivider) {
            paint.setColor(dividerColor);
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            canvas.drawRect(getPaddingLeft(), top - dividerHeight, getWidth() - getPaddingRight(), top, paint);
            canvas.drawRect(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom + dividerHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is clamped between the first and last item, so this stub has no cyclic
                // mode, unlike the library.
                scrollOffsetY = Math.max(0, Math.min(maxOffset(), scrollOffsetY + Math.round(lastTouchY - event.getY())));
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                settle(-velocityTracker.getYVelocity());
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle(0);
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    /** Scrolls (flinging when fast enough) to the nearest item and makes it the selected one. */
    private void settle(float velocityY) {
        int itemHeight = itemHeight();
        int target;
        if (Math.abs(velocityY) > minFlingVelocity) {
            scroller.fling(0, scrollOffsetY, 0, Math.round(velocityY), 0, 0, 0, maxOffset());
            target = scroller.getFinalY();
        } else {
            target = scrollOffsetY;
        }
        // The selection changes silently here; the library reports the settled item to its
        // item-selected listener, which this stub does not provide.
        selectedItemPosition = clampPosition(Math.round(target / (float) itemHeight));
        int snapped = selectedItemPosition * itemHeight;
        if (scroller.isFinished()) {
            scroller.startScroll(0, scrollOffsetY, 0, snapped - scrollOffsetY);
        } else {
            scroller.setFinalY(snapped);
        }
        postInvalidateOnAnimation();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffsetY = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }
}

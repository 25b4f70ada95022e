package com.seltatix.astrology.zodiac.signs.free.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * Ring that fills clockwise from the top up to a percentage, animated from empty. An optional
 * TextView follows the animation with the text the ProgressFormatter makes.
 */
public class CircleBarView extends View {
    /** Length of one fill animation. */
    public static final long ANIMATION_DURATION_MS = 1500L;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    /** The value the bar fills up to, out of maxProgress. */
    private float totalProgress;
    /**
     * Nothing shown here changes it, so it stays 100 and setProgressNum clamps against it.
     */
    private float maxProgress = 100f;
    /** Animated fraction, 0 to 1, of totalProgress shown now. */
    private float animatedFraction;
    private float strokeWidth;
    private TextView textView;
    private ProgressFormatter formatter;
    private ValueAnimator animator;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 10 dp stroke. onSizeChanged insets the ring by half of it so the stroke stays inside
        // the view.
        strokeWidth = 10f * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // The round cap lengthens each end of the arc by half the stroke width beyond the sweep.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFB74D"));
    }

    /**
     * Animates the bar from empty to progressNum (out of 100), starting after delayMs. A running
     * animation is replaced.
     */
    public void setProgressNum(int progressNum, int delayMs) {
        // Out-of-range input is clamped, e.g. 130 becomes 100 and -5 becomes 0.
        totalProgress = Math.max(0f, Math.min(progressNum, maxProgress));
        if (animator != null) {
            // Cancelled before it is replaced, so the old animation stops writing
            // animatedFraction.
            animator.cancel();
        }
        animatedFraction = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION_MS);
        // A negative delay is treated as none.
        animator.setStartDelay(Math.max(delayMs, 0));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat makes the animated value a Float, so the cast holds.
                animatedFraction = (float) animation.getAnimatedValue();
                updateText();
                invalidate();
            }
        });
        // Writes the starting text now, so the view shows the empty value during the start delay.
        updateText();
        animator.start();
    }

    /** The view that shows the formatted progress while the bar fills. */
    public void setTextView(TextView textView) {
        this.textView = textView;
        // Refreshes at once, so a view set after setProgressNum still shows the current value.
        updateText();
    }

    public void setOnAnimationListener(ProgressFormatter formatter) {
        this.formatter = formatter;
        updateText();
    }

    private void updateText() {
        // Text is written only once both the view and the formatter are set.
        if (textView != null && formatter != null) {
            textView.setText(formatter.formatProgress(animatedFraction, totalProgress, maxProgress));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring is a square of the smaller padded side, centred on the other axis. Example:
        // 200x120 px, no padding, 30 px stroke gives size 120, left 55, top 15, and an oval from
        // 55 to 145 across and 15 to 105 down.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f + strokeWidth / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f + strokeWidth / 2f;
        ringBounds.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(ringBounds, 0f, 360f, false, backgroundPaint);
        // The formatter may restyle the paint on every frame, and the paint keeps what it sets.
        if (formatter != null) {
            formatter.stylePaint(progressPaint, animatedFraction, totalProgress, maxProgress);
        }
        // Example: totalProgress 75 at fraction 0.5 sweeps 135 degrees. A full turn needs 100 with
        // the animation done.
        float sweep = 360f * animatedFraction * totalProgress / maxProgress;
        // -90 starts the arc at twelve o'clock; a positive sweep runs clockwise.
        canvas.drawArc(ringBounds, -90f, sweep, false, progressPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends at the full value, so a view that is attached again without a new bind is not left
        // half filled.
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Lets the user style the bar and word the progress. progress is the animated fraction from 0
     * to 1; the value shown is progress * totalProgress out of maxProgress.
     */
    public interface ProgressFormatter {
        /**
         * progress runs from 0 to 1. The value shown is progress * mTotalProgress out of
         * mMaxProgress.
         */
        void stylePaint(Paint paint, float progress, float mTotalProgress, float mMaxProgress);

        String formatProgress(float progress, float mTotalProgress, float mMaxProgress);
    }
}

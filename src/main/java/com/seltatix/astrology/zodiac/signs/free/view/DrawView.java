/*
 * Draws an annotated hand image: a background bitmap, the hand bitmap inside a rounded outline,
 * landmark dots, a leader path through each finger, rounded name tags for four fingers, four
 * palm-line curves with colored markers, and one tag per curve. setHandData stores the data and
 * posts a redraw. onDraw then calls the finger routine for the "left" or "right" direction, which
 * ends by calling the matching palm-line routine, so every label method runs inside one frame in a
 * fixed order. All steps share one Path and a few Paints, resetting the path and reapplying paint
 * settings before each use. Landmarks arrive as interleaved floats, with point i at indices 2i and
 * 2i+1.
 */
package com.seltatix.astrology.zodiac.signs.free.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class DrawView extends View {
    /**
     * Used for both bitmaps, the hand outline, the finger tags and, through the hand-lines
     * methods, every curve, marker and palm tag. applyPaint rewrites it many times per frame, so
     * the settings from initPaints hold only until the first frame reconfigures it.
     */
    public final Paint strokePaint = new Paint();
    public Bitmap backgroundBitmap;
    public Bitmap handBitmap;
    public RectF handRect;
    /**
     * Interleaved landmark coordinates, x of point i at 2i and y at 2i+1. onDraw draws fingers
     * only when at least 42 values (points 0 to 20) are present.
     */
    public float[] handPoints;
    public final Paint pointPaint = new Paint();
    public final Paint linePaint = new Paint();
    /**
     * Only measured, never drawn with, in this class. Its size 36 matches the size applyPaint
     * gives tag text, and neither paint sets a typeface, so measured widths fit the drawn labels.
     */
    public final Paint textPaint = new Paint();
    /**
     * A single path is reused by every outline. Each builder resets it first, so a path must be
     * drawn before the next one is built.
     */
    public final Path path = new Path();
    /**
     * Read under the keys life, fate, heart and love. Each array holds at least six floats: start
     * x, start y, control x, control y, end x, end y of one quadratic curve.
     */
    public Map<String, float[]> pointMap;
    /**
     * Only "left" and "right" lead to finger and line drawing. Any other value leaves just the
     * landmark dots.
     */
    public String direction = "left";

    /**
     * Tag texts are both drawn and measured to size their boxes, so changing a string resizes its
     * tag.
     */
    public final String indexLabel = "Index finger";
    public final String middleLabel = "Middle finger";
    public final String ringLabel = "Ring finger";
    public final String littleLabel = "Little finger";
    public final String lifeLabel = "Life line";
    public final String fateLabel = "Fate line";
    public final String headLabel = "Head line";
    public final String heartLabel = "Heart line";

    public DrawView(Context context) {
        super(context);

        Intrinsics.checkNotNullParameter(context, "context");
        // Every constructor ends here, so the paints are configured whichever constructor creates
        // the view.
        this.initPaints();
    }

    public DrawView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.initPaints();
    }

    public DrawView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        this.initPaints();
    }

    public final void initPaints() {
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(15.0F);
        this.strokePaint.setColor(Color.parseColor("#ADF2FF"));
        // A round cap at width 15 makes drawPoints render each landmark as a 15 px round dot
        // rather than a square.
        this.pointPaint.setAntiAlias(true);
        this.pointPaint.setStrokeCap(Paint.Cap.ROUND);
        this.pointPaint.setStrokeWidth(15.0F);
        this.pointPaint.setColor(-53253);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(5.0F);
        this.linePaint.setColor(Color.parseColor("#C300FF"));
        this.textPaint.setTextSize(36.0F);
        this.textPaint.setStrokeWidth(1.0F);
        this.textPaint.setAntiAlias(true);
    }

    /**
     * Each checkNotNullParameter throws NullPointerException naming the parameter. The direction
     * is stored even when handPoints is null, but then nothing else changes and no redraw is
     * posted, so the new direction shows only on a later redraw with the old data.
     */
    public final void setHandData(float[] handPoints, String direction, Bitmap handBitmap, Bitmap backgroundBitmap, Map<String, float[]> mapData, RectF handRect) {
        Intrinsics.checkNotNullParameter(direction, "direction");
        Intrinsics.checkNotNullParameter(handBitmap, "bitmap1");
        Intrinsics.checkNotNullParameter(backgroundBitmap, "bitmap2");
        Intrinsics.checkNotNullParameter(mapData, "m");
        Intrinsics.checkNotNullParameter(handRect, "handRF");
        this.direction = direction;
        if (handPoints == null) {
            return;
        }

        this.handPoints = handPoints;
        this.handBitmap = handBitmap;
        this.backgroundBitmap = backgroundBitmap;
        this.handRect = handRect;
        // The array and map are kept by reference, so the caller's later changes to them appear in
        // the next frame. postInvalidate lets this method be called off the UI thread.
        this.pointMap = mapData;
        this.postInvalidate();
    }

    // style 1 fills, any other value strokes
    public final void applyPaint(int color, float strokeWidth, float textSize, int style, Paint paint) {
        // All five attributes are set on every call because one Paint alternates between strokes,
        // fills and text within a frame. For example, applyPaint(WHITE, 1, 36, 1, p) readies p for
        // tag text.
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setStyle(style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);

    }

    // Leader line from the label box to the finger base (except the thumb), then through the finger's joints
    public final Path buildFingerPath(Path path, int startIndex, int endIndex, float[] handPoints) {
        // Resetting means the returned path holds only this finger. The same Path object is
        // returned, so the caller must draw it before the next build.
        path.reset();
        // The start point must lie inside the array and the range must be non-empty; otherwise the
        // empty path is returned.
        if (startIndex < handPoints.length / 2 && endIndex < handPoints.length && startIndex <= endIndex) {
            // Offsets put each leader's start at the vertical middle and inner edge of that
            // finger's tag. Example: on the left hand, point 5 at (400, 600) starts at (320, 550),
            // runs right to (400, 550), then down to the base. drawLeftFingers places the index
            // tag's right edge at 320 with its center at 550.
            if (Intrinsics.areEqual(this.direction, "left")) {
                // Point 1 gets no leader; the path starts at the point itself.
                if (startIndex == 1) {
                    path.moveTo(handPoints[startIndex * 2], handPoints[1 + startIndex * 2]);
                } else if (startIndex == 5) {
                    path.moveTo(handPoints[startIndex * 2] - 80F, handPoints[1 + startIndex * 2] - 50);
                    path.lineTo(handPoints[startIndex * 2] - 0F, handPoints[1 + startIndex * 2] - 50);
                    path.lineTo(handPoints[startIndex * 2], handPoints[1 + startIndex * 2]);
                } else if (startIndex == 9) {
                    path.moveTo(handPoints[startIndex * 2] - 80F, handPoints[1 + startIndex * 2] - 150);
                    path.lineTo(handPoints[startIndex * 2] - 0F, handPoints[1 + startIndex * 2] - 150);
                    path.lineTo(handPoints[startIndex * 2], handPoints[1 + startIndex * 2]);
                } else if (startIndex == 13) {
                    path.moveTo(handPoints[startIndex * 2] + 80F, handPoints[1 + startIndex * 2] - 100);
                    path.lineTo(handPoints[startIndex * 2] - 0F, handPoints[1 + startIndex * 2] - 100);
                    path.lineTo(handPoints[startIndex * 2], handPoints[1 + startIndex * 2]);
                } else {
                    path.moveTo(handPoints[startIndex * 2] + 10F, handPoints[1 + startIndex * 2] - 50);
                    path.lineTo(handPoints[startIndex * 2] - 0F, handPoints[1 + startIndex * 2] - 50);
                    path.lineTo(handPoints[startIndex * 2], handPoints[1 + startIndex * 2]);
                }
            } else if (Intrinsics.areEqual(this.direction, "right")) {
                if (startIndex == 1) {
                    path.moveTo(handPoints[startIndex * 2], handPoints[1 + startIndex * 2]);
                } else if (startIndex == 5) {
                    path.moveTo(handPoints[startIndex * 2] + 80F, handPoints[1 + startIndex * 2] - 50);
                    path.lineTo(handPoints[startIndex * 2] - 0F, handPoints[1 + startIndex * 2] - 50);
                    path.lineTo(handPoints[startIndex * 2], handPoints[1 + startIndex * 2]);
                } else if (startIndex == 9) {
                    path.moveTo(handPoints[startIndex * 2] + 80F, handPoints[1 + startIndex * 2] - 150);
                    path.lineTo(handPoints[startIndex * 2] - 0F, handPoints[1 + startIndex * 2] - 150);
                    path.lineTo(handPoints[startIndex * 2], handPoints[1 + startIndex * 2]);
                } else if (startIndex == 13) {
                    path.moveTo(handPoints[startIndex * 2] - 80F, handPoints[1 + startIndex * 2] - 100);
                    path.lineTo(handPoints[startIndex * 2] - 0F, handPoints[1 + startIndex * 2] - 100);
                    path.lineTo(handPoints[startIndex * 2], handPoints[1 + startIndex * 2]);
                } else {
                    path.moveTo(handPoints[startIndex * 2] - 10F, handPoints[1 + startIndex * 2] - 50);
                    path.lineTo(handPoints[startIndex * 2] - 0F, handPoints[1 + startIndex * 2] - 50);
                    path.lineTo(handPoints[startIndex * 2], handPoints[1 + startIndex * 2]);
                }
            }
            // Continues through each later point up to endIndex inclusive, so 5..8 adds points 6,
            // 7 and 8. A single-point range skips the loop.
            if (startIndex + 1 <= endIndex) {
                for (int i = startIndex + 1; ; ++i) {
                    path.lineTo(handPoints[i * 2], handPoints[1 + i * 2]);
                    if (i == endIndex) break;
                }
            }
            return path;
        }
        return path;
    }

    /**
     * Forces a 10 px white stroke every time, so the paint argument's earlier state does not
     * matter. The shared path is reset so only this curve is drawn.
     */
    public final void drawCurve(float startX, float startY, float controlX, float controlY, float endX, float endY, Canvas canvas, Paint paint, Path path) {
        path.reset();
        applyPaint(Color.WHITE, 10F, 0F, 2, paint);
        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, endX, endY);
        canvas.drawPath(path, paint);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);

        // The background goes first, at the origin, so everything else is drawn over it.
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0F, 0F, strokePaint);
        }
        if (handBitmap != null) {
            // The hand bitmap sits 8 px right of the rectangle's left edge, at its top. The 15 px
            // outline is then stroked on handRect itself with 40 px corner radii. handRect is set
            // together with handBitmap in setHandData.
            float value = handRect.left + 8;
            float value1 = handRect.top;
            canvas.drawBitmap(handBitmap, value, value1, strokePaint);
            applyPaint(Color.parseColor("#ADF2FF"), 15F, 0F, 2, strokePaint);
            canvas.drawRoundRect(handRect, 40F, 40F, strokePaint);
        }
        // 42 floats cover points 0 to 20. Point 20, the highest index any finger path reads, uses
        // indices 40 and 41.
        if (this.handPoints != null && handPoints.length >= 42) {
            // Point 0 is moved to the canvas origin, so its dot is drawn at the top-left corner.
            // This writes into the array given to setHandData; no later step reads point 0.
            this.handPoints[0] = 0F;
            this.handPoints[1] = 0F;
            canvas.drawPoints(this.handPoints, this.pointPaint);
            if (Intrinsics.areEqual(this.direction, "left")) {
                drawLeftFingers(canvas, strokePaint, path, linePaint, textPaint);
            } else if (Intrinsics.areEqual(this.direction, "right")) {
                drawRightFingers(canvas, strokePaint, path, linePaint, textPaint);
            }
        }
    }

    /**
     * Ties the life curve's start to a tag under point 1's y that ends at point 2's x. Example:
     * life start (300, 900), point 1 y 700, point 2 x 260. The leader runs (350, 920) to (310,
     * 780) to (260, 780). The box spans x 200-w to 260 and y 742 to 818, with the text baseline at
     * 792.
     */
    public final void drawLifeLabel(float eX, float eY, Canvas canvas, Paint lineP, Path path, Paint textP) {
        path.reset();
        applyPaint(Color.parseColor("#1DDAC0"), 5F, 0F, 2, lineP);
        // Starts 50 px right of and 20 px below the curve start, next to the life marker that
        // drawLeftHandLines puts at +50, +25.
        path.moveTo(eX + 50, eY + 20);
        float value = handPoints[4] + 50;
        float value1 = handPoints[3] + 80;
        path.lineTo(value, value1);
        value = handPoints[4];
        value1 = handPoints[3] + 80;
        path.lineTo(value, value1);
        canvas.drawPath(path, lineP);
        applyPaint(Color.parseColor("#1DDAC0"), 5F, 0F, 1, lineP);
        value1 = 30;
        // The box's left edge lies 30 px padding, the measured text width and another 30 px left
        // of its right edge. The text starts 30 px inside, so it sits centered horizontally.
        float value2 = handPoints[4] - value1 - textP.measureText(lifeLabel) - value1;
        float value3 = handPoints[3] + 80;
        float value4 = 38;
        float value5 = handPoints[4];
        float value6 = handPoints[3] + 80 + value4;
        canvas.drawRoundRect(value2, value3 - value4, value5, value6, 44F, 44F, lineP);
        applyPaint(Color.WHITE, 1F, 36F, 1, lineP);
        String text = lifeLabel;
        float x = handPoints[4] - value1 - textP.measureText(lifeLabel);
        float y = handPoints[3] + 80 + 12;
        canvas.drawText(text, x, y, lineP);
    }

    /**
     * Draws the four curves first, then all markers, then the tags, so markers and tags sit on top
     * of the curves. Keys map to tags as life to Life line, fate to Fate line, heart to Head line
     * and love to Heart line.
     */
    public final void drawLeftHandLines(Canvas canvas, Paint linePaint, Path path, Paint textPaint) {
        // An empty map skips all palm lines. Otherwise each of the four keys must be present with
        // a six-float array.
        if (!pointMap.isEmpty()) {

            drawCurve(pointMap.get("life")[0], pointMap.get("life")[1], pointMap.get("life")[2], pointMap.get("life")[3], pointMap.get("life")[4], pointMap.get("life")[5], canvas, linePaint, path);//mark 1
            drawCurve(pointMap.get("fate")[0], pointMap.get("fate")[1], pointMap.get("fate")[2], pointMap.get("fate")[3], pointMap.get("fate")[4], pointMap.get("fate")[5], canvas, linePaint, path);//mark 2
            drawCurve(pointMap.get("heart")[0], pointMap.get("heart")[1], pointMap.get("heart")[2], pointMap.get("heart")[3], pointMap.get("heart")[4], pointMap.get("heart")[5], canvas, linePaint, path);//mark 3
            drawCurve(pointMap.get("love")[0], pointMap.get("love")[1], pointMap.get("love")[2], pointMap.get("love")[3], pointMap.get("love")[4], pointMap.get("love")[5], canvas, linePaint, path);//mark 4
            // From here linePaint is set by hand to fill, and each radius-10 circle takes the
            // color of its tag.
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.parseColor("#1DDAC0"));
            canvas.drawCircle(pointMap.get("life")[0] + 50, pointMap.get("life")[1] + 25, 10F, linePaint);//mark 1
            linePaint.setColor(Color.parseColor("#0072FF"));
            // The fate marker sits at the curve's start x, halfway between its start and end y;
            // start y 500 and end y 900 give 700. drawFateLabel begins its leader at this same
            // point.
            canvas.drawCircle(pointMap.get("fate")[0], pointMap.get("fate")[1] + (pointMap.get("fate")[5] - pointMap.get("fate")[1]) / 2, 10F, linePaint);//mark 2
            linePaint.setColor(Color.parseColor("#FAB653"));
            // The head marker sits 100 px left of and 70 px above the heart curve's end, where
            // drawHeadLabel begins its leader.
            canvas.drawCircle(pointMap.get("heart")[4] - 100, pointMap.get("heart")[5] - 70, 10F, linePaint);//mark 3
            linePaint.setColor(Color.parseColor("#FF6754"));
            canvas.drawCircle(pointMap.get("love")[0], pointMap.get("love")[1], 10F, linePaint);//mark 4
            // Each tag method reapplies the paint itself, so the fill left by the markers does not
            // carry over.
            drawLifeLabel(pointMap.get("life")[0], pointMap.get("life")[1], canvas, linePaint, path, textPaint);//life
            drawFateLabel(pointMap.get("fate")[0], pointMap.get("fate")[1], pointMap.get("fate")[5], canvas, linePaint, path, textPaint);//fate
            drawHeadLabel(pointMap.get("heart")[4], pointMap.get("heart")[5], canvas, linePaint, path, textPaint);//head
            drawHeartLabel(pointMap.get("love")[0], pointMap.get("love")[1], canvas, linePaint, path, textPaint);//heart
        }
    }

    /**
     * Draws the five finger paths with linePaint, then four tag boxes, then their text, then the
     * palm lines. strokeP is reconfigured between these stages and passed on to drawLeftHandLines.
     * Points 1 to 4 get a path but no tag.
     */
    public final void drawLeftFingers(Canvas canvas, Paint strokeP, Path fingerPath, Paint linePaint, Paint textPaint) {
        canvas.drawPath(buildFingerPath(fingerPath, 1, 4, handPoints), linePaint);
        canvas.drawPath(buildFingerPath(fingerPath, 5, 8, handPoints), linePaint);
        canvas.drawPath(buildFingerPath(fingerPath, 9, 12, handPoints), linePaint);
        canvas.drawPath(buildFingerPath(fingerPath, 13, 16, handPoints), linePaint);
        canvas.drawPath(buildFingerPath(fingerPath, 17, 20, handPoints), linePaint);
        applyPaint(Color.parseColor("#9C00CC"), 5F, 0F, 1, strokeP);
        // Tag boxes are 84 px tall and centered on the leader heights from buildFingerPath: index
        // and little at y-50, middle at y-150 and ring at y-100 of the base point. Index and
        // middle tags extend left from x-80; ring (from x+80) and little (from x+10) extend right.
        float p0 = handPoints[10] - 80 - 30 - textPaint.measureText(indexLabel) - 30;
        float p1 = handPoints[11] - 92;
        float p2 = handPoints[10] - 80;
        float p3 = handPoints[11] - 8;
        canvas.drawRoundRect(p0, p1, p2, p3, 44F, 44F, strokeP);
        float p5 = handPoints[18] - 80 - 30 - textPaint.measureText(middleLabel) - 30;
        float p6 = handPoints[19] - 192;
        float p7 = handPoints[18] - 80;
        float p8 = handPoints[19] - 108;
        canvas.drawRoundRect(p5, p6, p7, p8, 44F, 44F, strokeP);
        float p10 = handPoints[26] + 80;
        float p11 = handPoints[27] - 142;
        float p12 = handPoints[26] + 80 + 30 + textPaint.measureText(ringLabel) + 30;
        float p13 = handPoints[27] - 58;
        canvas.drawRoundRect(p10, p11, p12, p13, 44F, 44F, strokeP);
        float p15 = handPoints[34] + 10;
        float p16 = handPoints[35] - 92;
        float p17 = handPoints[34] + 10 + 30 + textPaint.measureText(littleLabel) + 30;
        float p18 = handPoints[35] - 8;
        canvas.drawRoundRect(p15, p16, p17, p18, 44F, 44F, strokeP);
        applyPaint(Color.WHITE, 1F, 36F, 1, strokeP);
        String text = indexLabel;
        // Text starts 30 px inside each box, with its baseline 12 px below the box center. For
        // example, index base y 600 gives a box from 508 to 592 and a baseline at 562.
        float p20 = handPoints[10] - 80 - textPaint.measureText(indexLabel) - 30;
        float p21 = handPoints[11] - 50 + 12;
        canvas.drawText(text, p20, p21, strokeP);
        String mText = middleLabel;
        float p24 = handPoints[18] - 80 - textPaint.measureText(middleLabel) - 30;
        float p25 = handPoints[19] - 150 + 12;
        canvas.drawText(mText, p24, p25, strokeP);
        String rText = ringLabel;
        float p27 = handPoints[26] + 80 + 30;
        float p28 = handPoints[27] - 100 + 12;
        canvas.drawText(rText, p27, p28, strokeP);
        String sText = littleLabel;
        float p30 = handPoints[34] + 10 + 30;
        float p31 = handPoints[35] - 50 + 12;
        canvas.drawText(sText, p30, p31, strokeP);
        // Palm lines are drawn last on the same strokeP, which is left with white fill from the
        // text step and is reset inside.
        drawLeftHandLines(canvas, strokeP, fingerPath, textPaint);
    }

    /**
     * Same order and keys as drawLeftHandLines, with the life and head markers moved to the
     * mirrored side: life at -50, +20 of the curve start and head at +120, -45 of the heart
     * curve's end. The mirrored tag methods begin their leaders at those points.
     */
    public final void drawRightHandLines(Canvas canvas, Paint linePaint, Path path, Paint textPaint) {
        if (!pointMap.isEmpty()) {
            drawCurve(pointMap.get("life")[0], pointMap.get("life")[1], pointMap.get("life")[2], pointMap.get("life")[3], pointMap.get("life")[4], pointMap.get("life")[5], canvas, linePaint, path);//life
            drawCurve(pointMap.get("fate")[0], pointMap.get("fate")[1], pointMap.get("fate")[2], pointMap.get("fate")[3], pointMap.get("fate")[4], pointMap.get("fate")[5], canvas, linePaint, path);//fate
            drawCurve(pointMap.get("heart")[0], pointMap.get("heart")[1], pointMap.get("heart")[2], pointMap.get("heart")[3], pointMap.get("heart")[4], pointMap.get("heart")[5], canvas, linePaint, path);//head
            drawCurve(pointMap.get("love")[0], pointMap.get("love")[1], pointMap.get("love")[2], pointMap.get("love")[3], pointMap.get("love")[4], pointMap.get("love")[5], canvas, linePaint, path);//heart
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.parseColor("#1DDAC0"));
            canvas.drawCircle(pointMap.get("life")[0] - 50, pointMap.get("life")[1] + 20, 10F, linePaint);
            linePaint.setColor(Color.parseColor("#0072FF"));
            canvas.drawCircle(pointMap.get("fate")[0], pointMap.get("fate")[1] + (pointMap.get("fate")[5] - pointMap.get("fate")[1]) / 2, 10F, linePaint);
            linePaint.setColor(Color.parseColor("#FAB653"));
            canvas.drawCircle(pointMap.get("heart")[4] + 120, pointMap.get("heart")[5] - 45, 10F, linePaint);
            linePaint.setColor(Color.parseColor("#FF6754"));
            canvas.drawCircle(pointMap.get("love")[0], pointMap.get("love")[1], 10F, linePaint);
            drawLifeLabelMirrored(pointMap.get("life")[0], pointMap.get("life")[1], canvas, linePaint, path, textPaint);

            drawFateLabelMirrored(pointMap.get("fate")[0], pointMap.get("fate")[1], pointMap.get("fate")[5], canvas, linePaint, path, textPaint);

            drawHeadLabelMirrored(pointMap.get("heart")[4], pointMap.get("heart")[5], canvas, linePaint, path, textPaint);

            drawHeartLabelMirrored(pointMap.get("love")[0], pointMap.get("love")[1], canvas, linePaint, path, textPaint);
        }

    }

    /**
     * Mirror of drawLeftFingers with the same vertical placement. Index and middle tags extend
     * right from x+80; ring tags extend left from x-80 and little tags from x-10, matching the
     * right-hand leaders.
     */
    public final void drawRightFingers(Canvas canvas, Paint strokeP, Path path, Paint linesPaint, Paint textPaint) {
        canvas.drawPath(buildFingerPath(path, 1, 4, handPoints), linesPaint);
        canvas.drawPath(buildFingerPath(path, 5, 8, handPoints), linesPaint);
        canvas.drawPath(buildFingerPath(path, 9, 12, handPoints), linesPaint);
        canvas.drawPath(buildFingerPath(path, 13, 16, handPoints), linesPaint);
        canvas.drawPath(buildFingerPath(path, 17, 20, handPoints), linesPaint);
        applyPaint(Color.parseColor("#9C00CC"), 5F, 0F, 1, strokeP);
        float p0 = handPoints[10] + 80;
        float p1 = handPoints[11] - 92;
        float p2 = handPoints[10] + 80 + 30 + textPaint.measureText(indexLabel) + 30;
        float p3 = handPoints[11] - 8;
        canvas.drawRoundRect(p0, p1, p2, p3, 44F, 44F, strokeP);
        float p5 = handPoints[18] + 80;
        float p6 = handPoints[19] - 192;
        float p7 = handPoints[18] + 80 + 30 + textPaint.measureText(middleLabel) + 30;
        float p8 = handPoints[19] - 108;
        canvas.drawRoundRect(p5, p6, p7, p8, 44F, 44F, strokeP);
        float p10 = handPoints[26] - 80 - 30 - textPaint.measureText(ringLabel) - 30;
        float p11 = handPoints[27] - 142;
        float p12 = handPoints[26] - 80;
        float p13 = handPoints[27] - 58;
        canvas.drawRoundRect(p10, p11, p12, p13, 44F, 44F, strokeP);
        float p15 = handPoints[34] - 10 - 30 - textPaint.measureText(littleLabel) - 30;
        float p16 = handPoints[35] - 92;
        float p17 = handPoints[34] - 10;
        float p18 = handPoints[35] - 8;
        canvas.drawRoundRect(p15, p16, p17, p18, 44F, 44F, strokeP);
        applyPaint(Color.WHITE, 1F, 36F, 1, strokeP);
        String text = indexLabel;
        float p20 = handPoints[10] + 80 + 30;
        float p21 = handPoints[11] - 50 + 12;
        canvas.drawText(text, p20, p21, strokeP);
        String mText = middleLabel;
        float p24 = handPoints[18] + 80 + 30;
        float p25 = handPoints[19] - 150 + 12;
        canvas.drawText(mText, p24, p25, strokeP);
        String rText = ringLabel;
        // For left-extending tags, the text x is the box's right edge minus 30 px padding minus
        // the text width.
        float p27 = handPoints[26] - 80 - 30 - textPaint.measureText(ringLabel);
        float p28 = handPoints[27] - 100 + 12;
        canvas.drawText(rText, p27, p28, strokeP);
        String sText = littleLabel;
        float p30 = handPoints[34] - 10 - 30 - textPaint.measureText(littleLabel);
        float p31 = handPoints[35] - 50 + 12;
        canvas.drawText(sText, p30, p31, strokeP);
        drawRightHandLines(canvas, strokeP, path, textPaint);
    }

    /**
     * The leader runs from the fate curve's vertical midpoint to 50 px left of point 5's x, at 40
     * px below point 4's y, then across to point 2's x. The box and text use the life-label
     * layout at that height with the fate text. The box is sized from the same string that is drawn.
     */
    public final void drawFateLabel(float eX, float eY, float eY1, Canvas canvas, Paint lineP, Path path, Paint textP) {
        path.reset();
        this.applyPaint(Color.parseColor("#0072FF"), 5.0F, 0.0F, 2, lineP);
        path.moveTo(eX, eY + (eY1 - eY) / 2);
        float value = handPoints[10] - 50;
        float value1 = handPoints[9] + 40;
        path.lineTo(value, value1);
        value = handPoints[4];
        value1 = handPoints[9] + 40;
        path.lineTo(value, value1);
        canvas.drawPath(path, lineP);
        // The box fill is a lighter blue than the leader's color.
        this.applyPaint(Color.parseColor("#3E97FC"), 5F, 0F, 1, lineP);
        value1 = 30;
        float value2 = handPoints[4] - value1 - textP.measureText(fateLabel) - value1;
        float value3 = handPoints[9] + 40;
        float value4 = 38;
        float value5 = handPoints[4];
        float value6 = handPoints[9] + 40 + value4;
        canvas.drawRoundRect(value2, value3 - value4, value5, value6, 44F, 44F, lineP);
        applyPaint(Color.WHITE, 1F, 36F, 1, lineP);
        String text = fateLabel;
        float x = handPoints[4] - value1 - textP.measureText(fateLabel);
        float y = handPoints[9] + 40 + 12;
        canvas.drawText(text, x, y, lineP);
    }

    /**
     * Leader runs from the head marker (100 left of and 70 above the heart curve's end) down to 60
     * px below the end point, finishing at the end x, and the tag extends right from there.
     * Example: end (500, 400) gives (400, 330) to (450, 460) to (500, 460), a box at x 500 to
     * 560+w and y 422 to 498, and text at x 530 with baseline 472.
     */
    public final void drawHeadLabel(float eX, float eY, Canvas canvas, Paint lineP, Path path, Paint textP) {
        path.reset();

        this.applyPaint(Color.parseColor("#FAB653"), 5F, 0F, 2, lineP);
        path.moveTo(eX - 100, eY - 70);
        float value0 = eY + 60;
        path.lineTo(eX - 50, value0);
        path.lineTo(eX, value0);
        canvas.drawPath(path, lineP);
        float value = 30;
        float value2 = eY + 60;
        float value3 = 38;
        float value4 = eX + value;
        float value5 = eY + 60 - value3;
        float value6 = textP.measureText(headLabel) + value4 + value;

        this.applyPaint(Color.parseColor("#FAB653"), 5F, 0F, 1, lineP);
        canvas.drawRoundRect(eX, value5, value6, value2 + value3, 44F, 44F, lineP);
        applyPaint(Color.WHITE, 1F, 36F, 1, lineP);
        String text = this.headLabel;
        final float x = value4;
        final float y = eY + 60 + 12;
        canvas.drawText(text, x, y, lineP);
    }

    /**
     * Leader climbs from the love curve's start to 100 px right and 80 px up, then runs 100 px
     * further right, where the tag starts. Example: start (300, 600) gives (400, 520) and (500,
     * 520), a box at x 500 to 560+w and y 482 to 558, and text at x 530 with baseline 532.
     */
    public final void drawHeartLabel(float eX, float eY, Canvas canvas, Paint lineP, Path path, Paint textP) {
        path.reset();
        applyPaint(Color.parseColor("#FF6754"), 5F, 0F, 2, lineP);
        path.moveTo(eX, eY);
        final float value0 = eY - 80;
        path.lineTo(eX + 100, value0);
        final float value1 = eX + 200;
        path.lineTo(value1, value0);
        canvas.drawPath(path, lineP);
        final float value = 30;
        float value3 = 38;
        final float value6 = value1 + value;
        final float value7 = textP.measureText(heartLabel) + value6 + value;

        this.applyPaint(Color.parseColor("#FF6754"), 5F, 0F, 1, lineP);
        canvas.drawRoundRect(value1, value0 - value3, value7, value0 + value3, 44F, 44F, lineP);
        this.applyPaint(Color.WHITE, 1F, 36F, 1, lineP);
        String text = this.heartLabel;
        float x = value6;
        float y = value0 + 12;
        canvas.drawText(text, x, y, lineP);

    }

    /**
     * Right-hand counterpart of drawLifeLabel: the tag hangs right of point 1's x instead of left
     * of point 2's x. Example: point 1 at (700, 700) ends the leader at (730, 780), with a box at
     * x 730 to 790+w, text at 760, and y 742 to 818.
     */
    public final void drawLifeLabelMirrored(float eX, float eY, Canvas canvas, Paint lineP, Path path, Paint textP) {
        path.reset();

        this.applyPaint(Color.parseColor("#1DDAC0"), 5.0F, 0.0F, 2, lineP);
        // Starts exactly at the life marker that drawRightHandLines places at -50, +20.
        path.moveTo(eX - 50, eY + 20);
        float value = handPoints[2] - 50;
        float value1 = handPoints[3] + 80;
        path.lineTo(value, value1);
        value = handPoints[2] + 30;
        value1 = handPoints[3] + 80;
        path.lineTo(value, value1);
        canvas.drawPath(path, lineP);
        this.applyPaint(Color.parseColor("#1DDAC0"), 5.0F, 0.0F, 1, lineP);
        value = handPoints[2] + 30;
        value1 = handPoints[3] + 80;
        float value2 = 38;
        float value4 = 30;
        float value5 = handPoints[3] + 80;
        float value7 = handPoints[2] + value4 + value4;
        float value9 = value7 + textP.measureText(lifeLabel) + value4;
        canvas.drawRoundRect(value, value1 - value2, value9, value5 + value2, 44.0F, 44.0F, lineP);
        this.applyPaint(Color.WHITE, 1.0F, 36.0F, 1, lineP);
        String text = lifeLabel;
        float x = handPoints[2] + value4 + value4;
        float y = handPoints[3] + 80 + 12;
        canvas.drawText(text, x, y, lineP);
    }

    /**
     * Leader runs from the fate marker to 50 px left of point 4's x at point 4's y plus 40, then
     * to 30 px right of point 1's x, where the box begins. Box and text follow
     * drawLifeLabelMirrored's layout at this height, with a lighter blue fill.
     */
    public final void drawFateLabelMirrored(float eX, float eY, float eY1, Canvas canvas, Paint lineP, Path path, Paint textP) {
        path.reset();

        this.applyPaint(Color.parseColor("#0072FF"), 5.0F, 0.0F, 2, lineP);
        path.moveTo(eX, eY + (eY1 - eY) / 2);
        float value = handPoints[8] - 50;
        float value1 = handPoints[9] + 40;
        path.lineTo(value, value1);
        value = handPoints[2] + 30;
        value1 = handPoints[9] + 40;
        path.lineTo(value, value1);
        canvas.drawPath(path, lineP);
        this.applyPaint(Color.parseColor("#3E97FC"), 5.0F, 0.0F, 1, lineP);
        value = 30F;
        value1 = handPoints[9] + 40;
        float value2 = 38;
        float value4 = handPoints[9] + 40;
        float value5 = handPoints[2];
        float value7 = 30;
        float value8 = value5 + value7 + value7 + textP.measureText(fateLabel) + value7;
        canvas.drawRoundRect(value + handPoints[2], value1 - value2, value8, value4 + value2, 44.0F, 44.0F, lineP);
        this.applyPaint(Color.WHITE, 1.0F, 36.0F, 1, lineP);
        String text = fateLabel;
        float x = handPoints[2] + 30.0F + 30.0F;
        float y = handPoints[9] + 40 + 12;
        canvas.drawText(text, x, y, lineP);
    }

    /**
     * Leader runs from the head marker at +120, -45 of the heart curve's end down to (end x+100,
     * end y+60), then left to end x+40, which is the box's right edge. The tag extends left by 60
     * px padding plus the text width. Example: end (300, 400) gives a box at x 280-w to 340 and y
     * 422 to 498, with text at 310-w.
     */
    public final void drawHeadLabelMirrored(float eX, float eY, Canvas canvas, Paint lineP, Path path, Paint textP) {
        path.reset();

        this.applyPaint(Color.parseColor("#FAB653"), 5F, 0F, 2, lineP);
        path.moveTo(eX + 120, eY - 45);
        float value2 = eY + 60;
        path.lineTo(100 + eX, value2);
        float value3 = eX + 40;
        path.lineTo(value3, value2);
        canvas.drawPath(path, lineP);

        float value = 30;
        float value1 = eY + 60;
        float value4 = 38;
        float value6 = eX + 40 - value - textP.measureText(headLabel) - value;
        float value7 = eY + 60 - value4;
        float value8 = eX + 40;

        this.applyPaint(Color.parseColor("#FAB653"), 5F, 0F, 1, lineP);
        canvas.drawRoundRect(value6, value7, value8, value1 + value4, 44F, 44F, lineP);

        applyPaint(Color.WHITE, 1F, 36F, 1, lineP);
        String text = headLabel;
        float x = eX + 40 - value - textP.measureText(headLabel);
        float y = eY + 60 + 12F;

        canvas.drawText(text, x, y, lineP);
    }

    /**
     * Mirror of drawHeartLabel: the leader goes to 100 px left and 80 px up, then to 200 px left
     * of the start, which is the box's right edge. Example: start (800, 600) gives a box at x
     * 540-w to 600 and y 482 to 558, with text at 570-w and baseline 532.
     */
    public final void drawHeartLabelMirrored(float eX, float eY, Canvas canvas, Paint lineP, Path path, Paint textP) {
        path.reset();

        this.applyPaint(Color.parseColor("#FF6754"), 5F, 0F, 2, lineP);
        path.moveTo(eX, eY);
        float value3 = eY - 80;
        path.lineTo(eX - 100, value3);
        float value4 = eX - 200;
        path.lineTo(value4, value3);
        canvas.drawPath(path, lineP);

        float value = 30;
        float value2 = 38;
        float value5 = eX - 200 - value - textP.measureText(heartLabel) - value;
        float value6 = eY - 80 - value2;
        float value7 = eX - 200;
        float value8 = eY - 80 + value2;

        this.applyPaint(Color.parseColor("#FF6754"), 5F, 0F, 1, lineP);
        canvas.drawRoundRect(value5, value6, value7, value8, 44F, 44F, lineP);
        applyPaint(Color.WHITE, 1F, 36F, 1, lineP);
        String text = heartLabel;
        float x = eX - 200 - value - textP.measureText(heartLabel);
        float y = eY - 80 + 12;
        canvas.drawText(text, x, y, lineP);
    }
}

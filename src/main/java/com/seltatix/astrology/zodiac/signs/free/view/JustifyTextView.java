/*
 * Text view that draws its own text so wrapped lines stretch to the full width. onDraw walks the
 * lines of the layout TextView has already computed. Each line that is not the last and does not
 * end in a newline goes to drawJustifiedLine, which draws it one character at a time with the
 * spare width shared out between characters. Other lines are drawn unchanged from the left edge.
 * lineY and viewWidth are shared by both methods and reset on every draw.
 */
package com.seltatix.astrology.zodiac.signs.free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {
  public int lineY = 0;

  public int viewWidth;

  public JustifyTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * True only for a line longer than three characters that begins with two ASCII spaces.
   */
  public final boolean isIndented(final int start, final String line) {
    return line.length() > 3 && line.charAt(0) == 0x20 && line.charAt(1) == 0x20;
  }

  /**
   * A null or empty line counts as a paragraph end, as does one ending in a newline, so such lines
   * are not stretched.
   */
  public final boolean isNotParagraphEnd(String line) {
    return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
  }

  public final void drawJustifiedLine(Canvas canvas, int start, String line, float lineWidth) {
    float x = 0;
    // Two leading ASCII spaces are drawn at their natural width and take no extra spacing.
    if (isIndented(start, line)) {
      canvas.drawText("  ", x, lineY, getPaint());
      x += StaticLayout.getDesiredWidth("  ", getPaint());
      // Drops the two spaces just drawn.
      line = line.substring(2);
    }
    // A line of n characters has n-1 gaps. For example, with viewWidth 300 and a measured width of
    // 280, the 20 px left over is shared by 11 characters as 2 px after each. lineWidth was
    // measured before any indent was removed.
    int blanks = line.length() - 1;
    int i = 0;
    // Two leading ideographic spaces (U+3000) are drawn as one block at their natural width, and i
    // starts at 2 to skip them. They still count in blanks.
    if (line.length() > 2 && line.charAt(0) == 0x3000 && line.charAt(1) == 0x3000) {
      String blank = line.substring(0, 2);
      float width = StaticLayout.getDesiredWidth(blank, getPaint());
      canvas.drawText(blank, x, lineY, getPaint());
      x += width;
      i = 2;
    }
    float extras = (viewWidth - lineWidth) / blanks;
    for(; i < line.length(); i++) {
      String c = String.valueOf(line.charAt(i));
      float width = StaticLayout.getDesiredWidth(c, getPaint());
      canvas.drawText(c, x, lineY, getPaint());
      x += width + extras;
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    TextPaint paint = getPaint();
    paint.setColor(getCurrentTextColor());
    paint.drawableState = getDrawableState();
    viewWidth = getMeasuredWidth();
    String text = getText().toString();
    lineY = 0;
    // The first baseline sits one text size below the top of the view.
    lineY += getTextSize();
    Layout layout = getLayout();
    if (layout == null) return;
    Paint.FontMetrics fm = paint.getFontMetrics();
    // Step between baselines is the font height, scaled by the spacing multiplier, plus the
    // spacing add; a height of 40 with multiplier 1.2 and add 0 gives 48 px.
    int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
    textHeight = (int) (textHeight * layout.getSpacingMultiplier()
      + layout.getSpacingAdd());
    for (int i = 0; i < layout.getLineCount(); i++) {
      int lineStart = layout.getLineStart(i);
      int lineEnd = layout.getLineEnd(i);
      float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
      String line = text.substring(lineStart, lineEnd);
      // The last line and any line that ends a paragraph are drawn without stretching.
      if (isNotParagraphEnd(line) && i < layout.getLineCount() - 1) {
        drawJustifiedLine(canvas, lineStart, line, width);
      } else {
        canvas.drawText(line, 0, lineY, paint);
      }
      lineY += textHeight;
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }
}

package com.seltatix.astrology.zodiac.signs.free.utils;

/**
 * Spacing of the quiz list: horizontalDp on both sides, verticalDp between entries and above
 * the first one.
 */
public class QuizzesDecoration extends CommentDecoration {
    /** Both sizes in dp. */
    public QuizzesDecoration(float horizontalDp, float verticalDp) {
        // Inherits the top gap of CommentDecoration's first row; adds nothing.
        super(horizontalDp, verticalDp);
    }
}

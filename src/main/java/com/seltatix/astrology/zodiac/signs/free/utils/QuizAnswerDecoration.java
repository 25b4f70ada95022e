package com.seltatix.astrology.zodiac.signs.free.utils;

/**
 * Spacing of the answer rows of a quiz question: horizontalDp on both sides, verticalDp below
 * each answer.
 */
public class QuizAnswerDecoration extends ArticleDetailDecoration {
    /** Both sizes in dp. */
    public QuizAnswerDecoration(float horizontalDp, float verticalDp) {
        // Adds no offsets of its own; it follows ArticleDetailDecoration.
        super(horizontalDp, verticalDp);
    }
}

package com.seltatix.astrology.zodiac.signs.free.utils;

/**
 * Spacing of the answer rows of a quiz question: horizontalDp on both sides, verticalDp below
 * each answer.
 */
public class CommonDecoration3 extends ArticleDetailDecoration {
    /** Both sizes in dp. */
    public CommonDecoration3(float horizontalDp, float verticalDp) {
        super(horizontalDp, verticalDp);
    }
}

package com.seltatix.astrology.zodiac.signs.free.utils;

/**
 * Spacing of the horoscope page cards: horizontalDp on both sides, verticalDp below each card.
 */
public class SubFragmentDecoration extends ArticleDetailDecoration {
    /** Both sizes in dp. */
    public SubFragmentDecoration(float horizontalDp, float verticalDp) {
        // Adds no offsets of its own, so a change to ArticleDetailDecoration changes these cards
        // too.
        super(horizontalDp, verticalDp);
    }
}

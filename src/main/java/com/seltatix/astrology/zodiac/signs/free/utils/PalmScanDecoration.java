package com.seltatix.astrology.zodiac.signs.free.utils;

/**
 * Spacing of the palm reading cards: horizontalDp on both sides, verticalDp below each card.
 */
public class PalmScanDecoration extends ArticleDetailDecoration {
    /** Both sizes in dp. */
    public PalmScanDecoration(float horizontalDp, float verticalDp) {
        // Adds no offsets of its own, so a change to ArticleDetailDecoration changes these cards
        // too.
        super(horizontalDp, verticalDp);
    }
}

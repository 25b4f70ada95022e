package com.seltatix.astrology.zodiac.signs.free.bean;

/**
 * Bounding box of one detected hand in a hand_analysis reply, in pixels of the sent image, with
 * the detection score.
 */
public final class Location {
    /**
     * In pixels of the image sent, so they match the decoded photo; CameraFragment still clamps
     * them before cropping.
     */
    private int left;
    private int top;
    private int width;
    private int height;
    private double score;

    public final int getLeft() {
        return this.left;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final double getScore() {
        return this.score;
    }
}

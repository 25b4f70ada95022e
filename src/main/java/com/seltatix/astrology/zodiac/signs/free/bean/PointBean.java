/*
 * A scored 2D point. The x and y fields are ints and score is a double, and all three default to 0
 * with no range checks.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class PointBean {
    private double score;
    private int x;
    private int y;

    public final double getScore() {
        return this.score;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setScore(double score) {
        this.score = score;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }
}

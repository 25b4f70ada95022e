/*
 * A numerology entry: an int number, an int type and a text string. The ints default to 0 and the
 * text to "", which rejects null.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

public final class NumerologyDataBean extends BaseBean {
    private int number;
    private String text = "";
    /**
     * A plain int with no range check. Nothing here limits it to particular values.
     */
    private int type;

    public final int getNumber() {
        return this.number;
    }

    public final String getText() {
        return this.text;
    }

    public final int getType() {
        return this.type;
    }

    public final void setNumber(int number) {
        this.number = number;
    }

    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    public final void setType(int type) {
        this.type = type;
    }
}

/*
 * A single name/number pair. Both are strings that default to "" and reject null.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

public final class NumberContentBean {
    private String name = "";
    /**
     * Held as text, not an int. Its empty default "" cannot be parsed as a number.
     */
    private String number = "";

    public final String getName() {
        return this.name;
    }

    public final String getNumber() {
        return this.number;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setNumber(String number) {
        Intrinsics.checkNotNullParameter(number, "<set-?>");
        this.number = number;
    }
}

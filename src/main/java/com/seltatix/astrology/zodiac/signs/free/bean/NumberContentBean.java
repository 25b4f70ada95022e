package com.seltatix.astrology.zodiac.signs.free.bean;

import g.r.c.i_2;

/**
 * Both fields are Strings and start empty.
 */
public final class NumberContentBean {
    private String name = "";
    private String number = "";

    public final String getName() {
        return this.name;
    }

    public final String getNumber() {
        return this.number;
    }

    public final void setName(String name) {
        i_2.e(name, "<set-?>");
        this.name = name;
    }

    public final void setNumber(String number) {
        i_2.e(number, "<set-?>");
        this.number = number;
    }
}

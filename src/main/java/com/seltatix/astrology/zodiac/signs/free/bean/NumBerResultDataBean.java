/*
 * Holds a list of NumberContentBean entries, starting empty and never set to null.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class NumBerResultDataBean extends BaseBean {
    /**
     * getContent returns this list itself, so changes through it persist. setContent stores the
     * caller's list without copying it.
     */
    private ArrayList<NumberContentBean> content = new ArrayList<>();

    public final ArrayList<NumberContentBean> getContent() {
        return this.content;
    }

    public final void setContent(ArrayList<NumberContentBean> content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }
}

/*
 * Holds one selectable sign entry: a drawable resource id, a name, a time string and a selection
 * flag. Name and time default to "" and reject null, drawableId defaults to 0 and select to false.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

public final class ConstellationBean extends BaseBean {
    private int drawableId;
    private String name = "";
    /**
     * A plain flag with no logic attached. Anything that keeps a single entry selected must clear
     * the others itself.
     */
    private boolean select;
    private String time = "";

    public final int getDrawableId() {
        return this.drawableId;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean getSelect() {
        return this.select;
    }

    public final String getTime() {
        return this.time;
    }

    public final void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setSelect(boolean select) {
        this.select = select;
    }

    public final void setTime(String time) {
        Intrinsics.checkNotNullParameter(time, "<set-?>");
        this.time = time;
    }
}

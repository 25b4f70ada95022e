/*
 * Holds a list of ArticleResultDataBean entries that starts empty and cannot be set to null.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PushNewBean extends BaseBean {
    /**
     * getData returns this list itself, so callers modify the bean through it. setData stores the
     * caller's list without copying it.
     */
    private ArrayList<ArticleResultDataBean> data = new ArrayList<>();

    public final ArrayList<ArticleResultDataBean> getData() {
        return this.data;
    }

    public final void setData(ArrayList<ArticleResultDataBean> data) {
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }
}

/*
 * Wraps one ContentBean that starts as a fresh instance and cannot be set to null.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

public final class LoveResultBean extends BaseBean {
    /**
     * Because setData rejects null, getData always returns a usable ContentBean.
     */
    private ContentBean data = new ContentBean();

    public final ContentBean getData() {
        return this.data;
    }

    public final void setData(ContentBean contentBean) {
        Intrinsics.checkNotNullParameter(contentBean, "<set-?>");
        this.data = contentBean;
    }
}

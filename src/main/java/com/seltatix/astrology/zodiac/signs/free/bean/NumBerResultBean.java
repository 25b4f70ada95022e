/*
 * Wraps one NumBerResultDataBean, created up front and replaceable only with a non-null instance.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

public final class NumBerResultBean extends BaseBean {
    /**
     * Never null: it starts as a new instance and setData throws on null.
     */
    private NumBerResultDataBean data = new NumBerResultDataBean();

    public final NumBerResultDataBean getData() {
        return this.data;
    }

    public final void setData(NumBerResultDataBean numBerResultDataBean) {
        Intrinsics.checkNotNullParameter(numBerResultDataBean, "<set-?>");
        this.data = numBerResultDataBean;
    }
}

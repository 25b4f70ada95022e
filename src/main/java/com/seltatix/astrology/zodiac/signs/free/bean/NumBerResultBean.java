package com.seltatix.astrology.zodiac.signs.free.bean;

import g.r.c.i_2;

/**
 * The data object starts non-null.
 */
public final class NumBerResultBean extends BaseBean {
    private NumBerResultDataBean data = new NumBerResultDataBean();

    public final NumBerResultDataBean getData() {
        return this.data;
    }

    public final void setData(NumBerResultDataBean numBerResultDataBean) {
        i_2.e(numBerResultDataBean, "<set-?>");
        this.data = numBerResultDataBean;
    }
}

/*
 * Wraps a list of HandBeanData that is created once. Callers fill it through getData.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import java.util.ArrayList;

public final class HandBean extends BaseBean {
    /**
     * Final with no setter. The list returned by getData is the one stored here, so changes
     * through it persist in this bean.
     */
    private final ArrayList<HandBeanData> data = new ArrayList<>();

    public final ArrayList<HandBeanData> getData() {
        return this.data;
    }
}

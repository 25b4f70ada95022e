/*
 * Wraps one HoroscopeBean that is created up front and cannot be replaced.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class HoroscopeDataBean extends BaseBean {
    private final HoroscopeBean data = new HoroscopeBean();

    public final HoroscopeBean getData() {
        return this.data;
    }
}

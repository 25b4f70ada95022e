/*
 * Wraps one NumerologyDataBean, created with the bean and never replaced.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class NumerologyBean extends BaseBean {
    private final NumerologyDataBean data = new NumerologyDataBean();

    public final NumerologyDataBean getData() {
        return this.data;
    }
}

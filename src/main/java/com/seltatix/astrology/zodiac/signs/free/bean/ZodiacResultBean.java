/*
 * Wraps a single final ZodiacResultDataBean; callers fill it through that bean's setters.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class ZodiacResultBean extends BaseBean {
  
    private final ZodiacResultDataBean data = new ZodiacResultDataBean();

    public   ZodiacResultDataBean getData() {
        return this.data;
    }
}

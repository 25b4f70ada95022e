/*
 * Holds one CharacterDataBean together with the inherited status and message. The field is final
 * and has no setter.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class CharacterBean extends BaseBean {

    private final CharacterDataBean data = new CharacterDataBean();

    public final CharacterDataBean getData() {
        return this.data;
    }
}

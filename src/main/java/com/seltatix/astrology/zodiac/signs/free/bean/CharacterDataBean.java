/*
 * Zodiac-sign character data: seven descriptive strings plus two lists of CharacterTextListBean,
 * traits and text_list. Every field is final and there are no setters, so in this class the
 * strings only hold the "" set by the constructor. The lists start empty, and the getters return
 * the live lists, which callers can change.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import java.util.ArrayList;

public final class CharacterDataBean {
    private final String horoscope;
    private final String symbol;
    private final String color;
    private final String element;
    private final String duality;
    private final String quality;
    private final String most_compatible_with;
    private final ArrayList<CharacterTextListBean> traits = new ArrayList();
    private final ArrayList<CharacterTextListBean> text_list = new ArrayList();

    // Assigned here rather than as constant initializers so values set by deserialization are not inlined away
    public CharacterDataBean() {
        horoscope = "";
        symbol = "";
        color = "";
        element = "";
        duality = "";
        quality = "";
        most_compatible_with = "";
    }

    public final String getHoroscope() {
        return this.horoscope;
    }


    public final String getSymbol() {
        return this.symbol;
    }


    public final String getColor() {
        return this.color;
    }


    public final String getElement() {
        return this.element;
    }


    public final String getDuality() {
        return this.duality;
    }


    public final String getQuality() {
        return this.quality;
    }


    public final String getMost_compatible_with() {
        return this.most_compatible_with;
    }


    public final ArrayList<CharacterTextListBean> getTraits() {
        return this.traits;
    }


    public final ArrayList<CharacterTextListBean> getText_list() {
        return this.text_list;
    }
}

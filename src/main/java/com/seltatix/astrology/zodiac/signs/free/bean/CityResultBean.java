/*
 * Wraps a list of CityInfo entries in geonames, together with the inherited status and message.
 * The list starts empty and can be replaced, even with null, through setGeonames.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import java.util.ArrayList;

public final class CityResultBean extends BaseBean {
    private ArrayList<CityInfo> geonames = new ArrayList();

    public final ArrayList<CityInfo> getGeonames() {
        return this.geonames;
    }

    public final void setGeonames(ArrayList<CityInfo> geonames) {
        this.geonames = geonames;
    }
}

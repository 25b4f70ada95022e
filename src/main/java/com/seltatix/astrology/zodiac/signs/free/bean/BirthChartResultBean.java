/*
 * Pairs one BirthChartData with the inherited status and message. data starts as an empty
 * BirthChartData, so getData returns a non-null object until setData is given null.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class BirthChartResultBean extends BaseBean {
    private BirthChartData data = new BirthChartData();

    public final BirthChartData getData() {
        return this.data;
    }

    public final void setData(BirthChartData birthChatData) {
        this.data = birthChatData;
    }
}

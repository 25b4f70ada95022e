/*
 * Holds a birth-chart result: up to three names, report sections, aspect strings, an image string
 * and a horoscope string. It does not extend BaseBean and is not Serializable. The strings start
 * as "" and the lists start empty, but each setter stores whatever it is given, null included.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import java.util.ArrayList;

public final class BirthChartData {
    private String name1 = "";
    private String name2 = "";
    private String name = "";
    /**
     * Each BirthContentBean in this list carries its own title, content and purchase flag.
     */
    private ArrayList<BirthContentBean> report = new ArrayList();
    private ArrayList<String> aspects = new ArrayList();
    private String image = "";
    private String horoscope = "";

    public final String getName1() {
        return this.name1;
    }

    public final void setName1(String name1) {
        this.name1 = name1;
    }

    public final String getName2() {
        return this.name2;
    }

    public final void setName2(String name2) {
        this.name2 = name2;
    }

    public final ArrayList<BirthContentBean> getReport() {
        return this.report;
    }

    public final void setReport(ArrayList<BirthContentBean> report) {
        this.report = report;
    }


    public final String getName() {
        return this.name;
    }


    public final void setName(String name) {
        this.name = name;
    }

    public final ArrayList<String> getAspects() {
        return this.aspects;
    }

    public final void setAspects(ArrayList<String> aspects) {
        this.aspects = aspects;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final String getHoroscope() {
        return this.horoscope;
    }

    public final void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }
}

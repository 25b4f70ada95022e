/*
 * One article entry: a title, an int type, image strings, paragraphs, and an optional NativeAdBean
 * when the entry is used for an ad.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import java.util.ArrayList;

public final class ArticleResultDataBean extends BaseBean {
    private String title = "";
    private int type;
    /**
     * The images list is final, so it is only changed through the list that getImages returns. The
     * paragraphs list, by contrast, can be replaced by setParagraphs.
     */
    private final ArrayList<String> images = new ArrayList();
    private ArrayList<ArticleBean> paragraphs = new ArrayList();
    private NativeAdBean nativeAdBean;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final ArrayList<String> getImages() {
        return this.images;
    }


    public final ArrayList<ArticleBean> getParagraphs() {
        return this.paragraphs;
    }

    public final void setParagraphs(ArrayList<ArticleBean> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setNativeAdBean(NativeAdBean bean) {
        this.nativeAdBean = bean;
    }

    public final NativeAdBean getNativeAdBean() {
        return this.nativeAdBean;
    }

    /**
     * The no-argument constructor passes type 0.
     */
    public ArticleResultDataBean() {
        this(0);
    }

    public ArticleResultDataBean(int type) {
        this.type = type;
        title = "";
    }
}

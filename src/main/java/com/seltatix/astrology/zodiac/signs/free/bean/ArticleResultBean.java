/*
 * Wraps the list of article entries in a response, together with the inherited status and message.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import java.util.ArrayList;

public final class ArticleResultBean extends BaseBean {

    /**
     * The list is final and has no setter, so callers add to or read the returned list itself.
     */
    private final ArrayList<ArticleResultDataBean> data = new ArrayList<>();

    public final ArrayList<ArticleResultDataBean> getData() {
        return this.data;
    }
}

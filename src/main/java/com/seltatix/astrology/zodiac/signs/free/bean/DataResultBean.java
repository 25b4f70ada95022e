/*
 * Pairs a URL string (default "") with a DataResultOfDataBean that is created up front and never
 * replaced.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

public final class DataResultBean extends BaseBean {
    /**
     * Final with no setter. getData always returns the same non-null instance, and changes go
     * through its own setters.
     */
    private final DataResultOfDataBean data = new DataResultOfDataBean();
    private String url = "";

    public final DataResultOfDataBean getData() {
        return this.data;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }
}

/*
 * Holds a name-matching result: two names, a content text and a rate, all strings defaulting to
 * "". They sit in a Data object created with the bean and never replaced.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

public final class NameResultBean extends BaseBean {
    /**
     * Final with no setter. Changes go through the setters of this single Data instance.
     */
    private final Data data = new Data();

    public final Data getData() {
        return this.data;
    }

    /**
     * An inner, non-static class, so each Data holds a reference to its enclosing NameResultBean
     * and can only be created through one.
     */
    public final class Data {
        private String content = "";
        private String name1 = "";
        private String name2 = "";
        /**
         * Kept as a String, default "". Any numeric use needs parsing by the caller.
         */
        private String rate = "";

        public Data() {
        }

        public final String getContent() {
            return this.content;
        }

        public final String getName1() {
            return this.name1;
        }

        public final String getName2() {
            return this.name2;
        }

        public final String getRate() {
            return this.rate;
        }

        public final void setContent(String content) {
            Intrinsics.checkNotNullParameter(content, "<set-?>");
            this.content = content;
        }

        public final void setName1(String name1) {
            Intrinsics.checkNotNullParameter(name1, "<set-?>");
            this.name1 = name1;
        }

        public final void setName2(String name2) {
            Intrinsics.checkNotNullParameter(name2, "<set-?>");
            this.name2 = name2;
        }

        public final void setRate(String rate) {
            Intrinsics.checkNotNullParameter(rate, "<set-?>");
            this.rate = rate;
        }
    }
}

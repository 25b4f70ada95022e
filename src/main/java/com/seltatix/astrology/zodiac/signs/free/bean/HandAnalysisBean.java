/*
 * Result of a hand analysis: a list of HandInfo entries, an integer count and a log id string. The
 * list and the log id reject null in their setters.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * The list default comes from CollectionsKt.emptyList. hand_num is stored separately and is not tied to the list
 * size.
 */
public final class HandAnalysisBean extends BaseBean {
    /**
     * The default list is read-only, so entries must be supplied by passing a new list to
     * setHand_info, not by adding to the one returned here.
     */
    private List<HandInfo> hand_info = CollectionsKt.emptyList();
    private int hand_num;
    private String log_id = "";

    public final List<HandInfo> getHand_info() {
        return this.hand_info;
    }

    public final int getHand_num() {
        return this.hand_num;
    }

    public final String getLog_id() {
        return this.log_id;
    }

    public final void setHand_info(List<HandInfo> handInfo) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handInfo, "<set-?>");
        this.hand_info = handInfo;
    }

    public final void setHand_num(int handNum) {
        this.hand_num = handNum;
    }

    public final void setLog_id(String logId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logId, "<set-?>");
        this.log_id = logId;
    }
}

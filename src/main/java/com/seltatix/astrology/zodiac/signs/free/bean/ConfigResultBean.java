/*
 * Describes a configuration result and the ad setup nested inside it. The result itself carries
 * one raw string. ConfigResultBeanData joins two parts: an ADIDBean, which holds lists of AdInfo
 * groups for each ad format, and an ADConfigBean, which holds one app-id holder each for the
 * AdmobBean and IronSourceBean types. String fields start as "" and their setters reject null
 * through Intrinsics.checkNotNullParameter, so those getters never return null. The list setters
 * in ADIDBean are the exception and accept null.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigResultBean extends BaseBean {
    /**
     * Defaults to "" so getData returns a non-null value before any set. setData throws on null
     * rather than storing it.
     */
    private String data = "";

    public final String getData() {
        return this.data;
    }

    public final void setData(String data) {
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }

    /**
     * App-id holder used as the Admob slot of ADConfigBean. It starts as "" and cannot be set to
     * null.
     */
    public static final class AdmobBean {
        private String AppID = "";

        public final String getAppID() {
            return this.AppID;
        }

        public final void setAppID(String appId) {
            Intrinsics.checkNotNullParameter(appId, "<set-?>");
            this.AppID = appId;
        }
    }

    /**
     * Same shape as AdmobBean, used as the IronSource slot of ADConfigBean.
     */
    public static final class IronSourceBean {
        private String AppID = "";

        public final String getAppID() {
            return this.AppID;
        }

        public final void setAppID(String appId) {
            Intrinsics.checkNotNullParameter(appId, "<set-?>");
            this.AppID = appId;
        }
    }

    /**
     * Each ad format is a list of lists of AdInfo. The outer lists start wrapped by
     * Collections.synchronizedList, so single add, get and remove calls on them lock the list.
     * Iterating still needs a manual synchronized block on the list, and the inner ArrayLists are
     * not synchronized at all.
     */
    public static final class ADIDBean {
        private List<ArrayList<AdInfo>> Interstitial = Collections.synchronizedList(new ArrayList<>());
        private List<ArrayList<AdInfo>> Native = Collections.synchronizedList(new ArrayList<>());
        private List<ArrayList<AdInfo>> Reward = Collections.synchronizedList(new ArrayList<>());

        public final List<ArrayList<AdInfo>> getInterstitial() {
            return this.Interstitial;
        }

        public final List<ArrayList<AdInfo>> getNative() {
            return this.Native;
        }

        public final List<ArrayList<AdInfo>> getReward() {
            return this.Reward;
        }

        /**
         * Assigns the argument as-is, with no wrapping and no null check. A plain list passed here
         * replaces the synchronized default, and null makes getInterstitial return null.
         */
        public final void setInterstitial(List<ArrayList<AdInfo>> list) {
            this.Interstitial = list;
        }

        public final void setNative(List<ArrayList<AdInfo>> list) {
            this.Native = list;
        }

        public final void setReward(List<ArrayList<AdInfo>> list) {
            this.Reward = list;
        }
    }

    /**
     * Placement is fixed once the object is built. The id, cpminfo and advertiser fields start as
     * "" and can later be changed to any non-null string.
     */
    public static final class AdInfo {
        private String advertiser;
        private String cpminfo;
        private String id;
        private final String placement;

        /**
         * Passes mask 1, so the three-argument constructor ignores the null placement and uses "".
         */
        public AdInfo() {
            this((String) null, 1, (DefaultConstructorMarker) null);
        }

        public final String getAdvertiser() {
            return this.advertiser;
        }

        public final String getCpminfo() {
            return this.cpminfo;
        }

        public final String getId() {
            return this.id;
        }

        public final String getPlacement() {
            return this.placement;
        }

        public final void setAdvertiser(String advertiser) {
            Intrinsics.checkNotNullParameter(advertiser, "<set-?>");
            this.advertiser = advertiser;
        }

        public final void setCpminfo(String cpminfo) {
            Intrinsics.checkNotNullParameter(cpminfo, "<set-?>");
            this.cpminfo = cpminfo;
        }

        public final void setId(String id) {
            Intrinsics.checkNotNullParameter(id, "<set-?>");
            this.id = id;
        }

        /**
         * Every other constructor ends here. The placement must be non-null, and the three mutable
         * fields are initialised to "" so their getters never return null.
         */
        public AdInfo(String placement) {
            Intrinsics.checkNotNullParameter(placement, "placement");
            this.placement = placement;
            this.id = "";
            this.cpminfo = "";
            this.advertiser = "";
        }

        // Default-argument constructor: bit 0 of the mask means "use the default placement".
        public AdInfo(String placement, int mask, DefaultConstructorMarker marker) {
            // Example: with mask 1, 1 & 1 = 1, so the placement is "" whatever was passed. With
            // mask 0, the given placement goes on and is null-checked in the one-argument
            // constructor. The marker argument is never read.
            this((mask & 1) != 0 ? "" : placement);
        }
    }

    /**
     * Root of the ad configuration. ADID can be replaced whole, while ADConfig is created once and
     * only its members can be swapped.
     */
    public static final class ConfigResultBeanData extends BaseBean {
        private ADIDBean ADID = new ADIDBean();
        /**
         * Final and has no setter, so callers change network ids through setAdmob or setIronSource
         * on this instance.
         */
        private final ADConfigBean ADConfig = new ADConfigBean();

        public final ADConfigBean getADConfig() {
            return this.ADConfig;
        }

        public final ADIDBean getADID() {
            return this.ADID;
        }

        public final void setADID(ADIDBean adidBean) {
            Intrinsics.checkNotNullParameter(adidBean, "<set-?>");
            this.ADID = adidBean;
        }

        /**
         * Holds one AdmobBean and one IronSourceBean, each created empty. Both setters reject
         * null, so both getters always return an object.
         */
        public static final class ADConfigBean {
            private AdmobBean Admob = new AdmobBean();
            private IronSourceBean IronSource = new IronSourceBean();

            public final AdmobBean getAdmob() {
                return this.Admob;
            }

            public final IronSourceBean getIronSource() {
                return this.IronSource;
            }

            public final void setAdmob(AdmobBean admobBean) {
                Intrinsics.checkNotNullParameter(admobBean, "<set-?>");
                this.Admob = admobBean;
            }

            public final void setIronSource(IronSourceBean ironSourceBean) {
                Intrinsics.checkNotNullParameter(ironSourceBean, "<set-?>");
                this.IronSource = ironSourceBean;
            }
        }
    }
}

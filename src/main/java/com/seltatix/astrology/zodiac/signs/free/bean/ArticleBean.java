/*
 * One paragraph of an article, which can also stand for an ad slot when the ad flag is set.
 * Besides being Serializable through BaseBean, it is Parcelable. writeToParcel and the Parcel
 * constructor must handle content, type, url and ad in the same order. nativeAdBean, status and
 * message are not written to the parcel, so a copy made from a parcel has nativeAdBean null and
 * status and message "".
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ArticleBean extends BaseBean implements Parcelable {
    private String content;
    private String type;
    private String url;
    private boolean ad;
    private NativeAdBean nativeAdBean;

    /**
     * The string fields start as "" so the getters do not return null on a freshly made bean.
     */
    public ArticleBean(boolean ad) {
        this.ad = ad;
        content = "";
        type = "";
        url = "";
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setAd(boolean ad) {
        this.ad = ad;
    }

    public final boolean getAd() {
        return this.ad;
    }

    public final void setNativeAdBean(NativeAdBean bean) {
        this.nativeAdBean = bean;
    }

    public final NativeAdBean getNativeAdBean() {
        return this.nativeAdBean;
    }

    public ArticleBean() {
        this(false);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.content);
        parcel.writeString(this.type);
        parcel.writeString(this.url);
        // A boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        parcel.writeByte((byte) (this.ad ? 1 : 0));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields are read back in the order writeToParcel wrote them. A null string in the parcel
     * makes requireNonNull throw NullPointerException instead of storing null.
     */
    public ArticleBean(Parcel parcel) {
        this(false);
        String parcelRead = parcel.readString();
        Objects.requireNonNull(parcelRead);
        content = parcelRead;
        parcelRead = parcel.readString();
        Objects.requireNonNull(parcelRead);
        type = parcelRead;
        parcelRead = parcel.readString();
        Objects.requireNonNull(parcelRead);
        url = parcelRead;
        ad = parcel.readByte() != (byte) 0;
    }

    /**
     * Android looks up Parcelable creators through a static field named CREATOR, and the private
     * constructor makes this the only instance.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Creator<ArticleBean> {
        private CREATOR() {
        }

        @Override
        public ArticleBean createFromParcel(Parcel source) {
            return new ArticleBean(source);

        }

        @Override
        public ArticleBean[] newArray(int size) {
            return new ArticleBean[size];
        }
    }
}

/*
 * A question with text, type, image URL and answer list that can be passed through an Android
 * Parcel. writeToParcel writes the four fields in a fixed order, and the Parcel constructor reads
 * them back in the same order. The CREATOR field is the entry point Android uses to rebuild
 * instances. Plain construction keeps the "" and empty-list defaults.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class QuestionBean extends BaseBean implements Parcelable {
    /**
     * Shared holder with no members. Its marker-taking constructor just delegates to the private
     * one.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Parcelable.Creator used to rebuild a QuestionBean from a Parcel and to allocate arrays of
     * it. The array it returns holds nulls until filled.
     */
    public static final Parcelable.Creator<QuestionBean> CREATOR = new Parcelable.Creator<QuestionBean>() {
        @Override
        public QuestionBean createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            return new QuestionBean(source);
        }

        @Override
        public QuestionBean[] newArray(int size) {
            return new QuestionBean[size];
        }
    };
    /**
     * getAnswer returns this list itself. setAnswer stores the caller's list without copying it.
     */
    private ArrayList<String> answer = new ArrayList<>();
    private String imageUrl = "";
    private String text = "";
    private String type = "";

    public QuestionBean() {
    }

    public final ArrayList<String> getAnswer() {
        return this.answer;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getText() {
        return this.text;
    }

    public final String getType() {
        return this.type;
    }

    public final void setAnswer(ArrayList<String> answer) {
        Intrinsics.checkNotNullParameter(answer, "<set-?>");
        this.answer = answer;
    }

    public final void setImageUrl(String imageUrl) {
        Intrinsics.checkNotNullParameter(imageUrl, "<set-?>");
        this.imageUrl = imageUrl;
    }

    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    /**
     * Returns 0 because the parcel holds only strings and a string list, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order text, type, imageUrl, answer must match the read order in
     * QuestionBean(Parcel). Reordering either side makes fields come back in the wrong slots.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeString(this.text);
        parcel.writeString(this.type);
        parcel.writeString(this.imageUrl);
        parcel.writeStringList(this.answer);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them.
     */
    public QuestionBean(Parcel parcel) {
        // Runs the no-argument constructor so the field defaults are set, and each is then
        // overwritten from the parcel.
        this();
        Intrinsics.checkNotNullParameter(parcel, "source");
        String text = parcel.readString();
        if (text == null) {
            // String.valueOf on a null String reference picks the Object overload and returns the
            // four-character text "null". A null written here is therefore read back as "null",
            // not as "".
            text = String.valueOf(text);
        }
        this.text = text;
        String type = parcel.readString();
        if (type == null) {
            type = String.valueOf(type);
        }
        this.type = type;
        String imageUrl = parcel.readString();
        if (imageUrl == null) {
            imageUrl = String.valueOf(imageUrl);
        }
        this.imageUrl = imageUrl;
        // A fresh list is needed because readStringList fills the list it is given in place, so
        // that list must not be null.
        this.answer = new ArrayList<>();
        parcel.readStringList(this.answer);
    }

    /**
     * Has no members. Both constructors exist only so the static Companion field can be built.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

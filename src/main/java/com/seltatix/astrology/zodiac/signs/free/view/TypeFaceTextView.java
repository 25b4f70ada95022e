/*
 * Text view that picks its font from a typeface XML attribute. Only the two-argument constructor
 * reads that attribute; the other constructors keep the inherited font. loadTypeface maps each
 * known name to a font file in the app assets. An unknown name gives Typeface.DEFAULT, and a
 * missing attribute leaves the font untouched. The typed array is recycled at the end.
 */
package com.seltatix.astrology.zodiac.signs.free.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltatix.astrology.zodiac.signs.free.R;

import kotlin.jvm.internal.Intrinsics;

public final class TypeFaceTextView extends AppCompatTextView {

    public TypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflation from XML always supplies attrs; a null passed in code throws here.
        Intrinsics.checkNotNull(attrs);
        this.loadTypeface(context, attrs);
    }

    public TypeFaceTextView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

   public TypeFaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void loadTypeface(Context context, AttributeSet attrs) {
        // Reads only the attributes declared under the TypeFaceTextView styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypeFaceTextView);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr\u2026yleable.TypeFaceTextView)");
        String typeface = typedArray.getString(R.styleable.TypeFaceTextView_typeface);

        if (typeface != null) {
            Intrinsics.checkNotNullExpressionValue(typeface, "typedArray.getString(R.s\u2026tView_typeface) ?: return");
            // The two Visby fonts are loaded from a font folder and the rest from the assets root.
            // If the named file is missing, createFromAsset throws a RuntimeException.
            switch(typeface) {
                case "VisbyRoundCF-Bold":
                    this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/VisbyRoundCF-Bold.otf"));
                    break;
                case "VisbyRoundCF-DemiBold":
                    this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/VisbyRoundCF-DemiBold.otf"));
                    break;
                case "JosefinSans-SemiBold":
                    this.setTypeface(Typeface.createFromAsset(context.getAssets(), "JosefinSans-SemiBold.ttf"));
                    break;
                case "JosefinSans-Bold":
                    this.setTypeface(Typeface.createFromAsset(context.getAssets(), "JosefinSans-Bold.ttf"));
                    break;
                case "AlexBrush-Regular":
                    this.setTypeface(Typeface.createFromAsset(context.getAssets(), "AlexBrush-Regular.ttf"));
                    break;
                case "JosefinSans-Light":
                    this.setTypeface(Typeface.createFromAsset(context.getAssets(), "JosefinSans-Light.ttf"));
                    break;
                case "JosefinSans-Regular":
                    this.setTypeface(Typeface.createFromAsset(context.getAssets(), "JosefinSans-Regular.ttf"));
                    break;
                default:
                    // Any other value replaces a font set by the style with the platform default.
                    this.setTypeface(Typeface.DEFAULT);
            }
        }
        // Returns the array to the shared pool; it must not be read after this.
        typedArray.recycle();
    }


}

/*
 * Shows a full-screen dialog in which the continue text calls an optional sure listener and the
 * close image calls an optional nope listener. bindViews also fills a text view with one of two
 * terms texts, chosen by the stored integer "subVersion". The constructor sizes the window before
 * it binds the views and attaches the handlers. The handlers read the listener fields at click
 * time, so listeners can be set after construction. Outside touches do not dismiss the dialog, and
 * neither handler dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubscribeDialog extends Dialog {
    @Nullable
    public TextView continueText;
    @Nullable
    public ImageView closeImage;

    @Nullable
    public SubscribeDialog.SubscribeSureListener sureListener;
    @Nullable
    public SubscribeDialog.SubscribeNopeListener nopeListener;

    public SubscribeDialog(@NotNull Context context) {
        super(context, R.style.subscribe_Dialog_style);
        this.setContentView(R.layout.dialog_subscribe_selector);
        this.setCanceledOnTouchOutside(false);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(android.view.Gravity.CENTER);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The window fills the screen in both directions.
            dialogWindow.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.getAttributes().gravity = android.view.Gravity.CENTER;
        }

        // Must run in this order, because setClickListeners dereferences continueText and
        // closeImage, which bindViews assigns.
        this.bindViews();
        this.setClickListeners();
    }

    public final void setClickListeners() {
        // The confirm action is carried by this text view rather than by a button.
        this.continueText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (sureListener != null) {
                    sureListener.onSure();
                }

            }
        });
        this.closeImage.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (nopeListener != null) {
                    nopeListener.onNope();
                }
            }
        });
    }

    /**
     * Besides binding the two clickable views, fills text5 with terms text; text5 must exist in
     * the layout, or the mask call throws.
     */
    public final void bindViews() {
        this.continueText = (TextView) this.findViewById(R.id.tv_subscribe_selector_continue);
        closeImage = (ImageView) this.findViewById(R.id.iv_close);
        TextView textV = (TextView) this.findViewById(R.id.text5);
        // The support URL in the text below becomes clickable.
        textV.setAutoLinkMask(Linkify.ALL);
        // Returns -1 when nothing is stored, which falls into the else branch like any value other
        // than 1.
        int version = AppSettingManager.INSTANCE.getInt("subVersion",-1);
        // The two texts differ only in the annual price they quote; the per-day figure and the
        // link are the same in both.
        if(version==1){
            String str = "7 Days Free Trial. USD 29.99/year. Cancel anytime. Automatically extends to an annual subscription for USD\n" +
                    "29.99/year(only USD 0.14 per day)\n" +
                    "After subscription you will get access to all features in our app, including Palm Analysis, Daily Horoscope, Life Foresee,\n" +
                    "Love Compatibility, Daily Quotes. If you do\n" +
                    "not subscribe, you can only get access to the main screen. During or after the free trial, you can cancel the subscription by following this guideline: " +
                    " https://support.google.com/googleplay/answer/7018481";
            // The text is set after the auto-link mask, so the link it contains is detected when
            // setText runs.
            textV.setText(new StringBuilder(str));
        }else{
            String str = "7 Days Free Trial. USD 49.99/year. Cancel anytime. Automatically extends to an annual subscription for USD\n" +
                    "49.99/year(only USD 0.14 per day)\n" +
                    "After subscription you will get access to all features in our app, including Palm Analysis, Daily Horoscope, Life Foresee,\n" +
                    "Love Compatibility, Daily Quotes. If you do\n" +
                    "not subscribe, you can only get access to the main screen. During or after the free trial, you can cancel the subscription by following this guideline: " +
                    " https://support.google.com/googleplay/answer/7018481";
            textV.setText(new StringBuilder(str));
        }
    }

    /**
     * Replaces any earlier nope listener; only the latest one is called.
     */
    public final void setNopeListener(@NotNull SubscribeDialog.SubscribeNopeListener onNopeOnclickListener) {
        this.nopeListener = onNopeOnclickListener;
    }

    public final void setSureListener(@NotNull SubscribeDialog.SubscribeSureListener onSureOnclickListener) {
        this.sureListener = onSureOnclickListener;
    }

    public interface SubscribeNopeListener {
        void onNope();
    }

    public interface SubscribeSureListener {
        void onSure();
    }
}

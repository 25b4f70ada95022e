/*
 * Shows a centered dialog with two image buttons and forwards each click to an optional listener.
 * The constructor loads the layout, stops outside touches from dismissing the dialog and sizes the
 * window. It then calls bindViews before setClickListeners, because setClickListeners dereferences
 * the button fields that bindViews fills. The handlers read the listener fields at click time, so
 * listeners set after construction still take effect. With no listener set a click does nothing,
 * and neither handler dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import com.seltatix.astrology.zodiac.signs.free.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeepLinkDialog extends Dialog {
    @Nullable
    public ImageButton sureButton;
    @Nullable
    public ImageButton nopeButton;

    @Nullable
    public DeepLinkNopeListener nopeListener;
    @Nullable
    public DeepLinkSureListener sureListener;


    public DeepLinkDialog(@NotNull Context context) {
        super(context, R.style.deep_Dialog_style);
        this.setContentView(R.layout.deeplink_dialog_fragment);
        this.setCanceledOnTouchOutside(false);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(android.view.Gravity.CENTER);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // WRAP_CONTENT for both sizes overrides the MATCH_PARENT width set just
            // above, though the window only receives it on the next attribute update.
            dialogWindow.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.getAttributes().gravity = android.view.Gravity.CENTER;
        }
        // The order matters here: setClickListeners would throw on null buttons if it ran first.
        this.bindViews();
        this.setClickListeners();
    }

    public final void setClickListeners() {
        this.sureButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (sureListener != null) {
                    sureListener.onSure();
                }
            }
        });
        this.nopeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (nopeListener != null) {
                    nopeListener.onNope();
                }
            }
        });
    }

    public final void bindViews() {
        // Both ids must exist in the layout, because a missing one leaves its field null and
        // setClickListeners then throws.
        this.sureButton = (ImageButton) this.findViewById(R.id.bt_sure);
        this.nopeButton = (ImageButton) this.findViewById(R.id.bt_nope);
    }

    /**
     * Replaces any earlier listener, so only one nope listener and one sure listener are kept at a
     * time.
     */
    public final void setNopeListener(@NotNull DeepLinkNopeListener onNopeOnclickListener) {
        this.nopeListener = onNopeOnclickListener;
    }

    public final void setSureListener(@NotNull DeepLinkSureListener onSureOnclickListener) {
        this.sureListener = onSureOnclickListener;
    }

    public interface DeepLinkNopeListener {
        void onNope();
    }

    public interface DeepLinkSureListener {
        void onSure();
    }
}

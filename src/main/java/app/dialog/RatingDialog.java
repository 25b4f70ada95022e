/*
 * Shows a centered dialog with two buttons that call optional sure and nope listeners.
 * Construction loads the layout, stops outside touches from dismissing the dialog and sets the
 * window gravity and size. It then binds the buttons and attaches handlers, in that order. The
 * handlers read the listener fields at each click, so the setters work after construction, and a
 * click with no listener set does nothing. Dismissing the dialog is left to the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.seltatix.astrology.zodiac.signs.free.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RatingDialog extends Dialog {
    @Nullable
    public Button sureButton;
    @Nullable
    public Button nopeButton;

    @Nullable
    public RatingDialog.RatingNopeListener nopeListener;
    @Nullable
    public RatingDialog.RatingSureListener sureListener;

    public RatingDialog(@NotNull Context context) {
        super(context, R.style.rating_Dialog_style);
        setContentView(R.layout.rating_dialog_fragment);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(android.view.Gravity.CENTER);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // WRAP_CONTENT replaces the MATCH_PARENT width from setLayout.
            dialogWindow.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.getAttributes().gravity = android.view.Gravity.CENTER;
        }

        // bindViews must come first, because setClickListeners dereferences the fields it sets.
        this.bindViews();
        this.setClickListeners();
    }

    public final void setClickListeners() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (sureListener != null) {
                    sureListener.onSure();
                }

            }
        });
        nopeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (nopeListener != null) {
                    nopeListener.onNope();
                }
            }
        });
    }

    public final void bindViews() {
        this.sureButton = (Button) this.findViewById(R.id.bt_sure);
        // A missing id in the layout leaves its field null, and setClickListeners then throws.
        this.nopeButton = (Button) this.findViewById(R.id.bt_nope);
    }

    public final void setNopeListener(@NotNull RatingDialog.RatingNopeListener onNopeOnclickListener) {
        this.nopeListener = onNopeOnclickListener;
    }

    /**
     * Holds a single listener, so a second call replaces the first.
     */
    public final void setSureListener(@NotNull RatingDialog.RatingSureListener onSureOnclickListener) {
        this.sureListener = onSureOnclickListener;
    }

    public interface RatingNopeListener {
        void onNope();
    }

    public interface RatingSureListener {
        void onSure();
    }
}

/*
 * Shows a dialog with two buttons that forward clicks to optional sure and nope listeners. The
 * listeners may be set before or after construction, because the handlers read the fields at click
 * time. The constructor binds the buttons before attaching handlers. Outside touches do not
 * dismiss the dialog, and neither handler dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.seltatix.astrology.zodiac.signs.free.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PermissionDialog extends Dialog {
    @Nullable
    public Button sureButton;
    @Nullable
    public Button nopeButton;
    @Nullable
    public PermissionNopeListener nopeListener;
    @Nullable
    public PermissionSureListener sureListener;


    public PermissionDialog(@NotNull Context context) {
        // Size and position come from the style and layout, since this constructor changes no
        // window attributes.
        super(context, R.style.permission_dialog_style);
        setContentView(R.layout.dialog_permission);
        setCanceledOnTouchOutside(false);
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
        // Both ids must exist in the layout, or setClickListeners throws on the null field.
        this.nopeButton = (Button) this.findViewById(R.id.bt_nope);
    }

    public final void setNopeListener(@NotNull PermissionNopeListener onNopeOnclickListener) {
        this.nopeListener = onNopeOnclickListener;
    }

    /**
     * Replaces any earlier sure listener; only the latest one is called.
     */
    public final void setSureListener(@NotNull PermissionSureListener onSureOnclickListener) {
        this.sureListener = onSureOnclickListener;
    }

    public interface PermissionNopeListener {
        void onNope();
    }

    public interface PermissionSureListener {
        void onSure();
    }
}

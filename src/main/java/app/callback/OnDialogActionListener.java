/*
 * Callback with one method each for confirming and for cancelling a dialog.
 */
package app.callback;

public interface OnDialogActionListener {
    void onConfirm();

    void onCancel();
}

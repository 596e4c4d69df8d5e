/* Stand-in for the maker's widget library (widgets-ktx), which no registry serves: a small working version of what the app calls. */
package com.beldeza.widgets.ktx.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A dialog with a title, a message and up to two buttons, each running its action.
 */
public class MessageDialogBuilder {
    private final Context context;
    private int titleRes;
    private int messageRes;
    private DialogButton positive;
    private DialogButton negative;

    public MessageDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setMessage(int messageRes) {
        this.messageRes = messageRes;
    }

    public void setPositiveButton(DialogButton button) {
        positive = button;
    }

    public void setNegativeButton(DialogButton button) {
        negative = button;
    }

    private String label(DialogButton button) {
        return button.textRes != 0 ? context.getString(button.textRes) : button.text;
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes);
        if (positive != null)
            builder.setPositiveButton(label(positive), (dialog, which) -> positive.action.invoke());
        if (negative != null)
            builder.setNegativeButton(label(negative), (dialog, which) -> negative.action.invoke());
        return builder.show();
    }

    /**
     * A button: its text (a string or a resource), its action, and how it looks.
     */
    public static class DialogButton {
        final String text;
        final int textRes;
        final Function0<Unit> action;

        public DialogButton(String text, int textRes, Function0<Unit> action, boolean dismiss, int iconRes,
                            boolean allCaps, int backgroundColor, int textColor, String tag) {
            this.text = text;
            this.textRes = textRes;
            this.action = action;
        }
    }
}

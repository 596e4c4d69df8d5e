/* Stand-in for the maker's widget library (widgets-ktx), which no registry serves: a small working version of what the app calls. */
package com.beldeza.widgets.ktx.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.beldeza.widgets.ktx.dialogs.properties.DialogStyle;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A dialog with a title, a message and a list of options, each running its action when chosen.
 */
public class ChoiceDialogBuilder {
    private final Context context;
    private String title;
    private String message;
    private boolean cancelable = true;
    private boolean autoDismiss = true;
    private DialogStyle style;
    private List<DialogOption> options = new ArrayList<>();

    public ChoiceDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(int titleRes) {
        title = context.getString(titleRes);
    }

    public void setMessage(int messageRes) {
        message = context.getString(messageRes);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setStyle(DialogStyle style) {
        this.style = style;
    }

    public void setOptions(List<DialogOption> options) {
        this.options = options;
    }

    public AlertDialog show() {
        List<String> labels = new ArrayList<>();
        for (DialogOption option : options)
            labels.add(option.titleRes != 0 ? context.getString(option.titleRes) : option.title);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(message == null ? title : title + "\n" + message)
                .setCancelable(cancelable)
                .setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels), null)
                .create();
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            options.get(position).action.invoke();
            if (autoDismiss)
                dialog.dismiss();
        });
        dialog.show();
        if (style != null && dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(style.getCardColor()));
        return dialog;
    }

    public static class DialogOption {
        final int titleRes;
        final String title;
        final int iconRes;
        final Function0<Unit> action;

        public DialogOption(int titleRes, String title, int iconRes, Function0<Unit> action) {
            this.titleRes = titleRes;
            this.title = title;
            this.iconRes = iconRes;
            this.action = action;
        }
    }
}

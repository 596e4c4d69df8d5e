/*
 * Runs background work behind a non-cancelable progress sheet: onPreExecute shows the dialog on
 * the UI thread before the subclass's background work starts, and onPostExecute dismisses it
 * afterwards. The constructor builds the dialog with its title and two caption views, and
 * subclasses change these texts through the setters while the task runs.
 */
package com.beldeza.customrommanager.design.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldeza.customrommanager.design.ButtonTints;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.free.R;

import java.lang.ref.WeakReference;

public abstract class ProgressBottomSheetTask extends AsyncTask<Object, Object, Object> {

    /**
     * Weak references to the title and caption views; the views stay reachable through the
     * dialog's content view for as long as the dialog exists.
     */
    private WeakReference<TextView> titleRef, captionMainRef, captionSubRef;

    private final Context context;
    private BottomSheetDialog dialog;

    public ProgressBottomSheetTask(Context context) {
        this.context = context;
        setupDialog(context);
    }

    private void setupDialog(Context context) {
        View dialogView = View.inflate(context, R.layout.bottom_sheet_asynctask, null);
        boolean isDark = ThemeManager.getInstance().isDarkTheme(context);

        dialog = new BottomSheetDialog(context, isDark ? R.style.BottomSheetDialogDark : R.style.BottomSheetDialogLight);

        TextView title = dialogView.findViewById(R.id.title);
        TextView caption_main = dialogView.findViewById(R.id.caption_main);
        TextView caption_sub = dialogView.findViewById(R.id.caption_sub);

        titleRef = new WeakReference<>(title);
        captionMainRef = new WeakReference<>(caption_main);
        captionSubRef = new WeakReference<>(caption_sub);

        ProgressBar progressBar = dialogView.findViewById(R.id.progress_bar);
        ButtonTints.tintProgressBar(context, ThemeManager.getInstance().getAccentColorFromResources(context), progressBar);
        dialog.setContentView(dialogView);
        // Not cancelable, so back presses and outside taps cannot close the sheet; onPostExecute
        // is where it gets dismissed.
        dialog.setCancelable(false);
    }

    public Context getContext() {
        return dialog.getContext();
    }

    /**
     * These setters change views, so they must run on the UI thread, for example from
     * onProgressUpdate, not from doInBackground.
     */
    public void setCaptionMain(String caption) {
        captionMainRef.get().setText(caption);
    }

    public void setCaptionSub(String caption) {
        captionSubRef.get().setText(caption);
    }

    public void setTitle(int resId) {
        titleRef.get().setText(resId);
    }

    public void setTitle(String title) {
        titleRef.get().setText(title);
    }

    @Override
    public void onPostExecute(Object o) {
        // The context must be an Activity; when it is finishing or destroyed, dismiss is skipped.
        Activity activity = (Activity) context;

        if (activity.isFinishing() || activity.isDestroyed())
            return;

        dialog.dismiss();
    }

    @Override public void onPreExecute() {
        dialog.show();
    }
}

/*
 * Shows a script as highlighted text, taking its path and an origin code from the launching
 * Intent. startLoading reads it on a background thread through AsyncLoader after showing a
 * progress bar. Origins 0 and 1 read the primary or secondary script from a FlashableZip, and any
 * higher origin reads the file through a shell cat. Each reader leaves a two-element scriptParts
 * array, subtitle first and script text second, which showScript highlights into HTML; if nothing
 * was read, the activity finishes.
 */
package com.beldeza.customrommanager.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldeza.customrommanager.activities.base.HeaderActivity;
import com.beldeza.customrommanager.data.FlashableZip;
import com.beldeza.customrommanager.core.tasks.AsyncLoader;
import com.beldeza.customrommanager.design.ButtonTints;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.ScriptHighlighter;
import com.beldeza.customrommanager.util.ShellUtils;

import java.util.ArrayList;
import java.util.List;

public class ScriptViewerActivity extends HeaderActivity {
    private TextView codeView;
    private ProgressBar progressBar;

    /**
     * Index 0 is the header subtitle and index 1 the script text; stays null when no reader filled
     * it.
     */
    private String[] scriptParts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the theme and content view
        setTheme(ThemeManager.getInstance().getDarkThemeRes());
        setContentView(R.layout.content_script_viewer);

        String path = getIntent().getStringExtra("script_path");
        // 0 and 1 pick a script inside the zip at path; 2 or more read path as a plain file; a
        // missing extra gives 0.
        int scriptOf = getIntent().getIntExtra("script_of", 0);
        codeView = findViewById(R.id.code_viewer);
        progressBar = findViewById(R.id.progress_bar);

        findHeaderViews();
        setHeaderIcon(R.drawable.ic_file);
        applyHeaderColor();

        applyThemeColorToViews(ThemeManager.getInstance().getAccentColor(this));
        ButtonTints.tintProgressBar(this, ThemeManager.getInstance().getAccentColorFromResources(this), progressBar);

        startLoading(scriptOf, path);
    }

    private void startLoading(int origin, String path) {
        AsyncLoader.create()
                .with(this)
                .onPreExecute(this::showProgress)
                .inBackground(() -> loadScript(origin, path))
                .onPostExecute(this::showScript)
                .execute();
    }

    private void showProgress(Object o) {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Always returns true; showScript decides only by whether scriptParts was set.
     */
    private Boolean loadScript(int origin, String path) {
        // Origins 0 and 1 are read from the zip, the rest through the shell
        if (origin < 2) {
            readScriptFile(origin, path);
        } else {
            readScriptViaShell(origin, path);
        }

        return true;
    }

    private void showScript(Boolean r) {
        progressBar.setVisibility(View.GONE);
        if (scriptParts == null) {
            finish();
            return;
        }

        String html = ScriptHighlighter.highlight(scriptParts[1]);
        codeView.setText(Html.fromHtml(html));

        setHeaderSubtitle(scriptParts[0]);
    }

    private void readScriptFile(int origin, String path) {
        FlashableZip zip = new FlashableZip(path);
        // A negative origin also lands here and matches no case, leaving scriptParts null so
        // showScript finishes the activity.
        switch (origin) {
            case 0:
                scriptParts = zip.readPrimaryScript();
                break;

            case 1:
                scriptParts = zip.readSecondaryScript();
                break;
        }
        zip.close();
    }

    private void readScriptViaShell(int origin, String path) {
        // String.valueOf turns a null path into the text null, so the command always has an
        // argument.
        List<String> scriptLines = ShellUtils.runCommand("cat " + shellQuote(String.valueOf(path)));

        // A null result counts as empty output, giving an empty script rather than closing the
        // activity.
        if (scriptLines == null) {
            scriptLines = new ArrayList<>();
        }

        StringBuilder content = new StringBuilder();

        for (String line: scriptLines) {
            content.append(line).append("\n");
        }

        // The path doubles as the header subtitle.
        scriptParts = new String[]{path, content.toString()};
    }

    /**
     * Wraps the value in single quotes and turns each ' into '\'' (close, escaped quote, reopen),
     * so it's becomes 'it'\''s' and the shell reads one literal word.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }
}

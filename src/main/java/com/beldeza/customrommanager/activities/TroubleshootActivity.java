/*
 * Builds a troubleshooting screen of six cards in a two-column grid. The cards cover language, app
 * functionality, indexed files, root access, recovery and help, and each opens a dialog or a link
 * when tapped. onCreate takes a one-time snapshot of the language, file count and root state into
 * fields, turns it into CardItem rows for CardAdapter, and then builds the DialogStyle that the
 * choice dialogs share. Dialog options call the public Unit-returning wrappers, which forward to
 * private helpers that start activities, open links or finish. Two static AppConfig flags connect
 * this screen with others: the rescan option sets rescanRequired before finishing, and onResume
 * finishes whenever closeRequested is set.
 */
package com.beldeza.customrommanager.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.activities.v4.PreferenceSettingsActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.server.FileServer;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.dialogs.MessageBottomSheet;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.locale.LanguageManager;
import com.beldeza.customrommanager.util.LinkOpener;
import com.beldeza.customrommanager.util.ShellUtils;
import com.beldeza.widgets.ktx.dialogs.ChoiceDialogBuilder;
import com.beldeza.widgets.ktx.dialogs.properties.DialogStyle;
import com.google.android.material.card.MaterialCardView;

import kotlin.Unit;

import java.util.Arrays;
import java.util.List;

public class TroubleshootActivity extends AdActivity {
    /**
     * Display name of the current app language from LanguageManager, shown as the Language card's
     * subtitle; only loadStatus sets it.
     */
    private String scanPath;
    /**
     * Count reported by the FileServer singleton when the screen was created. It selects the
     * plural subtitle of the Files card and, when zero, highlights that card.
     */
    private int fileCount;
    /**
     * Result of the ShellUtils root check at creation time; false highlights the Root card.
     */
    private boolean rootAccess;
    /**
     * Colors and icon background shared by all three choice dialogs. It is assigned at the end of
     * onCreate, after the cards exist, which works because dialogs are only built from taps that
     * arrive after onCreate returns.
     */
    private DialogStyle dialogStyle;

    /**
     * Sets the rescan flag before finishing, so it is already set when the previous screen
     * resumes. Returns Unit so it can be passed as a dialog option action; it always returns null.
     */
    private Unit setFlagAndFinish() {
        AppConfig.rescanRequired = true;
        finish();
        return null;
    }

    /**
     * Handler for the Files card. It offers opening the scan configuration screen or requesting a
     * rescan; the rescan option leaves this screen so the previous one can act on the flag.
     */
    private void showFilesDialog(View view) {
        ChoiceDialogBuilder builder = new ChoiceDialogBuilder(this);
        builder.setTitle(R.string.files);
        builder.setMessage(R.string.tshoot_scan_fail);
        builder.setStyle(dialogStyle);
        builder.setOptions(Arrays.asList(
                new ChoiceDialogBuilder.DialogOption(R.string.configure, "", R.drawable.ic_settings, this::openFileScanConfigure),
                new ChoiceDialogBuilder.DialogOption(R.string.rescan, "", R.drawable.ic_search, this::setFlagAndFinishAction)
        ));
        builder.show();
    }

    /**
     * Handler for the Root card. The value text is chosen from AppConfig.rootAvailable when the
     * sheet opens, and only the not-available case gets a red value color.
     */
    private void showRootDialog(View view) {
        MessageBottomSheet sheet = new MessageBottomSheet(this);
        sheet.setTitle(R.string.intro_root);
        sheet.setMessage(getString(R.string.root_access_desc));
        sheet.setValue(AppConfig.rootAvailable ? R.string.root_access_available : R.string.root_access_not_available);
        if(!AppConfig.rootAvailable) sheet.setValueColor(Color.RED);
        sheet.setValueStyle(1);
        sheet.setPositiveButton(android.R.string.ok, null);
        sheet.show();
    }

    private void setupTitle() {
        findHeaderViews();
        setTitle(R.string.troubleshoot);
        findHeaderViews();
    }

    /**
     * Must run before setupCards, because the card subtitles and highlight flags are computed from
     * these fields once and are not refreshed on resume.
     */
    private void loadStatus() {
        scanPath = LanguageManager.getLanguageName(this);
        fileCount = FileServer.getInstance().getFileCount();
        rootAccess = ShellUtils.isRootAvailable();
    }

    private void setupCards() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Two spans per row, so the six cards fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The layout animation plays when the RecyclerView first lays out its children, sliding
        // the cards in.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_up);
        recyclerView.setLayoutAnimation(controller);
        CardAdapter adapter = new CardAdapter();

        // The order here is the display order. Cards built with the shorter constructors get an
        // empty subtitle and no highlight; only Files and Root pass a highlight flag. For Files,
        // getQuantityString picks the plural form for fileCount and also uses it as the format
        // argument, and a fileCount of 0 turns the card red.
        adapter.setItems(Arrays.asList(
                // Language
                new CardItem(R.string.language, R.drawable.ic_translate, scanPath, this::showTranslationDialog),
                new CardItem(
                        R.string.app_functionality,
                        R.drawable.ic_build,
                        this::showAppFunctionalityDialog
                ),
                // Files
                new CardItem(
                        R.string.files,
                        R.drawable.ic_file,
                        getResources().getQuantityString(R.plurals.files_count, fileCount, fileCount),
                        fileCount == 0,
                        this::showFilesDialog
                ),
                // Root access
                new CardItem(
                        R.string.intro_root,
                        R.drawable.ic_root,
                        getString(rootAccess ? R.string.root_access_available : R.string.root_access_not_available),
                        !rootAccess,
                        this::showRootDialog
                ),
                // Recovery
                new CardItem(
                        R.string.recovery,
                        R.drawable.ic_adb,
                        this::showRecoveryDialog
                ),
                // Help
                new CardItem(
                        R.string.more_help,
                        R.drawable.ic_help,
                        this::openHelpPage
                )
        ));
        // setItems has already run, so the adapter holds a list by the time RecyclerView asks for
        // getItemCount.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Used by the translation dialog's report option. It gives LinkOpener an app-scheme link and
     * the matching web link for the same post.
     */
    private Unit openFirstFacebookPost() {
        LinkOpener.openUrlWithFallback(
                this,
                "fb://facewebmodal/f?href=https://social.example/app/posts/1",
                "https://social.example/app/posts/1"
        );
        return null;
    }

    /**
     * Opens the settings screen with a preference_action extra that names the language entry; used
     * by the translation dialog's change-language option.
     */
    private Unit openLanguageSettings() {
        Intent intent = new Intent(this, PreferenceSettingsActivity.class);
        intent.putExtra("preference_action", "preference_action_language");
        startActivity(intent);
        return null;
    }

    /**
     * This helper and the next one supply the two links behind the Recovery dialog's options.
     */
    private Unit openTwrpSite() {
        LinkOpener.openUrl(this, "https://twrp.me");
        return null;
    }

    private Unit openTwrpApp() {
        LinkOpener.openUrl(this, "https://twrp.me/app");
        return null;
    }

    private void showRecoveryDialog(View view) {
        ChoiceDialogBuilder builder = new ChoiceDialogBuilder(this);
        builder.setTitle(R.string.recovery);
        builder.setMessage(R.string.tshoot_twrp);
        builder.setStyle(dialogStyle);
        builder.setOptions(Arrays.asList(
                new ChoiceDialogBuilder.DialogOption(R.string.official_site, "", R.drawable.ic_language, this::openTwrpSiteAction),
                new ChoiceDialogBuilder.DialogOption(R.string.app, "", R.drawable.ic_download, this::openTwrpAppAction)
        ));
        builder.show();
    }

    /**
     * Handler for the Help card; it opens the help page directly, without a dialog.
     */
    private void openHelpPage(View view) {
        LinkOpener.openUrl(this, "https://docs.example/help.html");
    }

    /**
     * Handler for the Language card. One option reports a translation problem through a linked
     * post, and the other opens language settings.
     */
    private void showTranslationDialog(View view) {
        ChoiceDialogBuilder builder = new ChoiceDialogBuilder(this);
        builder.setTitle(R.string.unsatisfactory_translations);
        builder.setMessage(R.string.unsatisfactory_translation_desc);
        builder.setStyle(dialogStyle);
        builder.setOptions(Arrays.asList(
                new ChoiceDialogBuilder.DialogOption(R.string.report, "", R.drawable.ic_report_problem, this::openFirstFacebookPostAction),
                new ChoiceDialogBuilder.DialogOption(R.string.change_language, "", R.drawable.ic_language, this::openLanguageSettingsAction)
        ));
        builder.show();
    }

    /**
     * The second and third posts back the two options of the app-functionality dialog.
     */
    private Unit openSecondFacebookPost() {
        LinkOpener.openUrlWithFallback(
                this,
                "fb://facewebmodal/f?href=https://social.example/app/posts/2",
                "https://social.example/app/posts/2"
        );
        return null;
    }

    private Unit openThirdFacebookPost() {
        LinkOpener.openUrlWithFallback(
                this,
                "fb://facewebmodal/f?href=https://social.example/app/posts/3",
                "https://social.example/app/posts/3"
        );
        return null;
    }

    /**
     * Handler for the app-functionality card; both of its options open a linked post.
     */
    private void showAppFunctionalityDialog(View view) {
        ChoiceDialogBuilder builder = new ChoiceDialogBuilder(this);
        builder.setTitle(R.string.app_functionality);
        builder.setMessage(R.string.app_functionality_desc);
        builder.setStyle(dialogStyle);
        builder.setOptions(Arrays.asList(
                new ChoiceDialogBuilder.DialogOption(R.string.tshoot_app_warn, "", R.drawable.ic_build, this::openSecondFacebookPostAction),
                new ChoiceDialogBuilder.DialogOption(R.string.find_zips_title, "", R.drawable.ic_build, this::openThirdFacebookPostAction)
        ));
        builder.show();
    }

    /**
     * Starts FileScanConfigureActivity without finishing, so Back returns here.
     */
    private Unit startFileScanConfigure() {
        Intent intent = new Intent(this, FileScanConfigureActivity.class);
        startActivity(intent);
        return null;
    }

    /**
     * Each public ...Action method, here and after onResume, only forwards to one private helper.
     * The dialogs reference these wrappers rather than the helpers.
     */
    public Unit openFileScanConfigure() {
        return startFileScanConfigure();
    }

    public Unit setFlagAndFinishAction() {
        return setFlagAndFinish();
    }

    public Unit openFirstFacebookPostAction() {
        return openFirstFacebookPost();
    }

    public Unit openLanguageSettingsAction() {
        return openLanguageSettings();
    }

    public Unit openTwrpSiteAction() {
        return openTwrpSite();
    }

    public Unit openTwrpAppAction() {
        return openTwrpApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the theme is set before any view is inflated.
        applyThemeStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_troubleshoot);
        setupTitle();
        showFooterAd();
        loadStatus();
        setupCards();

        // The colors come from ThemeManager for this context, and the circle drawable resource is
        // resolved against the current theme.
        dialogStyle = new DialogStyle(
                ThemeManager.getInstance().getCardColor(this),
                ThemeManager.getInstance().getAccentColor(this),
                ResourcesCompat.getDrawable(getResources(), ThemeManager.getInstance().getDefaultCircleDrawable(), getTheme())
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes this screen whenever it returns to the front while the shared close flag is
        // set; the flag is only read here, never cleared.
        if (AppConfig.closeRequested) {
            finish();
        }
    }

    public Unit openSecondFacebookPostAction() {
        return openSecondFacebookPost();
    }

    public Unit openThirdFacebookPostAction() {
        return openThirdFacebookPost();
    }

    // Utility classes
    
    private static class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
        /**
         * setItems assigns this once, before the adapter is attached. getItemCount and the click
         * handler read it without a null check, so it must be non-null by then.
         */
        private List<CardItem> items;

        /**
         * Inflated from card_small_info; the holder itself listens for clicks on its whole item
         * view.
         */
        class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final TextView titleView;
            final TextView messageView;
            final AppCompatImageView iconView;
            final MaterialCardView cardView;
            final ColorStateList plainColor;

            CardViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.cardTitle);
                messageView = itemView.findViewById(R.id.cardMessage);
                iconView = itemView.findViewById(R.id.cardIcon);
                cardView = itemView.findViewById(R.id.mainCard);
                // Captures the card's background from the layout before any highlight is applied,
                // so a recycled holder can be set back to it.
                plainColor = cardView.getCardBackgroundColor();
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Finds the tapped row from the holder's current adapter position and forwards the
                // tap, with the clicked view, to that row's own listener.
                items.get(getAdapterPosition()).getClickListener().onClick(v);
            }
        }

        /**
         * Sets every field on each bind, including the background, because holders are reused
         * across positions.
         */
        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            CardItem cardItem = items.get(position);
            holder.iconView.setImageResource(cardItem.getIconRes());
            holder.titleView.setText(cardItem.getTitleRes());
            holder.messageView.setText(cardItem.getSubtitle());

            // Only highlighted items get the highlight color. Non-highlighted items get the card's
            // own background back.
            if (cardItem.isHighlighted()) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#aa0f20"));
            } else {
                holder.cardView.setCardBackgroundColor(holder.plainColor);
            }
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new CardViewHolder(inflater.inflate(R.layout.card_small_info, parent, false));
        }

        void setItems(List<CardItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Immutable data for one card; the three constructors chain into the full one.
     */
    private static class CardItem {
        private final int titleRes;
        private final int iconRes;
        private final String subtitle;
        private final View.OnClickListener clickListener;
        private final boolean highlighted;

        /**
         * Without a subtitle, the message view gets an empty string rather than null.
         */
        CardItem(int titleRes, int iconRes, View.OnClickListener clickListener) {
            this(titleRes, iconRes, "", clickListener);
        }

        /**
         * Highlight defaults to false.
         */
        CardItem(int titleRes, int iconRes, String subtitle, View.OnClickListener clickListener) {
            this(titleRes, iconRes, subtitle, false, clickListener);
        }

        CardItem(int titleRes, int iconRes, String subtitle, boolean highlighted, View.OnClickListener clickListener) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.subtitle = subtitle;
            this.highlighted = highlighted;
            this.clickListener = clickListener;
        }

        String getSubtitle() {
            return subtitle;
        }

        int getIconRes() {
            return iconRes;
        }

        View.OnClickListener getClickListener() {
            return clickListener;
        }

        int getTitleRes() {
            return titleRes;
        }

        boolean isHighlighted() {
            return highlighted;
        }
    }
}

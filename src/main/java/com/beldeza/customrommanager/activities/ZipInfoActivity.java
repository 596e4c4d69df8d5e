/*
 * Shows the details of one flashable zip and the actions available for it. onCreate resolves the
 * zip path, reads the theme colors and asks ZipInfoViewModel to load the zip's info, inspection
 * flags and history timestamp into an InspectedZip, which it posts through LiveData. The observer,
 * bindZipInfo, fills in the icon, name, tag chips and detail rows. It also builds three parallel
 * option lists, which the floating button's bottom sheet shows and runOption dispatches by index.
 * In beta builds, binding may switch the theme variant to a color tied to the zip's ROM, and
 * onDestroy switches it back.
 */
package com.beldeza.customrommanager.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.constants.RomLists;
import com.beldeza.customrommanager.core.ItemSelector;
import com.beldeza.customrommanager.data.BootImageExtractor;
import com.beldeza.customrommanager.data.FlashableZip;
import com.beldeza.customrommanager.data.InstallationHistory;
import com.beldeza.customrommanager.labels.ZipLabels;
import com.beldeza.customrommanager.core.model.ZipFileInfo;
import com.beldeza.customrommanager.design.ButtonTints;
import com.beldeza.customrommanager.design.ListDialogHelper;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.design.TypefaceApplier;
import com.beldeza.customrommanager.design.dialogs.SingleChoiceBottomSheet;
import com.beldeza.customrommanager.filemanager.SizeFormatter;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.FeatureFlags;
import com.beldeza.customrommanager.util.TimeUtils;
import com.beldeza.widgets.ktx.adapters.CompactListAdapter;
import com.beldeza.widgets.ktx.viewholders.ListViewHolder;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZipInfoActivity extends AdActivity {
    // Path to the zip in focus
    private String zipPath;
    /**
     * Root container, used as the anchor for the delete and wipe dialogs and for the boot-image
     * Snackbar.
     */
    private LinearLayout zipInfoHolder;

    /**
     * Background color for tag chips. It starts from the value set in onCreate and may be replaced
     * by the ROM color in beta builds.
     */
    private int themeColor;
    /**
     * This field and accentColor are reference values; bindZipInfo compares themeColor against
     * them to decide whether it still holds a default.
     */
    private int defaultColor;
    private int accentColor;
    /**
     * Kept for the beta-only ButtonTints call in bindZipInfo.
     */
    private FloatingActionButton fab;

    /**
     * Substituted into view_updater_script for the first optional entry; the second entry
     * substitutes build.prop into the same string.
     */
    private final String scriptLabel = "script";

    /**
     * Set only when bindZipInfo changes the theme variant, so onDestroy resets the variant only in
     * that case.
     */
    private boolean themeChanged = false;

    /**
     * Parallel lists: the label, icon and action at the same index belong together, and the index
     * chosen in the bottom sheet picks the action. They stay null until bindZipInfo runs.
     */
    private List<String> optionLabels;
    private List<Integer> optionIcons;
    private List<Runnable> optionActions;

    public ZipInfoActivity() {
        super();
    }

    /**
     * Immutable result of one load, carried from the ViewModel to the observer.
     */
    private static final class InspectedZip {

        final ZipFileInfo zipInfo;

        final int flags;
        final long modifiedTime;
        final boolean flagged;

        public InspectedZip(ZipFileInfo zipInfo, int flags, long modifiedTime) {
            this.zipInfo = zipInfo;
            this.flags = flags;
            // Any flag value above zero sets flagged, which hides the not-installable notice. For
            // example, flags 0 gives flagged false, and the notice is shown.
            this.flagged = this.flags > 0;
            this.modifiedTime = modifiedTime;
        }

    }

    /**
     * Retained across configuration changes; being static, it holds no reference to an activity.
     */
    public static class ZipInfoViewModel extends ViewModel {
        final MutableLiveData<InspectedZip> infoLiveData = new MutableLiveData<>();

        /**
         * Loads synchronously on the calling thread. setValue requires the main thread, which
         * holds here because onCreate makes the call. An observer registered in onCreate receives
         * the value once the activity is started.
         */
        public void loadZipInfo(Context context, String zipPath) {
            ZipFileInfo zipFileInfo = ItemSelector.getZipInfo(context, zipPath, null);
            int flags = getZipFlags(zipPath);
            long modifiedTime = InstallationHistory.getInstance().getTimestamp(zipPath);
            infoLiveData.setValue(new InspectedZip(zipFileInfo, flags, modifiedTime));
        }

    }

    /**
     * This wrapper and the next pass only the zip info from the inspected result, so the option
     * lambdas can call them.
     */
    private void selectZipForFlash(InspectedZip inspectedZip) {
        showWipeDialog(inspectedZip.zipInfo);
    }

    private void confirmDeleteZip(InspectedZip inspectedZip) {
        showDeleteConfirmation(inspectedZip.zipInfo);
    }

    /**
     * Index 0 asks the viewer for the updater script, and 1 asks for build.prop.
     */
    private void viewUpdaterScript() {
        openScriptViewer(0);
    }

    private void viewBuildProp() {
        openScriptViewer(1);
    }

    /**
     * Runs each time the LiveData delivers a value; inspectedZip is captured by the option lambdas
     * and by the detail adapter.
     */
    private void bindZipInfo(AppCompatImageView iconView, TextView nameView, ChipGroup layout, View notInstallableContainer, RecyclerView recyclerView, InspectedZip inspectedZip) {
        if (FeatureFlags.isBeta()) {
            // Replaces the color only while it still equals one of the reference values or the
            // value 1, so a color already chosen is kept. The new variant is then recorded through
            // themeChanged for onDestroy.
            if (themeColor == defaultColor || themeColor == 1 || themeColor == accentColor) {
                themeColor = ThemeManager.getInstance().getPrimaryColorFor(this, inspectedZip.zipInfo.getRomId(), defaultColor);
                themeChanged = true;
                ThemeManager.getInstance().setThemeVariant(themeColor);
            }
            ButtonTints.logInfo(this, fab);
        }

        applyHeaderColor();

        // If the ROM's icon id can't be resolved, a generic icon is used and the zip name is
        // logged to Crashlytics, so the bind continues.
        try {
            iconView.setImageResource(RomLists.colorizeIcon(inspectedZip.zipInfo.getRomId()));
        } catch (Resources.NotFoundException e) {
            iconView.setImageResource(R.drawable.utilis_colored);
            FirebaseCrashlytics.getInstance().log("Resource not found for " + inspectedZip.zipInfo.getName());
        }
        nameView.setText(inspectedZip.zipInfo.getName());

        // Add tags
        List<String> tags = ItemSelector.getTags(inspectedZip.zipInfo);
        for (String tag : tags) {
            // Null tags are skipped; each remaining tag becomes one chip.
            if (tag != null) {
                layout.addView(createTagChip(tag));
            }
        }

        // Recreated on every bind, so a repeated delivery doesn't append duplicate options.
        optionLabels = new ArrayList<>();
        optionIcons = new ArrayList<>();
        optionActions = new ArrayList<>();

        // The first three options are always present, at indices 0 to 2: flash queue, select for
        // flash, delete.
        optionLabels.add(getString(R.string.flash_queue));
        optionLabels.add(getString(R.string.select_for_flash));
        optionLabels.add(getString(R.string.delete_title));
        optionIcons.add(R.drawable.ic_create);
        optionIcons.add(R.drawable.ic_select);
        optionIcons.add(R.drawable.ic_delete);
        optionActions.add(this::openFlashQueue);
        optionActions.add(() -> selectZipForFlash(inspectedZip));
        optionActions.add(() -> confirmDeleteZip(inspectedZip));
        // Optional entries are appended in this order, each guarded by its own flag test, so their
        // indices depend on which are present. For example, if only the boot-image test passes,
        // extraction sits at index 3.
        if (FlashableZip.hasFlags(inspectedZip.flags, 1)) {
            optionLabels.add(getString(R.string.view_updater_script, scriptLabel));
            optionIcons.add(R.drawable.ic_file);
            optionActions.add(this::viewUpdaterScript);
        }
        if (FlashableZip.hasFlags(inspectedZip.flags, 2)) {
            optionLabels.add(getString(R.string.view_updater_script, "build.prop"));
            optionIcons.add(R.drawable.ic_file);
            optionActions.add(this::viewBuildProp);
        }
        if (FlashableZip.hasFlags(inspectedZip.flags, 4)) {
            optionLabels.add(getString(R.string.extract_boot_image));
            optionIcons.add(R.drawable.ic_file);
            optionActions.add(this::extractBootImage);
        }

        if (!inspectedZip.flagged) {
            notInstallableContainer.setVisibility(View.VISIBLE);
        } else {
            notInstallableContainer.setVisibility(View.GONE);
        }

        CompactListAdapter<Pair<String, String>, ListViewHolder> adapter = new CompactListAdapter<Pair<String, String>, ListViewHolder>() {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_zip_info_item;
            }

            // Rebuilds the detail list on every call, including once per bound row in bindItem, so
            // the rows always reflect this inspectedZip.
            @Override
            public List<Pair<String, String>> getItems() {
                return buildZipDetails(inspectedZip);
            }

            @Override
            public void bindItem(ListViewHolder vh, int position) {
                // Each pair is one row: the label first, then the value.
                Pair<String, String> pair = getItems().get(position);
                ((TextView) vh.findView(R.id.infoTitle)).setText(pair.first);
                ((TextView) vh.findView(R.id.infoDesc)).setText(pair.second);
            }

            @Override
            public ListViewHolder createHolder(View view, int viewType) {
                return new ListViewHolder(view, Arrays.asList(R.id.infoTitle, R.id.infoDesc));
            }
        };
        recyclerView.setAdapter(adapter.build(true));
    }

    /**
     * Ignores indices outside the action list, so an out-of-range choice does nothing.
     */
    private void runOption(View view, int index) {
        if (index >= 0 && index < optionActions.size()) {
            optionActions.get(index).run();
        }
    }

    private Chip createTagChip(String info) {
        Chip chip = new Chip(this);
        // Uses the accent color from resources when the stored accent value is 1, and the current
        // themeColor otherwise.
        chip.setChipBackgroundColor(ColorStateList.valueOf(ThemeManager.getInstance().getAccentColorValue() == 1 ? ThemeManager.getInstance().getAccentColorFromResources(this) : themeColor));
        // Lowercases the tag and turns underscores into spaces; for example, "ROM_BETA" becomes
        // "rom beta".
        chip.setText(info.toLowerCase().replace("_", " "));
        // Black text on the dark theme, white text otherwise.
        chip.setTextColor(ThemeManager.getInstance().isDarkTheme(this) ? getResources().getColor(android.R.color.black) : getResources().getColor(android.R.color.white));
        // Corner family 0 is Material's rounded family; all four corners are rounded by 64 px.
        chip.setShapeAppearanceModel(new ShapeAppearanceModel().toBuilder().setAllCorners(0, 64).build());
        TypefaceApplier.applyCustomFont(this, chip);

        return chip;
    }

    private void openFolder(String path) {
        // Keeps everything before the last slash, so "/a/b/c" becomes "/a/b"; a path with no slash
        // makes substring throw.
        path = path.substring(0, path.lastIndexOf("/"));

        Uri selectedUri = Uri.parse(path);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(selectedUri, "resource/folder");
        // Starts the viewer only if some app resolves the folder intent; otherwise the tap does
        // nothing.
        if (i.resolveActivityInfo(getPackageManager(), 0) != null)
            startActivity(i);
    }

    private void showOptionsDialog() {
        SingleChoiceBottomSheet sheet = new SingleChoiceBottomSheet(this);
        sheet.setTitle(R.string.backup_select_options);
        sheet.setCancelable(true);
        // runOption receives the chosen index. The labels and icons must already have been built
        // by bindZipInfo.
        sheet.showItems(optionLabels, optionIcons, this::runOption);
        sheet.show();
    }

    /**
     * Three rows are always present. Three more (version, build type, date) are added only when
     * the zip carries ROM info, giving 3 or 6 rows.
     */
    private List<Pair<String, String>> buildZipDetails(InspectedZip inspectedZip) {
        List<Pair<String, String>> infoModelList = new ArrayList<>();
        infoModelList.add(new Pair<>(getString(R.string.file_name), inspectedZip.zipInfo.getName()));
        infoModelList.add(new Pair<>(getString(R.string.file_location), inspectedZip.zipInfo.getPath()));
        infoModelList.add(new Pair<>(getString(R.string.file_size), SizeFormatter.formatSize(inspectedZip.zipInfo.getSize())));

        if (inspectedZip.zipInfo.hasRomInfo()) {
            infoModelList.add(new Pair<>(getString(R.string.version), inspectedZip.zipInfo.getVersion()));
            // The not-available string is passed in as the fallback label.
            infoModelList.add(new Pair<>(getString(R.string.build_type), ZipLabels.getStatusLabel(inspectedZip.zipInfo, getString(R.string.not_available))));
            infoModelList.add(new Pair<>(getString(R.string.filter_date), TimeUtils.formatDate(this, inspectedZip.zipInfo.getDate())));
        }

        return infoModelList;
    }

    /**
     * Shows delete confirmation dialog
     * @param zipInfo Zip to be deleted
     */
    private void showDeleteConfirmation(ZipFileInfo zipInfo) {
        // Once the delete is confirmed, queueZip runs and closes the screen.
        ListDialogHelper.showDeleteConfirmation(this, zipPath, zipInfoHolder, ()-> queueZip(zipInfo), null);
    }

    /**
     * Extracts the boot image from the zip
     */
    private void extractBootImage() {
        // Asks the extractor for boot.img, with bootimages as the folder name; its callback shows
        // where the image was saved.
        BootImageExtractor extractor = new BootImageExtractor(zipPath);
        extractor.extract(this, "boot.img", "bootimages", this::showBootImageSaved);
    }

    /**
     * Shows the wipe options for the given zip
     * @param zipInfo - Zip to be queued
     */
    private void showWipeDialog(ZipFileInfo zipInfo) {
        ListDialogHelper.showWipeDialog(this, zipInfo, zipInfoHolder);
    }

    /**
     * Starts the script viewer
     */
    private void openScriptViewer(int scriptOf) {
        Intent viewerIntent = new Intent(this, ScriptViewerActivity.class);
        viewerIntent.putExtra("script_path", zipPath); // Pass zip path
        viewerIntent.putExtra("script_of", scriptOf); // Updater or build prop?
        startActivity(viewerIntent);
    }

    /**
     * Static, so the static ViewModel can call it without an activity.
     */
    public static int getZipFlags(String zipPath) {
        return FlashableZip.inspectZip(zipPath);
    }

    private void queueZip(ZipFileInfo zipInfo) {
        // The deleted zip has already left the file index and the list; the screen closes.
        finish();
    }

    private void showBootImageSaved(String extractDir) {
        String msg = getString(R.string.boot_image_saved_to, extractDir);
        // The Snackbar's View action hands the reported directory to openFolder, which opens its
        // parent.
        Snackbar.make(zipInfoHolder, msg, Snackbar.LENGTH_LONG).setAction(R.string.view, v -> openBootImageFolder(extractDir, v)).show();
    }

    private void openBootImageFolder(String extractDir, View view) {
        openFolder(extractDir);
    }

    private void openOptionsMenu(View view) {
        showOptionsDialog();
    }

    private void openFlashQueue() {
        // AppConfig.useInstallationQueueV2 chooses which queue screen opens.
        startActivity(new Intent(this, (AppConfig.useInstallationQueueV2 ? RecoveryActionActivity.class : FlashQueueActivity.class)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeStyle();
        setContentView(R.layout.activity_zip_info);
        // Resolution order: an already-set field, then the zip_path extra, then the path of the
        // intent's data URI, and finally a placeholder.
        if (zipPath == null)
            zipPath = getIntent().getStringExtra("zip_path"); // Only if zipPath isn't set already, get from intent
        // Check from intent data if zipPath is null
        if (zipPath == null) {
            if (getIntent().getData() != null) {
                zipPath = getIntent().getData().getPath();
            }
        }
        if (zipPath == null) zipPath = "error/"; // To avoid any possible NPEs
        findHeaderViews();
        setHeaderIcon(R.drawable.ic_info);
        setTitle(R.string.info);

        zipInfoHolder = findViewById(R.id.zip_info_holder);
        AppCompatImageView iconView = findViewById(R.id.zipIcon);
        TextView nameView = findViewById(R.id.zipName);
        RecyclerView infoRecycler = findViewById(R.id.zipInfoItems);
        ChipGroup tagsHolder = findViewById(R.id.tagsHolder);
        View notInstallable = findViewById(R.id.notInstallableZip);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this::openOptionsMenu);

        // Prepare recycler view
        infoRecycler.setLayoutManager(new LinearLayoutManager(this));

        // All three values must be set before the observer runs, because bindZipInfo compares
        // them. themeColor is whatever applyFontSize returns for the resource accent color.
        themeColor = ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getAccentColorFromResources(this));
        defaultColor = ThemeManager.getInstance().getPrimaryColor(this);
        accentColor = ThemeManager.getInstance().getAccentColorFromResources(this);

        ViewModelProvider viewModelStore = new ViewModelProvider(this);
        ZipInfoViewModel zipInfoViewModel = viewModelStore.get(ZipInfoViewModel.class);
        // The observer is registered before loading, so the posted value reaches bindZipInfo along
        // with these views.
        zipInfoViewModel.infoLiveData.observe(this, inspectedZip -> bindZipInfo(iconView, nameView, tagsHolder, notInstallable, infoRecycler, inspectedZip));
        zipInfoViewModel.loadZipInfo(this, zipPath);
        showBannerAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores variant 1 only if this screen changed it, so the ROM color doesn't outlive the
        // screen.
        if (themeChanged) {
            ThemeManager.getInstance().setThemeVariant(1); // Reset theme
        }
    }

}

/*
 * Shows how storage is used on each detected volume, how much of it zip files take, and a per-type
 * and per-category breakdown of those zips. onCreate finds the views, creates the
 * StorageUsageManager and starts a background load. That load initialises the type registry, sums
 * the device's storage and refreshes the manager. Back on the main thread, the volume list is
 * built and the overview and type list are shown for the first volume. Choosing a volume rebuilds
 * the overview and type list for it. Choosing a type fills the two pie charts and the category
 * list in the background, all indexed by the position of the volume in getVolumes().
 */
package com.beldeza.customrommanager.activities;

import androidx.core.util.Pair;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.adapters.StatsCardAdapter;
import com.beldeza.customrommanager.adapters.StorageListAdapter;
import com.beldeza.customrommanager.core.tasks.AsyncLoader;
import com.beldeza.customrommanager.data.StorageUsageManager;
import com.beldeza.customrommanager.data.ZipTypeRegistry;
import com.beldeza.customrommanager.core.model.ZipType;
import com.beldeza.customrommanager.core.model.FolderUsage;
import com.beldeza.customrommanager.design.InterstitialAdManager;
import com.beldeza.customrommanager.design.elements.selectables.ValueRadioButton;
import com.beldeza.customrommanager.filemanager.SizeFormatter;
import com.beldeza.customrommanager.filemanager.StorageDetector;
import com.beldeza.customrommanager.filemanager.StorageLabels;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.ColorUtils;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class StatisticsActivity extends AdActivity {
    private RecyclerView typeRecyclerView, storageOptionsRecycler, breakdownRecycler, detailsRecycler;
    private TextView allSizePercent, allSizeDesc, zipSizePercent, zipSizeDesc, overviewDesc, detailsDesc, typeCaption, breakdownDesc;
    private CircularProgressBar allSizeProgress, zipSizeProgress;
    private PieChart countPieChart, sizePieChart;
    private View typeProgress;
    private StorageUsageManager storageManager;

    InterstitialAdManager interstitialAdManager;
    String totalSize;

    /**
     * Builds one list row per volume, in getVolumes() order, so a clicked position can be passed
     * straight to onStorageSelected and used as an index into the same list. Only the "ALL" path
     * gets the all-storage description; every other row shows its mount point.
     */
    private void setupStorageOptions() {
        List<FolderUsage> folders = storageManager.getVolumes();
        List<StorageListAdapter.StorageListItem> items = new ArrayList<>();
        for (FolderUsage folder : folders) {
            StorageListAdapter.StorageListItem item = new StorageListAdapter.StorageListItem(StorageLabels.iconFor(folder.getPath()), StorageLabels.labelFor(this, folder.getPath()),
                    folder.getPath().equals("ALL") ? getString(R.string.all_storage_desc) : getString(R.string.mount_point, folder.getPath()),
                    folder.getTotalBytes(), folder.getUsedBytes());
            items.add(item);
        }
        storageOptionsRecycler.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter adapter = new StorageListAdapter(this, items, 0, position -> onStorageSelected(position));
        storageOptionsRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the caption and description at once on the main thread, then builds the pie data in the
     * background and hands it to applyBreakdownCharts. Each slice is a percentage: a category with
     * count 3 out of a type total of 12 gives 3 * 100f / 12 = 25. The math is float, so a zero
     * total gives NaN or Infinity instead of throwing.
     */
    private void loadBreakdown(FolderUsage folder, int typeIndex) {
        ZipType type = ZipTypeRegistry.getInstance().getType(typeIndex);
        typeCaption.setText(type.getName());
        breakdownDesc.setText(getString(R.string.stat_breakdown_desc, StorageLabels.labelFor(this, folder.getPath()).toLowerCase(Locale.getDefault())));
        AsyncLoader.create().with(this)
                .inBackground(() -> {
                    List<PieEntry> zipCountPieEntries = new ArrayList<>();
                    List<PieEntry> zipSizePieEntries = new ArrayList<>();
                    List<Integer> colors = new ArrayList<>();
                    FolderUsage.Totals totals = folder.getTotals(typeIndex);
                    Map<String, FolderUsage.CategoryUsage> categories = folder.getCategories(typeIndex);
                    // With no totals or no categories for this type, both data sets stay empty and
                    // the charts are given empty data.
                    if (totals != null && categories != null) {
                        // Share of each category in the type's file count and size, in percent
                        for (Map.Entry<String, FolderUsage.CategoryUsage> entry : categories.entrySet()) {
                            // One color per category goes into a single list shared by both data
                            // sets, so a category's slice has the same color in both charts.
                            // applyBreakdownCharts reuses this list for the row strokes. Colors
                            // are random, so they change on every load.
                            int color = ColorUtils.randomVibrantColor();
                            zipCountPieEntries.add(new PieEntry(entry.getValue().count * 100f / totals.count, entry.getKey()));
                            zipSizePieEntries.add(new PieEntry(entry.getValue().size * 100f / totals.size, entry.getKey()));
                            colors.add(color);
                        }
                    }
                    PieDataSet set1 = new PieDataSet(zipCountPieEntries, "");
                    PieDataSet set2 = new PieDataSet(zipSizePieEntries, "");
                    set1.setColors(colors);
                    set2.setColors(colors);
                    // Slice values, entry labels and legends are all hidden, so category names and
                    // sizes appear only in the details list.
                    set1.setDrawValues(false);
                    set2.setDrawValues(false);
                    // first holds the count data and second the size data; applyBreakdownCharts
                    // depends on this order.
                    return new Pair<>(new PieData(set1), new PieData(set2));
                })
                .onPostExecute(data -> applyBreakdownCharts(folder, typeIndex, data))
                .execute();
    }

    /**
     * Positions outside the volume list are ignored. A new TypeAdapter is created on each call,
     * which resets its selection and firstBind state, so the first type row is preselected again
     * and its breakdown is reloaded for the new volume.
     */
    private void showFolderDetails(int position) {
        List<FolderUsage> folders = storageManager.getVolumes();
        if (position >= 0 && position < folders.size()) {
            FolderUsage usage = folders.get(position);
            TypeAdapter adapter = new TypeAdapter();
            adapter.setFolder(usage);
            typeRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            typeRecyclerView.setAdapter(adapter);
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_up);
            typeRecyclerView.setLayoutAnimation(controller);
            adapter.notifyDataSetChanged();
            detailsDesc.setText(getString(R.string.stat_detail_desc, StorageLabels.labelFor(this, usage.getPath()).toLowerCase(Locale.getDefault())));
        }
    }

    /**
     * A single empty Description instance is shared by both charts, which hides the default
     * description text.
     */
    private void configureCharts() {
        countPieChart.setCenterText(getString(R.string.count));
        sizePieChart.setCenterText(getString(R.string.file_size));
        countPieChart.setDrawEntryLabels(false);
        sizePieChart.setDrawEntryLabels(false);
        Description emptyDesc = new Description();
        emptyDesc.setText("");
        countPieChart.setDescription(emptyDesc);
        sizePieChart.setDescription(emptyDesc);
        countPieChart.getLegend().setEnabled(false);
        sizePieChart.getLegend().setEnabled(false);
    }

    private void loadStatisticsAsync() {
        AsyncLoader.create().with(this)
                .inBackground(this::gatherStatistics)
                .onPostExecute(result -> onStatisticsLoaded(result))
                .execute();
    }

    /**
     * Adds the total bytes reported by StatFs for every detected storage path; a path that StatFs
     * rejects with IllegalArgumentException adds nothing. For example, 64 GB and 32 GB volumes
     * give 96 GB. It runs on the background thread, called from gatherStatistics.
     */
    private long computeTotalStorage() {
        StorageDetector storageDetector = new StorageDetector(this);
        List<String> storages = storageDetector.getStorages();
        long totalStorage = 0;
        for (String s : storages) {
            try {
                StatFs stat = new StatFs(s);
                totalStorage = totalStorage + stat.getTotalBytes();
            } catch (IllegalArgumentException ignored) {
            }
        }
        totalSize = SizeFormatter.formatSize(totalStorage) + "";
        return totalStorage;
    }

    private void setupToolbar() {
        findHeaderViews();
        setTitle(R.string.statistics);
        setHeaderIcon(R.drawable.stats);
    }

    private void initStorageManager() {
        storageManager = StorageUsageManager.create();
    }

    private void loadData() {
        loadStatisticsAsync();
    }

    private void findViews() {
        typeRecyclerView = findViewById(R.id.stats_type_recycler_view);
        typeProgress = findViewById(R.id.type_recycler_view_progress);
        allSizeProgress = findViewById(R.id.progressBarAllSize);
        allSizePercent = findViewById(R.id.percentAllSize);
        allSizeDesc = findViewById(R.id.descAllSize);
        zipSizeProgress = findViewById(R.id.progressBarZipSize);
        zipSizePercent = findViewById(R.id.percentZipSize);
        zipSizeDesc = findViewById(R.id.descZipSize);
        storageOptionsRecycler = findViewById(R.id.storageOptionsRecyclerView);
        breakdownRecycler = findViewById(R.id.breakdownRV);
        overviewDesc = findViewById(R.id.overviewDesc);
        detailsDesc = findViewById(R.id.detailsDesc);
        typeCaption = findViewById(R.id.typeCaption);
        countPieChart = findViewById(R.id.countPieChart);
        sizePieChart = findViewById(R.id.sizePieChart);
        detailsRecycler = findViewById(R.id.detailsRV);
        breakdownDesc = findViewById(R.id.breakdownDesc);
        configureCharts();
    }

    /**
     * Runs off the main thread. The registry has to be initialised here because later getType
     * calls in the adapters and loadBreakdown read from it. refresh fills the volume list that
     * onStatisticsLoaded reads.
     */
    private Object gatherStatistics() {
        ZipTypeRegistry.getInstance().init(this);
        long totalStorage = computeTotalStorage();
        storageManager.refresh(this);
        return totalStorage;
    }

    /**
     * Runs on the main thread once refresh has finished, and shows the volume at index 0 by
     * default.
     */
    private void onStatisticsLoaded(Object result) {
        setupStorageOptions();
        showStorageOverview(0);
        // Hides the type list's progress view only after the data has loaded.
        typeProgress.setVisibility(View.GONE);
        showFolderDetails(0);
    }

    private void onStorageSelected(int position) {
        showStorageOverview(position);
        showFolderDetails(position);
    }

    /**
     * invalidate makes the charts redraw with the new data. BreakdownAdapter reuses TypeAdapter's
     * layout and view holder. With setSelectable(false), a tap on a row unchecks it instead of
     * selecting it. The color list comes from the count set, which holds the same list as the size
     * set.
     */
    private void applyBreakdownCharts(FolderUsage folder, int typeIndex, Pair<PieData, PieData> data) {
        countPieChart.setData(data.first);
        sizePieChart.setData(data.second);
        countPieChart.invalidate();
        sizePieChart.invalidate();
        BreakdownAdapter adapter = new BreakdownAdapter();
        adapter.setColors(Objects.requireNonNull(data.first).getDataSet().getColors());
        adapter.setFolder(folder);
        adapter.loadEntries(typeIndex);
        adapter.setSelectable(false);
        detailsRecycler.setLayoutManager(new LinearLayoutManager(this));
        detailsRecycler.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    private void showStorageOverview(int position) {
        if (storageManager == null) {
            return;
        }
        List<FolderUsage> folders = storageManager.getVolumes();
        if (folders == null) {
            return;
        }
        if (position >= 0 && position < folders.size()) {
            FolderUsage selected = folders.get(position);
            // Integer percentages, truncated. With 37 GB used of 64 GB, 37 * 100 / 64 = 57 (57.8
            // truncated). The multiplication comes before the division so precision is not lost,
            // and a zero total gives 0.
            int sizePercentage = (selected.getTotalBytes() == 0) ? 0 : (int) (selected.getUsedBytes() * 100 / selected.getTotalBytes());
            // Zip share is measured against used bytes, not total bytes: 5 GB of zips with 37 GB
            // used gives 13.
            int zipSizePercentage = (selected.getUsedBytes() == 0) ? 0 : (int) (selected.getZipSize() * 100 / selected.getUsedBytes());
            overviewDesc.setText(getString(R.string.stats_overview_desc, StorageLabels.labelFor(this, selected.getPath())));
            allSizeProgress.setProgress(sizePercentage);
            zipSizeProgress.setProgress(zipSizePercentage);
            allSizePercent.setText(sizePercentage + "%");
            zipSizePercent.setText(zipSizePercentage + "%");
            allSizeDesc.setText(SizeFormatter.formatSize(selected.getUsedBytes()) + "/" + SizeFormatter.formatSize(selected.getTotalBytes()));
            zipSizeDesc.setText(SizeFormatter.formatSize(selected.getZipSize()) + "/" + SizeFormatter.formatSize(selected.getUsedBytes()));
            // The order is fixed: zip count, zip size, installable count, installable size. The
            // counts are cast to int to pick the plural form.
            List<Pair<String, String>> stats = Arrays.asList(
                    new Pair<>(selected.getZipCount() + "", getResources().getQuantityString(R.plurals.zip_count_numeric_desc, (int) selected.getZipCount())),
                    new Pair<>(SizeFormatter.formatSize(selected.getZipSize()), getString(R.string.stat_zip_size_desc)),
                    new Pair<>(selected.getInstallableZipCount() + "", getResources().getQuantityString(R.plurals.installable_zip_count_numeric_desc, (int) selected.getInstallableZipCount())),
                    new Pair<>(SizeFormatter.formatSize(selected.getInstallableZipSize()), getString(R.string.stat_installable_zip_size_desc)));
            RecyclerView.Adapter adapter = new StatsCardAdapter(stats);
            breakdownRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            breakdownRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The theme style is applied before super.onCreate and setContentView so it is in place when
     * the layout is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyThemeStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        setupToolbar();
        // findViews must follow setContentView. initStorageManager must come before loadData
        // because the background load calls refresh on the manager.
        findViews();
        initStorageManager();
        loadData();
        showFooterAd();
        startNativeAd();
    }

    /**
     * When leaving the screen, an interstitial is shown only if the ad manager has been set.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (interstitialAdManager != null) {
            interstitialAdManager.showAd();
        }
    }

    /**
     * Lists the zip types as radio cards, one per type index, with row position p showing type p +
     * 1. It tracks which row is selected and starts breakdown loads on first bind and on click.
     */
    private class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> {
        private FolderUsage folder;
        /**
         * -1 means nothing has been bound yet. The first bind selects the default row, so it
         * stays checked when rebound.
         */
        private int selectedPosition = -1;
        /**
         * Stays true until the row at defaultPosition has been bound.
         */
        private boolean firstBind = true;
        private final int defaultPosition = 0;

        public FolderUsage getFolder() {
            return folder;
        }

        public void setFolder(FolderUsage folder) {
            this.folder = folder;
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }

        /**
         * When false, rows ignore selection: binding skips all checked and load logic, and a click
         * unchecks the row.
         */
        private boolean selectable = true;

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_stats, parent, false);
            return new TypeViewHolder(v);
        }

        @Override
        public void onBindViewHolder(StatisticsActivity.TypeAdapter.TypeViewHolder holder, int position) {
            // Type indices start at 1, adapter positions at 0
            ZipType typeAtPosition = ZipTypeRegistry.getInstance().getType(position + 1);
            holder.typeItem.setIcon(typeAtPosition.getIcon(false));
            holder.typeItem.setTitle(typeAtPosition.getName());
            FolderUsage.Totals totals = folder.getTotals(position + 1);
            if (totals == null) {
                totals = FolderUsage.Totals.EMPTY;
            }
            holder.typeItem.setDescription(getString(R.string.stat_breakdown_item_desc, SizeFormatter.formatSize(totals.size),
                    getResources().getQuantityString(R.plurals.files_count_numeric, (int) totals.count, (int) totals.count)));
            if (selectable) {
                // Checked state is set on every bind because view holders are recycled and may
                // still show an older selection.
                holder.typeItem.setChecked(selectedPosition == position);
                // Until the first item is bound, preselect it and load breakdowns as items bind
                if (firstBind) {
                    if (position == defaultPosition) {
                        selectedPosition = position;
                        holder.typeItem.setChecked(true);
                        firstBind = false;
                    }
                    // Runs for each row bound while firstBind is still true, row 0 included. After
                    // row 0 binds, no later bind starts a load.
                    loadBreakdown(folder, position + 1);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Always six rows, which map to type indices 1 through 6 via position + 1.
            return 6;
        }

        class TypeViewHolder extends RecyclerView.ViewHolder {
            final ValueRadioButton typeItem;

            TypeViewHolder(View itemView) {
                super(itemView);
                typeItem = itemView.findViewById(R.id.typeItem);
                typeItem.setOnClickListener(this::onItemClick);
            }

            /**
             * Stores the clicked position, rebinds all rows so only that one stays checked, and
             * loads its breakdown using the same position + 1 mapping as onBindViewHolder.
             */
            private void onItemClick(View v) {
                if (selectable) {
                    selectedPosition = getAdapterPosition();
                    TypeAdapter.this.notifyDataSetChanged();
                    loadBreakdown(folder, selectedPosition + 1);
                } else {
                    typeItem.setChecked(false);
                }
            }
        }
    }

    /**
     * Shows one row per category of a single type and colors each card's stroke by position from
     * the list given to setColors. It overrides binding, so the type and selection logic of
     * TypeAdapter is not used. Rows follow the map's entry-set iteration order, the same way the
     * pie entries were built.
     */
    private class BreakdownAdapter extends TypeAdapter {

        private List<Integer> colors;
        private List<Map.Entry<String, FolderUsage.CategoryUsage>> entries;

        @Override
        public void onBindViewHolder(TypeViewHolder holder, int position) {
            holder.typeItem.setTitle(entries.get(position).getKey());
            holder.typeItem.setDescription(getString(R.string.stat_breakdown_item_desc,
                    SizeFormatter.formatSize(entries.get(position).getValue().size), getResources().getQuantityString(R.plurals.files_count_numeric, (int) entries.get(position).getValue().count, (int) entries.get(position).getValue().count)));
            holder.typeItem.getMaterialCardView().setStrokeColor(colors.get(position));
        }

        public void setColors(List<Integer> colors) {
            this.colors = colors;
        }

        /**
         * A null category map gives an empty list, so getItemCount returns 0. Call this after
         * setFolder and before the adapter is attached, because getItemCount reads entries
         * directly.
         */
        public void loadEntries(int typeIndex) {
            Map<String, FolderUsage.CategoryUsage> map = getFolder().getCategories(typeIndex);
            if (map == null) {
                entries = new ArrayList<>();
            } else {
                entries = new ArrayList<>(map.entrySet());
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}

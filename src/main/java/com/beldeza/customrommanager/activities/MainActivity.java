package com.beldeza.customrommanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.activities.v4.PreferenceSettingsActivity;
import com.beldeza.customrommanager.constants.AppConfig;
import com.beldeza.customrommanager.constants.RomLists;
import com.beldeza.customrommanager.core.model.CategoryRule;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.server.FileServer;
import com.beldeza.customrommanager.server.OfficialZipServer;
import com.beldeza.customrommanager.util.AppSaleChecker;
import com.beldeza.customrommanager.util.ShellUtils;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The home screen: the official builds of the shipped device list, and a menu to every other
 * screen.
 */
public class MainActivity extends AdActivity {
    private List<CategoryRule> builds;

    /**
     * The build's icon: its ROM or GApps icon, or the generic ROM icon.
     */
    private static int iconFor(CategoryRule build) {
        int gapps = RomLists.gappsNames.indexOf(build.getKey());
        return gapps >= 0 ? RomLists.gappsIcons.get(gapps) : RomLists.romIcon(RomLists.romNames.indexOf(build.getKey()));
    }

    private void onBuildSelected(AdapterView<?> parent, View view, int position, long id) {
        CategoryRule build = builds.get(position);
        OfficialZipServer.getInstance().setSelectedZip(build);
        startActivity(new Intent(this, ZipMainActivity.class)
                .putExtra("imageResID", iconFor(build))
                .putExtra("toChangeColor", true));
    }

    /**
     * Loads the file index off the main thread.
     */
    private void loadFileIndex() {
        new Thread(() -> FileServer.getInstance().loadFiles(getApplicationContext())).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyThemeStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        OfficialZipServer.getInstance().ensureLoaded(this);
        builds = OfficialZipServer.getInstance().getZips().stream().filter(CategoryRule::isEnabled).collect(Collectors.toList());
        ListView buildList = findViewById(R.id.builds);
        buildList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                builds.stream().map(CategoryRule::getName).collect(Collectors.toList())));
        buildList.setOnItemClickListener(this::onBuildSelected);

        FileServer.getInstance().start();
        // Root is checked once, off the main thread, before the file index loads; the other
        // screens read the flag.
        new Thread(() -> {
            AppConfig.rootAvailable = ShellUtils.checkRoot();
            FileServer.getInstance().loadFiles(getApplicationContext());
        }).start();
        AppSaleChecker.checkAppSale(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_all_zips)
            startActivity(new Intent(this, ZipListActivity.class).putExtra("categoryView", true).putExtra("category", 0));
        else if (id == R.id.menu_flash_queue)
            startActivity(new Intent(this, AppConfig.useInstallationQueueV2 ? RecoveryActionActivity.class : FlashQueueActivity.class));
        else if (id == R.id.menu_backup)
            startActivity(new Intent(this, BackupActivity.class));
        else if (id == R.id.menu_backup_list)
            startActivity(new Intent(this, BackupRestoreActivity.class));
        else if (id == R.id.menu_restore)
            startActivity(new Intent(this, RestoreActivity.class));
        else if (id == R.id.menu_scan_settings)
            startActivity(new Intent(this, FileScanConfigureActivity.class));
        else if (id == R.id.menu_zip_organiser)
            startActivity(new Intent(this, ZipOrganiserSetupActivity.class));
        else if (id == R.id.menu_statistics)
            startActivity(new Intent(this, StatisticsActivity.class));
        else if (id == R.id.menu_troubleshoot)
            startActivity(new Intent(this, TroubleshootActivity.class));
        else if (id == R.id.menu_settings)
            startActivity(new Intent(this, PreferenceSettingsActivity.class));
        else if (id == R.id.menu_about)
            startActivity(new Intent(this, AboutAppActivity.class));
        else if (id == R.id.menu_shop)
            startActivity(new Intent(this, ShopActivity.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A changed theme or language shows here too.
        if (AppConfig.settingsChanged) {
            AppConfig.settingsChanged = false;
            recreate();
            return;
        }
        // A screen that changed what is searched asks for a new scan.
        if (AppConfig.rescanRequired) {
            AppConfig.rescanRequired = false;
            loadFileIndex();
        }
    }
}

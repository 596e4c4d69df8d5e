/*
 * Shows the about screens in a bottom navigation bar tied to a navigation host, and passes each
 * screen a contentType argument that says which content it lists. After the header is set up, a
 * banner ad and a native ad are started.
 */
package com.beldeza.customrommanager.activities;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.beldeza.customrommanager.activities.base.AdActivity;
import com.beldeza.customrommanager.free.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class AboutAppActivity extends AdActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, so the views created after it use the theme.
        applyThemeStyle();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);

        // This replaces the listener that setupWithNavController set. It pops the current
        // destination, then goes to the destination whose id matches the item, with contentType 1
        // for animations, 0 for libraries and 2 for apps. Any other item gets an empty bundle.
        navView.setOnNavigationItemSelectedListener(
                item -> {
                    navController.popBackStack();

                    Bundle bundle = new Bundle();

                    if (item.getItemId() == R.id.navigation_animations) {
                        bundle.putInt("contentType", 1);
                    } else if (item.getItemId() == R.id.navigation_libraries) {
                        bundle.putInt("contentType", 0);
                    } else if (item.getItemId() == R.id.navigation_apps) {
                        bundle.putInt("contentType", 2);
                    }

                    navController.navigate(item.getItemId(), bundle);
                    // Returning true marks the tapped item as selected in the bar.
                    return true;
                });

        findHeaderViews();
        setTitle(R.string.about);
        setHeaderIcon(R.drawable.ic_info);

        showBannerAd();
        startNativeAd();
    }
}

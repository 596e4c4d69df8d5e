/*
 * Gives screens a header with an icon and a subtitle, an optional message view and a bottom app
 * bar, each looked up by id in the current layout. findHeaderViews or initBottomBar must run after
 * the content view is set and before the icon, subtitle, title or header color methods, which
 * otherwise hit null fields. setMessageView must likewise run before setDisplayName.
 */
package com.beldeza.customrommanager.activities.base;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.TextView;

import com.beldeza.customrommanager.design.elements.info.MessageView;
import com.google.android.material.bottomappbar.BottomAppBar;

import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.free.R;

public class HeaderActivity extends BaseActivity {
    // Header views
    private Icon headerIcon;
    private TextView subtitleView;
    private MessageView messageView;

    public void findHeaderViews()
    {
        subtitleView = findViewById(R.id.header_subtitle);
        headerIcon = findViewById(R.id.header_icon);
    }

    /**
     * Screens with a bottom app bar have the header views too.
     */
    public void initBottomBar() {
        findHeaderViews();
    }

    public void setNavigationIcon(int icon) {
        ((BottomAppBar) findViewById(R.id.bottom_app_bar)).setNavigationIcon(icon);
    }

    public void tintBottomBar(int color, BottomAppBar bottomBar) {
        bottomBar.setBackgroundTint(ColorStateList.valueOf(color));
    }

    /**
     * Expects the layout to contain bottom_app_bar, since findViewById would otherwise return
     * null.
     */
    public void removeAppBarShadows() {
        findViewById(R.id.bottom_app_bar).setElevation(0);
    }

    public void applyThemeColors() {
        // No views are passed, so only the navigation bar and action bar are tinted, and only when
        // applyColor allows it.
        applyThemeColorToViews(ThemeManager.getInstance().getPrimaryColor(this));
    }

    /**
     * The message view that setDisplayName writes to.
     */
    public void setMessageView(int id) {
        messageView = findViewById(id);
    }

    public void setDisplayName(String name) {
        messageView.setText(name);
    }

    public void setHeaderIcon(int id)
    {
        setHeaderIconAndAnimate(id, false);
    }

    /**
     * animate only decides whether the icon's dominant color is refreshed after the new icon is
     * set; setHeaderIcon passes false.
     */
    public void setHeaderIconAndAnimate(int id, boolean animate)
    {
        headerIcon.setIcon(id);
        if (animate) {
            headerIcon.refreshDominantColor();
        }
    }

    public void setHeaderSubtitle(String text) {
        subtitleView.setText(text);
    }

    public void applyHeaderColor()
    {
        // Apply the header color
        headerIcon.setColor(ThemeManager.getInstance().applyFontSize(this, ThemeManager.getInstance().getPrimaryColor(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends the title to the header's subtitle view rather than the window title.
     */
    @Override
    public void setTitle(int titleId)
    {
        subtitleView.setText(titleId);
    }
}

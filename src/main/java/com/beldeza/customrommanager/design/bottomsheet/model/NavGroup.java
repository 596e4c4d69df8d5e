/*
 * Holds a group's title resource id and its items. The items are copied into the group's own list
 * with null entries dropped, so a null argument simply leaves an item out.
 */
package com.beldeza.customrommanager.design.bottomsheet.model;

import java.util.ArrayList;
import java.util.List;

public class NavGroup {
    private final int titleResId;
    private final List<NavItem> items;

    public NavGroup(int titleResId, NavItem... items) {
        this.titleResId = titleResId;
        this.items = new ArrayList<>();

        // For example, (a, null, b) stores [a, b].
        for (NavItem item : items) {
            if (item != null)
                this.items.add(item);
        }
    }

    public int getTitleResId() {
        return titleResId;
    }

    public List<NavItem> getItems() {
        return items;
    }
}

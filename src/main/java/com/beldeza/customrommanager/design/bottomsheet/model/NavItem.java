/*
 * Holds the three ints of one bottom sheet entry. They are set once in the constructor and only
 * read back through the getters.
 */
package com.beldeza.customrommanager.design.bottomsheet.model;

/**
 * One entry of the bottom sheet menu: its icon, its title and the id given to the click listener.
 */
public class NavItem {
    private final int icon;
    private final int title;
    private final int id;

    public NavItem(int icon, int title, int id) {
        this.icon = icon;
        this.title = title;
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}

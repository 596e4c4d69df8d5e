package com.beldeza.customrommanager.design.bottomsheet;

/**
 * Receives the getId value of the clicked NavItem, never called without one.
 */
public interface NavItemClickListener {
    /**
     * Called upon receiving a click on one of the items in the bottom sheet nav
     * @param itemId click source item id
     */
    void onItemClick(int itemId);
}

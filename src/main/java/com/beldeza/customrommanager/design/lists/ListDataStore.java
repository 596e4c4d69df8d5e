/*
 * Holds the list of rows. It starts as an empty ArrayList, and setItems swaps the reference
 * without copying.
 */
package com.beldeza.customrommanager.design.lists;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a list shows.
 */
public class ListDataStore {
    private List<?> items = new ArrayList<>();

    public void setItems(List<?> items) {
        this.items = items;
    }
}

/*
 * Callback that receives the current row count after the rows of a list change.
 */
package com.beldeza.customrommanager.design.lists;

/**
 * Told how many rows a list has after each change.
 */
public interface ListEventListener {
    void onCountChanged(int count);
}

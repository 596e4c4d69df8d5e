/*
 * Callback the adapter uses to report which row position was tapped.
 */
package com.beldeza.customrommanager.components.directorypicker;

import android.view.View;

interface OnItemClickListener {
    void onItemClick(View view, int pos);
}

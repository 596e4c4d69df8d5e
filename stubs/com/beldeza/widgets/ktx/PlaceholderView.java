/* Stand-in for the maker's widget library (widgets-ktx), which no registry serves: a small working version of what the app calls. */
package com.beldeza.widgets.ktx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The empty state of a list: a message in the middle of the space.
 */
public class PlaceholderView extends AppCompatTextView {
    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setDescription(int message) {
        setText(message);
    }
}

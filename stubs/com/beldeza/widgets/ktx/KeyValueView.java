/* Stand-in for the maker's widget library (widgets-ktx), which no registry serves: a small working version of what the app calls. */
package com.beldeza.widgets.ktx;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the value of a key-value row; the key is the label beside it in the layout.
 */
public class KeyValueView extends AppCompatTextView {
    public KeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValueText(String value) {
        setText(value);
    }
}

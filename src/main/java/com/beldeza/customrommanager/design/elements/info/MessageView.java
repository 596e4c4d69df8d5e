/*
 * Shows an icon beside a line of text inside a tinted container, set up from XML attributes. The
 * constructor reads the icon, text and tint, then passes them to the same public setters that
 * callers use later; for resource ids, -1 means "leave unchanged". setTint picks its colors based
 * on ThemeManager's dark-theme check. Below API 21 the icon is hidden and never changed.
 */
package com.beldeza.customrommanager.design.elements.info;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.beldeza.customrommanager.AttrIds;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.util.ColorUtils;
import com.beldeza.customrommanager.free.R;

public class MessageView extends RelativeLayout {
    private final RelativeLayout messageContainer;
    private final TextView messageText;
    private final AppCompatImageView messageIcon;

    public MessageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MessageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        LayoutInflater.from(context).inflate(R.layout.layout_message, this);
        messageContainer = findViewById(R.id.messageView);
        messageText = findViewById(R.id.messageText);
        messageIcon = findViewById(R.id.messageIcon);

        // Index 0 is the text resource, 1 the icon resource and 2 the tint; missing resources come
        // back as -1 and a missing color as 0.
        TypedArray arr = context.obtainStyledAttributes(attributeSet, AttrIds.messageViewAttrs);
        int icon = arr.getResourceId(1, -1);
        int message = arr.getResourceId(0, -1);
        int color = arr.getColor(2, 0);
        arr.recycle();

        // These run only after the child views are found, because each setter writes into them.
        setIcon(icon);
        setText(message);
        setTint(color);

        if (Build.VERSION.SDK_INT < 21) {
            messageIcon.setVisibility(GONE);
        }
    }

    /**
     * Returns without change for -1, the constructor's default when no icon attribute is set, and
     * always returns below API 21, where the icon is GONE.
     */
    public void setIcon(int iconResId) {
        if (Build.VERSION.SDK_INT < 21)
            return;

        if (iconResId == -1)
            return;

        messageIcon.setImageResource(iconResId);
    }

    public void setText(int messageResId) {
        if (messageResId == -1)
            return;

        messageText.setText(messageResId);
    }

    public void setText(String message) {
        messageText.setText(message);
    }

    /**
     * In a dark theme the color fills the background and text and icon are black; otherwise a
     * lightened color fills the background and the color itself is used for the text and icon.
     */
    public void setTint(int color) {
        if (ThemeManager.getInstance().isDarkTheme(getContext())) {
            int darkColor = Color.parseColor("#000000");
            messageContainer.setBackgroundColor(color);
            messageText.setTextColor(darkColor);
            if (Build.VERSION.SDK_INT >= 21) {
                messageIcon.setImageTintList(ColorStateList.valueOf(darkColor));
            }
        } else {
            messageContainer.setBackgroundColor(ColorUtils.lighten(color));
            messageText.setTextColor(color);
            if (Build.VERSION.SDK_INT >= 21) {
                messageIcon.setImageTintList(ColorStateList.valueOf(color));
            }
        }
    }
}

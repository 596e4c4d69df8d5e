/*
 * A labelled check box whose round icon shows the label's letter and whose colors mark the checked
 * state. The constructor inflates circular_check_box, reads the label and initial state from XML
 * and applies them through setText and setChecked. Every state change, whether from setChecked or
 * from a click, goes through updateIcon, which picks a tint path by API level. Clicks toggle the
 * box only once a listener is set, because the click handler is installed by
 * setOnCheckedChangeListener.
 */
package com.beldeza.customrommanager.design.elements.selectables;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeza.customrommanager.AttrIds;
import com.beldeza.customrommanager.design.elements.icons.Icon;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.util.ColorUtils;
import com.beldeza.customrommanager.free.R;

public final class CircularCheckBox extends LinearLayout {

    private final TextView labelView;
    private final Icon iconView;

    /**
     * Current state; the icon colors are derived from it, so any change must be followed by
     * updateIcon.
     */
    private boolean checked;

    public interface CheckChangeListener {
        void onCheckedChanged(boolean checked);
    }

    public CircularCheckBox(Context context) {
        this(context, null);
    }

    public CircularCheckBox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircularCheckBox(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(context).inflate(R.layout.circular_check_box, this);
        iconView = findViewById(R.id.checkIcon);
        labelView = findViewById(R.id.checkText);

        // Index 1 is the label text and index 0 the initial checked flag, which is false when
        // absent.
        TypedArray arr = context.obtainStyledAttributes(attributeSet, AttrIds.circularCheckBoxAttrs);
        String text = arr.getString(1);
        boolean checked = arr.getBoolean(0, false);
        arr.recycle();

        setText(text);
        setChecked(checked);
    }

    /**
     * Flips the state and repaints the icon before reporting the new value, so the listener sees
     * the icon already updated.
     */
    private void onClick(CheckChangeListener listener, View view) {
        checked = !checked;
        updateIcon();
        listener.onCheckedChanged(checked);
    }

    private void updateIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            applyTint();
        else
            applyLegacyTint();
    }

    /**
     * Before Lollipop both the glyph and its background are set: the glyph color depends on the
     * theme, and the background is the accent color when checked and a fixed grey otherwise.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyLegacyTint() {
        boolean darkTheme = ThemeManager.getInstance().isDarkTheme(getContext());
        if (checked) {
            iconView.setIconColor(darkTheme ? Color.parseColor("#000000") : Color.parseColor("#fafafa"));
            iconView.setColor(ThemeManager.getInstance().applyFontSize(getContext(), ThemeManager.getInstance().getAccentColorFromResources(getContext())));
        } else {
            iconView.setIconColor(darkTheme ? Color.parseColor("#000000") : Color.parseColor("#fafafa"));
            iconView.setColor(Color.parseColor("#777777"));
        }
    }

    /**
     * From Lollipop on only the glyph color changes: the accent color when checked, a darkened
     * card color when not.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyTint() {
        if (checked) {
            iconView.setIconColor(ThemeManager.getInstance().applyFontSize(getContext(), ThemeManager.getInstance().getAccentColorFromResources(getContext())));
        } else {
            iconView.setIconColor(ColorUtils.darken(ThemeManager.getInstance().getCardColor(getContext())));
        }
    }

    public void setChecked(boolean on) {
        checked = on;
        updateIcon();
    }

    /**
     * Replaces any earlier click listener on this view; without this call, clicks do not toggle
     * the box.
     */
    public void setOnCheckedChangeListener(CheckChangeListener listener) {
        setOnClickListener(view -> onClick(listener, view));
    }

    public void setText(int textRes) {
        setText(getContext().getString(textRes));
    }

    /**
     * The same text feeds both the label and the icon's letter.
     */
    public void setText(String text) {
        labelView.setText(text);
        iconView.setLetter(text);
    }
}

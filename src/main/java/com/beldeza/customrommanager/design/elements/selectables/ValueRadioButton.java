/*
 * A checkable card showing a title, an optional subtitle and an optional icon, with a container
 * for extra content, meant to be selected radio-style. The constructor reads the XML attributes
 * first and then inflates layout_value_radio_button and binds them, so the fields are filled
 * before bindContent reads them. Checking goes through setChecked, which mirrors the state onto
 * the MaterialCardView and calls the single registered listener. A card click or toggle only ever
 * checks the button, never unchecks it.
 */
package com.beldeza.customrommanager.design.elements.selectables;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.beldeza.customrommanager.AttrIds;
import com.beldeza.customrommanager.free.R;
import com.google.android.material.card.MaterialCardView;

public class ValueRadioButton extends RelativeLayout implements Checkable {

    private TextView titleView;
    private TextView subtitleView;
    private MaterialCardView cardView;
    private AppCompatImageView iconView;
    private LinearLayout containerView;

    private String title;
    private String subtitle;
    private int iconRes;
    private boolean checked = false;

    /**
     * Single listener slot; setting a new one replaces the old one, and null turns notification
     * off.
     */
    private ButtonCheckedChangeListener checkListener;

    public interface ButtonCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    public ValueRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
        initialize();
    }

    private void onCardClick(View view) {
        setChecked(true);
    }

    /**
     * Index 1 is the title, 0 the subtitle and 2 the icon resource, with -1 meaning no icon; the
     * try/finally recycles the array even if a read throws.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.valueRadioButtonAttrs, 0, 0);

        try {
            title = a.getString(1);
            subtitle = a.getString(0);
            iconRes = a.getResourceId(2, -1);
        } finally {
            a.recycle();
        }
    }

    private void initialize() {
        inflateViews();

        // Bind contents
        bindContent();
    }

    protected void bindContent() {
        titleView.setText(title);
        subtitleView.setText(subtitle);

        cardView.setOnClickListener(this::onCardClick);

        // With no icon attribute, the icon view keeps the visibility set in the layout.
        if (iconRes != -1) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconRes);
        }
    }

    /**
     * Only the one-argument addView goes into the inner container; the other overloads still add
     * directly to this RelativeLayout.
     */
    @Override
    public void addView(View child) {
        containerView.addView(child);
    }

    protected void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_value_radio_button, this, true);

        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        cardView = findViewById(R.id.valueRadioButtonCard);
        iconView = findViewById(R.id.valueIcon);
        containerView = findViewById(R.id.valueContainer);
    }

    public MaterialCardView getMaterialCardView() {
        return cardView;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Notifies the listener on every call, even when the state does not change, and passes this
     * view rather than the card.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        cardView.setChecked(checked);
        if (checkListener != null) {
            checkListener.onCheckedChanged(this, checked);
        }
    }

    public void setDescription(int res) {
        subtitleView.setText(res);
    }

    public void setDescription(String description) {
        subtitleView.setText(description);
    }

    public void setIcon(int resId) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(resId);
    }

    public void setOnCheckedChangeListener(ButtonCheckedChangeListener listener) {
        checkListener = listener;
    }

    /**
     * The listener is also put on the card, replacing onCardClick, so after this call a card click
     * no longer checks the button by itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        cardView.setOnClickListener(l);
    }

    public void setTitle(int res) {
        titleView.setText(res);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Unlike a check box, toggling a checked button leaves it checked.
     */
    @Override
    public void toggle() {
        if (!isChecked()) {
            setChecked(true);
        }
    }
}

/*
 * Circular icon view that inflates a layout of background, image and letter, then reads its
 * colors, sizes, letter and hollow flag from styled attributes. The fields iconColor,
 * backgroundColor, hollow and hollowStrokeWidth are its state. setHollow is the central step: it
 * swaps the circle drawable, then re-runs setIconColor and setBackgroundColor so the tint and
 * background match the current hollow flag. Any setter that changes the stroke width or a color
 * rebuilds the background from scratch.
 */
package com.beldeza.customrommanager.design.elements.icons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;

import com.beldeza.customrommanager.AttrIds;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.ColorUtils;

/**
 * Simpler than Icon. The cover always takes backgroundColor. The icon takes iconColor only when
 * hollow; filled icons get black or white depending on the theme.
 */
public class SimpleIcon extends RelativeLayout {
    private final RelativeLayout coverBackground;
    private final AppCompatImageView iconView;
    private final TextView letterView;

    /**
     * Read once at construction, so later theme changes do not alter the filled-icon tint or the
     * choice of random palette.
     */
    private final boolean darkTheme;

    /**
     * Stays false below API 21, because hollow is only read and set from LOLLIPOP.
     */
    private boolean hollow = false;
    /**
     * A width in pixels, used only when the hollow outline is drawn. It defaults to 1 when the
     * attribute is absent.
     */
    private int hollowStrokeWidth = 1;

    /**
     * Both colors are kept so that setHollow can re-apply them after it swaps the background
     * drawable.
     */
    private int iconColor;
    private int backgroundColor;

    public SimpleIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CustomViewStyleable")
    public SimpleIcon(Context context, AttributeSet attrs, int defStyle) {
        // The order matters: inflate, find the child views, read the attributes, recycle, then
        // apply the icon, the random colors and finally setHollow.
        super(context, attrs, defStyle);

        // Get the layout inflater
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflate the layout from res.
        mInflater.inflate(R.layout.cover_image, this);

        // Icon background
        coverBackground = findViewById(R.id.background);
        // Icon image view
        iconView = findViewById(R.id.icon);
        // Icon letter view
        letterView = findViewById(R.id.text);
        // Theme
        darkTheme = ThemeManager.getInstance().isDarkTheme(context);

        // Get the config
        TypedArray attrArray = context.obtainStyledAttributes(attrs, AttrIds.iconAttrs);

        // Falls back to the theme's primary color and, for iconColor below, to the theme's text
        // color when the attribute is not set.
        backgroundColor = attrArray.getColor(
                2,
                ThemeManager.getInstance().getPrimaryColor(getContext())
        );

        if (Build.VERSION.SDK_INT >= 21)
            hollow = attrArray.getBoolean(3, false);

        iconColor = attrArray.getColor(
                6,
                ThemeManager.getInstance().getTextColor(getContext())
        );

        // When true, the attribute colors are later replaced by one random color.
        boolean automaticColorApplication = attrArray
                .getBoolean(12, false);

        // Read now but applied after recycle, since setIcon does not need the TypedArray.
        int iconResId = attrArray.getResourceId(5, -1);

        if (attrArray.hasValue(9)) {
            String letter = attrArray.getString(9);
            // The attribute can be present yet read as null. An empty string then shows "?".
            setLetter(letter == null ? "" : letter);
        }

        if (attrArray.hasValue(10)) {
            setLetterSize(attrArray.getDimensionPixelSize(10, 32));
        }

        // False because getDimensionPixelSize already returns pixels, so no density scaling is
        // applied.
        if (attrArray.hasValue(7)) {
            applyIconSize(attrArray.getDimensionPixelSize(7, 64),
                    false);
        }

        // setHollowStrokeWidth re-applies the hollow state using the colors already read above.
        if (attrArray.hasValue(4)) {
            setHollowStrokeWidth(
                    attrArray.getDimensionPixelSize(4, 1)
            );
        }

        // No attribute is read after this point; the icon, colors and hollow state are applied
        // from local values and fields.
        attrArray.recycle();

        // -1 means no icon resource was given, so the inflated image is left as it is.
        if (iconResId != -1)
            setIcon(iconResId);

        // Random colors overwrite the attribute colors and are the ones setHollow applies below.
        if (automaticColorApplication)
            applyDefaultColor();

        // Must be called AFTER iconColor and backgroundColor has been set.
        setHollow(hollow);
    }

    /**
     * Same rule as Icon: first alphabetic character upper-cased, else the first character, else
     * "?".
     */
    private String firstLetter(String name) {
        // Examples: "9lives" gives "L", since '9' is skipped as not alphabetic; "123" gives "1";
        // "" gives "?".
        if (name.isEmpty())
            return "?";

        // 0 marks that no alphabetic character was found.
        char firstChar = 0;
        for (char c : name.toCharArray()) {
            if (Character.isAlphabetic(c)) {
                firstChar = c;
                break;
            }
        }

        String chStr = "";
        if (firstChar != 0) {
            chStr += firstChar;
        }

        if (chStr.isEmpty())
            chStr += name.charAt(0);

        return chStr.toUpperCase();
    }

    /**
     * The random color is stored in both fields, so switching to hollow later shows it on the
     * glyph as well.
     */
    public void applyDefaultColor() {
        // Dark theme gets a pastel color and light theme a vibrant one. The same color goes to
        // both background and icon, but the icon shows it only when hollow.
        int color = darkTheme ?
                ColorUtils.randomPastelColor()
                : ColorUtils.randomVibrantColor();

        setBackgroundColor(color);
        setIconColor(color);
    }

    /**
     * With convertToDP true, the size is scaled by the screen density. For example, 24 at density
     * 2.0 becomes 48 px. The cast truncates, so 24 at 1.5 gives 36.
     */
    public void applyIconSize(int iconSize, boolean convertToDP) {
        int pixelSize;

        // Uses the system display metrics, not the view's context resources.
        float ratio = Resources.getSystem().getDisplayMetrics().density;

        if (convertToDP)
            pixelSize = (int)(iconSize*ratio);
        else
            pixelSize = iconSize;

        // Set width and height
        iconView.getLayoutParams().height = pixelSize;
        iconView.getLayoutParams().width = pixelSize;

        // Changing the layout params alone does not trigger a new layout pass.
        iconView.requestLayout();
    }

    public void applyLetterSize(float textSize, int unit) {
        letterView.setTextSize(unit, textSize);
    }

    @Override
    public void setBackgroundColor(int colorInt) {
        // Set the respective background drawable based on the hollow state
        backgroundColor = colorInt;
        // Hollow draws a fresh circle outline stroked with hollowStrokeWidth. Filled uses the
        // default circle, wrapped and tinted. The cast requires the hollow circle drawable to be a
        // GradientDrawable.
        if (hollow) {
            // Each call loads a new drawable, so the stroke set here replaces any earlier outline.
            GradientDrawable background =  (GradientDrawable) ResourcesCompat.getDrawable(getResources(),
                    ThemeManager.getInstance().getCircleDrawable(true), getContext().getTheme());
            if (background != null) {
                background.setStroke(hollowStrokeWidth, colorInt);
                coverBackground.setBackground(background);
            }
        } else {
            Drawable background = ResourcesCompat.getDrawable(getResources(),
                    ThemeManager.getInstance().getDefaultCircleDrawable(), getContext().getTheme());
            if (background != null) {
                // Wrapping lets DrawableCompat apply the tint on every API level.
                background = DrawableCompat.wrap(background);
                DrawableCompat.setTint(background, colorInt);
                coverBackground.setBackground(background);
            }
        }
    }

    public void setBackgroundColorFromResource(int resId) {
        setBackgroundColor(
                ResourcesCompat.getColor(getResources(), resId, getContext().getTheme())
        );
    }

    /**
     * Also handles a change of stroke width or colors, because it always rebuilds both the tint
     * and the background.
     */
    public void setHollow(boolean hollow) {
        // Below API 21, hollow stays unchanged and only the colors are re-applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.hollow = hollow;
            coverBackground.setBackgroundResource(
                    ThemeManager.getInstance().getCircleDrawable(hollow));
        }
        // Re-apply icon tint and background
        setIconColor(iconColor);
        // Runs after the resource reset above, which replaced the colored background.
        setBackgroundColor(backgroundColor);
    }

    public void setHollowStrokeWidth(int strokeWidth) {
        // Takes effect immediately by rebuilding the background.
        hollowStrokeWidth = strokeWidth;
        setHollow(hollow);
    }

    /**
     * A resource id that cannot be found is ignored, leaving the previous image in place.
     */
    public void setIcon(int iconId) {
        try {
            iconView.setImageResource(iconId);
        } catch (Resources.NotFoundException ignored) { }
    }

    /**
     * The color is stored even when not shown, so it appears once the icon becomes hollow.
     */
    public void setIconColor(int color) {
        iconColor = color;

        int tint;

        // Hollow icons draw the glyph in the color itself. Filled ones need contrast against the
        // tinted cover: black on dark theme, white otherwise.
        if (hollow)
            tint = color;
        else
            tint = darkTheme ? Color.BLACK : Color.WHITE;

        // The same tint goes to both the image and the letter, so whichever is visible matches.
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(tint));
        letterView.setTextColor(tint);
    }

    public void setIconColorFromResource(int resId) {
        setIconColor(
                ResourcesCompat.getColor(getResources(), resId, getContext().getTheme())
        );
    }

    /**
     * The value is treated as dp and scaled by the density. For example, 32 at density 3.0 gives
     * 96 px.
     */
    public void setIconSize(int pixels) {
        applyIconSize(pixels, true);
    }

    public void setLetter(String name) {
        // name must not be null, since firstLetter calls isEmpty on it.
        letterView.setText(firstLetter(name));
    }

    /**
     * Unit 0 means the size is in raw pixels.
     */
    public void setLetterSize(float textSize) {
        // The value is passed straight through as pixels, matching what getDimensionPixelSize
        // returns in the constructor.
        applyLetterSize(textSize, TypedValue.COMPLEX_UNIT_PX);
    }
}

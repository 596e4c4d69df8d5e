/*
 * Draws an icon as an image and a letter on a colored cover, and keeps the icon tint and the cover
 * color in step. The constructor reads styled attributes for the image, shape, hollow style,
 * letter and sizes, and then picks the colors. After that, setColor, setIconColor and
 * setDominantColorFromBitmap recolor the icon. setCoverColor and setIconTint call each other with
 * applyTint false, so each adaptive pair is set once without looping. setCoverColor ends by
 * letting applyContrast turn the icon black on a bright cover.
 */
package com.beldeza.customrommanager.design.elements.icons;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.palette.graphics.Palette;

import com.beldeza.customrommanager.AttrIds;
import com.beldeza.customrommanager.design.ThemeManager;
import com.beldeza.customrommanager.free.R;
import com.beldeza.customrommanager.util.ColorUtils;

/**
 * Custom icon view class.
 *
 * Gives more control over icon view as compared to plain android ImageViews.
 */
public class Icon extends RelativeLayout {
    /**
     * The background of this container is the cover: a plain color when square, or a tinted circle
     * drawable when circular.
     */
    private final RelativeLayout coverBackground;
    private final AppCompatImageView iconView;
    private final TextView letterView;

    private int iconResId;
    private boolean circular;
    /**
     * True only when requested and when running on API 21 or newer. It makes the icon tint and the
     * cover color change together.
     */
    private final boolean adaptiveTint;
    private final boolean adaptiveContrast;
    /**
     * The theme primary color, used as the Palette fallback and when bitmap decoding fails.
     */
    private final int defaultColor;
    private final boolean darkTheme;
    private final boolean hollow;

    public Icon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Icon(Context context, AttributeSet attrs, int defStyle) {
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

        // Read once, so later recolors keep the theme seen at construction.
        darkTheme = ThemeManager.getInstance().isDarkTheme(context);

        defaultColor = ThemeManager.getInstance().getPrimaryColor(context);

        // Get the config
        TypedArray attrArray = context.obtainStyledAttributes(attrs, AttrIds.iconAttrs);

        // -1 marks an absent resource, and setIcon runs only when one is present.
        int iconResId = attrArray.getResourceId(5, -1);
        int tintColor = attrArray.getColor(2, defaultColor);

        circular = attrArray.getBoolean(1, false);
        hollow = attrArray.getBoolean(3, false);

        boolean automaticTint = attrArray.getBoolean(12, false);

        if (iconResId != -1)
            setIcon(iconResId);

        adaptiveContrast = attrArray.getBoolean(0, false);

        setCircular(circular);

        // This local shadows the field and is used only as the icon tint below. It falls back to
        // the theme text color.
        int defaultColor = attrArray.getColor(6, ThemeManager.getInstance().getTextColor(context));

        int iconTintMode = attrArray.getInt(8, 0);

        // A random vibrant color replaces any tint read from the attributes.
        if (automaticTint) {
            tintColor = ColorUtils.randomVibrantColor();
        }

        adaptiveTint = attrArray.getBoolean(11, false) && Build.VERSION.SDK_INT > 20;

        // Without adaptive tint, on API 21 or newer with tint mode 0, the icon first gets the
        // color above. setColor then paints the cover with tintColor, and no pairing happens
        // because adaptiveTint is false.
        if (Build.VERSION.SDK_INT < 21 || !adaptiveTint) {
            if (Build.VERSION.SDK_INT >= 21 && iconTintMode == 0)
                setIconColor(defaultColor);
            setColor(tintColor);
        } else {
            // With adaptive tint, a dark theme puts the tint on the cover with a black icon. A
            // light theme puts the tint on the icon over a lightened cover.
            if (darkTheme) {
                setCoverColor(tintColor, false);
                setIconTint(Color.parseColor("#000000"), false);
            } else {
                setIconTint(tintColor, false);
                setCoverColor(ColorUtils.lighten(tintColor), false);
            }
        }

        if (attrArray.hasValue(9)) {
            setLetter(attrArray.getString(9));
        }

        if (attrArray.hasValue(10)) {
            setLetterSize(attrArray.getDimensionPixelSize(10, 32));
        }

        if (attrArray.hasValue(7)) {
            // The size is already in pixels, so no density conversion is applied.
            applyIconSize(attrArray.getDimensionPixelSize(7, 64),
                    false);
        }

        attrArray.recycle();

        // Below API 21 the letter color is forced to black or white by theme, overriding any
        // colors set above.
        if (Build.VERSION.SDK_INT < 21)
            letterView.setTextColor(darkTheme ? Color.BLACK : Color.WHITE);
    }

    /**
     * Returns the first alphabetic character in upper case, falls back to the first character, and
     * returns "?" for an empty name. For example, "4tune" gives "T" and "123" gives "1".
     */
    private String firstLetter(String name) {
        if (name.isEmpty())
            return "?";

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

    public void applyContrast(int color) {
        // Only with adaptive contrast: on a bright cover the icon turns black. The cover itself is
        // left as it is.
        if (adaptiveContrast && ColorUtils.isBrighterThan(color, 0.33))
            setIconTint(Color.parseColor("#000000"), false);
    }

    /**
     * When hollow, the color goes only to the icon and the letter. Otherwise, when applyTint and
     * adaptiveTint are both true, the icon is paired first: black on a dark theme, or the color
     * itself on a light theme with the cover lightened.
     */
    public void setCoverColor(int colorInt, boolean applyTint) {
        if (hollow) {
            setIconTint(colorInt, false);
            return;
        }

        if (applyTint && adaptiveTint) {
            if (darkTheme) {
                setIconTint(Color.parseColor("#000000"), false);
            } else {
                setIconTint(colorInt, false);
                colorInt = ColorUtils.lighten(colorInt);
            }
        }

        if (!circular)
            coverBackground.setBackgroundColor(colorInt);
        else {
            // The circle drawable is multiplied by the color. If the drawable can't be loaded, the
            // background stays as it was, but contrast is still applied.
            Drawable background =  ResourcesCompat.getDrawable(getResources(),
                    ThemeManager.getInstance().getDefaultCircleDrawable(), getContext().getTheme());
            if (background != null) {
                background.setColorFilter(colorInt, PorterDuff.Mode.MULTIPLY);
                coverBackground.setBackground(background);
            }
        }
        // Runs on the final cover color, so on a light theme it tests the lightened color.
        applyContrast(colorInt);
    }

    /**
     * Uses the id last passed to setIcon, or 0 if setIcon was never called.
     */
    public void refreshDominantColor() {
        setDominantColorFromBitmap(iconResId);
    }

    /**
     * The mirror of setCoverColor. With applyTint and adaptiveTint, it sets the cover first with
     * applyTint false, so the two methods never recurse. On a dark theme the cover takes the color
     * and the icon turns black. On a light theme the cover takes a lightened color.
     */
    @TargetApi(21)
    public void setIconTint(int colorInt, boolean applyTint) {
        if (applyTint && adaptiveTint) {
            if (darkTheme) {
                setCoverColor(colorInt, false);
                colorInt = Color.parseColor("#000000");
            } else {
                setCoverColor(ColorUtils.lighten(colorInt), false);
            }
        }
        // Image tint needs API 21, while the letter color is set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            iconView.setImageTintList(ColorStateList.valueOf(colorInt));
        letterView.setTextColor(colorInt);
    }

    public void applyIconSize(int iconSize, boolean convertToDP) {
        int pixelSize;

        // Uses the system display density. For example, 24 at density 2.0 becomes 48 px, and the
        // cast drops any fraction.
        float ratio = Resources.getSystem().getDisplayMetrics().density;

        if (convertToDP)
            pixelSize = (int)(iconSize*ratio);
        else
            pixelSize = iconSize;

        // Set width and height
        iconView.getLayoutParams().height = pixelSize;
        iconView.getLayoutParams().width = pixelSize;

        iconView.requestLayout();
    }

    /**
     * unit is a TypedValue unit, such as TypedValue.COMPLEX_UNIT_PX.
     */
    public void applyLetterSize(float textSize, int unit) {
        letterView.setTextSize(unit, textSize);
    }

    public RelativeLayout getCoverBackground() {
        return coverBackground;
    }

    public AppCompatImageView getIcon() {
        return iconView;
    }

    /**
     * Turning circular on swaps the background to a circle drawable chosen by hollow. Turning it
     * off changes nothing until the next setCoverColor, which then uses a plain color.
     */
    public void setCircular(boolean circular) {
        this.circular = circular;
        if (circular)
            coverBackground.setBackgroundResource(
                    ThemeManager.getInstance().getCircleDrawable(hollow));
    }

    public void setColor(int colorInt) {
        setCoverColor(colorInt, true);
    }

    /**
     * Picks the bitmap's dominant color through Palette, with the theme primary color as the
     * default, while one specific resource id always gets white instead. If decoding or Palette
     * throws IllegalArgumentException, the cover also falls back to the primary color.
     */
    public void setDominantColorFromBitmap(int drawableResId) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().
                    getResources(), drawableResId);
            Palette palette = Palette.from(bitmap).generate();

            int dominantColor = ( drawableResId != 2131230961 ?
                    palette.getDominantColor(defaultColor) : Color.WHITE);

            setColor(dominantColor);
        } catch (IllegalArgumentException e){
            setColor(defaultColor);
        }
    }

    /**
     * The id is stored even if the resource lookup fails. That failure is swallowed and the
     * previous image stays.
     */
    public void setIcon(int iconId) {
        iconResId = iconId;
        try {
            iconView.setImageResource(iconId);
        } catch (Resources.NotFoundException e) {

        }
    }

    @TargetApi(21)
    public void setIconColor(int colorInt) {
        setIconTint(colorInt, true);
    }

    /**
     * Takes dp and converts it to pixels, unlike the constructor's attribute path.
     */
    public void setIconSize(int pixels) {
        applyIconSize(pixels, true);
    }

    /**
     * A null name is ignored and the current letter stays.
     */
    public void setLetter(String name) {
        if (name != null)
            letterView.setText(firstLetter(name));
    }

    /**
     * The size is taken as raw pixels.
     */
    public void setLetterSize(float textSize) {
        applyLetterSize(textSize, TypedValue.COMPLEX_UNIT_PX);
    }

}

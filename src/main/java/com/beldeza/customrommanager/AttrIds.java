package com.beldeza.customrommanager;

import com.beldeza.customrommanager.free.R;

/**
 * The attribute sets that the custom views read, each in the order of the indices they read.
 * Their ids are pinned in res/values/public.xml in this order, since obtainStyledAttributes needs
 * them sorted.
 */
public class AttrIds {
    public static final int[] iconAttrs = {
            R.attr.iconAdaptiveContrast, R.attr.iconCircular, R.attr.iconCoverColor, R.attr.iconHollow,
            R.attr.iconHollowStroke, R.attr.iconSrc, R.attr.iconColor, R.attr.iconViewSize,
            R.attr.iconColorMode, R.attr.iconLetter, R.attr.iconLetterSize, R.attr.iconAdaptiveTint,
            R.attr.iconAutomaticTint
    };
    public static final int[] messageViewAttrs = {R.attr.messageText, R.attr.messageIcon, R.attr.messageColor};
    public static final int[] circularCheckBoxAttrs = {R.attr.checkBoxChecked, R.attr.checkBoxText};
    public static final int[] valueRadioButtonAttrs = {R.attr.radioSubtitle, R.attr.radioTitle, R.attr.radioIcon};
}

/*
 * Paints the area uncovered by a swiped row with a solid color and draws an icon centered
 * vertically inside it, near the row's edge on the uncovered side. ItemTouchBuilder calls draw on
 * every frame while a swipe is in progress.
 */
package com.beldeza.customrommanager.design.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * What shows behind a row while it is swiped away: a colour and an icon on the uncovered side.
 */
public class SwipeBackground {
    private final Paint paint = new Paint();
    private final Drawable icon;

    public SwipeBackground(Context context, int colorRes, int iconRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        icon = ContextCompat.getDrawable(context, iconRes);
    }

    public void draw(Canvas canvas, View row, float dX) {
        // An offset of zero uncovers nothing, so nothing is drawn.
        if (dX == 0)
            return;
        // A positive dX uncovers the left side and a negative one the right. For example, with the
        // row spanning 0 to 1080 and dX of -300, the rectangle runs from 780 to 1080.
        int left = dX > 0 ? row.getLeft() : row.getRight() + (int) dX;
        int right = dX > 0 ? row.getLeft() + (int) dX : row.getRight();
        canvas.drawRect(left, row.getTop(), right, row.getBottom(), paint);
        // The icon is square, capped at the row height, and centered vertically.
        int size = Math.min(icon.getIntrinsicHeight(), row.getHeight());
        int top = row.getTop() + (row.getHeight() - size) / 2;
        // The icon sits half its size in from the edge. With size 48 and the right edge at 1080,
        // it spans 1008 to 1056, leaving a 24 px margin.
        int iconLeft = dX > 0 ? row.getLeft() + size / 2 : row.getRight() - size * 3 / 2;
        icon.setBounds(iconLeft, top, iconLeft + size, top + size);
        icon.draw(canvas);
    }
}

/*
 * A pager that ignores touch, so pages change only when code calls setCurrentItem, and every
 * animated move takes 350 ms.
 */
package com.beldeza.customrommanager.components.appintro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Done in the constructor, before any page change can scroll.
        replaceScroller();
    }

    private void replaceScroller() {
        try {
            // ViewPager keeps its scroller in the private field mScroller, which is reached
            // through reflection. If that fails, the stack trace is printed and the stock scroller
            // stays in place.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);

            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false from both touch methods means swipes are neither intercepted nor able to
        // move pages.
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    private static class FixedSpeedScroller extends Scroller {

        FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }

}

/*
 * Fluent builder that collects optional listeners and a swipe background, then builds an
 * ItemTouchHelper. The setters only store values, so they may be called in any order before build.
 * Each gesture is enabled only when its listener is set. The resulting helper still has to be
 * attached to a RecyclerView by the caller.
 */
package com.beldeza.customrommanager.design.touch;

import android.content.Context;
import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the touch handling of a list: swiping a row away and, with a move listener, dragging
 * rows up and down.
 */
public class ItemTouchBuilder {
    private Context context;
    private SwipeBackground swipeBackground;
    private OnSwipeListener swipeListener;
    private OnMoveListener moveListener;

    public ItemTouchBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ItemTouchBuilder setSwipeBackground(SwipeBackground swipeBackground) {
        this.swipeBackground = swipeBackground;
        return this;
    }

    public ItemTouchBuilder setOnSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
        return this;
    }

    public ItemTouchBuilder setOnMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
        return this;
    }

    public ItemTouchHelper build() {
        // 0 disables dragging, so onMove is never reached without a move listener. For the same
        // reason, swipeDirs of 0 keeps onSwiped from running without a swipe listener.
        int dragDirs = moveListener == null ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeDirs = swipeListener == null ? 0 : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The listener is told first, then the adapter is notified so the rows swap on
                // screen. Returning true accepts every move.
                moveListener.onMove(from.getAdapterPosition(), to.getAdapterPosition());
                recyclerView.getAdapter().notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                // direction is ItemTouchHelper.LEFT or RIGHT. The row's data is not removed here;
                // the listener must update the adapter itself.
                swipeListener.onSwipe(direction, holder.getAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // With long press turned off, a drag starts only when startDrag is called on the
                // helper.
                return false;
            }

            @Override
            public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The background is drawn before super, which then draws the translated row over
                // it.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && swipeBackground != null)
                    swipeBackground.draw(canvas, holder.itemView, dX);
                super.onChildDraw(canvas, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
            }
        });
    }

    public interface OnSwipeListener {
        void onSwipe(int direction, int index);
    }

    public interface OnMoveListener {
        void onMove(int from, int to);
    }
}

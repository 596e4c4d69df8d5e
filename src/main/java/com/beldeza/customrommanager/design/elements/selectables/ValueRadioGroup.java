package com.beldeza.customrommanager.design.elements.selectables;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

/**
 * Vertical LinearLayout of ValueRadioButtons in which at most one is checked, tracked by view id
 * in checkedId.
 */
public class ValueRadioGroup extends LinearLayout {
    // The ID of the child that is checked
    private int checkedId = View.NO_ID;
    // Interface for communication from RadioButton -> RadioGroup
    private ValueRadioButton.ButtonCheckedChangeListener buttonListener;
    // RadioGroup's 'checked change' listener
    private GroupCheckedChangeListener checkedChangeListener;
    // Hierarchy change forwarder
    private HierarchyChangeForwarder hierarchyListener;
    // Quick fix to prevent an event from occuring
    // if we are the one causing the change
    private boolean ignoreChanges = false;

    public ValueRadioGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setOrientation(VERTICAL);

        initListeners();
    }

    /**
     * Private method to initialize listeners
     */
    private void initListeners() {
        buttonListener = new ButtonCheckListener();
        hierarchyListener = new HierarchyChangeForwarder();
        // Must go to super: this class's own setOnHierarchyChangeListener only stores a delegate.
        // The forwarder has to be the real listener so that added buttons get an id and
        // buttonListener.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    /**
     * Private method to set and check a child ({@link ValueRadioButton})
     * @param childId The id of the child to set
     * @param isChecked The check state to set
     */
    private void setChildChecked(int childId, boolean isChecked) {
        // findViewById searches this view's whole subtree. An id that is missing or belongs to
        // another view type is ignored.
        View vr = findViewById(childId);
        if (vr instanceof ValueRadioButton) { // Just to prevent any error
            ((ValueRadioButton) vr).setChecked(isChecked);
        }
    }

    /**
     * Private method to set the checked id and send {@link GroupCheckedChangeListener}
     * callback.
     * This method fires even if the {@code checkedId} and {@link ValueRadioButton} id doesn't match
     * @param id The new checked id
     */
    private void setCheckedId(int id) {
        // The new id is not compared with the old one, so the listener can hear the same id
        // repeatedly.
        checkedId = id;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, id);
        }
    }

    @Override
    public void addView(View child, int index,
                        ViewGroup.LayoutParams params) {
        // A child that is already checked when added takes over the selection. This runs before
        // super.addView, so the forwarder has not yet generated an id, and a checked child without
        // one records View.NO_ID.
        if (child instanceof ValueRadioButton) {
            final ValueRadioButton button = (ValueRadioButton) child;
            if (button.isChecked()) {
                // Set so that the old button's setChecked(false) callback is not treated as a user
                // change.
                ignoreChanges = true;
                if (checkedId != View.NO_ID) {
                    setChildChecked(checkedId, false);
                }
                ignoreChanges = false;
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ValueLayoutParams;
    }

    /**
     * <p>Sets the selection to the RadioButton whose identifier is passed in
     * parameter. Using -1 as the selection identifier clears the selection.</p>
     *
     * @param id the unique id of the radio button to select in this group
     *
     * @see #getCheckedRadioButtonId()
     */
    public void check(int id) {
        // don't even bother
        if (id != -1 && (id == checkedId)) {
            // Re-checking the current id does nothing. -1 always proceeds, so clearing an empty
            // selection still notifies with -1.
            return;
        }

        // Both steps go through ValueRadioButton.setChecked, which reaches ButtonCheckListener
        // while ignoreChanges is false. The final setCheckedId(id) runs last and decides
        // checkedId.
        if (checkedId != View.NO_ID) {
            setChildChecked(checkedId, false);
        }

        if (id != View.NO_ID) {
            setChildChecked(id, true);
        }

        setCheckedId(id);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        /*
         * Override to allow type-checking of LayoutParams.
         */
        return new ValueLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services announce this group as a standard RadioGroup.
        return RadioGroup.class.getName();
    }

    /**
     * <p>Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.</p>
     *
     * @return the unique id of the selected radio button in this group
     *
     * @see #check(int)
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    public ValueLayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new ValueLayoutParams(getContext(), attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (checkedId != View.NO_ID) {
            ignoreChanges = true;
            setChildChecked(checkedId, true);
            ignoreChanges = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * <p>Sets the listener to be called when the selected radio button has changed.</p>
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(GroupCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public void setOnHierarchyChangeListener(
            ViewGroup.OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        hierarchyListener.delegate = listener;
    }

    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link #WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise, this class uses the value read from the XML file.</p>
     */
    public static class ValueLayoutParams extends LinearLayout.LayoutParams {

        /**
         * Creates a new set of layout parameters with the specified values.
         *
         * @param width  Either {@link #WRAP_CONTENT}, {@link #MATCH_PARENT} or
         *               a fixed size in pixels.
         * @param height Either {@link #WRAP_CONTENT}, {@link #MATCH_PARENT} or
         *               a fixed size in pixels.
         */
        public ValueLayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * {@inheritDoc}
         */
        public ValueLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            // Width or height missing from XML default to WRAP_CONTENT, so children may omit
            // layout_width and layout_height.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /** Real checked change listener to be inserted in the
     * ValueRadioButtons
     */
    private class ButtonCheckListener implements ValueRadioButton.ButtonCheckedChangeListener {

        @Override
        public void onCheckedChanged(View button, boolean checked) {
            // The flag is set while the group itself is changing buttons; handling the callback
            // then would recurse.
            if (ignoreChanges) {
                return;
            }

            // Unchecking the previous button calls back into this listener; the flag makes that
            // nested call return at once.
            ignoreChanges = true;

            // uncheck the current check
            if (checkedId != View.NO_ID) {
                setChildChecked(checkedId, false);
            }

            ignoreChanges = false;

            // send the [checked] event
            final int newId = button.getId();
            setCheckedId(newId);
        }
    }

    /**
     * Interface definition for a callback to be invoked when the checked
     * radio button in this group is changed.
     */
    public interface GroupCheckedChangeListener {

        /**
         * Called when the checked radio button has changed. When the
         * selection is cleared, checkedId is -1.
         *
         * @param group     the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        void onCheckedChanged(ValueRadioGroup group, int checkedId);
    }

    /**
     * <p>This class passes hierarchy change events received from the
     * ValueRadioGroup on to the listener as if it were the
     * source of the events.</p>
     */
    private class HierarchyChangeForwarder
            implements ViewGroup.OnHierarchyChangeListener {

        private ViewGroup.OnHierarchyChangeListener delegate;

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChildViewAdded(View parent, View child) {
            // Modify the ValueRadioButtons
            if (parent == ValueRadioGroup.this && child instanceof ValueRadioButton) {
                // Selection is tracked by id, so every button needs one; generateViewId supplies a
                // unique id if it has none.
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    id = View.generateViewId();
                    child.setId(id);
                }
                ((ValueRadioButton) child).setOnCheckedChangeListener(buttonListener);
            }

            // Forwarded after the button has been set up, so the delegate sees it with its id and
            // listener in place.
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Modify the ValueRadioButtons
            if (parent == ValueRadioGroup.this && child instanceof ValueRadioButton) {
                ((ValueRadioButton) child).setOnCheckedChangeListener(null);
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }
}

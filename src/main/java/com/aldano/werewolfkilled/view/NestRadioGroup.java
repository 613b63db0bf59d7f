/*
 * Keeps a single checked RadioButton among buttons placed at any depth inside this layout. When a
 * direct child is added, its subtree is searched for RadioButtons, each gets a shared
 * checked-change listener, and the group remembers the checked one. Checking another button then
 * unchecks the previous one.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可嵌套的单选组：RadioButton 放在任意层的子布局里，同一时刻也只有一个被选中
 */
public class NestRadioGroup extends LinearLayout {
    private RadioButton mChecked;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The cast holds because this listener is installed only on RadioButtons.
                setChecked((RadioButton) buttonView);
            } else if (buttonView == mChecked) {
                // Unchecking the tracked button clears the reference, so a later check does not
                // try to uncheck it again.
                mChecked = null;
            }
        }
    };

    public NestRadioGroup(Context context) {
        this(context, null);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                bindRadioButtons(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            // A button already checked in the layout becomes the tracked one; if several are
            // checked, the last one found wins and the earlier ones are unchecked.
            if (button.isChecked()) {
                setChecked(button);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    private void setChecked(RadioButton button) {
        RadioButton last = mChecked;
        mChecked = button;
        // Unchecking last fires the listener with false, but mChecked already points at the new
        // button, so nothing else happens and the calls do not loop.
        if (last != null && last != button) {
            last.setChecked(false);
        }
    }
}

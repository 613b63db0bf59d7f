/*
 * Checks that NestRadioGroup keeps one RadioButton checked even though each button sits inside its
 * own LinearLayout rather than directly in the group. This holds whether the check comes from
 * setChecked, a click, or adding a cell whose button is already checked.
 */
package com.aldano.werewolfkilled.view;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NestRadioGroupTest {

    @Test
    public void onlyOneNestedButtonStaysChecked() {
        Application app = RuntimeEnvironment.getApplication();
        NestRadioGroup group = new NestRadioGroup(app);
        RadioButton[] tabs = new RadioButton[3];
        for (int i = 0; i < tabs.length; i++) {
            LinearLayout cell = new LinearLayout(app);
            tabs[i] = new RadioButton(app);
            cell.addView(tabs[i]);
            group.addView(cell);
        }
        tabs[0].setChecked(true);
        // Checking from code, with no click, is enough to clear tabs[0].
        tabs[2].setChecked(true);
        assertFalse(tabs[0].isChecked());
        assertTrue(tabs[2].isChecked());

        // A click moves the check from tabs[2] to tabs[1].
        tabs[1].performClick();
        assertTrue(tabs[1].isChecked());
        assertFalse(tabs[2].isChecked());

        // 一个已选中的按钮随子布局加入时，取代原来的选中项
        LinearLayout cell = new LinearLayout(app);
        RadioButton late = new RadioButton(app);
        late.setChecked(true);
        cell.addView(late);
        group.addView(cell);
        assertFalse(tabs[1].isChecked());
        assertTrue(late.isChecked());
    }
}

/*
 * exchange moves an item rather than swapping it: c at index 2 goes to 0, the rest shift up, and
 * the list passed in is changed in place. The update callback fires on a move but not when both
 * indices are equal.
 */
package com.aldano.werewolfkilled.view.draggridview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DragAdapterTest {

    private int updates;

    @Test
    public void draggingAPhotoReordersTheAlbumAndAsksToSave() {
        List<String> album = new ArrayList<>(Arrays.asList("a", "b", "c"));
        DragAdapter adapter = new DragAdapter(RuntimeEnvironment.getApplication(), album, 480);
        adapter.onUpdate(new DragAdapter.CallBack() {
            @Override
            public void OnIsUpdate() {
                updates++;
            }
        });
        adapter.exchange(2, 0);
        assertEquals(Arrays.asList("c", "a", "b"), album);
        assertEquals(1, updates);
        adapter.exchange(1, 1);
        assertEquals(1, updates);
    }
}

/*
 * Inflates the fragment_shenfenxiangqing layout, takes its PtrClassicFrameLayout, and counts the
 * calls to its refresh and load-more handlers while drag feeds it synthetic touches. Refresh fires
 * once a pull is long enough, and not again until refreshComplete. Load more fires only after
 * setLoadMoreEnable(true), then once until loadMoreComplete(true), and no more after
 * loadMoreComplete(false).
 */
package com.aldano.werewolfkilled.view.commonpulltorefresh;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.aldano.werewolfkilled.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {

    private PtrClassicFrameLayout frame;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_shenfenxiangqing, null);
        activity.setContentView(root);
        frame = (PtrClassicFrameLayout) root.findViewById(R.id.ptrpFrameLayout);
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                refreshes++;
            }
        });
        frame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                loads++;
            }
        });
        // Runs what setup posted to the main looper before any drag arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags over the frame: dy > 0 pulls down (refresh), dy < 0 pushes up (load more). */
    public static void drag(View frame, int dy) {
        long t = SystemClock.uptimeMillis();
        int y = 100;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // After a first 30 px step in the drag's direction, the finger moves dy more and lifts
        // there. For dy = 400 the events fall at y 100, 130, 530 and 530.
        int start = y + (dy > 0 ? 30 : -30);
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, start, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, start + dy, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, start + dy, 0));
    }

    @Test
    public void pullPastRefreshDistanceRefreshesOnceUntilComplete() {
        drag(frame, 40);
        // A 40 px pull is short of the refresh distance.
        assertEquals(0, refreshes);
        drag(frame, 400);
        assertEquals(1, refreshes);
        drag(frame, 400);
        // While a refresh is running, a second pull starts none.
        assertEquals(1, refreshes);
        frame.refreshComplete();
        drag(frame, 400);
        assertEquals(2, refreshes);
    }

    @Test
    public void loadMoreWaitsForCompleteAndStopsWhenNoMore() {
        drag(frame, -100);
        // Without setLoadMoreEnable(true), a push does not load.
        assertEquals(0, loads);
        frame.setLoadMoreEnable(true);
        drag(frame, -100);
        drag(frame, -100);
        assertEquals(1, loads);
        frame.loadMoreComplete(true);
        drag(frame, -100);
        assertEquals(2, loads);
        frame.loadMoreComplete(false);
        drag(frame, -100);
        assertEquals(2, loads);
    }
}

/*
 * Walks a phone-sized screen from the splash through the guide, phone sign-in, the main screen's
 * tabs and the shop, driving each step with raw touch events rather than performClick. Every tap
 * goes through touch(), which first runs checkControls over the whole window, so each screen is
 * audited before it is left. check() walks the view tree, and hit() replays how a ViewGroup routes
 * a touch to decide whether a control is covered. Screens are chained with
 * SplashActivityTest.next, which hands over the Intent each activity started. The StandIns built
 * for each test answer the app's calls and are stopped after it.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aldano.stubs.StandIns;
import com.aldano.werewolfkilled.LoggedInMain;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.dialog.ShopAndPayFragment;
import com.aldano.werewolfkilled.view.headerviewpager.HeaderViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.activity.SplashActivityTest.next;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the start on a phone of 360 x 740 dp, by touch: the guide, the sign-in screens, the main screen's
 * tabs and the shop. On each screen every control the code listens to is shown, has a size, lies on the screen (or
 * in a view that scrolls) and is the view a touch on its middle reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest {

    /**
     * Built in the constructor, so JUnit's fresh instance for each test method gives every test
     * its own servers; tearDown stops them.
     */
    private final StandIns mServers;

    public PhoneScreenWalkTest() throws Exception {
        mServers = new StandIns();
    }

    @After
    public void tearDown() throws Exception {
        LoggedInMain.dropPushClient();
        mServers.stop();
    }

    @Test
    public void eachControlOnTheWayInIsShownAndTakesATouch() {
        // The splash is set up only to get the Intent it starts, and the guide is built from that
        // Intent.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                next(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        // The three swipes come first because the button is only touched after them, and touch()
        // fails if the button is then not on the screen and reachable.
        for (int page = 0; page < 3; page++) {
            swipeLeft(guide.findViewById(R.id.viewpager));
        }
        touch(guide.findViewById(R.id.button));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(guide)).setup().get();
        touch(login.findViewById(R.id.tv_go_wwk_login_register));
        WWKLoginActivity phone = Robolectric.buildActivity(WWKLoginActivity.class, next(login)).setup().get();
        // The account is added before the fields are filled, so the sign-in request can find it.
        mServers.accounts.addAccount("13800000009", "secret");
        ((TextView) phone.findViewById(R.id.et_phoneunmber)).setText("13800000009");
        ((TextView) phone.findViewById(R.id.et_password)).setText("secret");
        touch(phone.findViewById(R.id.iv_login_boutton));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(phone)).setup().get();
        // Tab 1 comes last, so the walk ends back on the first tab before iv_shop is touched; each
        // touch also audits whatever screen the previous tab left.
        for (int tab : new int[]{R.id.main_radio_btn2, R.id.main_radio_btn3, R.id.main_radio_btn4, R.id.main_radio_btn5,
                R.id.main_radio_btn1}) {
            touch(main.findViewById(tab));
        }
        touch(main.findViewById(R.id.iv_shop));
        // A one-slot array lets the lambda store the fragment it found, since a lambda can only
        // capture effectively final locals.
        ShopAndPayFragment[] shop = new ShopAndPayFragment[1];
        waitFor(() -> (shop[0] = find(main.getSupportFragmentManager(), ShopAndPayFragment.class)) != null);
        Dialog dialog = shop[0].getDialog();
        // Running the main looper's queued work first lets the dialog lay out, so its controls are
        // checked at their real sizes.
        shadowOf(Looper.getMainLooper()).idle();
        checkControls(dialog.getWindow().getDecorView());
    }

    /** A touch on the middle of the view, after its screen's controls are checked; the screen takes what it asked for. */
    private static void touch(View view) {
        // Waiting out the click guards and then 100 ms of looper time lets the previous tap's work
        // finish, so the app's guard does not drop this tap.
        LoggedInMain.waitOutClickGuards();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = view.getRootView();
        // The whole screen is audited from its root, so a faulty control anywhere on it fails the
        // test, not only the one being touched.
        checkControls(root);
        float[] at = middle(view);
        // Both tests are needed: isShown catches hidden ancestors, and hit() must return this very
        // view, not a clickable parent or a sibling above it.
        assertTrue(view + " is not reached by a touch", view.isShown() && hit(root, at[0], at[1]) == view);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a move; idling
        // afterwards runs the work the tap posted.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A swipe from right to left across the view. */
    private static void swipeLeft(View view) {
        View root = view.getRootView();
        float[] at = middle(view);
        long now = SystemClock.uptimeMillis();
        // The finger starts 150 px right of the middle, and ten moves of 30 px, 10 ms apart, bring
        // it 150 px left of it; for a middle at x 180 the path runs 330, 300 … 30, and the up
        // comes at 110 ms.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 150, at[1], 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, at[0] + 150 - step * 30, at[1], 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, at[0] - 150, at[1], 0));
        // the page settles as the screen is drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The bitmap takes the root's size, so the root must already be laid out with a nonzero
        // width and height, or Bitmap.createBitmap throws.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Each shown control of the screen has a size, lies within it (or in a scrolling view) and is what a touch reaches. */
    private static void checkControls(View root) {
        // Faults are collected across the whole tree and reported together in a single failure.
        StringBuilder faults = new StringBuilder();
        check(root, root, false, faults);
        if (faults.length() > 0) {
            fail(faults.toString());
        }
    }

    private static void check(View root, View view, boolean scrolled, StringBuilder faults) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden parts of
        // the tree are never audited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with both a click listener and an id are audited; the id supplies the name
        // used in the fault message.
        if (view.hasOnClickListeners() && view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            float[] at = middle(view);
            // The three faults exclude each other: a zero-size view is not also tested for
            // position, and one off the screen is not tested for cover.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.append(name).append(" is 0 px\n");
            } else if (!scrolled && (at[0] < 0 || at[1] < 0 || at[0] > root.getWidth() || at[1] > root.getHeight())) {
                faults.append(name).append(" is off the screen\n");
            } else if (!scrolled && hit(root, at[0], at[1]) != view) {
                faults.append(name).append(" is covered\n");
            }
        }
        if (view instanceof ViewGroup) {
            // This flag is for the children only; the group itself was checked with the flag its
            // own parent passed.
            boolean scrolling = scrolled || view instanceof ScrollView || view instanceof AbsListView
                    || view instanceof HeaderViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // a pager's other pages are a swipe away
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    check(root, child, scrolling, faults);
                }
            }
        }
    }

    /** The view a touch at x, y reaches: the top-most clickable one there, as a ViewGroup hands a touch on. */
    private static View hit(View view, float x, float y) {
        int[] xy = new int[2];
        // The point and the rectangle are both in window coordinates, which is why middle() also
        // uses getLocationInWindow.
        view.getLocationInWindow(xy);
        Rect r = new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
        // The float point is truncated to ints; if the point lies outside this view, none of its
        // children are searched.
        if (view.getVisibility() != View.VISIBLE || !r.contains((int) x, (int) y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first because later children draw above earlier
            // ones; the first child that yields a clickable view wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        // If no clickable child lies under the point, the group takes the touch itself when it is
        // clickable; otherwise null lets the caller try the siblings beneath.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static float[] middle(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // A view at window position (20, 100), 80 by 40 px, has its middle at (60, 120).
        return new float[]{xy[0] + view.getWidth() / 2f, xy[1] + view.getHeight() / 2f};
    }
}

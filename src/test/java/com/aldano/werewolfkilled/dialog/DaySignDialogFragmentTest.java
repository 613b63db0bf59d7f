/*
 * Runs the daily sign-in dialog against in-process shop and profile stubs, with user 42 at 2
 * sign-ins and not yet signed today. setUp opens the logged-in main screen through
 * LoggedInMain.open. It waits until the main screen has added the sign-in dialog under its tag and
 * keeps it in mSign. Tests press the sign or close buttons and check the toast and the stub's
 * signNum and bindDiamond. tearDown stops the stub and closes the main screen.
 */
package com.aldano.werewolfkilled.dialog;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ProfileRoutes;
import com.aldano.stubs.ShopRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.recreate;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Daily sign-in: a user who has not signed today is asked at start, signs and gets the day's reward.
 */
@RunWith(RobolectricTestRunner.class)
public class DaySignDialogFragmentTest {

    private GameServer mServer;
    private ShopRoutes mShop;
    private DaySignDialogFragment mSign;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
        mShop = new ShopRoutes().register(mServer);
        ProfileRoutes.register(mServer);
        // Starting at 2 lets a successful sign show as 3.
        mShop.user("42").signNum = 2;
        MainActivity main = open("42");
        // The assignment inside the condition keeps the fragment once it appears.
        waitFor(() -> (mSign = (DaySignDialogFragment) main.getSupportFragmentManager().findFragmentByTag(DaySignDialogFragment.TAG)) != null);
    }

    @After
    public void tearDown() {
        mServer.stop();
        close();
    }

    @Test
    public void signsAndGetsTheDaysReward() {
        mSign.getDialog().findViewById(R.id.clickSign).performClick();
        // The dialog removes itself after a successful sign.
        waitFor(() -> !mSign.isAdded());

        assertEquals("领取成功，获得银钻x30", ShadowToast.getTextOfLatestToast());
        assertEquals(3, mShop.user("42").signNum);
        assertEquals(30, mShop.user("42").bindDiamond);
    }

    @Test
    public void closedBeforeTheAnswerStillSignsAndTells() {
        mSign.getDialog().findViewById(R.id.clickSign).performClick();
        // Closing right after signing, before the answer is handled, must not cancel the sign-in.
        mSign.getDialog().findViewById(R.id.sign_close).performClick();
        waitFor(() -> ShadowToast.showedToast("领取成功，获得银钻x30"));

        assertEquals(3, mShop.user("42").signNum);
    }

    @Test
    public void theDialogComesBackWhenTheScreenIsRebuilt() {
        MainActivity main = recreate();
        DaySignDialogFragment restored = (DaySignDialogFragment) main.getSupportFragmentManager().findFragmentByTag(DaySignDialogFragment.TAG);

        // The fragment restored under the same tag shows its dialog again.
        assertTrue(restored.getDialog().isShowing());
    }

    @Test
    public void signedElsewhereTodayIsToldSo() {
        // The stub now treats user 42 as already signed today, so the sign is refused.
        mShop.user("42").signedToday = true;
        mSign.getDialog().findViewById(R.id.clickSign).performClick();
        waitFor(() -> ShadowToast.showedToast("已经签过啦！"));

        // A refused sign leaves the dialog open and the count and diamonds unchanged.
        assertTrue(mSign.getDialog().isShowing());
        assertEquals(2, mShop.user("42").signNum);
        assertEquals(0, mShop.user("42").bindDiamond);
    }
}

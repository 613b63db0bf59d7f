/*
 * Checks the avatar frame screen against a local GameServer. Bob, who wears frame 1, sees it shown
 * as in use. Alice, who owns only frame 2, sees frame 1's description of how to get it and then
 * wears frame 2. The final asserts show her choice reaches both the server and the app's user
 * object, while Bob's frame stays the same.
 */
package com.aldano.werewolfkilled.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ProfileRoutes;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.fragment.AvatarAboutFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Avatar frames: from the "me" tab a user opens the frames, sees the ones they own and wear, and wears another.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarAboutActivityTest {

    private GameServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void eachUserWearsAFrameOfTheirOwn() throws Exception {
        ProfileRoutes profile = ProfileRoutes.register(mServer);
        Users.User alice = mServer.users.add("Alice");
        Users.User bob = mServer.users.add("Bob");
        // Alice gets frame 2 and Bob frame 1; only Bob is made to wear his, by setting his headbox
        // to the frame's icon.
        profile.giveFrame(alice, 2, 3600);
        profile.giveFrame(bob, 1, 3600);
        bob.headbox = profile.frames.get(1).icon();

        // Each login is followed by a freshly built screen, so the second screen reads Alice's
        // data rather than Bob's.
        SocialRoutes.logIn(bob);
        AvatarAboutActivity his = open();
        waitFor(() -> "签到框".equals(text(his, R.id.txtContent1)));
        assertEquals("使用中", text(his, R.id.shiyong));

        SocialRoutes.logIn(alice);
        AvatarAboutActivity mine = open();
        waitFor(() -> "无头像框".equals(text(mine, R.id.txtContent1)));
        RecyclerView frames = (RecyclerView) find(mine.getSupportFragmentManager(), AvatarAboutFragment.class)
                .getView().findViewById(R.id.xrecyclerview);
        frame(frames, 1).performClick();   // 签到框: not Alice's
        // For a frame she lacks, the description view is shown with how to obtain it.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.miaoshu).getVisibility());
        assertEquals("每日签到获得", text(mine, R.id.miaoshu));
        frame(frames, 2).performClick();   // 王冠框: hers
        assertEquals("使用", text(mine, R.id.shiyong));
        // Wearing goes to the server; the success toast means its answer has arrived before the
        // server and app values are compared.
        mine.findViewById(R.id.shiyong).performClick();

        waitFor(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(profile.frames.get(2).icon(), alice.headbox);
        assertEquals(alice.headbox, WereWolfKilledApplication.getmUserBase().getUserinfo().getHeadbox());
        assertEquals(profile.frames.get(1).icon(), bob.headbox);
    }

    private static AvatarAboutActivity open() {
        return Robolectric.buildActivity(AvatarAboutActivity.class).setup().get();
    }

    /** The item of the frame at this place of the list (after the list's header). */
    private static View frame(RecyclerView frames, int position) {
        // Measure and lay out at a fixed 1000 by 2000 so the RecyclerView creates its view
        // holders; without a layout findViewHolderForAdapterPosition returns null.
        frames.measure(0, 0);
        frames.layout(0, 0, 1000, 2000);
        // The adapter position is one past the frame's place because of the header, e.g. place 2
        // is adapter position 3.
        return frames.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    private static String text(AvatarAboutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

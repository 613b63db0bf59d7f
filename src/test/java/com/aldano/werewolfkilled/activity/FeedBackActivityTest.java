/*
 * Checks that feedback typed into FeedBackActivity and submitted reaches the ProfileRoutes stub on
 * a GameServer, kept with the logged-in user's uid, and that the screen then shows a toast and
 * finishes.
 */
package com.aldano.werewolfkilled.activity;

import android.widget.EditText;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ProfileRoutes;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Feedback: from the "me" tab a user sends feedback, which the server keeps under the user.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private GameServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void feedbackIsKept() throws Exception {
        mServer = new GameServer();
        ProfileRoutes profile = ProfileRoutes.register(mServer);
        // The user is added straight to the server's users and then logged in, so the uid sent
        // with the feedback is alice's.
        Users.User alice = mServer.users.add("Alice");
        SocialRoutes.logIn(alice);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        waitOutClickGuards();

        ((EditText) feedback.findViewById(R.id.et_content)).setText("房间里视频卡顿");
        feedback.findViewById(R.id.submit).performClick();

        // The test waits until the activity finishes and only then reads the toast and the stub's
        // list, which must hold exactly one entry.
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
        assertEquals(1, profile.feedbacks.size());
        assertEquals(alice.uid, profile.feedbacks.get(0).get("uid"));
        assertEquals("房间里视频卡顿", profile.feedbacks.get(0).get("content"));
        assertTrue(feedback.isFinishing());
    }
}

package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.fragment.DongTaiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed: from one's own 动态 page a picture is picked, the post is written and sent, and the page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    private GameServer server;
    private SocialRoutes social;
    private Users.User me;
    private SubPageActivity page;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        social = SocialRoutes.register(server);
        me = social.addUser("Alice");
        SocialRoutes.logIn(me);
        Bundle args = new Bundle();
        args.putString("uid", me.uid);
        args.putString("viewid", me.uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra(SubPageActivity.CLASS_FRAGMENT, DongTaiFragment.class)
                .putExtra(SubPageActivity.EXTRAS, args);
        page = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sentPostShowsOnTheUsersFeed() throws Exception {
        PublishActivity publish = pickPicture("file:///sdcard/night.jpg");
        ((EditText) publish.findViewById(R.id.input_edit)).setText("今晚我是预言家");
        publish.findViewById(R.id.send).performClick();

        // the picture's upload ends after the click: the post waits for it
        uploaded("file:///sdcard/night.jpg", "http://img/night.jpg");

        waitFor(() -> shows(page.getWindow().getDecorView(), "今晚我是预言家"));
        assertEquals("http://img/night.jpg", social.posts.get(0).imgs);
        assertTrue(publish.isFinishing());
    }

    @Test
    public void emptyPostIsNotSent() throws Exception {
        PublishActivity publish = pickPicture("file:///sdcard/night.jpg");
        uploaded("file:///sdcard/night.jpg", "http://img/night.jpg");
        ((EditText) publish.findViewById(R.id.input_edit)).setText("  ");
        publish.findViewById(R.id.send).performClick();

        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(social.posts.isEmpty());
    }

    /** The picture is picked on the feed page, which opens the publish screen with it. */
    private PublishActivity pickPicture(String path) {
        Bundle picked = new Bundle();
        picked.putString("localpic", path);
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_publish_image", 1048581, picked);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PublishActivity.class, next).setup().get();
    }

    /** The picture's upload ends: the feed page hands its address on to the publish screen. */
    private static void uploaded(String path, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("localpic", path);
        bundle.putString("pic", url);
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_publish_image", 1048581, bundle);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

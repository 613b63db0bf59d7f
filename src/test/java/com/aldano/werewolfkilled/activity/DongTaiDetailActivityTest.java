package com.aldano.werewolfkilled.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.fragment.DongtaiGuangchangFragment;
import com.aldano.werewolfkilled.view.ItemDongtai;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed: the square shows the post of a followed player; opened, it takes a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class DongTaiDetailActivityTest {

    private GameServer server;
    private SocialRoutes social;
    private Users.User me;
    private Users.User wolf;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        social = SocialRoutes.register(server);
        me = social.addUser("Alice");
        wolf = social.addUser("Wolf");
        SocialRoutes.logIn(me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followedPlayersPostIsOpenedFromTheSquareAndCommented() throws Exception {
        me.follows.add(wolf.uid);
        social.addPost(wolf, "天亮了", "http://img/day.jpg");
        social.addPost(social.addUser("Stranger"), "陌生人的动态", "http://img/x.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra(SubPageActivity.CLASS_FRAGMENT, DongtaiGuangchangFragment.class);
        SubPageActivity square = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
        View root = square.getWindow().getDecorView();
        waitFor(() -> find(root, ItemDongtai.class) != null);
        assertTrue(shows(root, "天亮了"));
        assertFalse(shows(root, "陌生人的动态"));

        find(root, ItemDongtai.class).performClick();
        DongTaiDetailActivity detail = Robolectric.buildActivity(DongTaiDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View page = detail.getWindow().getDecorView();
        waitFor(() -> "0".contentEquals(((TextView) detail.findViewById(R.id.comment_num)).getText()));
        detail.findViewById(R.id.comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment input = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("InputDialogFragment");
        ((EditText) input.getView().findViewById(R.id.input_edit)).setText("我信你");
        input.getView().findViewById(R.id.send).performClick();

        waitFor(() -> shows(page, "我信你"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.comment_num)).getText().toString());
        assertEquals(me.uid, social.posts.get(1).comments.get(0).uid);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

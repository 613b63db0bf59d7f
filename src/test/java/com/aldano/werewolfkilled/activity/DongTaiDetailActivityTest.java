/*
 * Drives the feed's post screens against a GameServer stub with SocialRoutes. setUp adds two
 * users, logs the first in and calls waitOutClickGuards. Each test seeds posts, comments, likes or
 * frames on the stub, builds activities through Robolectric from the intents the app starts,
 * clicks through real views and dialogs, and then checks both the shown views and what the stub
 * kept. The helpers open a post's page, open its menu popup, press a dialog's OK button by
 * fragment tag, and search the view tree depth first for a shown view by type or by text.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ProfileRoutes;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;


import static com.aldano.werewolfkilled.LoggedInMain.showsPlaceholder;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed: the square shows the post of a followed player; opened, it takes a comment, a like and a report; its
 * owner deletes a comment of theirs and the post; posts and comments show their writer's frame.
 */
@RunWith(RobolectricTestRunner.class)
public class DongTaiDetailActivityTest {

    private GameServer server;
    private SocialRoutes social;
    /**
     * me is the logged-in user; wolf is the other writer whose post and comment the tests use.
     */
    private Users.User me;
    private Users.User wolf;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        social = SocialRoutes.register(server);
        me = social.addUser("Alice");
        wolf = social.addUser("Wolf");
        SocialRoutes.logIn(me);
        waitOutClickGuards();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followedPlayersPostIsOpenedFromTheSquareAndCommented() throws Exception {
        // the writers' frame: one of the frames on offer, as wearing it does; its picture the server serves
        wolf.headbox = ProfileRoutes.register(server).frames.get(1).icon();
        // me wears wolf's frame too, so the comment that me writes also has a frame to show.
        me.headbox = wolf.headbox;
        me.follows.add(wolf.uid);
        social.addPost(wolf, "天亮了", "http://img/day.jpg");
        // A post by a player that me does not follow; the square must leave it out.
        social.addPost(social.addUser("Stranger"), "陌生人的动态", "http://img/x.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra(SubPageActivity.CLASS_FRAGMENT, DongtaiGuangchangFragment.class);
        SubPageActivity square = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
        View root = square.getWindow().getDecorView();
        // Waits for the first shown feed item; with the stranger's post left out, that item is
        // wolf's.
        waitFor(() -> find(root, ItemDongtai.class) != null);
        assertTrue(shows(root, "天亮了"));
        assertFalse(shows(root, "陌生人的动态"));
        ImageView frame = (ImageView) find(root, ItemDongtai.class).findViewById(R.id.avatarRect);
        waitFor(() -> showsPlaceholder(frame));

        find(root, ItemDongtai.class).performClick();
        DongTaiDetailActivity detail = Robolectric.buildActivity(DongTaiDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View page = detail.getWindow().getDecorView();
        // The page has loaded once its comment count reads 0.
        waitFor(() -> "0".contentEquals(((TextView) detail.findViewById(R.id.comment_num)).getText()));
        detail.findViewById(R.id.comment).performClick();
        // Idling the main looper lets the dialog fragment that was just shown attach, so
        // findFragmentByTag finds it and its view exists.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment input = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("InputDialogFragment");
        ((EditText) input.getView().findViewById(R.id.input_edit)).setText("我信你");
        input.getView().findViewById(R.id.send).performClick();

        waitFor(() -> shows(page, "我信你"));
        // The comment row is the text view's parent; its avatarRect shows the writer's frame.
        assertEquals(View.VISIBLE, ((View) text(page, "我信你").getParent()).findViewById(R.id.avatarRect).getVisibility());
        assertEquals("1", ((TextView) detail.findViewById(R.id.comment_num)).getText().toString());
        // The stub keeps the comment with me's uid as its writer.
        assertEquals(me.uid, social.posts.get(1).comments.get(0).uid);
    }

    @Test
    public void likeCountsFromWhoLikedAndIsTakenBack() throws Exception {
        SocialRoutes.Post post = social.addPost(wolf, "天亮了", "http://img/day.jpg");
        // A stranger likes the post first, so the count goes from 1 to 2 on the first tap and back
        // to 1 on the second.
        post.lauds.add(social.addUser("Stranger").uid);
        DongTaiDetailActivity detail = open(post);
        TextView likes = (TextView) detail.findViewById(R.id.like_num);
        assertEquals("1", likes.getText().toString());

        detail.findViewById(R.id.like).performClick();
        waitFor(() -> "2".contentEquals(likes.getText()));
        assertTrue(post.lauds.contains(me.uid));
        // As after logIn in setUp, waitOutClickGuards runs before the next click on the same like
        // view.
        waitOutClickGuards();
        detail.findViewById(R.id.like).performClick();
        waitFor(() -> "1".contentEquals(likes.getText()));
        assertFalse(post.lauds.contains(me.uid));
    }

    @Test
    public void reportIsKept() throws Exception {
        SocialRoutes.Post post = social.addPost(wolf, "天亮了", "http://img/day.jpg");
        DongTaiDetailActivity detail = open(post);
        menu(detail).findViewById(R.id.jubao).performClick();
        latestPopup().findViewById(R.id.reason1).performClick();
        // reason1 is the first reason in the popup. Once the jubaodialog OK is pressed, its reason
        // text, the post's fid as a string and me's uid reach the stub.
        confirm(detail, "jubaodialog");

        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("政治敏感", social.reports.get(0).get("reason"));
        assertEquals(String.valueOf(post.fid), social.reports.get(0).get("reportRes"));
        assertEquals(me.uid, social.reports.get(0).get("clientId"));
    }

    @Test
    public void ownerDeletesTheirCommentThenThePost() throws Exception {
        // A second post by wolf must survive the delete and end up alone in the list.
        SocialRoutes.Post other = social.addPost(wolf, "别的", "");
        SocialRoutes.Post post = social.addPost(me, "我是预言家", "");
        // Comment 98 is by me and comment 99 by wolf; only the first is deleted, and the second
        // stays on the page.
        post.comments.add(new SocialRoutes.Comment(98, me.uid, "说错了"));
        post.comments.add(new SocialRoutes.Comment(99, wolf.uid, "查杀"));
        DongTaiDetailActivity detail = open(post);
        View page = detail.getWindow().getDecorView();
        waitFor(() -> text(page, "说错了") != null);
        View item = text(page, "说错了");
        // Climbs from the text view to the RecyclerView's direct child, the whole row, which is
        // what takes the long click.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        confirm(detail, "deletecommentdialog");
        waitFor(() -> text(page, "说错了") == null);
        assertEquals(1, post.comments.size());
        assertNotNull(text(page, "查杀"));

        menu(detail).findViewById(R.id.shanchu).performClick();
        confirm(detail, "shanchudialog");
        waitFor(detail::isFinishing);
        assertEquals(Collections.singletonList(other), social.posts);
    }

    /** The post's page, opened the way the feed lists open it. */
    private DongTaiDetailActivity open(SocialRoutes.Post post) throws InterruptedException {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DongTaiDetailActivity.startDongTaiDetailActivity(list, Long.parseLong(post.uid), post.fid, 0);
        DongTaiDetailActivity detail = Robolectric.buildActivity(DongTaiDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), post.content) != null);
        return detail;
    }

    private static View menu(DongTaiDetailActivity detail) {
        // diandian opens the post's menu as a popup; its content view holds the report and delete
        // items.
        detail.findViewById(R.id.diandian).performClick();
        return latestPopup();
    }

    private static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Idles the main looper so the dialog opened by the last click is attached, then presses its
     * OK button. The tag must match the one the dialog was shown with.
     */
    private static void confirm(DongTaiDetailActivity detail, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag)).getView()
                .findViewById(R.id.ok_button).performClick();
    }

    /**
     * Searches depth first, the view itself before its children, and returns the first shown view
     * of the type or null. isShown also needs every ancestor to be visible.
     */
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
        return text(view, text) != null;
    }

    /** The shown text view of this text in view, or null. */
    private static View text(View view, String text) {
        // contentEquals compares characters, so a text view holding a styled CharSequence still
        // matches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

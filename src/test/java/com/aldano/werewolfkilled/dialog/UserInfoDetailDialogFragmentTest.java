/*
 * Drives the follow features against a local server with two social users, Alice (me) and Wolf.
 * setUp logs Alice in and hosts the follow list in SubPageActivity. Tests open a player's info
 * dialog through openDialogOn and click its follow button, or refresh the follow or fans list and
 * read its first row. Rooms come from a game socket server started inside a test and stopped in
 * its finally block. All waits use the file's own waitFor, which alternates short sleeps with
 * idling the main looper.
 */
package com.aldano.werewolfkilled.dialog;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.GameSocketServer;
import com.aldano.stubs.RoomRoutes;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.SubPageActivity;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.fragment.FansFragment;
import com.aldano.werewolfkilled.fragment.FollowsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static com.aldano.werewolfkilled.LoggedInMain.enteredRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends: the follow button of a player's info dialog (which shows the charm of the gifts they received) follows
 * them, and the follow list then shows them (and the followed player's fans list the follower); a followed player
 * in a room is followed into it (跟进游戏).
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDetailDialogFragmentTest {

    private GameServer server;
    private SocialRoutes social;
    private Users.User me;
    private Users.User wolf;
    private SubPageActivity page;
    private FollowsFragment follows;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        // register returns the routes, and addUser on them gives each user the uid, token and
        // nickname used below.
        social = SocialRoutes.register(server);
        me = social.addUser("Alice");
        wolf = social.addUser("Wolf");
        SocialRoutes.logIn(me);
        // CLASS_FRAGMENT names the fragment the host puts in root_content, which is looked up by
        // that id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra(SubPageActivity.CLASS_FRAGMENT, FollowsFragment.class);
        page = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
        follows = (FollowsFragment) page.getSupportFragmentManager().findFragmentById(R.id.root_content);
        waitOutClickGuards();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followsAPlayerWhoThenShowsInTheFollowList() throws Exception {
        // A gift from Alice to Wolf with 99 as its fourth argument, which the dialog shows as
        // Wolf's charm of 99.
        server.users.gift(me.uid, wolf.uid, 1, 99, System.currentTimeMillis());
        TextView button = openDialogOn(wolf);
        assertEquals("99\n魅力值", ((TextView) button.getRootView().findViewById(R.id.tv_attention_num)).getText().toString());
        button.performClick();
        // The text turns to 取消关注 once the follow has gone through, and the next assertion reads it
        // from the server's user.
        waitFor(() -> "取消关注".contentEquals(button.getText()));
        assertTrue(me.follows.contains(wolf.uid));

        // the follow tab is opened
        follows.refreshApi();
        ListView list = (ListView) follows.getView().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.shejiao_name);
        assertEquals("Wolf", name.getText().toString());
        // Wolf is in no room, so the row's 跟进游戏 button is gone.
        assertEquals(View.GONE, takeGame(list).getVisibility());

        // the row's crown: what the followed player gave
        server.users.gift(wolf.uid, me.uid, 1, 250, System.currentTimeMillis());
        // Wolf has now given 250 to Alice, and after this refresh the row's crown reads level 2.
        follows.refreshApi();
        waitFor(() -> "2".contentEquals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_person_crown_lv)).getText()));
    }

    @Test
    public void aFollowedPlayerInARoomIsFollowedIntoIt() throws Exception {
        // The socket server knows Alice by uid, token and nickname; she is the one who enters the
        // room.
        GameSocketServer game = new GameSocketServer().addUser(me.uid, me.token, me.nickname);
        try {
            RoomRoutes rooms = new RoomRoutes(game).register(server);
            // Wolf sits in a nine-player room with password 888, the first room of these routes,
            // hence id 10001 below.
            rooms.seat(wolf.uid, rooms.add("密室", "888", "RoomType_Newbie_Advanced", "RoomMode_Nine", 0));
            me.follows.add(wolf.uid);
            // The client id is set to Alice's uid before entering, alongside the audio permission
            // granted next.
            WereWolfKilledApplication.getmUserBase().setClient_id(me.uid);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            follows.refreshApi();
            ListView list = (ListView) follows.getView().findViewById(R.id.listview);
            waitFor(() -> list.getAdapter().getCount() == 1);
            assertEquals(View.VISIBLE, takeGame(list).getVisibility());
            // Clicking 跟进游戏 takes Alice into Wolf's room; enteredRoom reads the extras of the room
            // screen, password included.
            takeGame(list).performClick();

            Bundle room = enteredRoom(page);
            assertEquals("10001", room.getString("roomId"));
            assertEquals("888", room.getString("pass"));
            assertEquals("RoomType_Newbie_Advanced", room.getString("roomSubType"));
            assertEquals("RoomMode_Nine", room.getString("mode"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the socket server running
            // for later tests.
            game.stop();
        }
    }

    @Test
    public void unfollowingTakesThePlayerOffTheList() throws Exception {
        me.follows.add(wolf.uid);
        follows.refreshApi();
        ListView list = (ListView) follows.getView().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);

        TextView button = openDialogOn(wolf);
        assertEquals("取消关注", button.getText().toString());
        button.performClick();
        // The button returns to +关注 and the server's follow set is empty once the unfollow has
        // gone through.
        waitFor(() -> "+关注".contentEquals(button.getText()));
        assertTrue(me.follows.isEmpty());

        follows.refreshApi();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // With no rows left, message_ll is shown in place of the list.
        assertTrue(follows.getView().findViewById(R.id.message_ll).isShown());
    }

    @Test
    public void theFollowedPlayerFindsTheFollowerAmongFans() throws Exception {
        me.follows.add(wolf.uid);
        // Wolf becomes the logged-in user, so the fans page lists Wolf's follower, Alice.
        SocialRoutes.logIn(wolf);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra(SubPageActivity.CLASS_FRAGMENT, FansFragment.class);
        FansFragment fans = (FansFragment) Robolectric.buildActivity(SubPageActivity.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.root_content);

        // the fans tab is opened
        fans.refreshApi();
        ListView list = (ListView) fans.getView().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.shejiao_name);
        assertEquals("Alice", name.getText().toString());
        assertEquals(View.GONE, takeGame(list).getVisibility());

        // the follower enters a room: the fans list offers to follow her in
        GameSocketServer game = new GameSocketServer();
        try {
            RoomRoutes rooms = new RoomRoutes(game).register(server);
            // Seating Alice in a room makes her fans row offer 跟进游戏 after the next refresh.
            rooms.seat(me.uid, rooms.add("月下", "", "RoomType_Newbie_Advanced", "RoomMode_Twelve", 0));
            fans.refreshApi();
            waitFor(() -> View.VISIBLE == takeGame(list).getVisibility());
        } finally {
            game.stop();
        }
    }

    /** The 跟进游戏 button of the list's first row. */
    private static View takeGame(ListView list) {
        // Asks for a new row with no view to reuse, so the row reflects the adapter's data at the
        // time of the call.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.idTakeGame);
    }

    private TextView openDialogOn(Users.User who) throws Exception {
        User user = new User(who.uid);
        user.setNickname(who.nickname);
        // Alice is the viewer and Wolf the shown user; the other arguments are fixed values for
        // this test.
        UserInfoDetailDialogFragment dialog = UserInfoDetailDialogFragment.newInstance(false, me.uid, "1", "", user, "", null);
        dialog.show(page.getSupportFragmentManager(), "user");
        // The button text stays empty until the follow state has loaded, so non-empty text marks
        // the dialog as ready to click.
        waitFor(() -> dialog.getView() != null
                && ((TextView) dialog.getView().findViewById(R.id.btn_attention)).getText().length() > 0);
        return (TextView) dialog.getView().findViewById(R.id.btn_attention);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 20 ms sleep, about 4 seconds, each followed by running the main
        // looper's queued work; the loop stops early once done holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop, so a condition that was never met fails the test.
        assertTrue(done.getAsBoolean());
    }
}

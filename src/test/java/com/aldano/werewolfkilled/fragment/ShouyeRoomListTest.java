/*
 * Drives the home room list on the full main screen against a stub room server and a stub game
 * socket server, logged in as user 51. setUp adds eleven open twelve-seat rooms and one nine-seat
 * password room, all of type RoomType_Newbie_Advanced, with ids starting at 10001. openList picks
 * a room type in the search pop-up and waits for its rooms. The tests then page and reload the
 * list, filter it, read its rows, or enter the first room through enterFirstRoom to inspect its
 * seats or settings. A room screen started this way is kept in mRoom, so tearDown can destroy it
 * before the client and the servers shut down.
 */
package com.aldano.werewolfkilled.fragment;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.GameSocketServer;
import com.aldano.stubs.ProfileRoutes;
import com.aldano.stubs.RoomRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.dialog.CreatRoomEasySearchDialogFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.view.CircularAvatarView;
import com.aldano.werewolfkilled.view.UserView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.roles;
import static com.aldano.werewolfkilled.LoggedInMain.showsPlaceholder;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static com.aldano.werewolfkilled.view.commonpulltorefresh.PtrFrameLayoutTest.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home room list: the type pop-up (CreatRoomEasySearchDialogFragment) opens the list of a room type, which pages
 * on a push up, reloads its first page on a pull down, filters by seats, says so when a room's password is wrong, and
 * opens 6-, 9- and 12-seat rooms with their seats; each room shows who sits in it, and the waiting ones leave out the
 * rooms with a game under way; the owner of a room opened from it changes its password and disbands it in the room's
 * settings, which closes the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ShouyeRoomListTest {

    /**
     * The room screen's twelve seat views in seat order; seatsOfTheFirstRoom reads them in this
     * order into a 12-letter string.
     */
    private static final int[] SEATS = {R.id.ll_player_01, R.id.ll_player_02, R.id.ll_player_03, R.id.ll_player_04,
            R.id.ll_player_05, R.id.ll_player_06, R.id.ll_player_07, R.id.ll_player_08, R.id.ll_player_09,
            R.id.ll_player_10, R.id.ll_player_11, R.id.ll_player_12};
    private GameServer mServer;
    private GameSocketServer mGame;
    private RoomRoutes mRooms;
    private MainActivity mMain;
    private View mHome;
    private ListView mList;
    /**
     * Set only when a test enters a room and null otherwise, which tearDown checks.
     */
    private ActivityController<GameRoomActivity> mRoom;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
        mGame = new GameSocketServer().addUser("51", "t51", "阿狼");
        mRooms = new RoomRoutes(mGame).register(mServer);
        // 房0 to 房10 take ids 10001 to 10011 and 九人 takes 10012. The type therefore holds 12 rooms:
        // a full first page of 10 and 2 more on the next page.
        for (int i = 0; i < 11; i++) {
            mRooms.add("房" + i, "", "RoomType_Newbie_Advanced", "RoomMode_Twelve", 0);
        }
        mRooms.add("九人", "888", "RoomType_Newbie_Advanced", "RoomMode_Nine", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mMain = open("51");
        mHome = find(mMain.getSupportFragmentManager(), ShouyeFragment.class).getView();
        mList = (ListView) mHome.findViewById(R.id.listview);
    }

    @After
    public void tearDown() {
        if (mRoom != null) {
            // The room screen is paused, stopped and destroyed before the client exits and the
            // servers stop.
            mRoom.pause().stop().destroy();
        }
        // ClientManager is a singleton that outlives each test, so it is exited here.
        ClientManager.getInstance().exit();
        mServer.stop();
        mGame.stop();
        close();
    }

    /** The type pop-up picks a room type (its row) and opens the home list of its rooms. */
    private void openList(int type) throws InterruptedException {
        // Click guards are waited out before each pop-up click because the clicks come in quick
        // succession.
        mHome.findViewById(R.id.shouye_search_room).performClick();
        waitFor(() -> mMain.getSupportFragmentManager().findFragmentByTag(CreatRoomEasySearchDialogFragment.TAG) != null);
        View pop = ((DialogFragment) mMain.getSupportFragmentManager()
                .findFragmentByTag(CreatRoomEasySearchDialogFragment.TAG)).getView();
        waitOutClickGuards();
        pop.findViewById(type).performClick();
        waitOutClickGuards();
        pop.findViewById(R.id.tv_ok).performClick();
        // The list fills asynchronously, so the helper returns once at least one row is there.
        waitFor(() -> mList.getAdapter().getCount() > 0);
    }

    @Test
    public void pagesOnPushUpAndReloadsOnPullDown() throws Exception {
        openList(R.id.aar_rel3);
        // The first page holds 10 of the 12 rooms.
        assertEquals(10, mList.getAdapter().getCount());
        View frame = mHome.findViewById(R.id.ptrpFrameLayout);
        // With the list at its last row, 9, the upward drag asks for the next page: 10 plus 2
        // gives 12.
        scrollTo(frame, 9); // to the end of the first page
        drag(frame, -100);
        waitFor(() -> mList.getAdapter().getCount() == 12);

        // Back at the top, a downward drag of 400 reloads only the first page, so the count falls
        // back to 10.
        scrollTo(frame, 0);
        drag(frame, 400);
        waitFor(() -> mList.getAdapter().getCount() == 10);
    }

    /** The list, given the screen (the layout's plain Views take it all), scrolled to show this room. */
    private void scrollTo(View frame, int position) {
        // setSelection and an idle main looper move the list to the row. The frame is then
        // measured at exactly 320 by 2000 and laid out, so its children have sizes and positions
        // when drag moves it.
        mList.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        frame.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 320, 2000);
    }

    @Test
    public void nineSeatFilterAndAWrongPassword() throws Exception {
        openList(R.id.aar_rel3);
        waitOutClickGuards();
        // Opens the seat filter's popup window; its list is taken from the latest popup that
        // Robolectric recorded.
        mHome.findViewById(R.id.game_room_all).performClick();
        ListView seats = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pulldown_list);
        // Item 2 of the filter is the nine-seat choice: only 九人 remains, and the filter label
        // reads 9人.
        seats.performItemClick(null, 2, 2);
        waitFor(() -> mList.getAdapter().getCount() == 1);
        assertEquals("9人", ((TextView) mHome.findViewById(R.id.game_room_name)).getText().toString());

        waitOutClickGuards();
        // 九人 has password 888, so the click opens the password dialog in ShouyeFragment's child
        // fragment manager instead of entering the room.
        mList.performItemClick(null, 0, 0);
        ShouyeFragment home = find(mMain.getSupportFragmentManager(), ShouyeFragment.class);
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("WWK_log PasswordDialogFragment") != null);
        View ask = ((DialogFragment) home.getChildFragmentManager().findFragmentByTag("WWK_log PasswordDialogFragment")).getView();
        ((TextView) ask.findViewById(R.id.edit_pwd)).setText("123");
        // With 123 typed, the check fails and the dialog's state line shows 密码错误.
        ask.findViewById(R.id.btn_password_query).performClick();
        TextView state = (TextView) ask.findViewById(R.id.text_pwd_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("密码错误", state.getText().toString());
    }

    @Test
    public void roomsShowWhoSitsAndTheWaitingOnesLeaveOutGamesUnderWay() throws Exception {
        // The HTTP server's user store is passed to the socket server. 52 and 53 sit in 10001, and
        // 54 sits in 10002.
        mGame.users(mServer.users).addUser("52", "t52", "阿白").addUser("53", "t53", "阿黑").addUser("54", "t54", "阿灰")
                .seat("10001", "52").seat("10001", "53").seat("10002", "54");
        mServer.users.user("52").gender = 1; // a boy, set after sitting down (as a profile edit does)
        // ProfileRoutes is registered in this test only, to reach its frames list.
        mServer.users.user("52").headbox = ProfileRoutes.register(mServer).frames.get(2).icon(); // 10001's owner's frame
        mGame.push("10002", 71, "10002", (byte) 2, (short) 10); // a game under way in 10002
        openList(R.id.aar_rel3);
        // 10001 holds 52 and 53, two of twelve; 10002 holds 54 alone.
        assertEquals("2/12人", rowText(0, R.id.adapter_game_room_playernum));
        assertEquals("1/12人", rowText(1, R.id.adapter_game_room_playernum));
        // With 52 set to gender 1 and 53 left as created, 10001 counts one boy and one girl.
        assertEquals("1", rowText(0, R.id.nan_txt)); // boys
        assertEquals("1", rowText(0, R.id.nv_txt)); // girls
        // getView with a null convert view builds a fresh row, so every call reflects the
        // adapter's current data.
        View first = mList.getAdapter().getView(0, null, mList);
        assertEquals("4 4 1 1 1 1", roles(first)); // 十二人局's roles
        // The avatar frame is polled because it may be set after the row is built.
        waitFor(() -> showsPlaceholder(((CircularAvatarView) first.findViewById(R.id.adapter_game_room_icon)).getTouxiangkuang()));

        waitOutClickGuards();
        mHome.findViewById(R.id.room_ready_all).performClick(); // the waiting rooms only
        // Leaving out 10002, where a game is under way, keeps 11 of the 12 rooms, so row 1 is now
        // 10003.
        waitFor(() -> mList.getAdapter().getCount() == 11);
        assertEquals("ID:10001", rowText(0, R.id.adapter_game_room_id));
        assertEquals("ID:10003", rowText(1, R.id.adapter_game_room_id));
    }

    /**
     * Builds a fresh row for the position and reads one of its text views.
     */
    private String rowText(int row, int id) {
        return ((TextView) mList.getAdapter().getView(row, null, mList).findViewById(id)).getText().toString();
    }

    @Test
    public void sixSeatRoomOpensWithItsSeats() throws Exception {
        // This six-seat room is of another type, so it is the only room in its list (row
        // aar_rel1). Seats 1 to 3 and 7 to 9 are shown, and the rest are gone.
        mRooms.add("六人", "", "RoomType_Newbie_New", "RoomMode_Six", 0);
        assertEquals("VVVGGGVVVGGG", seatsOfTheFirstRoom(R.id.aar_rel1));
    }

    @Test
    public void nineSeatRoomOpensWithItsSeats() throws Exception {
        // The nine-seat room is alone in its type's list as well. Seats 1 to 5 and 7 to 10 are
        // shown, seat 11 is hidden but keeps its space, and seats 6 and 12 are gone.
        mRooms.add("九人", "", "RoomType_Newbie_Normal", "RoomMode_Nine", 0);
        assertEquals("VVVVVGVVVVIG", seatsOfTheFirstRoom(R.id.aar_rel2));
    }

    @Test
    public void twelveSeatRoomOpensWithItsSeats() throws Exception {
        // The first twelve-seat room is 10001 from setUp, and all 12 of its seats are shown.
        assertEquals("VVVVVVVVVVVV", seatsOfTheFirstRoom(R.id.aar_rel3));
    }

    @Test
    public void ownerChangesThePasswordAndDisbandsTheRoom() throws Exception {
        GameRoomActivity room = enterFirstRoom(R.id.aar_rel3); // the first one in: its owner
        GameRoomFragment fragment = (GameRoomFragment) room.getSupportFragmentManager().findFragmentById(R.id.root_content);
        View settings = openSettings(fragment);
        ((EditText) settings.findViewById(R.id.password_input)).setText("321");
        settings.findViewById(R.id.btn_save_data).performClick();
        // Saving sends the new password; the test waits until the server's record of 10001 holds
        // it.
        waitFor(() -> "321".equals(mRooms.room("10001").get("password")));

        openSettings(fragment).findViewById(R.id.btn_finish_room).performClick();
        // Disbanding removes 10001 from the server.
        waitFor(() -> mRooms.room("10001") == null);
        waitFor(room::isFinishing); // the owner's own 57 closes the room screen
    }

    private View openSettings(GameRoomFragment room) throws InterruptedException {
        waitOutClickGuards();
        room.getView().findViewById(R.id.room_set).performClick();
        // Waits until the settings dialog is both added and resumed, so its view exists before it
        // is returned.
        waitFor(() -> room.getChildFragmentManager().findFragmentByTag("WWK SettingDialogFragment") != null
                && room.getChildFragmentManager().findFragmentByTag("WWK SettingDialogFragment").isResumed());
        return ((DialogFragment) room.getChildFragmentManager().findFragmentByTag("WWK SettingDialogFragment")).getView();
    }

    /** Enters the first room of the type's list, the user in its first seat. */
    private GameRoomActivity enterFirstRoom(int type) throws Exception {
        openList(type);
        waitOutClickGuards();
        mList.performItemClick(null, 0, 0);
        // The room screen is started by an intent; the test waits for that intent and builds the
        // activity from it.
        waitFor(() -> shadowOf(mMain).peekNextStartedActivity() != null);
        // Kept in mRoom so tearDown can destroy the screen.
        mRoom = Robolectric.buildActivity(GameRoomActivity.class, shadowOf(mMain).getNextStartedActivity()).setup();
        GameRoomActivity room = mRoom.get();
        // Seat 1 fills once the join completes and must hold user 51, the first player in and so
        // the owner.
        waitFor(() -> ((UserView) room.findViewById(R.id.ll_player_01)).getUser() != null);
        assertEquals("51", ((UserView) room.findViewById(R.id.ll_player_01)).getUser().getUid());
        return room;
    }

    /** Enters the first room of the type's list and returns each seat's state (V shown, I hidden, G gone). */
    private String seatsOfTheFirstRoom(int type) throws Exception {
        GameRoomActivity room = enterFirstRoom(type);
        StringBuilder seats = new StringBuilder();
        for (int id : SEATS) {
            seats.append("VIG".charAt(room.findViewById(id).getVisibility() / View.INVISIBLE));
        }
        return seats.toString();
    }
}

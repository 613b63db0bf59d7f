/*
 * Checks that the user centre shows the game record, charm and crown that the stub server
 * computes. setUp fills a GameServer with three users, gifts among them and three finished games,
 * and each test then reads the figures from the app's views. The first test opens the main screen
 * as Alice and switches to the "me" tab. The second opens Bob's profile while Alice is logged in.
 * Figures arrive from the server asynchronously, so each check polls with waitFor before
 * asserting, and tearDown stops the server after each test.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ProfileRoutes;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.activity.OUIDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The user centre: the "me" tab shows the user's own games, charm and crown; another player's profile theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoWoFragmentTest {

    private GameServer mServer;
    private Users.User mAlice;
    private Users.User mBob;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test keeps one test's gifts and games out of the next.
        mServer = new GameServer();
        ProfileRoutes.register(mServer);
        mAlice = mServer.users.add("Alice");
        mBob = mServer.users.add("Bob");
        // Alice: charm 12, crown 2 (200 given); Bob: charm 7, crown 1 (100 given)
        String carol = mServer.users.add("Carol").uid;
        mServer.users.gift(carol, mAlice.uid, 1, 12, 0);
        mServer.users.gift(mAlice.uid, mBob.uid, 1, 7, 0);
        // Alice gives 7 to Bob and 193 to Carol, 200 in all; Carol's 12 is the one gift Alice
        // receives here.
        mServer.users.gift(mAlice.uid, carol, 1, 193, 0);
        mServer.users.gift(mBob.uid, carol, 1, 100, 0);
        // Alice wins two of three room games, Bob one of two
        mServer.users.addGame(1, Arrays.asList(part(mAlice, 1), part(mBob, 2)));
        mServer.users.addGame(1, Arrays.asList(part(mAlice, 1), part(mBob, 1)));
        mServer.users.addGame(1, Collections.singletonList(part(mAlice, 2)));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void meTabShowsMyOwnFigures() throws Exception {
        MainActivity main = open(mAlice.uid);
        main.findViewById(R.id.main_radio_btn4).performClick();
        // The test polls until the tab's fragment is attached before taking its view.
        waitFor(() -> find(main.getSupportFragmentManager(), WodeWoFragment.class) != null);
        View me = find(main.getSupportFragmentManager(), WodeWoFragment.class).getView();
        // The record reads games played, then win rate: 3 games with 2 wins give 2/3 = 66.7%.
        // Charm and crown are asserted without waiting, so they must already be shown once the
        // record is.
        waitFor(() -> "3/66.7%".equals(text(me, R.id.wode_zhanji_content)));
        assertEquals("12", text(me, R.id.wode_meili_content));
        assertEquals("2", text(me, R.id.tv_wode_crown_content));
        close();
    }

    @Test
    public void anotherPlayersProfileShowsTheirs() {
        // Logs Alice in on the stub's social routes before Bob's profile is opened.
        SocialRoutes.logIn(mAlice);
        // The profile screen starts from the intent extras; headpic, headbox and shortname are
        // empty strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OUIDActivity.class)
                .putExtra("uid", mBob.uid).putExtra("nickname", mBob.nickname).putExtra("headpic", "")
                .putExtra("headbox", "").putExtra("shortname", "");
        // setup() takes the activity through create, start and resume, so its views exist for the
        // polls below.
        OUIDActivity profile = Robolectric.buildActivity(OUIDActivity.class, intent).setup().get();
        // Bob's charm of 7 is shown with the 魅力 suffix, and his crown level of 1 follows from the
        // 100 he gave.
        waitFor(() -> "7魅力".equals(text(profile.getWindow().getDecorView(), R.id.tv_person_meili)));
        assertEquals("1", text(profile.getWindow().getDecorView(), R.id.tv_person_crown_lv));
        waitFor(() -> find(profile.getSupportFragmentManager(), OUIDFragment.class) != null);
        View his = find(profile.getSupportFragmentManager(), OUIDFragment.class).getView();
        // Bob's record sits in the profile's OUIDFragment: 2 games with 1 win give 50.0%.
        waitFor(() -> "2/50.0%".equals(text(his, R.id.tv_other_user_info_area1_performance_value)));
    }

    /**
     * Builds a game part in which only the user and the outcome vary; all other fields are the
     * same fixed values for every part.
     */
    private static Users.Part part(Users.User u, int outcome) {
        return new Users.Part(u.uid, 0, 3, outcome, 1, false, true);
    }

    /**
     * Reads the text of the TextView with this id under root; if the view is missing or is not a
     * TextView, the test fails with an exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

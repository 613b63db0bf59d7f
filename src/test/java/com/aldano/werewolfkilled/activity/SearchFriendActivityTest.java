/*
 * Searches players first by part of a nickname on the nickname tab, then by exact ID on the second
 * tab, against a GameServer with SocialRoutes. Results are read from each tab fragment's ListView
 * adapter.
 */
package com.aldano.werewolfkilled.activity;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.fragment.SearchIDFragment;
import com.aldano.werewolfkilled.fragment.SearchNickFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Friend search (FriendsFragment opens SearchFriendActivity): players found by a part of their nickname, or by their ID.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest {

    private GameServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findsPlayersByNicknameAndById() throws Exception {
        server = new GameServer();
        SocialRoutes social = SocialRoutes.register(server);
        // There are four users: the logged-in Alice, two whose nicknames contain 狼王, and Seer. A
        // nickname search for 狼王 must therefore match exactly two.
        SocialRoutes.logIn(social.addUser("Alice"));
        Users.User wolf = social.addUser("狼王Wolf");
        social.addUser("小狼王");
        social.addUser("Seer");
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();

        ((EditText) search.findViewById(R.id.search_edit)).setText("狼王");
        search.findViewById(R.id.search_send).performClick();
        ListView byNick = (ListView) find(search.getSupportFragmentManager(), SearchNickFragment.class)
                .getView().findViewById(R.id.listview);
        waitFor(() -> byNick.getAdapter().getCount() == 2);
        // Row 1 is 小狼王, the second match; the row is built through the adapter's getView, so the
        // check does not depend on layout.
        assertEquals("小狼王", ((TextView) byNick.getAdapter().getView(1, null, byNick).findViewById(R.id.shejiao_name)).getText().toString());

        // search_tab2 switches to the ID search; the same edit box and send button serve both
        // tabs.
        search.findViewById(R.id.search_tab2).performClick();
        ((EditText) search.findViewById(R.id.search_edit)).setText("99999");
        search.findViewById(R.id.search_send).performClick();
        // 99999 is used as an ID that no stub user has, so only the not-found toast is expected.
        waitFor(() -> "抱歉，没有找到相关玩家".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) search.findViewById(R.id.search_edit)).setText(wolf.uid);
        search.findViewById(R.id.search_send).performClick();
        ListView byId = (ListView) find(search.getSupportFragmentManager(), SearchIDFragment.class)
                .getView().findViewById(R.id.listview);
        waitFor(() -> byId.getAdapter().getCount() == 1);
        // An ID search returns one row, whose idcontent shows the ID with an ID: prefix.
        assertEquals("ID:" + wolf.uid, ((TextView) byId.getAdapter().getView(0, null, byId).findViewById(R.id.idcontent)).getText().toString());
    }
}

package com.aldano.werewolfkilled.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ShopRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.BillAllBoardActivity;
import com.aldano.werewolfkilled.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rankings: a user opens the rankings tab, sees who leads the exp board, and opens the whole board in order.
 */
@RunWith(RobolectricTestRunner.class)
public class BillboardFragmentTest {

    private GameServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
        close();
    }

    @Test
    public void listsTheExpBoardInOrder() throws Exception {
        mServer = new GameServer();
        ShopRoutes shop = new ShopRoutes().register(mServer);
        shop.user("42").exp = 50;
        shop.user("7").exp = 300;
        shop.user("8").exp = 80;
        shop.user("9").exp = 120;
        MainActivity main = open("42");
        waitFor(() -> WereWolfKilledApplication.cfgBean != null);
        main.findViewById(R.id.main_radio_btn3).performClick();
        ListView boards = (ListView) find(main.getSupportFragmentManager(), BillboardFragment.class).getView().findViewById(R.id.billListview);
        waitFor(() -> boards.getAdapter() != null);

        View exp = boards.getAdapter().getView(6, null, boards);
        assertEquals("玩家7", text(exp, R.id.bill_rank_name));
        boards.performItemClick(exp, 6, 6);
        BillAllBoardActivity all = Robolectric.buildActivity(BillAllBoardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View board = find(all.getSupportFragmentManager(), BillFragment.class).getView();
        waitFor(() -> "玩家7".equals(text(board, R.id.bill_bang_name_1)));

        assertEquals("玩家9", text(board, R.id.bill_bang_name_2));
        assertEquals("玩家8", text(board, R.id.bill_bang_name_3));
        ListView rest = (ListView) board.findViewById(R.id.listview);
        assertEquals("玩家42", text(rest.getAdapter().getView(rest.getHeaderViewsCount(), null, rest), R.id.bill_item_name));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

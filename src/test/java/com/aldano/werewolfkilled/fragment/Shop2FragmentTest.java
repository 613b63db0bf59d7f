/*
 * Checks the shop's bag page against a stub ShopRoutes server. User 42 owns two of item 7, opens
 * the shop from the main screen, taps the item's card and presses the use button in the dialog
 * that opens. The test waits until the card shows one left, then confirms on the server that the
 * bag holds 1 and the user's gold is 100.
 */
package com.aldano.werewolfkilled.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ShopRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.dialog.BagItemDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The bag: in the shop's bag page a user opens a gold card and uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class Shop2FragmentTest {

    private GameServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
        close();
    }

    @Test
    public void usesAnItemOfTheBag() throws Exception {
        // The server is built inside the test; tearDown stops it and closes the main screen.
        mServer = new GameServer();
        ShopRoutes shop = new ShopRoutes().register(mServer);
        // The bag maps item id 7 to a count of 2.
        shop.user("42").bag.put(7, 2);
        MainActivity main = open("42");
        main.findViewById(R.id.iv_shop).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), Shop2Fragment.class) != null);
        Shop2Fragment bag = find(main.getSupportFragmentManager(), Shop2Fragment.class);
        RecyclerView list = (RecyclerView) bag.getView().findViewById(R.id.my_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // The row is created and bound straight from the adapter rather than taken from the
        // laid-out list, so its click can be triggered directly.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(card, 0);
        card.itemView.performClick();
        waitFor(() -> find(bag.getChildFragmentManager(), BagItemDialogFragment.class) != null);
        find(bag.getChildFragmentManager(), BagItemDialogFragment.class).getDialog().findViewById(R.id.shiyong).performClick();
        // The holder is not attached to the list, so it is rebound on every poll to pick up the
        // new count: 2 owned minus 1 used gives 1.
        waitFor(() -> {
            list.getAdapter().bindViewHolder(card, 0);
            return "1".equals(((TextView) card.itemView.findViewById(R.id.ownerNum)).getText().toString());
        });

        assertEquals(Integer.valueOf(1), shop.user("42").bag.get(7));
        assertEquals(100, shop.user("42").gold);
    }
}

package com.aldano.werewolfkilled.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ShopRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.GetJoyDialogFragment;
import com.aldano.werewolfkilled.dialog.ShopAndPayFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop: from the home page a user opens the shop, picks a good and buys it with gold diamonds.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    private GameServer mServer;
    private ShopRoutes mShop;
    private MainActivity mMain;
    private ShopAndPayFragment mShopDialog;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
        mShop = new ShopRoutes().register(mServer);
        mShop.user("42").diamond = 100;
        mMain = open("42");
        mMain.findViewById(R.id.iv_shop).performClick();
        waitFor(() -> (mShopDialog = find(mMain.getSupportFragmentManager(), ShopAndPayFragment.class)) != null
                && "100".equals(text(R.id.jinzuan_value)) && grid().getAdapter() != null);
    }

    @After
    public void tearDown() {
        mServer.stop();
        close();
    }

    @Test
    public void buysAGoodWithGoldDiamonds() {
        openGood("金币卡").getContentView().findViewById(R.id.buy_button_jin).performClick();
        waitFor(() -> mMain.getSupportFragmentManager().findFragmentByTag(GetJoyDialogFragment.TAG) != null);

        assertEquals(92, mShop.user("42").diamond);
        assertEquals(Integer.valueOf(1), mShop.user("42").bag.get(7));
        assertEquals("92", text(R.id.jinzuan_value));
    }

    @Test
    public void notEnoughOnTheServerAsksToPay() {
        // spent elsewhere since the shop read the balance: the app lets the buy go, the server refuses with 8002
        mShop.user("42").diamond = 5;
        openGood("金币卡").getContentView().findViewById(R.id.buy_button_jin).performClick();
        waitFor(() -> mMain.getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG) != null);

        assertTrue(((DialogFragment) mMain.getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG)).getDialog().isShowing());
        assertEquals(5, mShop.user("42").diamond);
        assertTrue(mShop.user("42").bag.isEmpty());
    }

    private PopupWindow openGood(String name) {
        GridView grid = grid();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) item.findViewById(R.id.product_name)).getText().toString())) {
                item.findViewById(R.id.product_ll).performClick();
                // a person reads the pop-up before tapping buy (the app takes taps within 0.5 s for one)
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            }
        }
        throw new AssertionError("no good " + name);
    }

    private GridView grid() {
        return (GridView) mShopDialog.getDialog().findViewById(R.id.gridview);
    }

    private String text(int id) {
        return ((TextView) mShopDialog.getDialog().findViewById(id)).getText().toString();
    }
}

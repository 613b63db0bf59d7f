package com.aldano.werewolfkilled.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldano.ozsdk.config.UserManager;
import com.aldano.ozsdk.ui.dialog.RechargeDialog;
import com.aldano.stubs.GameServer;
import com.aldano.stubs.ShopRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.ConvertDialogFragment;
import com.aldano.werewolfkilled.dialog.GetJoyDialogFragment;
import com.aldano.werewolfkilled.dialog.ShopAndPayFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.close;
import static com.aldano.werewolfkilled.LoggedInMain.open;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static com.aldano.werewolfkilled.LoggedInMain.waitOutClickGuards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop: from the home page a user opens the shop, picks a good and buys it with gold or silver diamonds, converts
 * gold diamonds to silver and gold, and sees the pay items (paying goes on to the SDK).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    /**
     * Stub HTTP server; every route the app calls in these tests is answered by it.
     */
    private GameServer mServer;
    private ShopRoutes mShop;
    private MainActivity mMain;
    private ShopAndPayFragment mShopDialog;

    @Before
    public void setUp() throws Exception {
        // The shop is opened here, so tests that change a balance afterwards test what the server
        // does with a buy the app already let through.
        mServer = new GameServer();
        mShop = new ShopRoutes().register(mServer);
        mShop.user("42").diamond = 200;
        mShop.user("42").bindDiamond = 300;
        mMain = open("42");
        mMain.findViewById(R.id.iv_shop).performClick();
        // Waits for both the gold balance and the goods grid; openGood walks the grid's adapter
        // and needs it set.
        waitFor(() -> (mShopDialog = find(mMain.getSupportFragmentManager(), ShopAndPayFragment.class)) != null
                && "200".equals(text(R.id.jinzuan_value)) && grid().getAdapter() != null);
    }

    @After
    public void tearDown() {
        // Logs out the SDK user that the pay test saved, so the next test does not start logged
        // in.
        UserManager.ins().logout(RuntimeEnvironment.getApplication());
        mServer.stop();
        close();
    }

    @Test
    public void buysAGoodWithGoldDiamonds() {
        // 200 gold diamonds before and 192 after, so the stub's 金币卡 costs 8.
        openGood("金币卡").getContentView().findViewById(R.id.buy_button_jin).performClick();
        // GetJoyDialogFragment appears only once the buy has come back.
        waitFor(() -> mMain.getSupportFragmentManager().findFragmentByTag(GetJoyDialogFragment.TAG) != null);

        assertEquals(192, mShop.user("42").diamond);
        assertEquals(Integer.valueOf(1), mShop.user("42").bag.get(7));
        assertEquals("192", text(R.id.jinzuan_value));
    }

    @Test
    public void buysAGoodWithSilverDiamonds() {
        // 300 silver diamonds before and 100 after: 加时卡 costs 200 silver.
        openGood("加时卡").getContentView().findViewById(R.id.buy_button_yin).performClick();
        waitFor(() -> mMain.getSupportFragmentManager().findFragmentByTag(GetJoyDialogFragment.TAG) != null);

        assertEquals(100, mShop.user("42").bindDiamond);
        assertEquals(Integer.valueOf(1), mShop.user("42").bag.get(6));
        assertEquals("100", text(R.id.yinzuan_value));
        // the silver goods the home page loaded (the game's 验视 card price)
        assertEquals(200, WereWolfKilledApplication.getApp().getYanshiYin().getBindDiamand());
    }

    @Test
    public void notEnoughSilverOnTheServerIsTold() {
        // Set after setUp, so the shop still shows 300 and lets the buy go; the 200 price is then
        // refused by the server.
        mShop.user("42").bindDiamond = 50;
        openGood("加时卡").getContentView().findViewById(R.id.buy_button_yin).performClick();
        waitFor(() -> "您的银钻不足".equals(ShadowToast.getTextOfLatestToast()));

        // A refused buy takes nothing and adds nothing to the bag.
        assertEquals(50, mShop.user("42").bindDiamond);
        assertTrue(mShop.user("42").bag.isEmpty());
    }

    @Test
    public void convertsGoldDiamondsToSilverAndToGold() {
        // Between them the two conversions spend all 200 gold diamonds: silver goes from 300 to
        // 1300 and gold from 0 to 10000.
        convertOne(R.id.yinzuan);
        waitFor(() -> "1300".equals(text(R.id.yinzuan_value)));
        convertOne(R.id.jinbi);
        // 10000 gold is shown in units of 万, so it reads "1.0万".
        waitFor(() -> "1.0万".equals(text(R.id.jinbi_value)));

        assertEquals("0", text(R.id.jinzuan_value));
        assertEquals(0, mShop.user("42").diamond);
        assertEquals(1300, mShop.user("42").bindDiamond);
        assertEquals(10000, mShop.user("42").gold);
    }

    @Test
    public void paysForAnItemOfThePayListThroughTheSdk() throws Exception {
        // The SDK's recharge dialog goes with a saved SDK user id and token.
        UserManager.ins().saveUserId(mMain, "42");
        UserManager.ins().saveToken(mMain, "sdk42");
        mShopDialog.getDialog().findViewById(R.id.jinzuan).performClick();
        View pay = find(mShopDialog.getChildFragmentManager(), WolfPayFragment.class).getView();
        GridView items = (GridView) pay.findViewById(R.id.gridview_pay);
        // The stub's pay list has three items; the first is the 60 gold diamond one.
        waitFor(() -> items.getAdapter().getCount() == 3);

        View first = items.getAdapter().getView(0, null, items);
        assertEquals("60金钻", ((TextView) first.findViewById(R.id.pay_zuan_count)).getText().toString());
        assertEquals("首冲6元，赠送60银钻", ((TextView) pay.findViewById(R.id.shop_pay_gift)).getText().toString());
        // A click too soon after the last one is dropped by the click guards.
        waitOutClickGuards();
        pay.findViewById(R.id.shop_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog);

        assertEquals("60金钻", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sdk_name)).getText().toString());
        // Opening the SDK dialog credits nothing; only a finished payment would.
        assertEquals(200, mShop.user("42").diamond);
    }

    private void convertOne(int button) {
        mShopDialog.getDialog().findViewById(button).performClick();
        // Single-element holder so the lambda can assign the found fragment.
        ConvertDialogFragment[] convert = new ConvertDialogFragment[1];
        // The fragment exists before its dialog does; convert_one lives in the dialog.
        waitFor(() -> (convert[0] = find(mShopDialog.getChildFragmentManager(), ConvertDialogFragment.class)) != null
                && convert[0].getDialog() != null);
        convert[0].getDialog().findViewById(R.id.convert_one).performClick();
    }

    @Test
    public void notEnoughOnTheServerAsksToPay() {
        // spent elsewhere since the shop read the balance: the app lets the buy go, the server refuses with 8002
        mShop.user("42").diamond = 5;
        openGood("金币卡").getContentView().findViewById(R.id.buy_button_jin).performClick();
        // The refusal shows the CommentDialogFragment asking to pay, not a toast.
        waitFor(() -> mMain.getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG) != null);

        assertTrue(((DialogFragment) mMain.getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG)).getDialog().isShowing());
        assertEquals(5, mShop.user("42").diamond);
        assertTrue(mShop.user("42").bag.isEmpty());
    }

    /**
     * Renders each grid item to read its name, clicks the named good and returns the pop-up it
     * opened; an unknown name fails the test.
     */
    private PopupWindow openGood(String name) {
        GridView grid = grid();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) item.findViewById(R.id.product_name)).getText().toString())) {
                item.findViewById(R.id.product_ll).performClick();
                // Without this wait the buy button's click would fall inside the guard and be
                // dropped.
                waitOutClickGuards(); // a person reads the pop-up before tapping buy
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

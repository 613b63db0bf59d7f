/*
 * Runs the invite-code screen against an in-process shop stub whose inviteCodes map gives each
 * code a reward string. setUp logs in user 42, opens Settings and reaches YaoQingMaActivity
 * through the intent its invite entry starts, so every test also covers that navigation. Each test
 * types a code and presses redeem. It then checks the toast, the bound diamonds the stub records
 * for user 42, and whether a reward dialog was added. The card test changes the app-wide shopMap
 * and puts it back in finally.
 */
package com.aldano.werewolfkilled.activity;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ShopRoutes;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.AllShopListBean;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.dialog.GetJoyDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Invite codes: from Settings a user enters a code; an unused one is rewarded once, others are refused. */
@RunWith(RobolectricTestRunner.class)
public class YaoQingMaActivityTest {

    private GameServer mServer;
    private ShopRoutes mShop;
    private ActivityController<YaoQingMaActivity> mController;
    private YaoQingMaActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
        mShop = new ShopRoutes().register(mServer);
        // The 100 in the reward string is the bindDiamond amount checked after redeeming.
        mShop.inviteCodes.put("WOLF123456", "bd,100");
        UserBase user = new UserBase();
        user.setUid("42");
        user.setToken("t42");
        user.setUserinfo(new UserInfo());
        WereWolfKilledApplication.setmUserBase(user);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.set_yaoqingma).performClick();
        // Keeping the controller lets a test pause and stop the screen while a request is still
        // out.
        mController = Robolectric.buildActivity(YaoQingMaActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        mActivity = mController.get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void anUnusedCodeIsRewardedOnce() {
        redeem("WOLF123456");
        waitFor(() -> "领取成功，获得100银钻".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, mShop.user("42").bindDiamond);

        // Redeeming the same code a second time is refused, and the balance stays at 100.
        redeem("WOLF123456");
        waitFor(() -> "已参与活动或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, mShop.user("42").bindDiamond);
    }

    @Test
    public void anUnknownCodeIsRefused() {
        redeem("NOSUCHCODE");
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the user's bound diamonds at 0.
        assertEquals(0, mShop.user("42").bindDiamond);
    }

    @Test
    public void aRewardAnsweredAfterTheScreenIsLeftIsStillGiven() throws Exception {
        AllShopListBean.ResultBean card = new AllShopListBean.ResultBean();
        card.setName("加时卡");
        // put returns whatever id 6 held before, so finally can either restore it or remove the
        // test's card.
        AllShopListBean.ResultBean kept = WereWolfKilledApplication.shopMap.put(6, card);
        try {
            mShop.inviteCodes.put("CARD123456", "bd,10#item,6,2");
            redeem("CARD123456");
            // State is saved before the stub's answer is handled, so the answer reaches a screen
            // the user has left.
            mController.pause().stop().saveInstanceState(new Bundle());

            // The diamonds show that the server granted the reward. The sleep and idle then let
            // the app handle its answer before checking that no reward dialog was added.
            waitFor(() -> mShop.user("42").bindDiamond == 10);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(GetJoyDialogFragment.TAG));
        } finally { // the app's shop list outlives this test in the test JVM: LadderMatchTest waits for id 6 to load
            if (kept == null) {
                WereWolfKilledApplication.shopMap.remove(6);
            } else {
                WereWolfKilledApplication.shopMap.put(6, kept);
            }
        }
    }

    @Test
    public void aRewardMissingFromTheShopListIsGivenWithoutItsDialog() {
        // Item 99 is not put in shopMap here, so the reward names an item the app's shop list does
        // not hold.
        mShop.inviteCodes.put("NEWITEM123", "bd,5#item,99,1");
        redeem("NEWITEM123");
        waitFor(() -> "领取成功，获得5银钻".equals(ShadowToast.getTextOfLatestToast()));
        // Runs any main-looper work queued after the toast, so a dialog would already be added if
        // one were shown.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(GetJoyDialogFragment.TAG));
    }

    /**
     * Enters the code and presses the redeem button.
     */
    private void redeem(String code) {
        ((EditText) mActivity.findViewById(R.id.edit_input)).setText(code);
        mActivity.findViewById(R.id.btnDuihuan).performClick();
    }
}

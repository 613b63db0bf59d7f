/*
 * Drives the app's start through its screens, one user path per test: the first-run guide, phone
 * sign-in, a saved user's restart, a token that no longer matches, registration, QQ sign-in, a
 * cancelled shop payment and the splash's ad. Each test fills StandIns with the accounts, users,
 * shop balance or ad it needs. It then chains activities by building each one from the Intent the
 * previous one started, taken through next(). type() and click() set fields and click by id
 * without touch routing, and click() first waits out the app's click guards. tearDown resets the
 * static state the tests touch: the QQ account, the push client and the main screen.
 */
package com.aldano.werewolfkilled.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aldano.ozsdk.ui.dialog.RechargeDialog;
import com.aldano.stubs.StandIns;
import com.aldano.werewolfkilled.LoggedInMain;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GoldConfigBean;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.dialog.ShopAndPayFragment;
import com.aldano.werewolfkilled.fragment.WolfPayFragment;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static com.aldano.stubs.GameServer.map;
import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the application is created and SplashActivity opens, against every stand-in (StandIns).
 * Each run goes on as a user would: the guide on the first run, signing in, a saved user's start, registering, QQ,
 * paying in the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Created anew for each test instance, so each test gets its own servers; tearDown stops them.
     */
    private final StandIns mServers;
    /**
     * Set only by the shop test, so the main screen it opened can be taken down in tearDown; null
     * in every other test.
     */
    private ActivityController<MainActivity> mMain;

    public SplashActivityTest() throws Exception {
        mServers = new StandIns();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the QQ account the QQ test set, so no later test sees it.
        UMShareAPI.setPlatformAccount(SHARE_MEDIA.QQ, null);
        LoggedInMain.dropPushClient();
        if (mMain != null) {
            // the user leaves the main screen and the shop with it (an open shop sets the app's static isOpenShop,
            // which holds back the game's and the invitations' dialogs)
            mMain.pause().stop().destroy();
        }
        mServers.stop();
    }

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        // The first-run preference is not set here, so the splash is expected to open the guide.
        Intent guide = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.button).performClick();
        assertEquals(LoginActivity.class.getName(), next(guideActivity).getComponent().getClassName());

        // the next start skips the guide
        Intent again = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void phoneSignInReachesTheMainScreenWithTheUserCentre() {
        Intent main = signIn("13800000001");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the 金币房 types the sign-in loaded (wwk_jinbi_config), the last 自定义: the owner's figure from 1万 to 100万
        GoldConfigBean custom = WereWolfKilledApplication.roomVipConfig.get(3);
        // Joining the four fields into one string makes a failed match show all of them at once.
        assertEquals("RoomType_Vip_Custom 自定义 10000 1000000", custom.getRoom_sub_type() + " " + custom.getName() + " "
                + custom.getGold_num() + " " + custom.getMax_gold_num());
        String uid = WereWolfKilledApplication.getmUserBase().getUid();
        // A user is added whose follows list holds the signed-in uid, so the main screen's load
        // should report one fan; the test waits until getFansTotal() reaches 1.
        mServers.http.users.add("粉丝").follows.add(uid);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        waitFor(() -> WereWolfKilledApplication.getmUserBase().getUserinfo().getFansTotal() == 1);
    }

    @Test
    public void savedUserGoesStraightToTheMainScreen() {
        signIn("13800000002");
        UserBase saved = WereWolfKilledApplication.getLoginUserInfo();

        // The splash starts again within the same test, after signIn has saved the user.
        Intent main = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // signed in again with the saved account
        assertEquals(saved.getUid(), WereWolfKilledApplication.getmUserBase().getUid());
        // A different token shows the splash signed in anew rather than reusing the saved token.
        assertNotEquals(saved.getToken(), WereWolfKilledApplication.getmUserBase().getToken());
    }

    @Test
    public void savedUserWhoseAccountSignedInElsewhereIsSentToLogin() {
        signIn("13800000004");
        // Changing the account's token on the server leaves the saved token out of date, and the
        // splash must answer with the login screen and the toast.
        mServers.accounts.account("13800000004").token = "signed-in-elsewhere";

        Intent login = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationWithAWrongCodeThenTheRightOne() {
        WWKLoginActivity wwkLogin = phoneLogin();
        click(wwkLogin, R.id.iv_register_boutton);
        FPARActivity register = Robolectric.buildActivity(FPARActivity.class, next(wwkLogin)).setup().get();
        type(register, R.id.et_fpar_phone, "13800000003");
        type(register, R.id.et_fpar_password, "secret3");
        click(register, R.id.tv_fpar_getcode);
        // The code only exists once the request has reached the server, so the test waits for it
        // before reading it.
        waitFor(() -> mServers.accounts.codeFor("13800000003") != null);
        String code = mServers.accounts.codeFor("13800000003");

        // Picks a code certain to differ from the real one: if the real code is 000000, the wrong
        // code is 111111; otherwise it is 000000.
        type(register, R.id.et_fpar_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.tv_fpar_submit);
        // Waiting for the error toast keeps the second submit from starting while the first is
        // still in flight.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.et_fpar_code, code);
        click(register, R.id.tv_fpar_submit);
        // The screen finishing marks success; the account must then be on the server under the
        // typed phone.
        waitFor(register::isFinishing);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000003", mServers.accounts.account("13800000003").phone);
    }

    @Test
    public void qqSignInReachesTheMainScreen() {
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", "qq-open-1");
        qq.put("unionid", "qq-union-1");
        qq.put("accessToken", "qq-token-1");
        qq.put("screen_name", "QQ狼");
        // This map is what UMShareAPI hands the app for a QQ sign-in; tearDown sets it back to
        // null.
        UMShareAPI.setPlatformAccount(SHARE_MEDIA.QQ, qq);
        LoginActivity login = login();
        click(login, R.id.iv_thirdlogin_qq);

        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // The account is looked up under a key built from the union id, not the open id.
        assertTrue(mServers.accounts.account("2:qq-union-1") != null);
    }

    @Test
    public void payingFromTheShopsPayListIsCancelledAndTheDiamondsStay() {
        Intent intent = signIn("13800000005");
        String uid = WereWolfKilledApplication.getmUserBase().getUid();
        // The balance is set on the server before the main screen opens, so the shop should show
        // 200 from its first load.
        mServers.shop.user(uid).diamond = 200;
        mMain = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mMain.get();
        click(main, R.id.iv_shop);
        ShopAndPayFragment[] shop = new ShopAndPayFragment[1];
        // Both conditions are needed: the fragment can be found before its dialog shows the
        // balance loaded from the server.
        waitFor(() -> (shop[0] = find(main.getSupportFragmentManager(), ShopAndPayFragment.class)) != null
                && "200".equals(((TextView) shop[0].getDialog().findViewById(R.id.jinzuan_value)).getText().toString()));
        shop[0].getDialog().findViewById(R.id.jinzuan).performClick();
        // The pay list is a child fragment of the shop; its grid is awaited until it holds three
        // entries.
        View pay = find(shop[0].getChildFragmentManager(), WolfPayFragment.class).getView();
        waitFor(() -> ((GridView) pay.findViewById(R.id.gridview_pay)).getAdapter().getCount() == 3);
        // The click guard is waited out because the jinzuan click just before falls inside it.
        LoggedInMain.waitOutClickGuards();
        pay.findViewById(R.id.shop_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay).performClick();

        // the Alipay stand-in answers cancelled: the payment service's answer comes back and the order is cancelled
        waitFor(() -> mServers.accounts.order("SO1") != null && "cancelled".equals(mServers.accounts.order("SO1").state));
        // The balance stays at 200 after the cancel, both on the server and in the dialog's
        // figure.
        assertEquals(200, mServers.shop.user(uid).diamond);
        assertEquals("200", ((TextView) shop[0].getDialog().findViewById(R.id.jinzuan_value)).getText().toString());
    }

    @Test
    public void anAdAndItsCountdownComeFirst() throws Exception {
        PreferenceUtils.getInstance().putBoolean("com.aldano.wwk_no_first_enter", true);
        // the ad's picture, where the ad service keeps it
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictures.createContext("/ad.png", exchange -> {
            // The path is resolved against the working directory, so the test must run from the
            // module's root.
            byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/welcome1.png"));
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        pictures.start();
        mServers.login.ad = map("img_url", "http://127.0.0.1:" + pictures.getAddress().getPort() + "/ad.png", "links", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView timer = (TextView) splash.findViewById(R.id.ad_jump_timer);
        // When the timer reads 4, no activity has been started yet, so the ad holds the splash
        // back during its countdown.
        waitFor(() -> "4".equals(timer.getText().toString()));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // next() waits through the rest of the countdown and then returns the login Intent.
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        pictures.stop(0);
    }

    /** The start after the first run: SplashActivity, then the sign-in screen. */
    private static LoginActivity login() {
        // Setting this preference makes the splash skip the guide, as the first-run test expects
        // of the second start.
        PreferenceUtils.getInstance().putBoolean("com.aldano.wwk_no_first_enter", true);
        Intent login = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    /** The phone sign-in screen, opened from the sign-in screen. */
    private static WWKLoginActivity phoneLogin() {
        LoginActivity login = login();
        click(login, R.id.tv_go_wwk_login_register);
        return Robolectric.buildActivity(WWKLoginActivity.class, next(login)).setup().get();
    }

    /** A new account signs in with phone and password; returns the screen the sign-in opens. */
    private Intent signIn(String phone) {
        // Each call adds a new account with the password secret, so each test that signs in uses
        // its own phone number.
        mServers.accounts.addAccount(phone, "secret");
        WWKLoginActivity wwkLogin = phoneLogin();
        type(wwkLogin, R.id.et_phoneunmber, phone);
        type(wwkLogin, R.id.et_password, "secret");
        click(wwkLogin, R.id.iv_login_boutton);
        return next(wwkLogin);
    }

    /** The screen the activity opened (waits for the answers it asked for). */
    static Intent next(Activity activity) {
        // peek leaves the Intent queued and getNextStartedActivity takes it off, so a second
        // next() on the same activity waits for the following start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A click as a user makes it, a while after the last one (past the app's 500 ms double-click guard). */
    private static void click(Activity activity, int id) {
        LoggedInMain.waitOutClickGuards();
        // performClick calls the listener without checking visibility or what lies on top, unlike
        // the touch routing in PhoneScreenWalkTest.
        activity.findViewById(id).performClick();
    }
}

/*
 * Exercises the profile editor against in-process social, file and login stubs. Each save is
 * checked both on the stub's user record and in the app's logged-in user. setUp creates Alice with
 * gender 1, logs her in, opens the editor and waits until her nickname has loaded, so every test
 * starts from the stored profile. The phone sign-up test runs the login screen first, then the
 * editor, then the main screen, each started from the previous step's outcome. The file's own
 * waitFor runs the main looper between polls so that asynchronous answers are handled before any
 * assertion.
 */
package com.aldano.werewolfkilled.activity;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.aldano.stubs.AccountServer;
import com.aldano.stubs.FileRoutes;
import com.aldano.stubs.GameServer;
import com.aldano.stubs.LoginRoutes;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the profile: the new nickname and gender are saved on the server and in the logged-in user; a new
 * background photo is uploaded and saved; a user new from a phone sign-in saves the profile and goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditNewActivityTest {

    private GameServer server;
    /**
     * This is the stub's record of the logged-in user; tests read nickname, gender, background and
     * album from it to see what reached the server.
     */
    private Users.User me;
    private UserInfoEditNewActivity edit;
    private EditText nick;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        me = SocialRoutes.register(server).addUser("Alice");
        FileRoutes.register(server);
        // Set before login so the editor starts on gender 1, and picking the girl option makes a
        // visible change to 0.
        me.gender = 1;
        SocialRoutes.logIn(me);
        edit = Robolectric.buildActivity(UserInfoEditNewActivity.class).setup().get();
        nick = (EditText) edit.findViewById(R.id.content_nick);
        // Tests edit the form only after the stored nickname shows in it.
        waitFor(() -> "Alice".contentEquals(nick.getText()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newNicknameAndGenderAreSaved() throws Exception {
        nick.setText("Wolfie");
        edit.findViewById(R.id.content_gender).performClick();
        // The gender choice opens as a popup window, so its girl option is pressed through the
        // popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.girl).performClick();
        edit.findViewById(R.id.btn_send).performClick();

        waitFor(() -> "Wolfie".equals(saved().getNickname()));
        // Picking girl stores gender 0, replacing the 1 set in setUp.
        assertEquals(0, saved().getGender());
        assertEquals("Wolfie", me.nickname);
        assertEquals(0, me.gender);
    }

    @Test
    public void refusedSaveKeepsTheOldProfile() throws Exception {
        nick.setText("");
        edit.findViewById(R.id.btn_send).performClick();

        waitFor(() -> "错误提醒：昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // An empty nickname is refused with an error toast, and no success toast may follow.
        assertFalse(ShadowToast.showedToast("保存资料成功"));
        assertEquals("Alice", saved().getNickname());
        assertEquals("Alice", me.nickname);
    }

    @Test
    public void newBackgroundPhotoIsUploadedAndSaved() throws Exception {
        edit.findViewById(R.id.change_bg).performClick();
        PublishActivityTest.pickAndCrop(edit);

        // The stub is expected to serve the first uploaded file as files/1.
        String url = WereWolfConstants.url("files/1");
        waitFor(() -> url.equals(me.background));
        assertEquals(url, saved().getBackground());
    }

    @Test
    public void aPhoneSignUpSavesTheProfileAndTheHomeScreenShows() throws Exception {
        AccountServer accounts = new AccountServer(0);
        try {
            // Points the app's account host at the local account stub before the login screen is
            // built.
            System.setProperty("aldano.account.host", accounts.url());
            new LoginRoutes(accounts).register(server);
            accounts.addAccount("13800000010", "secret");
            WWKLoginActivity login = Robolectric.buildActivity(WWKLoginActivity.class).setup().get();
            ((TextView) login.findViewById(R.id.et_phoneunmber)).setText("13800000010");
            ((TextView) login.findViewById(R.id.et_password)).setText("secret");
            login.findViewById(R.id.iv_login_boutton).performClick();
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            // The new user's uid is known only after login, from the app's logged-in user.
            Users.User newcomer = server.users.get(WereWolfKilledApplication.getmUserBase().getUid());

            // the new user saves the profile as it stands, then the home screen opens
            UserInfoEditNewActivity mine = Robolectric.buildActivity(UserInfoEditNewActivity.class).setup().get();
            // The profile is saved unchanged once the nickname the stub gave the newcomer has
            // loaded.
            waitFor(() -> newcomer.nickname.contentEquals(((EditText) mine.findViewById(R.id.content_nick)).getText()));
            mine.findViewById(R.id.btn_send).performClick();
            // A non-empty album on the stub is how the test sees that the save reached the server.
            waitFor(() -> !newcomer.album.isEmpty());
            // The home screen is built from the intent the login screen started, then torn down
            // through pause, stop and destroy.
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup();
            TextView name = (TextView) home.get().findViewById(R.id.main_username);
            waitFor(() -> newcomer.nickname.contentEquals(name.getText()));
            home.pause().stop().destroy();
        } finally {
            // Stops the account stub even when an assertion fails.
            accounts.stop();
        }
    }

    /**
     * Returns the profile the app keeps for the logged-in user, which a successful save updates.
     */
    private static UserInfo saved() {
        return WereWolfKilledApplication.getmUserBase().getUserinfo();
    }

    /**
     * Polls up to 200 times, sleeping 20 ms and running queued main-looper work each round, so it
     * waits about 4 s at most. It returns at once if the condition already holds and fails the
     * test if the condition is still false after the last round.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

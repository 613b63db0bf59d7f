/*
 * Drives the SDK login dialog under Robolectric against an AccountServer stub whose address is
 * published in the aldano.account.host system property before any dialog opens. openLoginDialog
 * builds an activity, initialises the SDK and shows a dialog; signIn types into its fields and
 * taps the button; waitFor pumps the main looper until the record that the shared callback keeps
 * in calls meets a condition.
 */
package com.aldano.ozsdk.ui.dialog;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.callback.LoginCallback;
import com.aldano.ozsdk.utils.ResUtil;
import com.aldano.stubs.AccountServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    private final AccountServer server;
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private final LoginCallback callback = new LoginCallback() {
        public void onSuccess(String uid, String token) { calls.add(uid + "/" + token); }
        public void onFailed(String msg) { calls.add("failed " + msg); }
        public void onCancel() { calls.add("cancel"); }
    };

    /**
     * JUnit makes a new instance per test method, so each test gets its own server and the
     * property points at it.
     */
    public LoginDialogTest() throws Exception {
        server = new AccountServer(0);
        System.setProperty("aldano.account.host", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wrongPasswordIsToldThenRightPasswordSignsIn() throws Exception {
        AccountServer.Account account = server.addAccount("wolf", "secret");
        LoginDialog dialog = openLoginDialog();

        signIn(dialog, "wolf", "guess");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected password reaches no callback method; only the toast reports it.
        assertTrue(calls.isEmpty());

        signIn(dialog, "wolf", "secret");
        waitFor(() -> !calls.isEmpty());
        assertEquals(account.uid + "/" + account.token, calls.get(0));
    }

    @Test
    public void theNextSignInUsesTheTokenAndNoStoredPassword() throws Exception {
        AccountServer.Account account = server.addAccount("wolf", "secret");
        LoginDialog dialog = openLoginDialog();
        signIn(dialog, "wolf", "secret");
        waitFor(() -> calls.size() == 1);
        // The prefs file name matches UserManager's, so this checks that no stored value equals
        // the password.
        assertFalse(activity.getSharedPreferences("aldano_sdk_user", 0).getAll().containsValue("secret"));

        AldaNoSDK.ins().login(activity, callback);
        // The login button is tapped without typing a password, so only what was stored by the
        // first sign-in can sign the user in.
        ShadowDialog.getLatestDialog().findViewById(ResUtil.id(activity, "btn_sdk_login")).performClick();
        // Advancing the clock a second lets any delayed work the dialog posted run before polling
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> calls.size() == 2);
        assertEquals(account.uid + "/" + account.token, calls.get(1));
    }

    private LoginDialog openLoginDialog() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AldaNoSDK.ins().init(activity, "app", "key", "payApp", "payKey", 1);
        LoginDialog dialog = new LoginDialog(activity, callback);
        dialog.show();
        return dialog;
    }

    private static void signIn(LoginDialog dialog, String account, String password) {
        ((EditText) dialog.find("et_sdk_account")).setText(account);
        ((EditText) dialog.find("et_sdk_password")).setText(password);
        dialog.find("btn_sdk_login").performClick();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep, about five seconds; the sleep gives background work
        // time and idle() then runs whatever it has posted to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Runs the payment flow of SDKMain against a local PayServer, while the Alipay stub answers with a
 * status set per test. The server's address and public key reach the SDK through the
 * fentenix.pay.url and fentenix.pay.key system properties, and the callback's code, sign and info
 * are collected in results. An order the server has not marked paid yields code 2 and an empty
 * sign, even when the stub reports 9000. A marked order yields code 0 and a sign that verifies
 * only for its own order id.
 */
package com.fentenix.alpha.sdk.main;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.c;
import com.aldano.stubs.PayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDKMainTest {

    private final PayServer server;
    private final List<Object[]> results = new ArrayList<>();

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and sets the
     * properties again.
     */
    public SDKMainTest() throws Exception {
        server = new PayServer(0);
        System.setProperty("fentenix.pay.url", server.url());
        System.setProperty("fentenix.pay.key", server.publicKey());
    }

    @After
    public void tearDown() {
        server.stop();
        // Puts the stub back to the cancelled status for later tests.
        c.setResultStatus(null);
    }

    @Test
    public void alipaySaysPaidButTheServiceAnswersUnpaid() throws Exception {
        c.setResultStatus("9000");
        pay("cp-1");
        assertEquals(2, results.get(0)[0]);
        assertEquals("", results.get(0)[1]);
    }

    @Test
    public void paidOrderIsDecidedByTheSignatureCheck() throws Exception {
        server.markPaid("cp-2");
        c.setResultStatus("9000");
        pay("cp-2");
        assertEquals(0, results.get(0)[0]);
        String sign = (String) results.get(0)[1];
        assertTrue(FenteNixOrderUtils.checkPayResult(sign, server.publicKey()));
        assertFalse(FenteNixOrderUtils.checkPayResult(sign.replace("cp-2", "cp-3"), server.publicKey()));
    }

    private void pay(String cpOrder) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKMain.getInstance().onPreCallPayHub(activity, cpOrder,
                (code, sign, info) -> results.add(new Object[]{code, sign, info}), 401);
        // Polls for at most 500 × 10 ms, idling the main looper each time so that callbacks posted
        // there run.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
    }
}

package com.aldano.werewolfkilled;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.stubs.FileRoutes;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.MainActivity;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.kernel.MPushClientManager;
import com.aldano.werewolfkilled.util.common.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests of the shop, tasks, sign-in and rankings: the user uid logs in (saved the way LoginRequest saves
 * the login answer) and the main screen opens and loads the user centre and its configs from the server.
 */
public class LoggedInMain {

    private static ActivityController<MainActivity> sMain;

    public static MainActivity open(String uid) throws Exception {
        waitOutClickGuards();
        UserBase user = new UserBase();
        user.setUid(uid);
        user.setClient_id(uid);
        user.setToken("t" + uid);
        user.setUserinfo(new UserInfo());
        WereWolfKilledApplication.setmUserBase(user);
        sMain = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = sMain.get();
        waitFor(() -> uid.equals(WereWolfKilledApplication.getmUserBase().getUserinfo().getUid()));
        return main;
    }

    /**
     * The next tap comes a while after the last one, past the app's double-click guards (CommonUtils.isFastDoubleClick
     * and its kin read the real clock, and the app's statics outlive each test in the test JVM): without it a second
     * tap on a guarded button is taken or ignored by the machine's speed. The screens given have their own guards
     * waited out too (GRLPlayerManager's 2-second lastClickTime and readLastClickTime).
     */
    public static void waitOutClickGuards(Object... screens) {
        try {
            Field clicks = CommonUtils.class.getDeclaredField("lastClickTimes");
            clicks.setAccessible(true);
            Arrays.fill((long[]) clicks.get(null), Long.MIN_VALUE / 2);
            for (Object screen : screens) {
                for (Field f : screen.getClass().getDeclaredFields()) {
                    if (f.getType() == long.class && f.getName().endsWith("astClickTime")) {
                        f.setAccessible(true);
                        f.setLong(screen, Long.MIN_VALUE / 2);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The push client goes: the app makes one MPushClientManager per process, kept with the screens registered on it. */
    public static void dropPushClient() throws Exception {
        MPushClientManager.getInstance().exit();
        Field instance = MPushClientManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The main screen is rebuilt, as on a turn of the screen; its fragments are restored from their saved state. */
    public static MainActivity recreate() {
        return sMain.recreate().get();
    }

    /** The user leaves the main screen (its receivers go with it). */
    public static void close() {
        sMain.pause().stop().destroy();
    }

    /** Lets the requests' answers come through the main looper until done (bounded). */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The room (roomId, pass, roomSubType, mode, token...) the screen opens the game room on, once it has. */
    public static Bundle enteredRoom(Activity screen) {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameRoomActivity.class.getName(), next.getComponent().getClassName());
        return next.getBundleExtra("bundle");
    }

    /**
     * Whether the view shows a placeholder the stand-ins serve for missing art (an answer that is no picture loads here
     * as a 100x100 bitmap).
     */
    public static boolean showsPlaceholder(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == FileRoutes.PLACEHOLDER_SIZE;
    }

    /** A room row's roles: wolves, villagers, seer, witch, hunter, guard. */
    public static String roles(View row) {
        StringBuilder roles = new StringBuilder();
        for (int id : new int[]{R.id.tv_num_langren, R.id.tv_num_cunmin, R.id.tv_num_yuyanjia, R.id.tv_num_nvwu,
                R.id.tv_num_lieren, R.id.tv_num_shouwei}) {
            roles.append(roles.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
        }
        return roles.toString();
    }

    /** The fragment of this class shown in fm or in any fragment's children. */
    public static <T> T find(FragmentManager fm, Class<T> type) {
        if (fm.getFragments() == null) {
            return null;
        }
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}

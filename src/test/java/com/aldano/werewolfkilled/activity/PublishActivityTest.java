/*
 * Exercises posting to the feed end to end under Robolectric against stub game, social and file
 * servers. setUp logs a user in and opens their profile page until its DongTaiFragment exists;
 * pickPicture taps the feed's publish entry and runs pickAndCrop to reach a PublishActivity; the
 * tests then type, send and inspect the stub's stored posts and the page. pickAndCrop answers the
 * host's result requests with a temp file, and feedShows lays the fragment out at a fixed size and
 * searches its view tree for visible text.
 */
package com.aldano.werewolfkilled.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldano.stubs.FileRoutes;
import com.aldano.stubs.GameServer;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.fragment.DongTaiFragment;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static com.aldano.werewolfkilled.LoggedInMain.find;
import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed: from one's own 动态 page (the profile, OUIDActivity) a picture is picked, cropped and uploaded, the
 * post is written and sent, and the page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    private GameServer server;
    private SocialRoutes social;
    private Users.User me;
    private FileRoutes files;
    private OUIDActivity page;

    @Before
    public void setUp() throws Exception {
        // A new server and route set per test, stopped in tearDown.
        server = new GameServer();
        social = SocialRoutes.register(server);
        files = FileRoutes.register(server);
        me = social.addUser("Alice");
        SocialRoutes.logIn(me);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric the launch is only recorded on from; the next line builds the profile
        // screen from that recorded intent.
        OUIDActivity.startActivity(from, me.uid, me.nickname, "", "", "");
        page = Robolectric.buildActivity(OUIDActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The fragment may be added after setup, so the test polls for it rather than looking
        // once.
        waitFor(() -> find(page.getSupportFragmentManager(), DongTaiFragment.class) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sentPostShowsOnTheUsersFeed() throws Exception {
        PublishActivity publish;
        synchronized (files) { // the server takes the picture after the click: the post waits for its upload
            publish = pickPicture();
            ((EditText) publish.findViewById(R.id.input_edit)).setText("今晚我是预言家");
            publish.findViewById(R.id.send).performClick();
        }

        // The post reaches the page only through the server, so the page is polled until the text
        // appears.
        waitFor(() -> feedShows("今晚我是预言家"));
        assertTrue(publish.isFinishing());
        // the picture is kept and served back at the address the post has
        assertEquals(WereWolfConstants.url("files/1"), social.posts.get(0).imgs);
        try (InputStream in = new URL(social.posts.get(0).imgs).openStream()) {
            // The served bytes are the text pickAndCrop wrote into the photo.
            assertEquals("night", new BufferedReader(new InputStreamReader(in)).readLine());
        }
    }

    @Test
    public void emptyPostIsNotSent() throws Exception {
        PublishActivity publish = pickPicture();
        ((EditText) publish.findViewById(R.id.input_edit)).setText("  ");
        publish.findViewById(R.id.send).performClick();

        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The pause and a second of looper time give any request that had started a chance to
        // reach the stub before the empty check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(social.posts.isEmpty());
    }

    @Test
    public void failedUploadEndsTheWaitAndSaysSo() throws Exception {
        PublishActivity publish = pickPicture();
        // The first pick's upload must be stored before the server stops, so that the second pick
        // is the one whose upload fails.
        waitFor(() -> files.files.size() == 1);
        server.stop();
        // Reopens the photo popup on the publish screen so pickAndCrop has a popup to use.
        publish.addPhotoBtnClick(publish.findViewById(R.id.activity_publish), 0);
        pickAndCrop(publish);
        ((EditText) publish.findViewById(R.id.input_edit)).setText("今晚我是预言家");
        publish.findViewById(R.id.send).performClick();

        // The loading overlay is hidden again once the failed upload ends.
        waitFor(() -> publish.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
    }

    /** A picture is picked and cropped on the feed page, which opens the publish screen with it. */
    private PublishActivity pickPicture() throws Exception {
        find(page.getSupportFragmentManager(), DongTaiFragment.class).getView().findViewById(R.id.publishwrap).performClick();
        pickAndCrop(page);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PublishActivity.class, next).setup().get();
    }

    /**
     * In the photo popup that host (an AbsPicActivity) opened, the user picks a photo ("night") from the album and
     * crops it: the host uploads it.
     */
    static void pickAndCrop(Activity host) throws Exception {
        // The album pick needs read access to external storage granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Taps the girl button in the newest popup, which starts the pick request answered next.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.girl).performClick();
        File photo = File.createTempFile("night", ".jpg");
        Files.write(photo.toPath(), "night".getBytes("UTF-8"));
        // Answers the album request with the temp file's Uri as the picked photo.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        // Acts as the crop app by writing the photo to the output Uri the crop request names.
        Files.copy(photo.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** The feed page shows this text, laid out on a screen of its own (the profile's layout leaves its pager no height). */
    private boolean feedShows(String text) {
        View feed = find(page.getSupportFragmentManager(), DongTaiFragment.class).getView();
        // Exact specs force every child to be measured and placed before the search.
        feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 480, 800);
        return shows(feed, text);
    }

    private static boolean shows(View view, String text) {
        // isShown requires the view and all its ancestors to be visible; contentEquals compares
        // the text whatever CharSequence type holds it.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            // Depth-first search that stops at the first matching child.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

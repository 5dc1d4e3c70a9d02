/*
 * Robolectric tests that drive the main screen and the moments feed end to end: each test logs in
 * a freshly numbered user through the app's own screens, while other users post, like and
 * configure the server through direct API calls. Tests poll with waitFor until asynchronous loads
 * show up in the feed adapter, then read rows, dialogs, toasts and started intents to check the
 * outcome. The presenter, table, indexOf, row and scroll helpers give one path from the
 * MainActivity to the feed's adapter and views. Tests that change server settings through stub put
 * them back in a finally block, so later tests see the usual settings.
 */
package me.zennerel.simple.moments;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.moments.post.MomentsFragmentPresenter;
import app.moments.ui.MomentListAdapter;
import me.zennerel.simple.R;
import me.zennerel.simple.Screens;
import me.zennerel.simple.SimpleApp;
import me.zennerel.simple.main.activity.MainActivity;
import me.zennerel.simple.moments.fragment.MomentsFragment;
import me.zennerel.simple.moments.model.Moment;
import me.zennerel.simple.moments.widget.SwipePreRefreshTableView;

import static me.zennerel.simple.Screens.assertStarted;
import static me.zennerel.simple.Screens.call;
import static me.zennerel.simple.Screens.code;
import static me.zennerel.simple.Screens.idle;
import static me.zennerel.simple.Screens.otherUser;
import static me.zennerel.simple.Screens.postMoment;
import static me.zennerel.simple.Screens.upload;
import static me.zennerel.simple.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen and the moments feed, each job driven from the app's start: a new user
 * logs in through the app's own screens; other users act through the backend stand-in's API, as
 * they would from their own phones.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Source of unique phone numbers for login. The seed comes from the clock, so each JVM run
     * starts at a different point. incrementAndGet then gives every login in the run its own
     * value.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /**
     * Runs before every test. Each test also logs in its own new user, so users do not share state
     * across tests.
     */
    @Before
    public void setUp() throws Exception {
        Screens.backend();
    }

    // ------------------------------------------------------------------ main screen

    @Test
    public void mainScreenSwitchesTabsOpensPostAndLoadsTexts() throws Exception {
        // The texts arrive asynchronously after login, so the topic is polled until it is
        // non-null. Only then are the list sizes the server sent checked: three diss reasons and
        // four report reasons.
        MainActivity main = login();
        assertTrue("texts fetched", waitFor(() -> SimpleApp.instance.getMomentTopic() != null));
        assertEquals(3, SimpleApp.instance.getMomentDissReason().size());
        assertEquals(4, SimpleApp.instance.getReportReasons().size());

        // Each tab click hides one fragment and shows the other. idle() runs before each
        // visibility check because the fragment change may not apply during the click itself.
        main.findViewById(R.id.ll_tab_mine).performClick();
        idle();
        assertTrue(main.getTabMomentsFragment().isHidden());
        assertFalse(main.getTabMineFragment().isHidden());
        main.findViewById(R.id.ll_tab_main).performClick();
        idle();
        assertFalse(main.getTabMomentsFragment().isHidden());
        assertTrue(main.getTabMineFragment().isHidden());

        // The create button must start the post screen. assertStarted checks the next intent the
        // activity launched.
        main.findViewById(R.id.iv_live_create).performClick();
        assertStarted("me.zennerel.simple.moments.activity.PostMomentsActivity");
    }

    @Test
    public void openingTheMainScreenChecksForAnUpdate() throws Exception {
        // Logs in first, so the later launch goes straight to the main screen instead of the
        // welcome flow.
        login();
        try {
            // Changes the server's version settings. The finally block below sets them back even
            // if an assertion fails.
            stub("stub/settings", "{\"minVersion\":10001,\"targetVersion\":10002}");
            // Three minutes pass (the app checks at most once in three minutes), then the user
            // opens the app again: launch -> main screen -> update check.
            java.lang.reflect.Field last = app.startup.AppController.class.getDeclaredField("lastUpdateTime");
            // lastUpdateTime is private, so reflection opens it. setLong needs the object from
            // getDataManager to be an AppController and the field to be a long; otherwise the call
            // throws and the test fails.
            last.setAccessible(true);
            // 181000 ms is three minutes plus one second. That puts the last check just outside
            // the three-minute window, so the next main-screen open checks again.
            last.setLong(SimpleApp.instance.getDataManager(), System.currentTimeMillis() - 181000);
            Activity launch = Screens.open(new Intent(Intent.ACTION_MAIN)
                    .setClassName("me.zennerel.simple", "me.zennerel.simple.main.activity.LaunchActivity"));
            Screens.openNext(launch, "me.zennerel.simple.main.activity.MainActivity");
            // The update screen must be started and carry parcelable update info in the updateInfo
            // extra.
            Intent update = assertStarted("me.zennerel.simple.setting.activity.UpdateAppActivity");
            assertNotNull(update.getParcelableExtra("updateInfo"));
        } finally {
            stub("stub/settings", "{\"minVersion\":10000,\"targetVersion\":10000}");
        }
    }

    @Test
    public void aLikeOnMyMomentShowsTheNewMessageHint() throws Exception {
        // The moment is posted with the logged-in user's own token, so it counts as mine.
        MainActivity main = login();
        String mine = postMoment(SimpleApp.instance.getAccessToken(), "{\"content\":\"hint me\"}");
        View hint = main.getTabMomentsFragment().getView().findViewById(R.id.iv_new_mesg_hint);
        assertEquals(View.GONE, hint.getVisibility());
        // Another user likes my moment through the API. The hint is allowed up to 15 s to appear,
        // longer than the other waits.
        call("POST", "v1/moments/" + mine + "/like", otherUser(), null);
        assertTrue("hint shown", waitFor(() -> hint.getVisibility() == View.VISIBLE, 15000));
        // Opening the delivery screen through the publish button must also hide the hint again.
        main.getTabMomentsFragment().getView().findViewById(R.id.iv_publish_moments).performClick();
        assertStarted("me.zennerel.simple.moments.activity.MomentsDeliveryActivity");
        assertEquals(View.GONE, hint.getVisibility());
    }

    // --------------------------------------------------------------- global errors

    @Test
    public void aRevokedSessionGoesBackToWelcome() throws Exception {
        MainActivity main = login();
        // Logging out through the API revokes the app's token on the server. The next request the
        // app makes, here a feed refresh, fails authentication.
        call("POST", "v1/accounts/logout", SimpleApp.instance.getAccessToken(), "{}");
        table(main).refreshListener.onRefresh();
        Intent welcome = assertStarted("me.zennerel.simple.main.activity.WelcomeActivity");
        // The flag is tested with a bitwise AND because other flags may be set on the same intent.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("用户认证失败，请重试登录", ShadowToast.getTextOfLatestToast());
        // A current user id of 0 shows that the app cleared its logged-in user.
        assertEquals(0, SimpleApp.instance.getCurrentUserId());
    }

    @Test
    public void aServerDownAnswerOpensTheServerDownScreen() throws Exception {
        // Starts from a fresh process with all permissions granted, so the launch screen runs its
        // startup path from the beginning.
        Screens.newProcess();
        Screens.grantAll();
        try {
            // The server reports a down message. Launching must then open the server-down screen,
            // which carries the same text in the message extra.
            stub("stub/settings", "{\"down\":\"维护中，稍后再来\"}");
            Screens.open(new Intent(Intent.ACTION_MAIN)
                    .setClassName("me.zennerel.simple", "me.zennerel.simple.main.activity.LaunchActivity"));
            Intent down = assertStarted("me.zennerel.simple.core.common.activity.ServerDownActivity");
            assertEquals("维护中，稍后再来", down.getStringExtra("message"));
        } finally {
            // Sets the settings back to the value the other tests run with.
            stub("stub/settings", "{\"down\":\"\"}");
        }
    }

    // ------------------------------------------------------------------ the feed

    @Test
    public void pullingTheFeedShowsNewMomentsOnTop() throws Exception {
        // The other user posts before login, so the first feed load already contains the moment,
        // at index 0 as the newest.
        String other = otherUser();
        String first = postMoment(other, "{\"content\":\"first one\"}");
        MainActivity main = login();
        assertEquals(0, waitForRow(main, first));
        String second = postMoment(other, "{\"content\":\"second one\"}");
        // A pull-to-refresh is simulated by calling the table's refresh listener directly. The
        // newer moment must move to the top, pushing the first one to index 1.
        table(main).refreshListener.onRefresh();
        assertTrue(waitFor(() -> indexOf(main, second) == 0));
        assertEquals(1, indexOf(main, first));
    }

    @Test
    public void loadingMoreStopsWhenTheServerHasNoMore() throws Exception {
        String other = otherUser();
        // Twelve posts make sure the feed holds more than one ten-row page, even if no other test
        // has posted.
        for (int i = 0; i < 12; i++) {
            postMoment(other, "{\"content\":\"page filler " + i + "\"}");
        }
        // The feed also holds moments posted by other tests, so the expected total is counted from
        // the server instead of assumed.
        int total = countMoments(other);
        MainActivity main = login();
        MomentListAdapter adapter = presenter(main).getAdapter();
        assertTrue(waitFor(() -> adapter.dataSize() > 0));
        assertEquals(10, adapter.dataSize());
        assertTrue(adapter.hasMore());
        // The loop is capped at total / 10 + 1 pages so it cannot spin forever if hasMore never
        // clears. With total 25 the cap is 3, and the loads go 10 to 20 to 25, after which hasMore
        // is false.
        for (int page = 0; page < total / 10 + 1 && adapter.hasMore(); page++) {
            int before = adapter.dataSize();
            scrollToEnd(main);
            assertTrue("page " + page + " loaded", waitFor(() -> adapter.dataSize() > before));
        }
        assertEquals(total, adapter.dataSize());
        assertFalse(adapter.hasMore());
        // Once everything is loaded, getItemCount must equal the data size, so no loading footer
        // row remains.
        assertEquals("no footer row once the server has no more", total, adapter.getItemCount());
        scrollToEnd(main);
        // The condition never holds, so this is a fixed one-second wait. It gives a further,
        // wrongly triggered load time to show up in the data size.
        waitFor(() -> false, 1000);
        assertEquals(total, adapter.dataSize());
        // Scrolled down, the home tab reads 刷新; a tap on it reloads from the first page.
        assertEquals("刷新", ((TextView) main.findViewById(R.id.tv_main)).getText().toString());
        // Tapping the home tab while it shows the refresh label reloads from the first page. That
        // leaves ten rows and hasMore set again.
        main.findViewById(R.id.ll_tab_main).performClick();
        assertTrue(waitFor(() -> adapter.dataSize() == 10 && adapter.hasMore()));
    }

    @Test
    public void anEmptyFeedSaysSoAndOfflineOffersARetry() throws Exception {
        // Empties the server's moments, so the first load finds nothing and the empty view
        // appears.
        stub("stub/moments/clear", "{}");
        MainActivity main = login();
        View root = presenter(main).getFragment().getView();
        assertTrue(waitFor(() -> root.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
        assertEquals(main.getString(R.string.empty_moment),
                ((TextView) root.findViewById(R.id.tv_empty_label)).getText().toString());
        // With no active network, a refresh of the empty feed must show the network error view in
        // place of the empty view.
        setOnline(false);
        table(main).refreshListener.onRefresh();
        idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_network_error).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_empty).getVisibility());
        setOnline(true);
        String id = postMoment(otherUser(), "{\"content\":\"after the tunnel\"}");
        // Back online and with a new moment on the server, the retry action must hide the error
        // view, load the moment at index 0 and keep the empty view hidden.
        root.findViewById(R.id.tv_network_action).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.ll_network_error).getVisibility());
        assertEquals(0, waitForRow(main, id));
        assertEquals(View.GONE, root.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void anOfflineRefreshKeepsTheRowsShown() throws Exception {
        String id = postMoment(otherUser(), "{\"content\":\"kept offline\"}");
        MainActivity main = login();
        waitForRow(main, id);
        // The row count before going offline. A failed refresh must leave it unchanged.
        int rows = presenter(main).getAdapter().dataSize();
        setOnline(false);
        table(main).refreshListener.onRefresh();
        idle();
        assertEquals(rows, presenter(main).getAdapter().dataSize());
        // Rows are already shown, so an offline refresh shows no error view and must stop the
        // refreshing spinner.
        assertEquals(View.GONE, presenter(main).getFragment().getView().findViewById(R.id.ll_network_error).getVisibility());
        assertFalse(table(main).isRefreshing());
    }

    // ------------------------------------------------------ a moment's row

    @Test
    public void aLikeCountsOnTheServerAndASecondTapTakesItBack() throws Exception {
        String other = otherUser();
        // The like is read back with the author's token, so likersTotal is checked as the author
        // sees it.
        String id = postMoment(other, "{\"content\":\"like me twice\"}");
        MainActivity main = login();
        View row = row(main, id);
        row.findViewById(R.id.rl_like).performClick();
        assertTrue(waitFor(() -> likers(other, id) == 1));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_like_num)).getText().toString());
        // attitude on the adapter's moment records the user's own like. 1 means liked and 0 means
        // not liked, as the second tap below shows.
        assertEquals(1, moment(main, id).attitude);
        // Moves the main looper's clock 600 ms forward, so the like animation has time to finish
        // before the icon's scale is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals("the like's bounce ends at the icon's own size", 1f, row.findViewById(R.id.iv_like).getScaleX(), 0.002f);
        assertEquals(1f, row.findViewById(R.id.iv_like).getScaleY(), 0.002f);
        waitFor(() -> false, 1100); // taps closer than a second apart count once
        row.findViewById(R.id.rl_like).performClick();
        assertTrue(waitFor(() -> likers(other, id) == 0));
        // With no likes left, the count label returns to the plain like text instead of a number.
        assertEquals("赞", ((TextView) row.findViewById(R.id.tv_like_num)).getText().toString());
        assertEquals(0, moment(main, id).attitude);
    }

    @Test
    public void myOwnMomentShowsItsLikersAndCanBeDeleted() throws Exception {
        MainActivity main = login();
        String id = postMoment(SimpleApp.instance.getAccessToken(), "{\"content\":\"mine to delete\"}");
        // Another user likes my moment. The refresh reloads the feed so the row shows the liker.
        call("POST", "v1/moments/" + id + "/like", otherUser(), null);
        table(main).refreshListener.onRefresh();
        View row = row(main, id);
        View likers = row.findViewById(R.id.rl_likers_container);
        // One like gives one child view in the likers container.
        assertEquals(1, ((android.view.ViewGroup) likers).getChildCount());
        likers.performClick();
        Intent list = assertStarted("me.zennerel.simple.moments.activity.MomentsLikeListActivity");
        assertEquals(id, list.getStringExtra("pub_id"));

        row.findViewById(R.id.iv_item_more).performClick();
        chooseDialogItem(0); // 删除情绪
        assertTrue(waitFor(() -> indexOf(main, id) < 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The moment is gone from the server too: fetching it returns the error code the test
        // expects.
        assertEquals(40401, code("GET", "v1/moments/" + id, SimpleApp.instance.getAccessToken()));
    }

    @Test
    public void dissingAMomentWithAReason() throws Exception {
        String id = postMoment(otherUser(), "{\"content\":\"diss me\"}");
        MainActivity main = login();
        View row = row(main, id);
        // The reason is picked through the row's more menu and the diss dialog; see clickReason.
        clickReason(main, row, "就是不喜欢");
        // attitude is read as the logged-in user, who made the diss, and 2 marks a dissed moment.
        assertTrue(waitFor(() -> attitude(id) == 2));
        assertTrue("a dissed moment leaves the feed", waitFor(() -> indexOf(main, id) < 0));
    }

    @Test
    public void reportingAMomentWithACustomReason() throws Exception {
        String id = postMoment(otherUser(), "{\"content\":\"report me\"}");
        MainActivity main = login();
        // Choosing the custom report reason opens a second dialog fragment tagged custom, where
        // the text is typed.
        clickReason(main, row(main, id), "自定义举报理由");
        View custom = customReasonDialog(main);
        EditText input = custom.findViewById(R.id.et_custom_reasons);
        input.setText("小广告太多了");
        View send = custom.findViewById(R.id.tv_custom_send);
        assertTrue(send.isEnabled());
        send.performClick();
        assertTrue(waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast())));
        // After a custom report the server also gives the moment attitude 2 for this user.
        assertEquals(2, attitude(id));
    }

    @Test
    public void aCustomReasonShorterThanFiveOrLongerThanAHundredIsRefused() throws Exception {
        String id = postMoment(otherUser(), "{\"content\":\"report me badly\"}");
        MainActivity main = login();
        clickReason(main, row(main, id), "自定义举报理由");
        View custom = customReasonDialog(main);
        EditText input = custom.findViewById(R.id.et_custom_reasons);
        View send = custom.findViewById(R.id.tv_custom_send);
        // Send stays disabled with no text. The checks below show the lower limit is five
        // characters: four is refused and five is accepted.
        assertFalse(send.isEnabled());
        input.setText("四个字啊");
        assertFalse("4 chars can't be sent", send.isEnabled());
        input.setText("五个字啊啊");
        assertTrue(send.isEnabled());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 120; i++) longText.append('x');
        // 120 characters are entered, but the field keeps only 100. Over-long text is cut to 100
        // rather than disabling send.
        input.setText(longText);
        assertEquals(100, input.getText().length());
    }

    /** Play a moment's voice: a second tap stops it, and so does leaving the feed tab. */
    @Test
    public void aMomentsVoicePlaysAndStopsOnASecondTapOrLeavingTheTab() throws Exception {
        String other = otherUser();
        // Uploads the other user's voice bytes and returns the key the moment's audio refers to.
        String key = upload(other, 7, new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        String id = postMoment(other, "{\"content\":\"listen\",\"audio\":{\"key\":\"" + key + "\",\"content\":\"\",\"length\":3}}");
        MainActivity main = login();
        View row = row(main, id);
        // The local file name comes from the audio URL, so the test can watch the download land in
        // the moment audio directory.
        String url = moment(main, id).audio.url;
        java.io.File file = new java.io.File(app.chat.im.FileUtils.momentAudioDir(),
                app.chat.im.StringUtils.fileNameOf(url));
        // Robolectric's MediaPlayer plays only data sources the test registers.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(file.getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // MediaPlayerService is asked for its shared instance, so the test reads the same player
        // the row controls.
        app.media.MediaPlayerService player = app.media.MediaPlayerService.Companion.getInstance();
        View voice = row.findViewById(R.id.fl_moment_voice);
        voice.performClick();
        assertTrue("voice downloaded", waitFor(() -> file.length() > 0));
        // The file must fill before playback starts, and the player must then play from that exact
        // path.
        assertTrue("voice playing", waitFor(player::isPlaying));
        assertEquals(file.getAbsolutePath(), player.getPath());
        // A second tap within about a second counts as one tap, so the test waits 1100 ms before
        // tapping again.
        waitFor(() -> false, 1100); // past the tap throttle
        voice.performClick();
        assertTrue("stopped", waitFor(() -> !player.isPlaying(), 5000));
        // The duration label shows 3s, which agrees with the audio length of 3 and the 3000 ms
        // registered for the file.
        assertEquals("3s", ((TextView) row.findViewById(R.id.tv_moment_audio_duration)).getText().toString());
        waitFor(() -> false, 1100);
        voice.performClick();
        assertTrue("playing again", waitFor(player::isPlaying));
        // Leaving the feed tab stops the voice.
        main.findViewById(R.id.ll_tab_mine).performClick();
        // Switching to the mine tab must stop the voice that was started again just before.
        assertTrue("voice stopped", waitFor(() -> !player.isPlaying()));
    }

    /**
     * A voice that fails to download: a missing file (404) and a connection dropped
     * midway each say so and leave nothing to be played later as the voice.
     */
    @Test
    public void aVoiceThatFailsToDownloadSaysSoAndKeepsNothing() throws Exception {
        String other = otherUser();
        // The audio key names no uploaded file, so the download gets a 404.
        String missing = postMoment(other, "{\"content\":\"gone\",\"audio\":{\"key\":\"no-such-voice\",\"content\":\"\",\"length\":3}}");
        // A server that sends the headers and the first bytes of the voice, then closes.
        java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        Thread serve = new Thread(() -> {
            try (java.net.Socket s = server.accept()) {
                java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
                // Reads and drops the request headers up to the blank line that ends them, so the
                // reply goes out only after the whole request has arrived.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
                // The header promises 1000 body bytes but only three follow. Closing the socket at
                // the end of the try block then cuts the download short.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nID3".getBytes());
            } catch (IOException ignored) {
            }
        });
        serve.start();
        // The audio key is the local server's full URL, so the app downloads from it directly.
        String cut = postMoment(other, "{\"content\":\"cut\",\"audio\":{\"key\":\"http://127.0.0.1:"
                + server.getLocalPort() + "/cut.mp3\",\"content\":\"\",\"length\":3}}");
        MainActivity main = login();
        for (String id : new String[]{missing, cut}) {
            // Clears earlier toasts, so each moment's wait sees only the toast its own tap
            // produced.
            ShadowToast.reset();
            java.io.File file = new java.io.File(app.chat.im.FileUtils.momentAudioDir(),
                    app.chat.im.StringUtils.fileNameOf(moment(main, id).audio.url));
            row(main, id).findViewById(R.id.fl_moment_voice).performClick();
            assertTrue(id, waitFor(() -> "语音加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // File.length is 0 both for a missing file and for an empty one, so this passes only
            // if no partial bytes are kept.
            assertEquals(id, 0, file.length());
            waitFor(() -> false, 1100); // past the tap throttle
        }
        server.close();
    }

    @Test
    public void aRowOpensAuthorTopicImagesLinksDetailAndCopiesText() throws Exception {
        String other = otherUser();
        String id = postMoment(other, "{\"content\":\"看 https://example.com/a 吧\",\"images\":[\"k1\",\"k2\"],"
                + "\"topic\":{\"content\":\"feedtopic\"}}");
        MainActivity main = login();
        View row = row(main, id);

        // Tapping the avatar opens the author's profile. The tuid extra is the author's user id.
        row.findViewById(R.id.iv_avatar).performClick();
        Intent profile = assertStarted("me.zennerel.simple.userinfo.activity.UserInfoActivity");
        assertEquals(moment(main, id).user.userId, profile.getIntExtra("tuid", -1));

        row.findViewById(R.id.tv_moment_topic).performClick();
        Intent topic = assertStarted("me.zennerel.simple.moments.activity.MomentsTopicActivity");
        assertEquals("feedtopic", topic.getStringExtra("topic_content"));

        // The image grid's first child is a RecyclerView. It is measured and laid out by hand, so
        // view holders exist without a real layout pass.
        RecyclerView grid = (RecyclerView) ((android.view.ViewGroup) row.findViewById(R.id.giv_moment_images)).getChildAt(0);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // Tapping the second image opens the pager at position 1, with both image URLs.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pager = assertStarted("me.zennerel.simple.core.common.activity.ImagePagerActivity");
        assertEquals(1, pager.getIntExtra("position", -1));
        assertEquals(2, pager.getStringArrayListExtra("urls").size());

        TextView text = row.findViewById(R.id.v_expandable_content).findViewById(R.id.rt_detail);
        // getText on this view gives the raw text, so the link span is read from the displayed
        // text instead; see shownText.
        Spanned shown = (Spanned) shownText(text);
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Clicking the only link span must start a VIEW intent whose data is the URL from the
        // content.
        links[0].onClick(text);
        Intent browser = Screens.nextStarted(5000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/a", browser.getDataString());

        // A long click shows a copy popup. Its copy action puts the raw content, URL included, on
        // the clipboard.
        text.performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("copy popup", popup);
        popup.getContentView().findViewById(R.id.copy_view).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("看 https://example.com/a 吧", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The comment button opens the detail screen with the moment id in the moments_photo_path
        // extra, and that screen must open from this intent.
        row.findViewById(R.id.tv_comment).performClick();
        Intent detail = assertStarted("me.zennerel.simple.moments.activity.MomentsDetailActivity");
        assertEquals(id, detail.getStringExtra("moments_photo_path"));
        assertNotNull(Screens.open(detail));
    }

    // ------------------------------------------------------------------------------ helpers

    static MainActivity login() throws Exception {
        // Builds an eleven-character number: a three-character prefix plus eight zero-padded
        // digits. The modulo keeps it to eight digits; for example, a counter value of 43 gives
        // 00000043.
        return (MainActivity) Screens.loginNewUser("137" + String.format("%08d", PHONES.incrementAndGet() % 100000000));
    }

    /**
     * Reaches the feed's presenter through the moments tab. The assertion fails early if the feed
     * page is not created yet.
     */
    private static MomentsFragmentPresenter presenter(MainActivity main) {
        MomentsFragment feed = main.getTabMomentsFragment().getMomentsFragment();
        assertNotNull("feed page", feed);
        return feed.getPresenter();
    }

    static SwipePreRefreshTableView table(MainActivity main) {
        // The feed's list view, found inside the presenter's fragment view. Tests use it to call
        // refreshListener and read isRefreshing.
        return presenter(main).getFragment().getView().findViewById(R.id.rcv_moments);
    }

    /**
     * A linear scan over the adapter's data rows only, not its footer. Returns -1 when the moment
     * is not loaded.
     */
    static int indexOf(MainActivity main, String momentId) {
        MomentListAdapter adapter = presenter(main).getAdapter();
        for (int i = 0; i < adapter.dataSize(); i++) {
            if (momentId.equals(adapter.getItem(i).momentId)) return i;
        }
        return -1;
    }

    public static Moment moment(MainActivity main, String momentId) {
        // Looks the moment up again on each call, so it reads the adapter's current copy after
        // likes or refreshes.
        return presenter(main).getAdapter().getItem(indexOf(main, momentId));
    }

    private static int waitForRow(MainActivity main, String momentId) {
        // Polls until the moment is loaded, then returns its current position.
        assertTrue("moment " + momentId + " in the feed", waitFor(() -> indexOf(main, momentId) >= 0));
        return indexOf(main, momentId);
    }

    /** The row's view, scrolled into sight as the user would. */
    public static View row(MainActivity main, String momentId) {
        // The moment's position is scrolled into view and then polled until its view holder
        // exists. The holder is bound only after the list lays out.
        int position = waitForRow(main, momentId);
        RecyclerView list = table(main).getRecyclerView();
        list.scrollToPosition(position);
        // A one-element array lets the lambda store the holder it finds, because a lambda cannot
        // assign a local variable.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        assertTrue("row laid out", waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null));
        return holder[0].itemView;
    }

    /** Scrolls to the last row and lets the list come to rest, as a fling would. */
    private static void scrollToEnd(MainActivity main) {
        RecyclerView list = table(main).getRecyclerView();
        // The item count may include a footer row, so this scrolls to the very last row, footer
        // included.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        // scrollToPosition jumps without a scroll-state change, so the idle state is sent by hand.
        // This goes to the layout manager and, through scrolled, to the scroll listeners.
        list.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        scrolled(list);
    }

    /** Tells the list's scroll listeners it has come to rest. */
    static void scrolled(RecyclerView list) {
        try {
            // RecyclerView keeps its scroll listeners in a private field, so reflection reads it.
            // Any reflection failure becomes an AssertionError, which fails the test.
            java.lang.reflect.Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
            f.setAccessible(true);
            // Iterates over a copy, so a listener that adds or removes listeners during the call
            // cannot disturb the loop.
            for (Object l : new ArrayList<>((List<?>) f.get(list))) {
                ((RecyclerView.OnScrollListener) l).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the TextView shows (RichTextView's getText answers the raw text). */
    private static CharSequence shownText(TextView view) {
        try {
            // Reads TextView's private mText, which holds the text actually displayed, spans
            // included.
            java.lang.reflect.Field f = TextView.class.getDeclaredField("mText");
            f.setAccessible(true);
            return (CharSequence) f.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online sets a connected Wi-Fi network as the active one. Offline sets no active network,
        // which is how the app finds itself offline here.
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    static void chooseDialogItem(int index) {
        // The dialog may appear after the click returns, so this polls until the latest dialog is
        // a showing AlertDialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // getChildAt needs the row to be laid out, and performItemClick sends the click to the
        // list's item listener.
        items.performItemClick(items.getChildAt(index), index, items.getItemIdAtPosition(index));
        idle();
    }

    /** "more" -> Diss -> the reason row with that text. */
    private static void clickReason(MainActivity main, View row, String reason) {
        row.findViewById(R.id.iv_item_more).performClick();
        // Item 0 of the more menu opens the diss dialog on other users' moments. On the user's own
        // moment, item 0 deletes it instead.
        chooseDialogItem(0); // Diss
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("momentsDissDialog");
        assertNotNull("diss dialog", dialog);
        RecyclerView reasons = dialog.getView().findViewById(R.id.rcl_greeting_diss);
        reasons.measure(0, 0);
        // A tall manual layout of 1000 by 3000 gives every reason row a view holder, so the loop
        // below can read each row's text.
        reasons.layout(0, 0, 1000, 3000);
        for (int i = 0; i < reasons.getAdapter().getItemCount(); i++) {
            View item = reasons.findViewHolderForAdapterPosition(i).itemView;
            if (reason.equals(((TextView) item.findViewById(R.id.tv_moments_diss_reason)).getText().toString())) {
                item.performClick();
                idle();
                return;
            }
        }
        // No row had that text. The test fails and names the missing reason.
        throw new AssertionError("no reason " + reason);
    }

    private static View customReasonDialog(MainActivity main) {
        // The custom dialog fragment is added asynchronously, so this polls for the tag before
        // returning its view.
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("custom") != null));
        return main.getSupportFragmentManager().findFragmentByTag("custom").getView();
    }

    // ---------------------------------------------- other users, through the stand-in's API

    private static int likers(String token, String id) {
        // likersTotal as the user of the given token sees the moment.
        return momentNumber(token, id, "likersTotal");
    }

    private static int attitude(String id) {
        // attitude as the logged-in app user sees the moment, which is the user who liked, dissed
        // or reported it.
        return momentNumber(SimpleApp.instance.getAccessToken(), id, "attitude");
    }

    /** A number of the moment as the server gives it to the token's user, or -1. */
    private static int momentNumber(String token, String id, String field) {
        try {
            // An IOException gives -1, which never equals an expected count, so waitFor keeps
            // polling instead of failing on a transient error.
            return call("GET", "v1/moments/" + id, token, null).getAsJsonObject().get(field).getAsInt();
        } catch (IOException e) {
            return -1;
        }
    }

    private static int countMoments(String token) throws IOException {
        int count = 0;
        int start = 0;
        while (true) {
            // Pages through the featured list 50 at a time, moving start by the count received.
            // With 120 moments the pages hold 50, 50 and 20, and the total is 120 once hasMore is
            // false.
            JsonObject page = call("GET", "v1/moments?featured=1&size=50&start=" + start, token, null).getAsJsonObject();
            int n = page.getAsJsonArray("moments").size();
            count += n;
            start += n;
            if (!page.get("hasMore").getAsBoolean()) return count;
        }
    }

    private static void stub(String path, String json) throws IOException {
        // Server settings are changed with a POST that carries no token.
        call("POST", path, null, json);
    }

}

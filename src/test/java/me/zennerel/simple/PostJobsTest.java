/*
 * Drives the screen for posting a moment as a user would, one test per job. Each test logs a
 * brand-new user in through the app's screens, taps the main screen's post button, then works the
 * post screen, the topic picker, the photo album and the photo preview. Robolectric does not carry
 * results between the activities it builds, so every screen started for a result is opened by hand
 * with Screens.open, and its result is handed back with receiveResult. Checks go through views,
 * toasts, files on disk and, for posted moments, the backend's own moment list.
 */
package me.zennerel.simple;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.network.api.ApiClient;
import me.zennerel.simple.moments.activity.PostMomentsActivity;
import me.zennerel.simple.moments.model.Moment;

import static me.zennerel.simple.Screens.nextForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting a moment: each job from the app's start (a new user logs in through the app's own
 * screens, then the main screen's post button), against the backend stand-in, the Qiniu SDK pointed
 * at it (simple.upload.host), the Baidu stand-in (simple.geo.*) and the mp3recorder stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostJobsTest {

    /**
     * Seeded from the clock, below 1000000, so that two runs use different numbers; incrementing
     * keeps numbers distinct within a run.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @Before
    public void setUp() throws Exception {
        // Through Screens.backend() this also starts the test backend once and sets
        // simple.api.base, before the upload host is taken from its URL.
        Screens.uploadToBackend();
        // The city set here is the location that the posting and location tests expect on screen
        // and on the posted moment.
        System.setProperty("simple.geo.province", "浙江省");
        System.setProperty("simple.geo.city", "杭州市");
        // The device's photo album: ten photos in DCIM, newest first.
        Screens.emptyMediaStore();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        for (int i = 0; i < 10; i++) {
            // dateAdded is 1000 - i: p0 gets 1000 and p9 gets 991.
            Screens.addPhoto(new File(dir, "p" + i + ".png"), Screens.PNG, 1000 - i);
        }
        // Gives recordings a microphone paced in real time, which is why record() waits on the
        // wall clock.
        Screens.silentMicrophone();
    }

    // ---- jobs ----

    @Test
    public void postTextPhotosVoiceTopicAndLocationShowsInFeed() throws Exception {
        // phone() gives a number not used before in this run, as loginNewUser requires.
        Activity main = Screens.loginNewUser(phone());
        PostMomentsActivity post = openPost(main);
        type(post, R.id.et_moment_content, "第一条情绪");
        pickPhotos(post, 2);
        // 3200 ms of recording: the screen shows it as 3s, and the posted moment's audio length is
        // expected to be 3, in whole seconds.
        record(post, 3200);
        assertEquals(View.VISIBLE, post.findViewById(R.id.rl_moment_voice).getVisibility());
        // tv_menu is the post button; on success the screen finishes and shows the toast checked
        // below.
        post.findViewById(R.id.tv_menu).performClick();
        // Up to 15 s; the failure message carries the latest toast, so a refusal shown by the
        // screen appears in the report.
        assertTrue("post did not finish; toast " + ShadowToast.getTextOfLatestToast(),
                Screens.waitFor(post::isFinishing, 15000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Reads the moment back from the backend's API, not from the screen, so what was stored is
        // what gets checked.
        Moment m = latestMoment();
        assertEquals("第一条情绪", m.content);
        assertEquals(2, m.images.size());
        assertNotNull(m.audio);
        assertEquals(3, m.audio.length);
        assertEquals("杭州市", m.location);
        // A topic is expected even though this test never picks one.
        assertNotNull(m.topic);
        // The feed may show the post only after the post screen finishes, so it gets up to 5 s;
        // the assertion below then reports a miss.
        Screens.waitFor(() -> findText(main.getWindow().getDecorView(), "第一条情绪") != null, 5000);
        assertNotNull("new moment not in the feed", findText(main.getWindow().getDecorView(), "第一条情绪"));
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        // Nothing is typed, picked or recorded, so the button starts disabled. performClick still
        // calls the click listener on a disabled view, so the toast comes from the screen's own
        // check.
        assertFalse(post.findViewById(R.id.tv_menu).isEnabled());
        post.findViewById(R.id.tv_menu).performClick();
        settle(200);
        assertEquals("说点什么吧~", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void textOver240CharactersIsRefused() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 240; i++) text.append('字');
        type(post, R.id.et_moment_content, text.toString());
        // At exactly 240 characters the counter reads 240/240 and the post button stays enabled.
        assertEquals("240/240", ((TextView) post.findViewById(R.id.tv_content_length)).getText().toString());
        assertTrue(post.findViewById(R.id.tv_menu).isEnabled());
        // Appending one more character makes 241: the counter then reads -1/240 and the button
        // turns off.
        type(post, R.id.et_moment_content, text + "多");
        assertEquals("-1/240", ((TextView) post.findViewById(R.id.tv_content_length)).getText().toString());
        assertFalse(post.findViewById(R.id.tv_menu).isEnabled());
    }

    @Test
    public void whitespaceOnlyTextIsRefused() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        type(post, R.id.et_moment_content, "  \n\t ");
        // Whitespace alone enables the button; only the click checks for real content, and the
        // screen stays open after the refusal toast.
        assertTrue(post.findViewById(R.id.tv_menu).isEnabled());
        post.findViewById(R.id.tv_menu).performClick();
        settle(200);
        assertEquals("情绪内容不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void chooseTopicFilterSelectAndSubmit() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        // The topic picker is started for a result with request code 1.
        post.findViewById(R.id.tv_moment_topic).performClick();
        ShadowActivity.IntentForResult asked = nextForResult(post);
        assertEquals(1, asked.requestCode);
        // Built and shown by hand; the post screen gets its result only through receiveResult
        // below.
        Activity topic = Screens.open(asked.intent);
        RecyclerView list = topic.findViewById(R.id.rcv_moments_topics);
        // The topics come from the backend; waits up to 5 s for at least three items in the
        // adapter.
        assertTrue("topics not loaded", Screens.waitFor(() -> list.getAdapter().getItemCount() >= 3, 5000));
        EditText field = topic.findViewById(R.id.et_moment_topic);
        // Typing a topic that is in the list marks that row: the loop below checks that only the
        // row reading #晚安 is selected.
        field.setText("晚安");
        // Rows are counted as laid-out children here, not adapter items, and the loop walks only
        // those.
        Screens.waitFor(() -> list.getChildCount() >= 3, 2000);
        View picked = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_recommend_topics);
            assertEquals(row.getText().toString().equals("#晚安"), row.isSelected());
            // Remembers the row of a second topic so that tapping it can replace the typed text.
            if (row.getText().toString().equals("#说说你的故事")) picked = list.getChildAt(i);
        }
        assertNotNull(picked);
        picked.performClick();
        // Rows show the topic with a leading #, while the field holds it without one.
        assertEquals("说说你的故事", field.getText().toString());

        // With blanks only, confirming is refused with a toast and the picker stays open.
        field.setText("   ");
        topic.findViewById(R.id.iv_confirm).performClick();
        assertEquals("话题不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(topic.isFinishing());

        // Tapping the row again refills the field, after which confirm finishes the picker with
        // RESULT_OK.
        picked.performClick();
        topic.findViewById(R.id.iv_confirm).performClick();
        assertTrue(topic.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(topic).getResultCode());
        // receiveResult looks up the request code the post screen used for asked.intent and
        // delivers the picker's result intent to its onActivityResult.
        shadowOf(post).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(topic).getResultIntent());
        assertEquals("说说你的故事", ((TextView) post.findViewById(R.id.tv_moment_topic)).getText().toString());
    }

    @Test
    public void previewAndRemoveChosenPhotos() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        // Three photos make four grid cells, the last being the add cell.
        pickPhotos(post, 3);
        RecyclerView grid = post.findViewById(R.id.recycler_moment_photo);
        // Tapping the second photo, at position 1, opens the preview for a result with request
        // code 3.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult asked = nextForResult(post);
        assertEquals(3, asked.requestCode);
        Activity preview = Screens.open(asked.intent);
        // The preview counts from 1: position 1 of three photos reads 2 / 3.
        assertEquals("2 / 3", ((TextView) preview.findViewById(R.id.tv_index)).getText().toString());
        // Deleting in the preview and going back returns a result that the post screen must apply
        // to its grid.
        preview.findViewById(R.id.iv_delete).performClick();
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());
        shadowOf(post).receiveResult(asked.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        settle(200);
        assertEquals(3, grid.getAdapter().getItemCount()); // two photos and the add cell
        // the delete mark on the grid removes one more
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        settle(200);
        // Position 0's own delete mark leaves one photo and the add cell, and one photo is still
        // enough to post.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(post.findViewById(R.id.tv_menu).isEnabled());
    }

    /** Photos picked in two goes, up to a full grid, then one deleted: the grid is told each cell. */
    @Test
    public void gridIsToldOfPickedPhotosAndTheAddCellAgain() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        RecyclerView grid = post.findViewById(R.id.recycler_moment_photo);
        RecyclerView.Adapter<?> cells = grid.getAdapter();
        int[] told = {cells.getItemCount()}; // the cells the grid has been told of
        // Counts cells only from the notifications the adapter sends. A change that skips the
        // range insert or remove notice leaves told[0] off from the real count, while onChanged
        // resets it to the real count.
        cells.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { told[0] = cells.getItemCount(); }
            @Override public void onItemRangeInserted(int start, int count) { told[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
        });
        // One photo and then two more: the grid goes from the add cell alone to three photos and
        // the add cell.
        pickPhotos(post, 1);
        pickPhotos(post, 2);
        assertEquals(4, told[0]); // three photos and the add cell
        // Six more reach nine photos; with the grid full the add cell is gone, so its removal must
        // be notified too.
        pickPhotos(post, 6);
        assertEquals(9, told[0]); // nine photos
        // Position 8 may not be laid out on a 640dp screen; scrolling and settling gives it a view
        // holder, which findViewHolderForAdapterPosition needs.
        grid.scrollToPosition(8);
        settle(100);
        // Deleting the ninth photo brings the add cell back at position 8.
        grid.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.iv_delete).performClick();
        settle(300);
        assertEquals(9, told[0]); // eight photos and the add cell
        // The test expects view type 1 for the add cell; albumCapsPhotosAtNine expects 0 at the
        // same position when it holds a photo.
        assertEquals(1, cells.getItemViewType(8));
    }

    @Test
    public void albumCapsPhotosAtNine() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        // Four photos put the add cell at position 4.
        pickPhotos(post, 4);
        RecyclerView grid = post.findViewById(R.id.recycler_moment_photo);
        grid.scrollToPosition(4);
        settle(100);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        ShadowActivity.IntentForResult asked = nextForResult(post);
        // The album is told how many more photos may be picked: 9 - 4 = 5.
        assertEquals(5, asked.intent.getIntExtra("max_select", 0));
        Activity album = Screens.open(asked.intent);
        RecyclerView images = Screens.list(album, "ImageAdapter");
        // Six ticks against a limit of five: the sixth is refused with the toast checked below.
        for (int i = 0; i < 6; i++) {
            images.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.selected_tag).performClick();
        }
        assertEquals("呀，选多了", ShadowToast.getTextOfLatestToast());
        album.findViewById(R.id.btn_confirm).performClick();
        shadowOf(post).receiveResult(asked.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        settle(200);
        // Five accepted plus four already there make nine photos, so the grid has no add cell and
        // position 8 is a photo cell of type 0.
        assertEquals(9, grid.getAdapter().getItemCount()); // nine photos, no add cell
        assertEquals(9, post.getPresenter().getPhotoSelector().getPhotoCount());
        assertEquals(0, grid.getAdapter().getItemViewType(8));
    }

    @Test
    public void recordPlayAndDeleteVoice() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        // 3200 ms recorded shows as 3s, and a voice alone is enough to post.
        record(post, 3200);
        assertEquals(View.VISIBLE, post.findViewById(R.id.rl_moment_voice).getVisibility());
        assertEquals("3s", ((TextView) post.findViewById(R.id.tv_moment_audio_duration)).getText().toString());
        assertTrue(post.findViewById(R.id.tv_menu).isEnabled());
        String path = post.getPresenter().getRecordFile().getAbsolutePath();
        // The recording is a real file with bytes in it, written while the microphone source fed
        // the recorder.
        assertTrue(new File(path).length() > 0);
        // ShadowMediaPlayer plays only data sources registered with MediaInfo: here 3000 ms long,
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        post.findViewById(R.id.fl_moment_voice).performClick();
        // Tapping the voice row starts playback in the app's MediaPlayerService; waits up to 3 s
        // for it to report playing.
        assertTrue("not playing", Screens.waitFor(() -> app.media.MediaPlayerService.Companion.getInstance().isPlaying(), 3000));
        assertTrue("playing but not prepared", app.media.MediaPlayerService.Companion.getInstance().isPrepared());
        // Deleting the voice hides its row, brings the record button back, removes the file and,
        // with nothing else to post, disables posting.
        post.findViewById(R.id.iv_delete_moment_voice).performClick();
        assertEquals(View.GONE, post.findViewById(R.id.rl_moment_voice).getVisibility());
        assertEquals(View.VISIBLE, post.findViewById(R.id.v_record_audio).getVisibility());
        assertFalse(new File(path).exists());
        assertFalse(post.findViewById(R.id.tv_menu).isEnabled());
    }

    /** The player fails halfway: the countdown stops and the voice's length is shown again. */
    @Test
    public void playbackErrorPutsBackTheVoiceLength() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        record(post, 3200);
        // A 3000 ms clip that reports MEDIA_ERROR_UNKNOWN 1500 ms in.
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(3000, 0);
        clip.scheduleErrorAtOffset(1500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(post.getPresenter().getRecordFile().getAbsolutePath()), clip);
        post.findViewById(R.id.fl_moment_voice).performClick();
        settle(1000);
        assertEquals("3s", ((TextView) post.findViewById(R.id.tv_moment_audio_duration)).getText().toString());
    }

    /**
     * Speech to text (iFlytek stand-in: no engine, so no words). Nothing in the app sets
     * SimpleApp.recordMode (0 = mp3 recorder), so the test sets mode 2 as a server setting would.
     */
    @Test
    public void speechModeRecordsThroughTheRecognizer() throws Exception {
        Activity main = Screens.loginNewUser(phone());
        // Set after login and before the post screen opens, on the app's single instance.
        SimpleApp.Companion.getInstance().setRecordMode(2);
        PostMomentsActivity post = openPost(main);
        record(post, 3200);
        assertEquals(View.VISIBLE, post.findViewById(R.id.rl_moment_voice).getVisibility());
        assertEquals("3s", ((TextView) post.findViewById(R.id.tv_moment_audio_duration)).getText().toString());
        // In this mode the voice is still kept as a file, with the same 3s length and posting
        // enabled.
        assertTrue(post.getPresenter().getRecordFile().exists());
        assertTrue(post.findViewById(R.id.tv_menu).isEnabled());
    }

    @Test
    public void tooShortRecordingIsRefused() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        // A 300 ms recording is refused with a toast: no voice row, the file deleted and posting
        // still off.
        record(post, 300);
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, post.findViewById(R.id.rl_moment_voice).getVisibility());
        assertFalse(post.getPresenter().getRecordFile().exists());
        assertFalse(post.findViewById(R.id.tv_menu).isEnabled());
    }

    @Test
    public void locationShownAndSwitchedOff() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        TextView where = post.findViewById(R.id.tv_moment_location);
        // Waits up to 3 s for the city set in setUp to show.
        assertTrue(Screens.waitFor(() -> "杭州市".contentEquals(where.getText()), 3000));
        // Removing the location hides its row, and the moment posted next must carry no location.
        post.findViewById(R.id.iv_delete_location).performClick();
        assertEquals(View.GONE, post.findViewById(R.id.ll_moment_location).getVisibility());
        // Text is needed so that the post is accepted without the location.
        type(post, R.id.et_moment_content, "不带位置");
        post.findViewById(R.id.tv_menu).performClick();
        assertTrue(Screens.waitFor(post::isFinishing, 10000));
        assertNull(latestMoment().location);
    }

    @Test
    public void leavingAsksFirst() throws Exception {
        PostMomentsActivity post = openPost(Screens.loginNewUser(phone()));
        // Typed text makes back ask before leaving.
        type(post, R.id.et_moment_content, "写了一半");
        post.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog and keeps the screen open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(50);
        assertFalse(dialog.isShowing());
        assertFalse(post.isFinishing());
        // A second back shows a new dialog, and its positive button finishes the screen.
        post.onBackPressed();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出此次编辑？", ((TextView) again.findViewById(android.R.id.message)).getText().toString());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
        assertTrue(post.isFinishing());
    }

    // ---- helpers ----

    private static String phone() {
        // 139 plus eight digits, e.g. a counter of 123457 gives 13900123457: 11 digits starting
        // with 1, as loginNewUser expects. The % 100000000 keeps the counter to eight digits.
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
    }

    private static PostMomentsActivity openPost(Activity main) throws Exception {
        // iv_live_create on the main screen starts the post screen; openNext checks that it was
        // the next activity started and builds it.
        main.findViewById(R.id.iv_live_create).performClick();
        return (PostMomentsActivity) Screens.openNext(main, PostMomentsActivity.class.getName());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        Screens.waitFor(() -> true, 0);
    }

    /** Taps the grid's add cell, ticks n photos in the album and confirms. */
    private static void pickPhotos(PostMomentsActivity post, int n) throws Exception {
        RecyclerView grid = post.findViewById(R.id.recycler_moment_photo);
        // The add cell is the grid's last item while fewer than nine photos are picked; with three
        // photos it sits at index 3.
        int add = grid.getAdapter().getItemCount() - 1;
        // Scrolls and settles so that cell has a view holder before it is clicked.
        grid.scrollToPosition(add);
        settle(100);
        grid.findViewHolderForAdapterPosition(add).itemView.performClick();
        ShadowActivity.IntentForResult asked = nextForResult(post);
        // The album is started for a result with request code 2; the preview uses 3 and the topic
        // picker 1.
        assertEquals(2, asked.requestCode);
        Activity album = Screens.open(asked.intent);
        // Waits until the album's ImageAdapter list shows its first row.
        RecyclerView images = Screens.list(album, "ImageAdapter");
        for (int i = 0; i < n; i++) {
            // Ticks the first n rows; each needs a view holder, so n is kept to rows already laid
            // out.
            images.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.selected_tag).performClick();
        }
        album.findViewById(R.id.btn_confirm).performClick();
        assertTrue(album.isFinishing());
        // Hands the album's result back to the post screen, which fills the grid; settle lets the
        // grid lay out.
        shadowOf(post).receiveResult(asked.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        settle(300);
    }

    /** Lets the main looper run, frame callbacks included (the clock moves on), for a while. */
    private static void settle(long millis) {
        // Ends by the wall clock but always takes at least one step. Each step moves the looper's
        // clock on by 20 ms, so the looper time passed can exceed millis when steps are quick.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Screens.waitFor(() -> true, 0);
        } while (System.currentTimeMillis() < end);
    }

    /** Taps the record button, waits, taps it again. */
    private static void record(PostMomentsActivity post, long millis) {
        View button = post.findViewById(R.id.v_record_audio);
        // The first tap starts recording and the second stops it.
        button.performClick();
        long end = System.currentTimeMillis() + millis;
        // Waits on the wall clock because the microphone source sleeps in real time; the timeout
        // of millis + 1000 leaves room so the wait ends on the condition.
        Screens.waitFor(() -> System.currentTimeMillis() >= end, millis + 1000);
        button.performClick();
        // Gives the screen 500 ms to show the voice row or the refusal toast.
        settle(500);
    }

    private static Moment latestMoment() {
        // start 0 and featured 1 are passed as they stand; the moment just posted is expected
        // first in the answer.
        java.util.Map<String, Integer> q = new java.util.HashMap<>();
        q.put("start", 0);
        q.put("featured", 1);
        // blockingFirst waits on this thread for the API's first answer.
        return ApiClient.INSTANCE.getApiService().getMoments(q).blockingFirst().moments.get(0);
    }

    private static TextView findText(View root, String text) {
        // Breadth first, so the TextView containing the text that lies nearest the root wins; null
        // when none does.
        for (View v : Screens.all(root)) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        }
        return null;
    }
}

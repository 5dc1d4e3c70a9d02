/*
 * Drives moment detail, the likers list, the topic feed and the moments message box through the
 * app's screens, while other users act through the HTTP API with Screens.call. Each test logs a
 * new user in with FeedJobsTest.login, refreshes the feed, taps into a screen, then polls with
 * waitFor until the list or the server's state matches. comment and commentAttitude talk to the
 * API directly; row, text and commentRow first lay a RecyclerView out on a 1080x20000 area so
 * every row has a view holder before it is read. Pictures are checked by colour: png makes
 * one-colour images, shown reads a view's middle pixel and assertWord wants more than one opaque
 * colour.
 */
package me.zennerel.simple.moments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.moments.post.MomentsDetailPresenter;
import me.zennerel.simple.R;
import me.zennerel.simple.Screens;
import me.zennerel.simple.SimpleApp;
import me.zennerel.simple.main.activity.MainActivity;
import me.zennerel.simple.moments.activity.MomentsDeliveryActivity;
import me.zennerel.simple.moments.activity.MomentsDetailActivity;
import me.zennerel.simple.moments.activity.MomentsLikeListActivity;
import me.zennerel.simple.moments.activity.MomentsTopicActivity;
import me.zennerel.simple.moments.model.Comment;
import me.zennerel.simple.moments.widget.SwipePreRefreshTableView;

import static me.zennerel.simple.Screens.assertStarted;
import static me.zennerel.simple.Screens.call;
import static me.zennerel.simple.Screens.idle;
import static me.zennerel.simple.Screens.otherUser;
import static me.zennerel.simple.Screens.postMoment;
import static me.zennerel.simple.Screens.upload;
import static me.zennerel.simple.Screens.waitFor;
import static me.zennerel.simple.moments.FeedJobsTest.chooseDialogItem;
import static me.zennerel.simple.moments.FeedJobsTest.indexOf;
import static me.zennerel.simple.moments.FeedJobsTest.login;
import static me.zennerel.simple.moments.FeedJobsTest.scrolled;
import static me.zennerel.simple.moments.FeedJobsTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moment detail, likers list, topic feed and the moments message box, each job driven
 * from the app's start: a new user logs in through the app's own screens; other users act through
 * the backend stand-in's API, as they would from their own phones.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * Used only to build topic names; starting from nanoTime gives each run a different first
     * name.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000) + 500000);

    @Before
    public void setUp() throws Exception {
        Screens.backend();
    }

    // ------------------------------------------------------------------ moment detail

    @Test
    public void detailLoadsTheMomentAndPagesItsComments() throws Exception {
        String other = otherUser();
        String id = postMoment(other, "{\"content\":\"many comments\"}");
        // Comments c0 (oldest) to c24 (newest). The detail loads 20, newest first, so index 0 is
        // "c24"; reaching the end loads the other 5, leaving "c0" at index 24.
        for (int i = 0; i < 25; i++) comment(other, id, "c" + i, null);
        MainActivity main = login();
        MomentsDetailActivity detail = openDetail(main, id);
        MomentsDetailPresenter p = detail.getPresenter();
        assertEquals(id, p.getMoment().momentId);
        assertEquals(20, comments(detail).size());
        assertEquals("c24", comments(detail).get(0).content);
        RecyclerView list = detail.findViewById(R.id.rcv_emotion_comment);
        // Scrolls to the last row and idles; scrolled(list) then reports the scroll so the list
        // asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        scrolled(list);
        assertTrue("second page", waitFor(() -> comments(detail).size() == 25));
        assertEquals("c0", comments(detail).get(24).content);
    }

    @Test
    public void commentAndReplyToAComment() throws Exception {
        String other = otherUser();
        String id = postMoment(other, "{\"content\":\"talk to me\"}");
        String parent = comment(other, id, "first words", null);
        MainActivity main = login();
        MomentsDetailActivity detail = openDetail(main, id);

        ((EditText) detail.findViewById(R.id.et_text_reply)).setText("hello there");
        // A send with no comment tapped posts a plain comment; the list then holds the other
        // user's comment and this one.
        detail.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> comments(detail).size() == 2));

        // Tapping a comment row turns the input into a reply to that comment, which its hint
        // shows; the next send posts a reply to parent.
        commentRow(detail, parent).performClick();
        assertTrue(((EditText) detail.findViewById(R.id.et_text_reply)).getHint().toString().startsWith("回复"));
        ((EditText) detail.findViewById(R.id.et_text_reply)).setText("a reply");
        detail.findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(() -> comments(detail).size() == 3));

        // The server lists newest first: the reply at 0, naming parent in parent.commentId.
        JsonArray server = call("GET", "v1/moments/" + id + "/comments", other, null).getAsJsonObject()
                .getAsJsonArray("comments");
        JsonObject reply = server.get(0).getAsJsonObject();
        assertEquals("a reply", reply.get("content").getAsString());
        assertEquals("the reply names its parent", parent,
                reply.getAsJsonObject("parent").get("commentId").getAsString());
        JsonObject plain = server.get(1).getAsJsonObject();
        assertEquals("hello there", plain.get("content").getAsString());
        // The plain comment's parent may be absent or JSON null; both count as none.
        assertTrue(plain.get("parent") == null || plain.get("parent").isJsonNull());
    }

    @Test
    public void commentWithVoiceFromTheDetail() throws Exception {
        Screens.uploadToBackend();
        Screens.silentMicrophone();
        String other = otherUser();
        String id = postMoment(other, "{\"content\":\"say it aloud\"}");
        MainActivity main = login();
        MomentsDetailActivity detail = openDetail(main, id);
        // Switches the input from text to hold-to-talk.
        detail.findViewById(R.id.iv_voice_or_text).performClick();
        // Hold to talk: a long press starts the take, the release ends it.
        View hold = detail.findViewById(R.id.tv_record_audio);
        // The same down time goes into both events so the DOWN and the UP form one gesture.
        long down = android.os.SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling the main looper past the long-press timeout lets the long press fire, which
        // starts the take.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                android.view.ViewConfiguration.getLongPressTimeout() + 100));
        // Then 2.5 s of real time pass before the UP ends the take, so the duration label must
        // read one digit from 2 to 9 followed by "s".
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() >= end, 4000);
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        TextView duration = detail.findViewById(R.id.tv_post_moment_audio_duration);
        assertTrue("recording ends; toast " + ShadowToast.getTextOfLatestToast(),
                waitFor(() -> duration.getText().toString().matches("[2-9]s")));
        // The mp3 recorder (the app's default mode) encodes as the device reports its position;
        // Robolectric's AudioRecord reports none, so the take is encoded once it stops; its encoder
        // thread ends once the file is whole.
        java.lang.reflect.Field take = detail.getPresenter().getClass().getDeclaredField("recordFile");
        // recordFile is read from the presenter by reflection; send is tapped only once that file
        // is non-empty and no Mp3EncodeThread is still alive, polled for up to 30 s.
        take.setAccessible(true);
        assertTrue("take encoded", waitFor(() -> {
            try {
                return ((java.io.File) take.get(detail.getPresenter())).length() > 0 && Thread.getAllStackTraces()
                        .keySet().stream().noneMatch(t -> t instanceof app.speech.recognition.Mp3EncodeThread);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 30000));
        detail.findViewById(R.id.tv_send).performClick();
        assertTrue("no comment; toast " + ShadowToast.getTextOfLatestToast(),
                waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // The new comment is first in the server's list and must carry an audio object.
        JsonObject posted = call("GET", "v1/moments/" + id + "/comments", other, null).getAsJsonObject()
                .getAsJsonArray("comments").get(0).getAsJsonObject();
        assertTrue("comment has audio: " + posted, posted.has("audio") && posted.get("audio").isJsonObject());
    }

    @Test
    public void deleteMyOwnComment() throws Exception {
        String other = otherUser();
        String id = postMoment(other, "{\"content\":\"say and unsay\"}");
        MainActivity main = login();
        // The comment is posted with the app's own token, so it belongs to the logged-in user and
        // its menu's first item deletes it.
        String mine = comment(SimpleApp.instance.getAccessToken(), id, "oops", null);
        MomentsDetailActivity detail = openDetail(main, id);
        commentRow(detail, mine).findViewById(R.id.iv_comment_more).performClick();
        chooseDialogItem(0); // 删除回复
        assertTrue(waitFor(() -> comments(detail).isEmpty()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Checked on the server too: the moment must report no comments.
        assertEquals(0, call("GET", "v1/moments/" + id + "/comments", other, null).getAsJsonObject()
                .getAsJsonArray("comments").size());
    }

    @Test
    public void dissAComment() throws Exception {
        String other = otherUser();
        String id = postMoment(other, "{\"content\":\"diss my comment\"}");
        String theirs = comment(other, id, "bad take", null);
        MainActivity main = login();
        MomentsDetailActivity detail = openDetail(main, id);
        commentRow(detail, theirs).findViewById(R.id.iv_comment_more).performClick();
        chooseDialogItem(0); // Diss
        // Choosing diss shows a dialog fragment tagged "commentFragment" holding the list of
        // reasons.
        Fragment dialog = detail.getSupportFragmentManager().findFragmentByTag("commentFragment");
        assertNotNull("diss reasons", dialog);
        RecyclerView reasons = dialog.getView().findViewById(R.id.rcl_greeting_diss);
        // The reasons list is laid out on a 1000x3000 area so its first reason has a holder to
        // tap.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 3000);
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The server marks a diss as attitude 2; the app's own list is then polled for the same
        // value.
        assertTrue(waitFor(() -> commentAttitude(id, theirs) == 2));
        // The server has it before the app's answer is handled on the main thread.
        assertTrue(waitFor(() -> comments(detail).get(0).attitude == 2));
        // A second diss on the same comment is refused with a toast instead of another dialog.
        commentRow(detail, theirs).findViewById(R.id.iv_comment_more).performClick();
        chooseDialogItem(0);
        assertEquals("你已经Diss过TA了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeAndUnlikeAComment() throws Exception {
        String other = otherUser();
        String id = postMoment(other, "{\"content\":\"like my comment\"}");
        String theirs = comment(other, id, "good take", null);
        MainActivity main = login();
        MomentsDetailActivity detail = openDetail(main, id);
        View like = commentRow(detail, theirs).findViewById(R.id.iv_comment_like);
        // A like sets attitude 1 on the server and the count label to "1"; the second tap sets
        // attitude back to 0 and empties the label.
        like.performClick();
        assertTrue(waitFor(() -> commentAttitude(id, theirs) == 1));
        assertEquals("1", ((TextView) commentRow(detail, theirs).findViewById(R.id.tv_comment_like_num)).getText().toString());
        // 1100 ms keeps the second tap outside that second.
        waitFor(() -> false, 1100); // one tap a second
        commentRow(detail, theirs).findViewById(R.id.iv_comment_like).performClick();
        assertTrue(waitFor(() -> commentAttitude(id, theirs) == 0));
        assertEquals("", ((TextView) commentRow(detail, theirs).findViewById(R.id.tv_comment_like_num)).getText().toString());
    }

    @Test
    public void deleteMyOwnMomentFromItsDetail() throws Exception {
        MainActivity main = login();
        String id = postMoment(SimpleApp.instance.getAccessToken(), "{\"content\":\"gone soon\"}");
        MomentsDetailActivity detail = openDetail(main, id);
        // The intent is kept before the deletion, since the result has to reach main with the
        // intent that started the detail.
        Intent detailIntent = detail.getIntent();
        RecyclerView list = detail.findViewById(R.id.rcv_emotion_comment);
        layout(list);
        // Row 0 of the detail list is the moment itself; the first item of its menu deletes it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_more).performClick();
        chooseDialogItem(0); // 删除情绪
        assertTrue(waitFor(detail::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        int position = shadowOf(detail).getResultIntent().getIntExtra("position", -1);
        // The result carries the moment's position in the feed, 0 here.
        assertEquals(0, position);
        // the system hands the result to the screen that started the detail
        shadowOf(main).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        idle();
        // Once main has the result, the moment is gone from its feed: indexOf gives -1.
        assertEquals(-1, indexOf(main, id));
    }

    // ------------------------------------------------------------------ likers list

    @Test
    public void likersListLoadsPagesAndOpensALikersProfile() throws Exception {
        MainActivity main = login();
        String token = SimpleApp.instance.getAccessToken();
        String id = postMoment(token, "{\"content\":\"like me all\"}");
        // One otherUser() token per like, 22 likes in all.
        for (int i = 0; i < 22; i++) call("POST", "v1/moments/" + id + "/like", otherUser(), null);
        // Refreshing the feed gives the moment's row its likers so the row can be tapped.
        table(main).refreshListener.onRefresh();
        View row = FeedJobsTest.row(main, id);
        row.findViewById(R.id.rl_likers_container).performClick();
        MomentsLikeListActivity likers = (MomentsLikeListActivity) Screens.openNext(main,
                "me.zennerel.simple.moments.activity.MomentsLikeListActivity");
        SwipePreRefreshTableView table = likers.findViewById(R.id.rcv_moments_like);
        RecyclerView.Adapter<?> adapter = table.getRecyclerView().getAdapter();
        // Likers come 20 to a page: at least 20 first, 22 after load more, and back to 20 after a
        // refresh.
        assertTrue("first page", waitFor(() -> adapter.getItemCount() >= 20));
        table.loadMoreListener.onLoadMore();
        assertTrue("second page", waitFor(() -> count(likers) == 22));
        table.refreshListener.onRefresh();
        assertTrue(waitFor(() -> count(likers) == 20));
        layout(table.getRecyclerView());
        table.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // A liker's row opens UserInfoActivity with a positive tuid.
        Intent profile = assertStarted("me.zennerel.simple.userinfo.activity.UserInfoActivity");
        assertTrue(profile.getIntExtra("tuid", -1) > 0);
    }

    // ------------------------------------------------------------------ topic feed

    @Test
    public void topicFeedPagesAndPostsIntoTheTopic() throws Exception {
        String other = otherUser();
        String topic = "topic" + PHONES.incrementAndGet();
        String last = null;
        for (int i = 0; i < 12; i++) {
            // Twelve moments in one topic; last is the newest and is reached through the feed.
            last = postMoment(other, "{\"content\":\"in topic " + i + "\",\"topic\":{\"content\":\"" + topic + "\"}}");
        }
        MainActivity main = login();
        table(main).refreshListener.onRefresh();
        View row = FeedJobsTest.row(main, last);
        row.findViewById(R.id.tv_moment_topic).performClick();
        MomentsTopicActivity topicScreen = (MomentsTopicActivity) Screens.openNext(main,
                "me.zennerel.simple.moments.activity.MomentsTopicActivity");
        SwipePreRefreshTableView table = topicScreen.findViewById(R.id.table_view_feed);
        // Topic pages hold 10: 10 first, 12 after load more, 10 again after a refresh.
        assertTrue("first page", waitFor(() -> table.getRecyclerView().getAdapter() != null
                && table.adapter.dataSize() == 10));
        table.loadMoreListener.onLoadMore();
        assertTrue("second page", waitFor(() -> table.adapter.dataSize() == 12));
        table.refreshListener.onRefresh();
        assertTrue("refreshed", waitFor(() -> table.adapter.dataSize() == 10));

        // Publishing from the topic screen starts PostMomentsActivity with the topic's text and a
        // positive topic id.
        shadowOf(topicScreen).clickMenuItem(R.id.action_publish);
        Intent postIntent = assertStarted("me.zennerel.simple.moments.activity.PostMomentsActivity");
        assertEquals(topic, postIntent.getStringExtra("moments_topic_content"));
        assertTrue(postIntent.getIntExtra("moments_topic_id", 0) > 0);
    }

    // ------------------------------------------------------- pictures and placeholders

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosAvatarsAndPlaceholdersShowAndButtonsCarryWords() throws Exception {
        String pictured = otherUser();
        byte[] red = png(Color.RED);
        // The user's id from oauth/me is needed to set their profile photos, which then serve as
        // their avatar.
        int id = call("GET", "oauth/me", pictured, null).getAsJsonObject().get("userId").getAsInt();
        call("POST", "v1/users/" + id, pictured, "{\"photos\":[\"" + upload(pictured, 1, red) + "\"]}");
        String photos = postMoment(pictured, "{\"content\":\"two photos\",\"images\":[\""
                + upload(pictured, 1, red) + "\",\"" + upload(pictured, 1, red) + "\"]}");
        MainActivity main = login();
        String mine = postMoment(SimpleApp.instance.getAccessToken(), "{\"content\":\"who likes it\"}");
        call("POST", "v1/moments/" + mine + "/like", pictured, null);
        // A second liker with no photos, whose avatar is the placeholder.
        call("POST", "v1/moments/" + mine + "/like", otherUser(), null); // no avatar
        table(main).refreshListener.onRefresh();
        // The looked-up row is not used; the lookup waits until the refreshed page holds it, so
        // the rows read below come from that page.
        FeedJobsTest.row(main, mine); // the refreshed page

        // The feed row loads its author's avatar and photos as sized styles of their URLs.
        View row = FeedJobsTest.row(main, photos);
        RecyclerView grid = (RecyclerView) ((android.view.ViewGroup) row.findViewById(R.id.giv_moment_images)).getChildAt(0);
        layout(grid);
        // The author's avatar and both photos must show red at their middle pixel; waitFor covers
        // the time images take to load.
        assertTrue("avatar and photos shown", waitFor(() -> shown(row.findViewById(R.id.iv_avatar)) == Color.RED
                && shown(grid.getChildAt(0).findViewById(R.id.iv_image)) == Color.RED
                && shown(grid.getChildAt(1).findViewById(R.id.iv_image)) == Color.RED));
        // The create, message box and more buttons must each be a bitmap with a word on it.
        assertWord(((android.widget.ImageView) main.findViewById(R.id.iv_live_create)).getDrawable());
        assertWord(((android.widget.ImageView) main.findViewById(R.id.iv_publish_moments)).getDrawable());
        assertWord(((android.widget.ImageView) row.findViewById(R.id.iv_item_more)).getDrawable());

        // The likers list and the message box show the avatar, and the placeholder for a user with none.
        int placeholder = android.graphics.BitmapFactory.decodeResource(main.getResources(),
                R.drawable.bg_default_image).getPixel(0, 0);
        // The placeholder colour is the first pixel of bg_default_image; tapping the likers area
        // of the user's own moment opens the likers list.
        FeedJobsTest.row(main, mine).findViewById(R.id.rl_likers_container).performClick();
        MomentsLikeListActivity likers = (MomentsLikeListActivity) Screens.openNext(main,
                "me.zennerel.simple.moments.activity.MomentsLikeListActivity");
        RecyclerView likerList = ((SwipePreRefreshTableView) likers.findViewById(R.id.rcv_moments_like)).getRecyclerView();
        // The two likers show one red avatar and one placeholder; a set compare ignores their
        // order.
        assertTrue("likers' avatars", waitFor(() -> count(likers) == 2 && avatars(likerList).equals(
                new java.util.HashSet<>(java.util.Arrays.asList(Color.RED, placeholder)))));
        assertWord(((android.support.v7.widget.Toolbar) likers.findViewById(R.id.toolbar)).getNavigationIcon());
        // The two likes arrive as two unread messages; the box then shows them and the load-all
        // row, 3 items, with the same two avatar colours.
        MomentsDeliveryActivity box = openBox(main, 2);
        RecyclerView messages = box.findViewById(R.id.rlv_emotion_delivery);
        assertTrue("senders' avatars", waitFor(() -> messages(messages) == 3 && avatars(messages).equals(
                new java.util.HashSet<>(java.util.Arrays.asList(Color.RED, placeholder)))));

        // Tapping the second photo starts ImagePagerActivity; its save button must also carry a
        // word.
        grid.getChildAt(1).performClick();
        Activity pager = Screens.open(assertStarted("me.zennerel.simple.core.common.activity.ImagePagerActivity"));
        assertWord(((android.widget.ImageView) pager.findViewById(R.id.iv_save_image)).getDrawable());
    }

    // ------------------------------------------------------------------ message box

    @Test
    public void messageBoxOpensAMessagesMomentAndItsSender() throws Exception {
        MainActivity main = login();
        String id = postMoment(SimpleApp.instance.getAccessToken(), "{\"content\":\"tell me\"}");
        String other = otherUser();
        // One like and one comment make two unread messages.
        call("POST", "v1/moments/" + id + "/like", other, null);
        comment(other, id, "nice one", null);
        MomentsDeliveryActivity box = openBox(main, 2);
        RecyclerView list = box.findViewById(R.id.rlv_emotion_delivery);
        assertTrue("two messages and the load-all row", waitFor(() -> messages(list) == 3));
        // Newest first: the comment above the like.
        assertEquals("nice one", text(list, 0));
        assertEquals("like", text(list, 1));
        row(list, 0).performClick();
        Intent detail = assertStarted("me.zennerel.simple.moments.activity.MomentsDetailActivity");
        // The started detail gets the moment id under "moments_photo_path" and a comment id; the
        // tapped row's unread hint is then hidden.
        assertEquals(id, detail.getStringExtra("moments_photo_path"));
        assertNotNull(detail.getStringExtra("moments_comment_id"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.unread_hint).getVisibility());
        row(list, 0).findViewById(R.id.iv_avatar).performClick();
        Intent profile = assertStarted("me.zennerel.simple.userinfo.activity.UserInfoActivity");
        // A tap on the sender's avatar opens their profile with from set to "message_box".
        assertEquals("message_box", profile.getStringExtra("from"));
    }

    @Test
    public void messageBoxListsUnreadFirstThenTheReadOnesOnLoadAll() throws Exception {
        MainActivity main = login();
        String id = postMoment(SimpleApp.instance.getAccessToken(), "{\"content\":\"read me\"}");
        String other = otherUser();
        comment(other, id, "old", null);
        MomentsDeliveryActivity box = openBox(main, 1);
        RecyclerView list = box.findViewById(R.id.rlv_emotion_delivery);
        assertTrue(waitFor(() -> messages(list) == 2));
        box.findViewById(R.id.ll_navigation).performClick(); // back marks them read
        assertTrue(box.isFinishing());

        comment(other, id, "new", null);
        // Only the new comment is unread, so the box shows it and the load-all row.
        MomentsDeliveryActivity again = openBox(main, 1);
        RecyclerView list2 = again.findViewById(R.id.rlv_emotion_delivery);
        assertTrue("the unread one and the load-all row", waitFor(() -> messages(list2) == 2));
        assertEquals("new", text(list2, 0));
        row(list2, 1).performClick(); // load all
        // Load all replaces that row with the read message, "old", under "new", keeping the count
        // at 2.
        assertTrue("the read one below", waitFor(() -> messages(list2) == 2 && "old".equals(text(list2, 1))));
        assertEquals("new", text(list2, 0));
    }

    @Test
    public void messageBoxListsOnlyMomentMessages() throws Exception {
        MainActivity main = login();
        String id = postMoment(SimpleApp.instance.getAccessToken(), "{\"content\":\"only moments\"}");
        comment(otherUser(), id, "kept", null);
        // Waiting for the hint makes sure the comment's message is in before the extra ones, so 3
        // unread follow: the comment and the two injected.
        waitForHint(main);
        // another kind of message, and one with empty data
        long now = System.currentTimeMillis() / 1000;
        // Two more messages to the current user on conversation "4": one whose JSON has msgType
        // 11, and one with no bytes; neither may show in the box.
        com.tencent.TIMManager.deliverNewMessages(String.valueOf(SimpleApp.instance.getCurrentUserId()), java.util.Arrays.asList(
                new com.tencent.TIMManager.IncomingMessage("4",
                        "{\"msgType\":11,\"actionType\":1}".getBytes(StandardCharsets.UTF_8), now),
                new com.tencent.TIMManager.IncomingMessage("4", new byte[0], now)));
        idle();
        MomentsDeliveryActivity box = openBox(main, 3);
        RecyclerView list = box.findViewById(R.id.rlv_emotion_delivery);
        // Waits for a row and for the refresh to end, then idles so every row is bound before
        // counting.
        assertTrue(waitFor(() -> messages(list) >= 1 && !((android.support.v4.widget.SwipeRefreshLayout)
                box.findViewById(R.id.swipe_table_layout)).isRefreshing()));
        idle();
        assertEquals("kept", text(list, 0));
        // Only "kept" and the load-all row remain.
        assertEquals("the kept one and the load-all row", 2, messages(list));
    }

    @Test
    public void messageBoxShowsNewLiveMessagesDeletesOneAndClearsAll() throws Exception {
        MainActivity main = login();
        String id = postMoment(SimpleApp.instance.getAccessToken(), "{\"content\":\"live\"}");
        String other = otherUser();
        comment(other, id, "one", null);
        MomentsDeliveryActivity box = openBox(main, 1);
        RecyclerView list = box.findViewById(R.id.rlv_emotion_delivery);
        assertTrue(waitFor(() -> messages(list) == 2));
        // These two arrive while the box is open, so they are announced by the banner rather than
        // added at once.
        comment(other, id, "two", null);
        comment(other, id, "three", null);
        TextView banner = box.findViewById(R.id.tv_top_notification);
        // The banner must count 2; up to 15 s for the messages to arrive.
        assertTrue("banner", waitFor(() -> banner.getVisibility() == View.VISIBLE
                && banner.getText().toString().contains("2"), 15000));
        assertEquals("来了2条新消息，点击查看 >>", banner.getText().toString());
        // Tapping the banner adds them on top: 4 items, "three" first.
        banner.performClick();
        assertTrue(waitFor(() -> messages(list) == 4));
        assertEquals("three", text(list, 0));

        // A long press opens a menu whose first item deletes the row; "two" then moves to the top.
        row(list, 0).performLongClick();
        chooseDialogItem(0); // 删除
        assertTrue(waitFor(() -> messages(list) == 3));
        assertEquals("two", text(list, 0));

        // Settings and the dialog's positive button clear everything, leaving no rows and the
        // empty text shown.
        box.findViewById(R.id.tv_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(waitFor(() -> messages(list) == 0));
        assertEquals(View.VISIBLE, box.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void messageBoxPagesItsUnreadMessages() throws Exception {
        MainActivity main = login();
        String id = postMoment(SimpleApp.instance.getAccessToken(), "{\"content\":\"busy\"}");
        String other = otherUser();
        // 14 unread comments, "m0" the oldest.
        for (int i = 0; i < 14; i++) comment(other, id, "m" + i, null);
        MomentsDeliveryActivity box = openBox(main, 14);
        RecyclerView list = box.findViewById(R.id.rlv_emotion_delivery);
        // The unread list starts with a page of 10.
        assertTrue("unread first page", waitFor(() -> messages(list) == 10));
        layout(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        scrolled(list);
        // Reaching the end brings the other 4 and the load-all row, 15 items, with "m0" at 13 just
        // above that row.
        assertTrue("the rest and the load-all row", waitFor(() -> messages(list) == 15));
        assertEquals("m0", text(list, 13));
    }

    // ------------------------------------------------------------------------------ helpers

    /** The feed row's comment count opens the detail screen, as a tap would. */
    private static MomentsDetailActivity openDetail(MainActivity main, String id) throws Exception {
        // Refreshes the feed first so a moment posted after login has a row; the comment count on
        // that row starts the detail.
        table(main).refreshListener.onRefresh();
        FeedJobsTest.row(main, id).findViewById(R.id.tv_comment).performClick();
        Intent intent = assertStarted("me.zennerel.simple.moments.activity.MomentsDetailActivity");
        MomentsDetailActivity detail = (MomentsDetailActivity) Screens.open(intent);
        android.support.v4.widget.SwipeRefreshLayout swipe = detail.findViewById(R.id.swipe_table_layout);
        // Waits until the presenter has the moment and the refresh has ended, then idles and lays
        // the comment list out so rows can be found.
        assertTrue("moment and comments loaded", waitFor(() -> detail.getPresenter().getMoment() != null
                && !swipe.isRefreshing()));
        idle();
        layout(detail.findViewById(R.id.rcv_emotion_comment));
        return detail;
    }

    /** Waits until the IM has the user's unread messages, then taps the box on the main screen. */
    private static MomentsDeliveryActivity openBox(MainActivity main, int unread) throws Exception {
        // Polls the unread count of C2C conversation "4" for up to 15 s until it equals unread, so
        // the box opens with every expected message, then taps iv_publish_moments on the moments
        // tab.
        assertTrue("messages fetched", waitFor(() -> com.tencent.TIMManager.getInstance().getConversation(
                com.tencent.TIMConversationType.C2C, "4").getUnreadMessageNum() == unread, 15000));
        main.getTabMomentsFragment().getView().findViewById(R.id.iv_publish_moments).performClick();
        Intent intent = assertStarted("me.zennerel.simple.moments.activity.MomentsDeliveryActivity");
        return (MomentsDeliveryActivity) Screens.open(intent);
    }

    private static void waitForHint(MainActivity main) {
        // The hint on the moments tab becomes visible once a new message is in; up to 15 s.
        View hint = main.getTabMomentsFragment().getView().findViewById(R.id.iv_new_mesg_hint);
        assertTrue("new message hint", waitFor(() -> hint.getVisibility() == View.VISIBLE, 15000));
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out first so the row at position has a holder.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position) {
        // Reads tv_comment_content, the text of a message-box row.
        return ((TextView) row(list, position).findViewById(R.id.tv_comment_content)).getText().toString();
    }

    private static List<Comment> comments(MomentsDetailActivity detail) {
        // The presenter's data list, so its size counts loaded comments whether or not their rows
        // are laid out.
        return detail.getPresenter().getAdapter().getCommentsAdapter().getCommentList();
    }

    private static View commentRow(MomentsDetailActivity detail, String commentId) {
        // The comments sit in a RecyclerView nested inside a row of the outer list; the last child
        // holding rcv_moment_comment is used.
        RecyclerView outer = detail.findViewById(R.id.rcv_emotion_comment);
        layout(outer);
        RecyclerView inner = null;
        for (int i = 0; i < outer.getChildCount(); i++) {
            View found = outer.getChildAt(i).findViewById(R.id.rcv_moment_comment);
            if (found != null) inner = (RecyclerView) found;
        }
        assertNotNull("comment list", inner);
        layout(inner);
        List<Comment> list = comments(detail);
        // A comment's index in the data list is its adapter position in the inner list; an id not
        // loaded fails with an AssertionError.
        for (int i = 0; i < list.size(); i++) {
            if (commentId.equals(list.get(i).commentId)) return inner.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no comment " + commentId);
    }

    /** Lays all rows out on a tall list; again after the rows' images have come (they may ask the window for a layout). */
    private static void layout(RecyclerView list) {
        for (int pass = 0; pass < 2; pass++) {
            if (pass > 0) idle();
            // Exact 1080x20000 specs leave room for every row the tests use, so their holders
            // exist afterwards.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
        }
    }

    /** An opaque 8x8 PNG of one colour. */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The colour at the middle of the image the view shows, 0 for none. */
    private static int shown(View view) {
        Drawable d = ((android.widget.ImageView) view).getDrawable();
        // A drawable that is not a bitmap gives 0, which never equals the colours the tests wait
        // for, so waitFor keeps polling.
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The colours the rows' avatars show. */
    private static java.util.Set<Integer> avatars(RecyclerView list) {
        layout(list);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        // Only children already laid out are read; rows without iv_avatar, such as the load-all
        // row, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View avatar = list.getChildAt(i).findViewById(R.id.iv_avatar);
            if (avatar != null) colours.add(shown(avatar));
        }
        return colours;
    }

    /** A button's picture carries a word: a bitmap with more than one opaque colour. */
    private static void assertWord(Drawable d) {
        assertTrue("a bitmap, not a shape: " + d, d instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                // Only fully opaque pixels count, so a one-colour shape with soft edges still
                // counts as one colour.
                if (Color.alpha(b.getPixel(x, y)) == 255) colours.add(b.getPixel(x, y));
            }
        }
        assertTrue("a word on the shape", colours.size() > 1);
    }

    private static int messages(RecyclerView list) {
        // The count includes the load-all row where the list shows one.
        return list.getAdapter().getItemCount();
    }

    private static int count(MomentsLikeListActivity likers) {
        // dataSize counts likers loaded, leaving out any extra rows the adapter may show.
        return ((SwipePreRefreshTableView) likers.findViewById(R.id.rcv_moments_like)).adapter.dataSize();
    }

    // ---------------------------------------------- other users, through the stand-in's API

    private static String comment(String token, String momentId, String text, String parent) throws IOException {
        // Posts with the given token; a non-null parent adds its commentId, making a reply. The
        // text goes into the JSON as it is, and the new comment's id is read from the response.
        return call("POST", "v1/moments/" + momentId + "/comments", token, "{\"content\":\"" + text + "\""
                + (parent == null ? "" : ",\"commentId\":\"" + parent + "\"") + "}")
                .getAsJsonObject().get("commentId").getAsString();
    }

    /**
     * Reads as the logged-in user and returns the comment's attitude: 1 after a like, 2 after a
     * diss, 0 with neither in these tests. A failed call or a missing comment gives -1, which
     * matches none of these, so the waitFor loops keep polling.
     */
    private static int commentAttitude(String momentId, String commentId) {
        try {
            for (JsonElement c : call("GET", "v1/moments/" + momentId + "/comments",
                    SimpleApp.instance.getAccessToken(), null).getAsJsonObject().getAsJsonArray("comments")) {
                if (commentId.equals(c.getAsJsonObject().get("commentId").getAsString())) {
                    return c.getAsJsonObject().get("attitude").getAsInt();
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return -1;
    }

}

/*
 * Robolectric tests that drive the app's own-profile tab, other users' profile pages, the
 * edit-profile flow with its nickname, motto and tag sub-screens, and the report screen. Each test
 * logs in a fresh user under a unique phone number and opens screens through the Screens helpers.
 * It then clicks views and checks texts, started intents, toasts and activity results. A child
 * screen's result reaches its parent only through deliver, which hands it back by hand. The main
 * looper is drained with idle after clicks whose work is posted, so checks see the settled UI.
 */
package me.zennerel.simple.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import me.zennerel.simple.R;
import me.zennerel.simple.Screens;
import me.zennerel.simple.SimpleApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, a user's profile, edit profile, nickname, motto, tags and reporting a user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Added to each timestamp so two numbers drawn within the same microsecond still differ; being
     * static, it keeps counting across every test in the class.
     */
    private static int phones = 0;

    /**
     * Runs Screens.backend before every test, so each test starts from whatever that call
     * prepares.
     */
    @Before
    public void setUp() throws Exception {
        Screens.backend();
    }

    /**
     * Fixed four-digit prefix plus seven digits from the microsecond clock and counter, taken
     * modulo 10,000,000; e.g. 123456789012 µs with counter 0 gives 6789012, so "13716789012".
     */
    private static String phone() {
        return String.format("1371%07d", (System.nanoTime() / 1000 + phones++) % 10000000);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void mineTabShowsOwnProfileAndOpensItsEntries() throws Exception {
        String phone = phone();
        Activity main = Screens.loginNewUser(phone);
        View mine = openMineTab(main);
        // The default name is "u" plus the digits from index 5 on, so "13716789012" is expected to
        // show as "u789012".
        assertEquals("u" + phone.substring(5), ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // The ID label uses a full-width colon before the numeric user id.
        assertEquals("ID：" + SimpleApp.instance.getCurrentUserId(), ((TextView) mine.findViewById(R.id.tv_id)).getText().toString());

        mine.findViewById(R.id.edit_user).performClick();
        assertEquals("me.zennerel.simple.userinfo.activity.UpdateProfileActivity", nextClass());
        mine.findViewById(R.id.fl_avatar).performClick();
        // The avatar entry opens the profile screen for the user's own id; a missing extra would
        // read as 0 and fail.
        Intent own = Screens.nextStarted(3000);
        assertEquals(SimpleApp.instance.getCurrentUserId(), own.getIntExtra("tuid", 0));
        mine.findViewById(R.id.fl_setting).performClick();
        assertEquals("me.zennerel.simple.setting.activity.SettingActivity", nextClass());
        mine.findViewById(R.id.fl_feed_back).performClick();
        // The feedback entry starts an activity from the feedback library rather than one of the
        // app's own screens.
        assertEquals("com.alibaba.sdk.android.feedback.impl.FeedbackActivity", nextClass());
        mine.findViewById(R.id.fl_follow).performClick();
        // The follow entry shows a dialog instead of starting a screen, so the test waits up to 2
        // s for it and checks it holds the tv_wechat view.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat));
    }

    @Test
    public void ownProfileShowsDataTabCopiesIdAndOffersEdit() throws Exception {
        String phone = phone();
        View mine = openMineTab(Screens.loginNewUser(phone));
        mine.findViewById(R.id.fl_avatar).performClick();
        // Screens.open launches the intent captured from the click, so the profile screen is a
        // real activity under test.
        FragmentActivity info = (FragmentActivity) Screens.open(Screens.nextStarted(3000));
        String id = String.valueOf(SimpleApp.instance.getCurrentUserId());
        // waitFor returns whether the condition held within the timeout, so assertTrue fails if
        // the name has not loaded within 5 s.
        assertTrue(Screens.waitFor(() -> ("u" + phone.substring(5)).equals(text(info, R.id.tv_user_name)), 5000));
        android.widget.ImageView sex = info.findViewById(R.id.iv_drawer_sex);
        assertEquals("男 shows the male icon", R.drawable.ic_m, shadowOf(sex.getDrawable()).getCreatedFromResId());
        // Searched over the whole view tree by id and text together, since several rows may share
        // tv_number; here only the row holding the id matches.
        TextView number = findText(info.getWindow().getDecorView(), R.id.tv_number, id);
        assertNotNull("data tab shows the id", number);
        ((View) number.getParent()).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_copy_uid).performClick();
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the bare numeric id on the clipboard, without the "ID：" label.
        assertEquals(id, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // clickMenuItem fires the options-menu handler directly, with no need to open the menu
        // first.
        shadowOf(info).clickMenuItem(R.id.menu_edit_user_info);
        Intent edit = Screens.nextStarted(3000);
        assertEquals("me.zennerel.simple.userinfo.activity.UpdateProfileActivity", edit.getComponent().getClassName());
    }

    @Test
    public void otherUsersProfileFromFeedPagesMomentsAndReports() throws Exception {
        // Seeded before the viewer logs in, with 12 moments and no photos; the tuid check below
        // relies on the first feed row being that user's.
        int other = seedUser(phone(), "别人", 0, 12);
        Activity main = Screens.loginNewUser(phone());
        RecyclerView feed = recycler(main, R.id.rcv_moments);
        // Needs more than one item and a bound first row before its avatar can be clicked.
        assertTrue(Screens.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1
                && feed.findViewHolderForAdapterPosition(0) != null, 8000));
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar).performClick();
        Intent open = Screens.nextStarted(3000);
        assertEquals(other, open.getIntExtra("tuid", 0));
        FragmentActivity info = (FragmentActivity) Screens.open(open);
        assertTrue(Screens.waitFor(() -> "别人".equals(text(info, R.id.tv_user_name)), 5000));
        RecyclerView moments = recycler(info, R.id.rcv_user_moments);
        // Ten items are enough for the first page; scrolling to the last item is what should bring
        // the count up to all 12 seeded moments.
        assertTrue(Screens.waitFor(() -> moments.getAdapter() != null && moments.getAdapter().getItemCount() >= 10, 5000));
        moments.smoothScrollToPosition(moments.getAdapter().getItemCount() - 1);
        assertTrue("second page", Screens.waitFor(() -> moments.getAdapter().getItemCount() >= 12, 5000));

        shadowOf(info).clickMenuItem(R.id.menu_report_user);
        Intent report = Screens.nextStarted(3000);
        // The reported id travels as a string extra, so it is compared with the text form of the
        // int.
        assertEquals(String.valueOf(other), report.getStringExtra("spamId"));
        Activity spam = Screens.open(report);
        // Choosing the ad reason needs no extra text, so commit alone should finish the screen and
        // show the success toast.
        spam.findViewById(R.id.iv_report_user_ad).performClick();
        spam.findViewById(R.id.tv_commit).performClick();
        assertTrue(Screens.waitFor(spam::isFinishing, 5000));
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileHeaderShowsTheNameWithTwoPhotosOrOne() throws Exception {
        Activity main = Screens.loginNewUser(phone());
        // Runs first with 2 photos and name "2张照片", then with 1 photo and "1张照片", each on a newly
        // seeded user.
        for (int photos = 2; photos > 0; photos--) {
            String name = photos + "张照片";
            int other = seedUser(phone(), name, photos, 0);
            // Opens the profile straight from the intent builder instead of through the feed.
            Activity info = Screens.open(app.config2.UserInfoIntentBuilder.of(main).setTargetUid(other).getIntent());
            TextView shown = info.findViewById(R.id.tv_user_name);
            assertTrue(Screens.waitFor(() -> name.equals(shown.getText().toString()), 5000));
            // Drains pending main-looper work so layout and visibility have settled before they
            // are read.
            Screens.idle();
            // The photo strip shows only when the user has two photos; with one it is gone.
            assertEquals("photo strip", photos == 2 ? View.VISIBLE : View.GONE, info.findViewById(R.id.recycler_avatar).getVisibility());
            // A height of at least one line means the name is not squeezed to nothing in either
            // header layout.
            assertTrue("the name shows in full: " + shown.getHeight(), shown.getHeight() >= shown.getLineHeight());
        }
    }

    @Test
    public void editProfileSavesToServerAndMineTabShowsIt() throws Exception {
        Activity main = Screens.loginNewUser(phone());
        View mine = openMineTab(main);
        Activity edit = openEditProfile(mine);

        edit.findViewById(R.id.v_update_name).performClick();
        Intent nameRequest = Screens.nextStarted(3000);
        Activity name = Screens.open(nameRequest);
        // Save finishes the nickname screen with its result; deliver then hands it to the edit
        // screen.
        saveText(name, "新名字");
        deliver(edit, nameRequest, name);
        assertEquals("新名字", text(edit, R.id.tv_user_name));

        edit.findViewById(R.id.v_constellation).performClick();
        DatePickerDialog picker = datePicker();
        // The month argument is zero-based, so 0 is January and the field reads "1995-01-07".
        picker.updateDate(1995, 0, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1995-01-07", text(edit, R.id.tv_constellation));

        // Set before the switch turns on; the check below expects the city given here to appear in
        // the location field.
        System.setProperty("simple.geo.province", "浙江省");
        System.setProperty("simple.geo.city", "杭州市");
        ((android.widget.CompoundButton) edit.findViewById(R.id.switch_location)).setChecked(true);
        assertTrue(Screens.waitFor(() -> "杭州市".equals(text(edit, R.id.tv_location)), 5000));

        // Leaving with changes asks for confirmation; the positive button saves to the server
        // before the screen closes.
        edit.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(edit::isFinishing, 8000));
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // The result carries the saved profile as a parcelable under "user", and its city must
        // match the city set above.
        me.zennerel.simple.userinfo.model.PWUserModel saved = shadowOf(edit).getResultIntent().getParcelableExtra("user");
        assertEquals("杭州市", saved.city);
        // The mine tab view still belongs to the main activity, and it must pick up the new name
        // after the edit screen returns.
        assertTrue(Screens.waitFor(() -> "新名字".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString()), 5000));
    }

    @Test
    public void editProfilePhotoFromAlbumIsUploadedAndSaved() throws Exception {
        // The album photo is prepared before login so the album lists it when opened.
        String photo = albumPhoto();
        Activity main = Screens.loginNewUser(phone());
        Activity edit = openEditProfile(openMineTab(main));
        RecyclerView grid = edit.findViewById(R.id.recycler_photo_list);
        // The grid's cells appear only after binding; tapping the first opens the album.
        assertTrue(Screens.waitFor(() -> grid.getChildCount() > 0, 3000));
        grid.getChildAt(0).performClick();
        Intent albumAsk = Screens.nextStarted(3000);
        Activity album = Screens.open(albumAsk);
        // Single choice finishes the album at once, and its result makes the edit screen start the
        // crop screen.
        pickFirst(album);
        deliver(edit, albumAsk, album);
        Intent cropAsk = Screens.nextStarted(3000);
        Activity crop = Screens.open(cropAsk);
        // The crop screen is opened and its result delivered without any interaction with it.
        deliver(edit, cropAsk, crop);
        me.zennerel.simple.userinfo.activity.UpdateProfileActivity profile =
                (me.zennerel.simple.userinfo.activity.UpdateProfileActivity) edit;
        // Waits on the presenter's avatarUploading flag, reached through the Companion accessor,
        // so saving starts only after the upload has ended.
        assertTrue(Screens.waitFor(() -> !me.zennerel.simple.userinfo.activity.UpdateProfileActivity
                .Companion.getPresenter(profile).getAvatarUploading(), 8000));

        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(edit::isFinishing, 8000));
        // The result carries the profile /oauth/me answered after the save.
        me.zennerel.simple.userinfo.model.PWUserModel saved = shadowOf(edit).getResultIntent().getParcelableExtra("user");
        assertEquals(1, saved.photos.size());
        // The assertion message is the avatar value itself, so a failure shows what was saved.
        assertTrue(saved.avatar, saved.avatar.contains("/files/"));
    }

    @Test
    public void editMottoReturnsTheText() throws Exception {
        Activity edit = openEditProfile(openMineTab(Screens.loginNewUser(phone())));
        edit.findViewById(R.id.v_slogan).performClick();
        Intent request = Screens.nextStarted(3000);
        Activity motto = Screens.open(request);
        // Same save-and-deliver path as the nickname, here ending in the motto field.
        saveText(motto, "今天也要开心");
        deliver(edit, request, motto);
        assertEquals("今天也要开心", text(edit, R.id.tv_slogan));
    }

    @Test
    public void editTagsPicksLoadedAndCustomTags() throws Exception {
        Activity edit = openEditProfile(openMineTab(Screens.loginNewUser(phone())));
        edit.findViewById(R.id.v_tags).performClick();
        Intent request = Screens.nextStarted(3000);
        Activity tags = Screens.open(request);
        RecyclerView list = tags.findViewById(R.id.recycler_tags);
        // Waits for at least 12 loaded tags and some bound rows; the first row is expected to be
        // "乐观", as the final check shows.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() >= 12 && list.getChildCount() > 0, 5000));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        addTag(tags, "喜欢下雨");
        // Finished directly so deliver's isFinishing check passes and the tags result is handed
        // back.
        tags.finish();
        deliver(edit, request, tags);
        // Chosen tags are shown with a "# " prefix, joined by commas in the order picked.
        assertEquals("# 乐观,# 喜欢下雨", text(edit, R.id.tv_tags));
    }

    // ---------------------------------------------------------------- input checks

    @Test
    public void birthdayAfterTodayIsRefused() throws Exception {
        Activity edit = openEditProfile(openMineTab(Screens.loginNewUser(phone())));
        String before = text(edit, R.id.tv_constellation);
        edit.findViewById(R.id.v_constellation).performClick();
        DatePickerDialog picker = datePicker();
        // Calendar.add rolls over month and year, so a December 31 run still gives a valid next
        // day.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Lifts the picker's own upper limit so a future day can be chosen at all; the refusal
        // checked below must then come from the edit screen.
        picker.getDatePicker().setMaxDate(Long.MAX_VALUE);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("输入的生日不能超过今天哟！", ShadowToast.getTextOfLatestToast());
        // A refused date leaves the field as it was before the picker opened.
        assertEquals(before, text(edit, R.id.tv_constellation));
    }

    @Test
    public void nicknameMustNotBeEmpty() throws Exception {
        Activity name = openNickname();
        // Only spaces counts as empty: the toast shows and the screen stays open.
        saveText(name, "   ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!name.isFinishing());
    }

    @Test
    public void nicknameIsCutAtTwelveCharacters() throws Exception {
        Activity name = openNickname();
        // Thirteen characters go in and only the first twelve come back under "uname".
        saveText(name, "一二三四五六七八九十壹贰叁");
        assertEquals("一二三四五六七八九十壹贰", shadowOf(name).getResultIntent().getStringExtra("uname"));
    }

    @Test
    public void nicknameChangedThenBackAsksAndSavesOnConfirm() throws Exception {
        Activity name = openNickname();
        ((EditText) name.findViewById(R.id.et_text)).setText("换个名字");
        // The toolbar's navigation button is used rather than onBackPressed, so its own handler is
        // what gets exercised.
        navigationButton(name).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming saves: the screen finishes with the typed name as its result.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(name.isFinishing());
        assertEquals("换个名字", shadowOf(name).getResultIntent().getStringExtra("uname"));
    }

    @Test
    public void editProfileDiscardClosesWithoutSaving() throws Exception {
        String phone = phone();
        Activity edit = openEditProfile(openMineTab(Screens.loginNewUser(phone)));
        edit.findViewById(R.id.v_slogan).performClick();
        Intent request = Screens.nextStarted(3000);
        Activity motto = Screens.open(request);
        // The motto is changed first, so leaving has something to discard.
        saveText(motto, "不保存");
        deliver(edit, request, motto);
        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(edit.isFinishing());
        // Discarding finishes with RESULT_CANCELED even though the motto was edited.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }

    @Test
    public void mottoStopsAtOneThousandCharacters() throws Exception {
        Activity edit = openEditProfile(openMineTab(Screens.loginNewUser(phone())));
        edit.findViewById(R.id.v_slogan).performClick();
        Activity motto = Screens.open(Screens.nextStarted(3000));
        StringBuilder text = new StringBuilder();
        // 1001 characters, one past the limit.
        for (int i = 0; i < 1001; i++) text.append('字');
        ((EditText) motto.findViewById(R.id.et_text)).setText(text);
        // The field keeps only the first 1000, and cutting shows the motto tip toast.
        assertEquals(1000, ((EditText) motto.findViewById(R.id.et_text)).getText().length());
        assertEquals(motto.getString(R.string.motto_tip_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tagsStopAtTenSelected() throws Exception {
        Activity tags = openTags();
        RecyclerView list = tags.findViewById(R.id.recycler_tags);
        // Fills the selection with ten custom tags, reaching the limit.
        for (int i = 0; i < 10; i++) {
            addTag(tags, "标签" + i);
        }
        // Scrolls row 10 into view so it has a bound holder; with ten already chosen, tapping it
        // must be refused.
        list.scrollToPosition(10);
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(10) != null, 2000);
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertEquals("最多添加10个", ShadowToast.getTextOfLatestToast());
        // A custom tag past the limit is refused the same way.
        addTag(tags, "再一个");
        assertEquals("最多添加10个", ShadowToast.getTextOfLatestToast());
        tags.finish();
        // The result is one comma-joined string, so splitting it gives exactly the ten accepted
        // tags.
        assertEquals(10, shadowOf(tags).getResultIntent().getStringExtra("tags").split(",").length);
    }

    @Test
    public void customTagIsCutAtSixteenAndNotDuplicated() throws Exception {
        Activity tags = openTags();
        // Seventeen characters go in; only the first sixteen are kept as the tag.
        addTag(tags, "一二三四五六七八九十一二三四五六七");
        // A name that matches a loaded tag is refused as a duplicate and not added.
        addTag(tags, "乐观");
        assertEquals("已存在相同标签", ShadowToast.getTextOfLatestToast());
        tags.finish();
        // The result holds only the cut custom tag, so the duplicate never joined the selection.
        assertEquals("一二三四五六七八九十一二三四五六", shadowOf(tags).getResultIntent().getStringExtra("tags"));
    }

    @Test
    public void reportWithOtherReasonNeedsMoreThanFourCharacters() throws Exception {
        Activity spam = openReport();
        spam.findViewById(R.id.iv_report_user_other).performClick();
        EditText text = spam.findViewById(R.id.et_report_user);
        // Four characters with the other reason is too short to submit.
        text.setText("四个字啊");
        spam.findViewById(R.id.tv_commit).performClick();
        // The condition never holds, so this only lets 300 ms pass to show that no submit finishes
        // the screen.
        Screens.waitFor(() -> false, 300);
        assertTrue("4 characters do not submit", !spam.isFinishing());
        // Five characters is enough, so the same commit now finishes the screen.
        text.setText("五个字啊啊");
        spam.findViewById(R.id.tv_commit).performClick();
        assertTrue(Screens.waitFor(spam::isFinishing, 5000));
    }

    @Test
    public void reportWithOtherReasonAndAPhotoUploadsIt() throws Exception {
        // Its returned path is not needed; the call only prepares the album photo and upload.
        albumPhoto();
        Activity spam = openReport();
        spam.findViewById(R.id.iv_report_user_other).performClick();
        spam.findViewById(R.id.iv_report_user_add_photo).performClick();
        Intent albumAsk = Screens.nextStarted(3000);
        Activity album = Screens.open(albumAsk);
        pickFirst(album);
        deliver(spam, albumAsk, album);
        // The picked photo shows once its upload finishes, followed by the success toast.
        assertTrue(Screens.waitFor(() -> spam.findViewById(R.id.iv_report_user_photo).getVisibility() == View.VISIBLE, 8000));
        assertEquals("上传照片成功", ShadowToast.getTextOfLatestToast());
        spam.findViewById(R.id.tv_commit).performClick();
        assertTrue(Screens.waitFor(spam::isFinishing, 5000));
    }

    @Test
    public void reportTextStopsAtOneHundredCharacters() throws Exception {
        Activity spam = openReport();
        StringBuilder text = new StringBuilder();
        // 101 characters go in and the field keeps 100.
        for (int i = 0; i < 101; i++) text.append('x');
        ((EditText) spam.findViewById(R.id.et_report_user)).setText(text);
        assertEquals(100, ((EditText) spam.findViewById(R.id.et_report_user)).getText().length());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the mine tab of the main screen and waits for the own name to load; returns the tab's view. */
    private static View openMineTab(Activity main) {
        main.findViewById(R.id.ll_tab_mine).performClick();
        // A one-slot array, because the lambda cannot assign a local variable.
        View[] tab = new View[1];
        assertTrue(Screens.waitFor(() -> {
            // Finds the mine fragment by simple class name among the main activity's fragments,
            // then takes its view.
            tab[0] = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getClass().getSimpleName().equals("TabMineFragment")).findFirst().get().getView();
            // Waits until the view exists and the own name has loaded, so callers read a filled
            // tab.
            return tab[0] != null && ((TextView) tab[0].findViewById(R.id.tv_name)).getText().length() > 0;
        }, 5000));
        return tab[0];
    }

    private static Activity openEditProfile(View mine) throws Exception {
        mine.findViewById(R.id.edit_user).performClick();
        Activity edit = Screens.open(Screens.nextStarted(3000));
        // Returns only after the edit screen shows the current name, so field checks start from
        // loaded data.
        assertTrue(Screens.waitFor(() -> text(edit, R.id.tv_user_name).length() > 0, 5000));
        return edit;
    }

    private static Activity openNickname() throws Exception {
        Activity edit = openEditProfile(openMineTab(Screens.loginNewUser(phone())));
        edit.findViewById(R.id.v_update_name).performClick();
        // Each call logs in a new user and walks mine tab, edit profile and nickname to return the
        // nickname screen.
        return Screens.open(Screens.nextStarted(3000));
    }

    private static Activity openTags() throws Exception {
        Activity edit = openEditProfile(openMineTab(Screens.loginNewUser(phone())));
        edit.findViewById(R.id.v_tags).performClick();
        Activity tags = Screens.open(Screens.nextStarted(3000));
        RecyclerView list = tags.findViewById(R.id.recycler_tags);
        // Waits for the loaded tags as editTagsPicksLoadedAndCustomTags does, so tests can add
        // tags at once.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() >= 12 && list.getChildCount() > 0, 5000));
        return tags;
    }

    /** A report screen opened from another user's profile menu. */
    private static Activity openReport() throws Exception {
        // A seeded user with no photos or moments, giving a profile to report.
        int other = seedUser(phone(), "被举报", 0, 0);
        Activity main = Screens.loginNewUser(phone());
        Intent open = app.config2.UserInfoIntentBuilder.of(main).setTargetUid(other).getIntent();
        FragmentActivity info = (FragmentActivity) Screens.open(open);
        // The name must load first, as the report menu item reads the loaded profile.
        assertTrue(Screens.waitFor(() -> "被举报".equals(text(info, R.id.tv_user_name)), 5000));
        shadowOf(info).clickMenuItem(R.id.menu_report_user);
        return Screens.open(Screens.nextStarted(3000));
    }

    /** One photo in the device's media store (a provider standing in for the system's), and uploads to the stand-in. */
    private static String albumPhoto() throws Exception {
        // Called before the photo is created, so later uploads of the picked photo have somewhere
        // to go.
        Screens.uploadToBackend();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 40×40 ARGB bitmap written as PNG; PNG is lossless, so the quality argument has no
        // effect.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Emptied first so the added photo is the album's only entry and sits at position 0.
        Screens.emptyMediaStore();
        return Screens.addPhoto(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/p.png"),
                png.toByteArray(), 1000);
    }

    /** Taps the first photo of the album's grid (single choice returns it at once). */
    private static void pickFirst(Activity album) {
        // Finds the album's list by adapter name and taps the first image; single choice must
        // finish the album at once.
        Screens.list(album, "ImageAdapter").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        assertTrue(album.isFinishing());
    }

    private static void addTag(Activity tags, String tag) {
        ((EditText) tags.findViewById(R.id.add_new_tags_edit)).setText(tag);
        tags.findViewById(R.id.add_new_tags_button).performClick();
        // Runs the work the click posted, so the tag list and toast are up to date.
        idle();
    }

    /** Types the text into the edit screen's field and taps save. */
    private static void saveText(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_text)).setText(text);
        // Saving goes through the menu item, the same path a toolbar save tap takes.
        shadowOf(screen).clickMenuItem(R.id.action_save);
    }

    /** Hands the finished child's result to the activity that asked for it, as the system does. */
    private static void deliver(Activity parent, Intent request, Activity child) {
        // A child that is not finishing has no final result yet, so the helper refuses to deliver
        // one.
        assertTrue(child.isFinishing());
        // Passes the child's result code and intent to the parent under the original request.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Lets the parent's result handling run before callers check its fields.
        idle();
    }

    private static View navigationButton(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child of the toolbar is taken as its navigation button.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) return toolbar.getChildAt(i);
        }
        // Fails the test when the toolbar has no such button.
        throw new AssertionError("no navigation button");
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static DatePickerDialog datePicker() {
        // Waits up to 2 s for the date picker, since the dialog may be shown after the click.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 2000));
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private static String nextClass() {
        Intent next = Screens.nextStarted(3000);
        // Null when nothing started within 3 s, which then fails the caller's equality check.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns an empty string for a missing view, so wait conditions stay false instead of
        // throwing.
        return view == null ? "" : view.getText().toString();
    }

    private static TextView findText(View root, int id, String text) {
        // Screens.all supplies the views under root; the first with the id and exact text wins,
        // and null means none matched.
        for (View v : Screens.all(root)) {
            if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }

    private static RecyclerView recycler(Activity activity, int tableId) {
        RecyclerView[] found = new RecyclerView[1];
        assertTrue(Screens.waitFor(() -> {
            View table = activity.findViewById(tableId);
            // The given id holds a SwipePreRefreshTableView, and its inner RecyclerView is the one
            // returned.
            found[0] = table == null ? null : ((me.zennerel.simple.moments.widget.SwipePreRefreshTableView) table).getRecyclerView();
            return found[0] != null;
        }, 5000));
        return found[0];
    }

    /** Another user, made through the backend's own API (as another phone would), with some photos and moments. */
    private static int seedUser(String phone, String name, int photos, int moments) throws Exception {
        // Logs in through the API with the "86:" country prefix; the answer holds the token and
        // user id.
        com.google.gson.JsonObject token = Screens.loginByApi("86:" + phone);
        String auth = "Bearer " + token.get("access_token").getAsString();
        int userId = token.get("userId").getAsInt();
        com.google.gson.JsonArray keys = new com.google.gson.JsonArray();
        // Uploads one image per photo and collects the returned keys.
        for (int i = 0; i < photos; i++) keys.add(Screens.upload(auth, 1, Screens.PNG));
        // The keys array prints as JSON, so zero photos sends "photos":[] and the name is
        // replaced.
        Screens.call("POST", "v1/users/" + userId, auth, "{\"name\":\"" + name + "\",\"photos\":" + keys + "}");
        for (int i = 0; i < moments; i++) {
            // Each moment gets numbered content, "第0条" up to one less than the count.
            Screens.postMoment(auth, "{\"content\":\"第" + i + "条\"}");
        }
        // The id is used as tuid and spam id in the tests above.
        return userId;
    }
}

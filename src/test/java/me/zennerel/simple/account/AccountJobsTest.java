/*
 * Drives the account screens under Robolectric, each test starting from the login flow through the
 * shared Screens helpers. Tests type numbers, read back the SMS codes the backend recorded, and
 * check views, toasts and started activities. Phone numbers come from a static counter, so no two
 * calls in a run get the same number. SmsInbox serves the sms authority so the app can read an
 * arriving message. openForResult and returnResult share a map of request codes to imitate the
 * system delivering results, and each screen must pass through them in that order.
 */
package me.zennerel.simple.account;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.cache.db.BriteDBHelperHolder;
import app.cache.db.dao.AccountRepository;
import app.network.api.ApiClient;
import app.request.RequestParams;
import me.zennerel.simple.R;
import me.zennerel.simple.Screens;
import me.zennerel.simple.SimpleApp;
import me.zennerel.simple.account.activity.CompleteUserProfileActivity;
import me.zennerel.simple.account.activity.GetCaptchaActivity;
import me.zennerel.simple.account.model.PWTokenModel;
import me.zennerel.simple.main.activity.MainActivity;
import me.zennerel.simple.userinfo.model.PWUserModel;

import static me.zennerel.simple.Screens.loginScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Seeded from the clock and reduced to 0..999999, so separate runs start at different numbers.
     * All tests in one run share it, and each phone() call moves it on by one.
     */
    private static int serial = (int) (System.nanoTime() / 1000 % 1000000);

    /**
     * Builds an 11-digit number from 139 and the counter's low eight digits: serial 123456 gives
     * 13900123456. Tests pass it to the backend as "86:" followed by this number.
     */
    private static String phone() {
        return String.format("139%08d", (serial++) % 100000000);
    }

    @Before
    public void setUp() throws Exception {
        Screens.uploadToBackend();
    }

    /** The phone's SMS inbox, standing in for content://sms: a received message is inserted here. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Last inserted message body. It is static so the provider instance Robolectric creates
         * and the test read the same value.
         */
        static String body;
        /**
         * The cursor from the most recent query, kept so a test can check that the app closed it.
         */
        static Cursor lastQueried;

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the URI, projection and selection. It returns a one-column "body" cursor with no
         * rows before any insert and exactly one row after.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"body"});
            if (body != null) {
                cursor.addRow(new Object[]{body});
            }
            lastQueried = cursor;
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Replaces rather than appends, so the inbox only ever holds one message.
            body = values.getAsString("body");
            // Notifies on the inserted row's URI, so an observer the app registered for matching
            // SMS URIs learns of the arrival and can query again.
            getContext().getContentResolver().notifyChange(Uri.parse("content://sms/inbox/1"), null);
            return Uri.parse("content://sms/inbox/1");
        }

        @Override public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Casts the found view to TextView. A missing id gives NullPointerException on getText, and a
     * non-TextView gives ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls the backend for up to 10 s for the last code sent to a mobile in "86:" form, failing
     * the test if none appears. The one-element array carries the value out of the lambda, which
     * cannot assign a local. It returns any code already on record, not only one sent after the
     * call.
     */
    private static String codeFor(String mobile) throws Exception {
        String[] code = new String[1];
        backend.Backend stub = Screens.backend();
        assertTrue("no SMS code for " + mobile,
                Screens.waitFor(() -> (code[0] = stub.lastSmsCode(mobile)) != null, 10000));
        return code[0];
    }

    /** Sends an SMS code and logs in with it through the app's own API client, as another phone would. */
    private static PWTokenModel loginByApi(String mobile) throws Exception {
        // blockingFirst waits for the send call's first emission, so the SMS has gone out before
        // login polls for its code.
        ApiClient.INSTANCE.getApiService().sendSms(RequestParams.Factory.create().put("mobile", mobile)
                .put("source", 9).put("unBinded", false).put("geetest_challenge", "c").put("geetest_validate", "v")
                .put("geetest_seccode", "v|jordan").toRequestBody(false)).blockingFirst();
        // Uses the code grant with the code read back from the backend. The returned token is only
        // handed to the caller, which decides whether to install it.
        return ApiClient.INSTANCE.getApiService().login(RequestParams.Factory.create()
                .put("grant_type", "code").put("mobile", mobile).put("code", codeFor(mobile))
                .toRequestBody(false)).blockingFirst();
    }

    /**
     * Clicks a button in the most recent dialog, then runs the main looper so work posted by the
     * click is done before the caller continues.
     */
    private static void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Request code per opened activity instance, written by openForResult and read by
     * returnResult. Entries are never removed.
     */
    private static final java.util.Map<Activity, Integer> requestCodes = new java.util.HashMap<>();

    /** Opens the activity the caller starts for a result, keeping the request code the app used. */
    private static Activity openForResult(Activity caller, String className) throws Exception {
        Activity opened = Screens.openNext(caller, className);
        // the host's list of starts, newest first, keeps every earlier one too: take the newest, drop the rest
        int requestCode = shadowOf(caller).getNextStartedActivityForResult().requestCode;
        while (shadowOf(caller).getNextStartedActivityForResult() != null) {
            continue;
        }
        // Keyed by the opened instance, so several screens started from different callers can be
        // open at once.
        requestCodes.put(opened, requestCode);
        return opened;
    }

    /** Hands a finished activity's result back to the one that started it, as the system does. */
    private static void returnResult(Activity caller, Activity finished) {
        // Requires that the app itself called finish, so the result code and intent read below are
        // final.
        assertTrue(finished.isFinishing());
        // The finished activity must have come from openForResult. For an unknown one, get returns
        // null and unboxing it to int throws NullPointerException.
        shadowOf(caller).callOnActivityResult(requestCodes.get(finished), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Idling lets the caller's result handling, and anything it posts, run before the test
        // reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order. Returns the view itself if it is an EditText, otherwise
     * the first EditText below it, or null if there is none.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void welcomeLoginButtonOpensLoginScreen() throws Exception {
        Activity login = loginScreen();
        // The login screen starts with the +86 country code before anything is typed.
        assertEquals("+86", text(login, R.id.tv_country_code));
    }

    // Send, countdown, code filled in from the SMS that arrives
    @Test
    public void smsCodeIsSentCountsDownAndFillsInFromInbox() throws Exception {
        // Registered before the login screen opens, so the app finds a provider for the sms
        // authority when it starts listening.
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        Activity login = loginScreen();
        String phone = phone();
        Screens.typeInto(login, R.id.det_phone_number, phone);
        // Send becomes enabled once a valid number is typed.
        assertTrue(login.findViewById(R.id.tip_words).isEnabled());
        login.findViewById(R.id.tip_words).performClick();
        // The backend keys numbers with the country code, so the code is fetched for "86:" plus
        // the typed number.
        String code = codeFor("86:" + phone);
        Screens.waitFor(() -> text(login, R.id.tip_words).endsWith("重新发送"), 3000);
        // The label shows the remaining seconds in parentheses, allowing 60 or 59 depending on
        // whether a tick has passed. The button stays disabled while counting.
        assertTrue(text(login, R.id.tip_words), text(login, R.id.tip_words).matches("\\((60|59)\\)重新发送"));
        assertFalse(login.findViewById(R.id.tip_words).isEnabled());

        ContentValues sms = new ContentValues();
        // The code is embedded in surrounding text, so the app must pick it out of the message
        // before filling the field.
        sms.put("body", "【Simple】您的验证码是" + code + "，5分钟内有效。");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        // det_code_number is a composite view whose text lives in its inner et_content field, read
        // through the View overload of text.
        assertTrue("code not filled in", Screens.waitFor(() -> code.equals(
                text(login.findViewById(R.id.det_code_number), R.id.et_content)), 3000));
        // The app must close the cursor it got from SmsInbox after reading it.
        assertTrue("inbox cursor left open", SmsInbox.lastQueried.isClosed());

        // Advancing the main looper 61 s runs the whole countdown. Afterwards the label returns to
        // the resend string and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(login.getString(R.string.text_resend_btn), text(login, R.id.tip_words));
        assertTrue(login.findViewById(R.id.tip_words).isEnabled());
    }

    /**
     * Same as the Activity overload, but looks only inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Jobs 3 and 5: log in with phone + code, complete the profile, reach the main screen
    @Test
    public void newUserLogsInCompletesProfileAndReachesMain() throws Exception {
        String phone = phone();
        // The test requires the screen Screens.loginNewUser ends on to be MainActivity.
        Activity main = Screens.loginNewUser(phone);
        assertTrue(main instanceof MainActivity);
        // A logged-in user has a nonzero id, and the cached user's mobile keeps the "86:" prefix.
        int userId = SimpleApp.instance.getCurrentUserId();
        assertNotEquals(0, userId);
        assertEquals("86:" + phone, app.cache.db.dao.UserCache.INSTANCE.loadCurrentUser().blockingFirst().mobile);
    }

    // The other branch: a user whose profile is complete goes straight to the main screen
    @Test
    public void returningUserGoesStraightToMain() throws Exception {
        String phone = phone();
        String mobile = "86:" + phone;
        // The account is created through the API rather than the UI, then given a name and gender
        // so login treats its profile as complete.
        PWTokenModel token = loginByApi(mobile);
        // The header value is token_type, a space, then access_token. It is set only for
        // updateSettings and cleared right after, so the app opens logged out.
        SimpleApp.instance.setAccessToken(token.token_type + " " + token.access_token);
        ApiClient.INSTANCE.getApiService().updateSettings(RequestParams.Factory.create().put("name", "old")
                .put("gender", 2).toRequestBody(false)).blockingFirst();
        SimpleApp.instance.setAccessToken("");

        Activity login = loginScreen();
        Screens.typeInto(login, R.id.det_phone_number, phone);
        backend.Backend stub = Screens.backend();
        // The code from loginByApi is still on record. Remembering it and waiting until the last
        // code differs ensures the typed code is the one this send produced.
        String used = stub.lastSmsCode(mobile);
        login.findViewById(R.id.tip_words).performClick();
        assertTrue(Screens.waitFor(() -> !used.equals(stub.lastSmsCode(mobile)), 10000));
        Screens.typeInto(login, R.id.det_code_number, stub.lastSmsCode(mobile));
        login.findViewById(R.id.iv_user_agreement).performClick();
        login.findViewById(R.id.tv_next).performClick();
        // With a complete profile, next opens MainActivity directly and the login screen finishes.
        Screens.openNext(login, MainActivity.class.getName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void countryCodeFoundByPinyinSearchComesBack() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_country_code).performClick();
        // The picker is started for a result, so its request code is kept for returnResult.
        Activity picker = openForResult(login, "me.zennerel.simple.account.activity.CountryCodeActivity");
        ExpandableListView list = picker.findViewById(R.id.lv_content);
        // The adapter stays null until the country list arrives, which may be after the screen
        // opens.
        assertTrue("countries not loaded", Screens.waitFor(() -> list.getExpandableListAdapter() != null, 5000));
        ((EditText) picker.findViewById(R.id.et_search)).setText("香港");
        shadowOf(Looper.getMainLooper()).idle();
        // Typing the search text must leave the list with a selected entry, and that entry must be
        // a child row rather than a group row.
        long packed = list.getSelectedPosition();
        assertEquals(ExpandableListView.PACKED_POSITION_TYPE_CHILD, ExpandableListView.getPackedPositionType(packed));
        // The packed position is turned into a flat one so the row's view and id can be fetched
        // and the click made as a tap would.
        int flat = list.getFlatListPosition(packed);
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, list.getItemIdAtPosition(flat));
        returnResult(login, picker);
        // The chosen +852 replaces +86, and the phone field is left empty afterwards.
        assertEquals("+852", text(login, R.id.tv_country_code));
        assertEquals("", text(login.findViewById(R.id.det_phone_number), R.id.et_content));
    }

    // The avatar from the album, cropped and uploaded
    @Test
    public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
        Activity login = loginScreen();
        String phone = phone();
        Screens.typeInto(login, R.id.det_phone_number, phone);
        login.findViewById(R.id.tip_words).performClick();
        Screens.typeInto(login, R.id.det_code_number, codeFor("86:" + phone));
        login.findViewById(R.id.iv_user_agreement).performClick();
        login.findViewById(R.id.tv_next).performClick();
        CompleteUserProfileActivity profile = (CompleteUserProfileActivity) Screens.openNext(login,
                CompleteUserProfileActivity.class.getName());

        profile.findViewById(R.id.fl_portrait).performClick();
        // The portrait tap starts the album screen. The test answers it instead of opening it.
        Intent album = Screens.nextStarted(3000);
        assertEquals("me.zennerel.simple.core.common.activity.AlbumCompatActivity", album.getComponent().getClassName());
        // A real 40 by 30 JPEG is written so the crop step has a file it can decode.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The path goes back under album_result as a one-entry string list with RESULT_OK, after
        // which the profile screen starts the crop activity.
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("album_result", picked));
        Activity crop = openForResult(profile, "com.yalantis.ucrop.UCropActivity");
        // The crop must already be finishing. Its result goes back to the profile screen, and the
        // upload's success toast follows.
        returnResult(profile, crop);
        assertTrue("upload failed: " + ShadowToast.getTextOfLatestToast(),
                Screens.waitFor(() -> "上传照片成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_reset_portrait).getVisibility());
    }

    // Jobs 6-8: account info shows the phone masked; change it: verify the old phone, enter a new one
    // bound to another account (40901, continue), verify the new phone
    @Test
    public void boundPhoneIsChangedThroughOldAndNewVerification() throws Exception {
        // This number is registered to another account first, so offering it as the new bound
        // phone brings up the conflict dialog.
        String other = phone();
        String otherMobile = "86:" + other;
        // another account already holds the new number
        PWTokenModel token = loginByApi(otherMobile);
        assertNotNull(token.access_token);

        String phone = phone();
        Activity main = Screens.loginNewUser(phone);
        main.findViewById(R.id.ll_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fl_setting).performClick();
        Activity settings = Screens.openNext(main, "me.zennerel.simple.setting.activity.SettingActivity");
        settings.findViewById(R.id.fl_account_info).performClick();
        Activity info = Screens.openNext(settings, "me.zennerel.simple.setting.activity.AccountInfoActivity");
        // Keeps the first three and last four digits, so 13900123456 shows as 139****3456.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        assertTrue(Screens.waitFor(() -> masked.equals(text(info, R.id.tv_bind_phone_status)), 3000));

        info.findViewById(R.id.fl_bind_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickDialogButton(R.id.positiveButton); // 修改绑定
        // Confirming the dialog starts verification of the current phone for a result.
        Activity verifyOld = openForResult(info, "me.zennerel.simple.account.activity.VerifyCaptchaActivity");
        assertEquals(masked, text(verifyOld, R.id.tv_phone_number));
        // Entering the code alone leads to the new-phone screen; no button is pressed.
        editTextIn(verifyOld.findViewById(R.id.icv)).setText(codeFor("86:" + phone));
        Activity newPhone = openForResult(verifyOld, "me.zennerel.simple.account.activity.GetCaptchaActivity");
        Screens.typeInto(newPhone, R.id.det_phone_number, other);
        newPhone.findViewById(R.id.iv_user_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newPhone.findViewById(R.id.tv_next).isEnabled());
        newPhone.findViewById(R.id.tv_next).performClick();
        assertTrue("no 40901 dialog", Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null
                && "继续绑定".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton))
                .getText().toString()), 5000));
        // Read before confirming, so it can be shown afterwards that continuing sent a fresh code
        // to the other number.
        String oldCode = Screens.backend().lastSmsCode(otherMobile);
        clickDialogButton(R.id.positiveButton);
        Activity verifyNew = openForResult(newPhone, "me.zennerel.simple.account.activity.VerifyCaptchaActivity");
        String newCode = codeFor(otherMobile);
        // codeFor returns whatever is on record. This check confirms the record already holds the
        // newly sent code.
        assertNotEquals(oldCode, newCode);
        editTextIn(verifyNew.findViewById(R.id.icv)).setText(newCode);
        // A correct code finishes the verify screen and shows the success toast.
        assertTrue(Screens.waitFor(verifyNew::isFinishing, 5000));
        assertEquals("手机号更换成功", ShadowToast.getTextOfLatestToast());
        // The app stores the new number in the background while its screens close, as a user goes back.
        assertTrue(Screens.waitFor(() -> String.valueOf(app.cache.db.dao.UserCache.INSTANCE.loadCurrentUser()
                .blockingFirst().mobile).endsWith(other), 5000));
        // Results are handed back innermost first, each to the screen that started it, as the
        // screens close one by one.
        returnResult(newPhone, verifyNew);
        returnResult(verifyOld, newPhone);
        returnResult(info, verifyOld);
        String maskedNew = other.substring(0, 3) + "****" + other.substring(7);
        // The wait's outcome is not checked here; the assertEquals after it reports the actual
        // text if it never matched.
        Screens.waitFor(() -> maskedNew.equals(text(info, R.id.tv_bind_phone_status)), 5000);
        assertEquals(maskedNew, text(info, R.id.tv_bind_phone_status));
    }

    // Saved accounts: the login list holds the accounts saved to be shown there
    @Test
    public void accountSavedForLoginListIsShownThere() throws Exception {
        Screens.newProcess();
        PWUserModel shown = new PWUserModel();
        shown.userId = 900001;
        PWUserModel hidden = new PWUserModel();
        hidden.userId = 900002;
        // The second argument sets whether the account appears in the login list. blockingFirst
        // waits until each save is done.
        AccountRepository.INSTANCE.saveAccount(shown, true).blockingFirst();
        AccountRepository.INSTANCE.saveAccount(hidden, false).blockingFirst();
        // Reads the rows straight from the account database, ordered by user_id so the shown
        // account comes first. The flag is stored as 1 or 0.
        try (Cursor rows = BriteDBHelperHolder.Companion.getHolder().accountDatabase().query(
                "select user_id, show_in_login_list from account where user_id in (?, ?) order by user_id",
                shown.userId, hidden.userId)) {
            assertTrue(rows.moveToFirst());
            assertEquals(1, rows.getInt(1));
            assertTrue(rows.moveToNext());
            assertEquals(0, rows.getInt(1));
        }
    }

    // Input checks

    @Test
    public void numberAfterCountryCodeMayBeEmpty() throws Exception {
        // Opens the phone page directly with a number that is only "86:", with nothing after the
        // colon.
        Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), GetCaptchaActivity.class)
                .putExtra("intentPhoneNumber", "86:").putExtra("what_intent", 5));
        // The prefix still sets +86, and the empty remainder gives an empty field rather than an
        // error.
        assertEquals("+86", text(page, R.id.tv_country_code));
        assertEquals("", text(page.findViewById(R.id.det_phone_number), R.id.et_content));
    }

    @Test
    public void invalidPhoneKeepsSendDisabled() throws Exception {
        Activity login = loginScreen();
        // A number not starting with 1 and a number of only seven digits are both refused, keeping
        // send disabled.
        Screens.typeInto(login, R.id.det_phone_number, "23800000000");
        assertFalse(login.findViewById(R.id.tip_words).isEnabled());
        Screens.typeInto(login, R.id.det_phone_number, "1380000");
        assertFalse(login.findViewById(R.id.tip_words).isEnabled());
    }

    @Test
    public void codeLongerThanSixIsRefused() throws Exception {
        Activity login = loginScreen();
        String phone = phone();
        Screens.typeInto(login, R.id.det_phone_number, phone);
        login.findViewById(R.id.tip_words).performClick();
        // One extra digit is appended after the received code.
        Screens.typeInto(login, R.id.det_code_number, codeFor("86:" + phone) + "1");
        login.findViewById(R.id.iv_user_agreement).performClick();
        login.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The app shows the correct-code toast and starts no screen within one second.
        assertEquals(login.getString(R.string.str_correct_verify_code), ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted(1000));
    }

    @Test
    public void nicknameIsCappedAtTwelve() throws Exception {
        Activity login = loginScreen();
        String phone = phone();
        Screens.typeInto(login, R.id.det_phone_number, phone);
        login.findViewById(R.id.tip_words).performClick();
        Screens.typeInto(login, R.id.det_code_number, codeFor("86:" + phone));
        login.findViewById(R.id.iv_user_agreement).performClick();
        login.findViewById(R.id.tv_next).performClick();
        Activity profile = Screens.openNext(login, CompleteUserProfileActivity.class.getName());
        // Complete stays disabled while the profile is empty.
        assertFalse(profile.findViewById(R.id.btn_complete).isEnabled());
        EditText nick = profile.findViewById(R.id.et_user_nickname);
        nick.setText("abcdefghijklmn");
        // Fourteen characters are set, and the field keeps only the first twelve.
        assertEquals("abcdefghijkl", nick.getText().toString());
    }
}

/*
 * Lets tests act as the user and the system around the app. The helpers start the test backend
 * once and point the app at it through system properties, grant permissions, and run the main
 * looper while waiting. They take the activities the app starts from Robolectric's records and
 * build them, and they fill the media store and the microphone. loginNewUser chains these through
 * the Launch, Welcome, login and profile screens to the main screen, while the later helpers call
 * the backend over HTTP directly to set up other users, moments and uploads.
 */
package me.zennerel.simple;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: the backend stand-in, granting what a user
 * grants, following the activities the app starts, and pictures of what each screen shows.
 */
public final class Screens {

    /**
     * The set that grantAll grants at once; loginScreen grants it before Launch opens.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_SMS};

    /** A 1x1 PNG image. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * Seeds other users' numbers from the clock; otherUser gives them a 136 prefix, so they do not
     * clash with PostJobsTest's 139 numbers.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /**
     * Set once by backend() and kept for the rest of the run.
     */
    private static Backend backend;

    /** Starts the backend stand-in once per run; must be called before the application is created. */
    public static synchronized Backend backend() throws IOException {
        // Synchronized so that two callers cannot start two servers.
        if (backend == null) {
            backend = Backend.start(0);
        }
        // Each Robolectric sandbox has its own stand-in; the setting must name the running one.
        System.setProperty("simple.api.base", backend.baseUrl());
        return backend;
    }

    /** Points the Qiniu SDK's uploads at the backend stand-in (simple.upload.host). */
    public static void uploadToBackend() throws IOException {
        // baseUrl must end with a slash, since every path here is appended straight to it.
        String base = backend().baseUrl();
        System.setProperty("simple.upload.host", base.substring("http://".length(), base.length() - 1));
    }

    public static void grantAll() {
        // Grants through the shadow application, so the app's checks of these permissions pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Runs the main looper until the condition holds, letting background threads work. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // Each turn runs every task already due on the main looper, tests the condition, then
        // sleeps 20 ms of real time so background threads can work.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last test after the deadline; with millis 0 the loop does not run and only this
        // check happens.
        return condition.getAsBoolean();
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10000);
    }

    /** Lets the main looper and background threads run for 300 ms. */
    public static void idle() {
        // The condition never holds, so this always spends the full 300 ms.
        waitFor(() -> false, 300);
    }

    /** Waits for the app to start the activity named, passing over the others it starts; returns its intent. */
    public static Intent assertStarted(String className) {
        // Takes started intents one by one, dropping those for other activities; an intent without
        // a component never matches.
        Intent next;
        while ((next = nextStarted(10000)) != null) {
            if (className.equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                return next;
            }
        }
        // Reached only after 10 s pass with nothing new started.
        throw new AssertionError(className + " not started; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the activity the given one starts for a result. */
    public static ShadowActivity.IntentForResult nextForResult(Activity a) {
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        // Per activity: only starts for a result made by a are seen here, and taking one removes
        // it from a's record.
        waitFor(() -> (r[0] = shadowOf(a).getNextStartedActivityForResult()) != null, 5000);
        assertNotNull(a.getClass().getSimpleName() + " started nothing", r[0]);
        return r[0];
    }

    /** Waits for the next activity the app starts, or null. */
    public static Intent nextStarted(long millis) {
        Intent[] next = new Intent[1];
        // Reads the shadow application's record of started activities, removing the one taken; the
        // wait ends at the first one found.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                millis);
        return next[0];
    }

    /** Creates, starts and shows the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; Class.forName loads the activity class from it.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup() runs create, start, post-create and resume and makes the window visible, as a
        // launch would.
        return controller.setup().get();
    }

    /**
     * Logs a new user in through the app's own screens, from the app's start: Launch -> Welcome ->
     * login screen (phone, send code, the code the backend stand-in sent, agreement, next) ->
     * complete profile (gender 男, nickname) -> main screen. Returns the MainActivity reached;
     * SimpleApp.instance.currentUserId then holds the new user's id. Call backend() before the
     * application is created (e.g. in @Before); phone is an 11-digit "1..." number not used
     * before in this run.
     */
    public static Activity loginNewUser(String phone) throws Exception {
        Activity login = loginScreen();
        typeInto(login, R.id.det_phone_number, phone);
        // tip_words asks the backend for a code; the backend keys codes by "86:" plus the phone
        // number.
        login.findViewById(R.id.tip_words).performClick();
        String[] code = new String[1];
        Backend stub = backend();
        // Polls the backend for up to 10 s until it has recorded a code for this number.
        if (!waitFor(() -> (code[0] = stub.lastSmsCode("86:" + phone)) != null, 10000)) {
            throw new AssertionError("no SMS code sent to " + phone);
        }
        typeInto(login, R.id.det_code_number, code[0]);
        login.findViewById(R.id.iv_user_agreement).performClick();
        login.findViewById(R.id.tv_next).performClick();
        Activity profile = openNext(login, "me.zennerel.simple.account.activity.CompleteUserProfileActivity");
        ((android.widget.EditText) profile.findViewById(R.id.et_user_nickname)).setText("u" + phone.substring(5));
        // The nickname just set is u plus the number from its sixth digit on, e.g. 13900123457
        // gives u123457. Tapping the gender row opens a list dialog.
        profile.findViewById(R.id.rl_select_user_gender).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null, 2000);
        android.app.Dialog genders = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = ((android.support.v7.app.AlertDialog) genders).getListView();
        // performItemClick on position 0 with its view and id, as a tap on the first row would.
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
        profile.findViewById(R.id.btn_complete).performClick();
        // The confirmation dialog is told apart from the gender dialog by identity; positiveButton
        // is a view id from the app's own resources.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != genders, 2000);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Activity main = openNext(profile, "me.zennerel.simple.main.activity.MainActivity");
        // The feed's first page, as the user sees it load: a later refresh is then the only one.
        android.support.v4.widget.SwipeRefreshLayout feed = main.findViewById(R.id.rcv_moments);
        // A missing refresh view skips the wait; otherwise waits up to 10 s for the first load to
        // end.
        waitFor(() -> feed == null || !feed.isRefreshing(), 10000);
        return main;
    }

    /** App start as a new user: Launch -> Welcome -> the login screen. */
    public static Activity loginScreen() throws Exception {
        // Clears the previous test's login first, so Launch sees no logged-in user.
        newProcess();
        grantAll();
        Activity welcome = openNext(open(new Intent(Intent.ACTION_MAIN)
                .setClassName("me.zennerel.simple", "me.zennerel.simple.main.activity.LaunchActivity")),
                "me.zennerel.simple.main.activity.WelcomeActivity");
        // tv_login on Welcome leads to the code login screen.
        welcome.findViewById(R.id.tv_login).performClick();
        return openNext(welcome, "me.zennerel.simple.account.activity.VerificationCodeLoginActivity");
    }

    /**
     * Makes the app's start look like a new process: Robolectric keeps static state between the
     * tests of one JVM, and the app's process-wide database holder would still hold the earlier
     * test's logged-in user, and the IM stand-in its login. Closes the one through the app's own
     * close() and logs the other out.
     */
    public static void newProcess() {
        app.cache.db.BriteDBHelperHolder.Companion.getHolder().close();
        com.tencent.TIMManager.getInstance().logout();
    }

    /** Types text into a DeletableEditText's inner field, as the keyboard would. */
    public static void typeInto(Activity activity, int deletableEditTextId, String text) {
        ((android.widget.EditText) activity.findViewById(deletableEditTextId).findViewById(R.id.et_content))
                .setText(text);
        // Runs the tasks the text change posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity the app starts next, checks it is the one named, and opens it. */
    public static Activity openNext(Activity from, String className) throws ClassNotFoundException {
        // Takes only the very next start: an unexpected activity started first fails here, where
        // assertStarted would pass it over.
        Intent next = nextStarted(10000);
        if (next == null || !className.equals(next.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " started "
                    + (next == null ? "nothing" : next.getComponent().getClassName()) + ", not " + className
                    + "; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return open(next);
    }

    /** Draws the activity's window into a PNG file. */
    public static File save(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1x1, since createBitmap refuses a zero width or height, as a window not yet
        // laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder; the file must have a parent.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The view and all below it, breadth first. */
    public static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // The list is its own queue: children are appended while i walks it, so the loop ends when
        // no new views arrive.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) views.get(i);
                for (int j = 0; j < g.getChildCount(); j++) views.add(g.getChildAt(j));
            }
        }
        return views;
    }

    /** The shown RecyclerView whose adapter has the simple name given, once it shows a row. */
    public static RecyclerView list(Activity activity, String adapter) {
        RecyclerView[] found = new RecyclerView[1];
        // Only a list with a view holder at position 0 counts, so callers can click rows right
        // away; fails the test after 5 s.
        assertTrue(adapter + " shows nothing", waitFor(() -> {
            for (View v : all(activity.getWindow().getDecorView())) {
                if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                        && ((RecyclerView) v).getAdapter().getClass().getSimpleName().equals(adapter)
                        && ((RecyclerView) v).findViewHolderForAdapterPosition(0) != null) {
                    found[0] = (RecyclerView) v;
                    return true;
                }
            }
            return false;
        }, 5000));
        return found[0];
    }

    /** Gives the device a microphone: silence, delivered as fast as a real one, 44.1 kHz mono. */
    public static void silentMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps as long as size samples take at 44100 per second, at least 1 ms: e.g.
                    // 4410 samples take 100 ms.
                    Thread.sleep(Math.max(1, size * 1000L / 44100));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Reports every requested sample as read, leaving data as it was.
                return size;
            }
        });
    }

    // ---------------------------------------------- the device's photos

    /** The device's media store: an images table the ContentResolver inserts into and queries. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * One database per provider instance, made in onCreate.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database that goes away with this provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT,"
                    + " _size INTEGER, date_added INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is not looked at: every query reads the images table, with the caller's
            // columns, filter and order.
            return db.query("images", projection, selection, args, null, null, sort);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Returns the uri with the new row id appended.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        /**
         * Updates and deletes change nothing and report zero rows.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Gives the device an empty media store (a provider standing in for the system's). */
    public static void emptyMediaStore() {
        // Registers a new provider under the media authority, so MediaStore content URIs resolve
        // to it; each call starts from an empty table.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
    }

    /** Writes a PNG image into the file and adds it to the media store; returns the file's path. */
    public static String addPhoto(File file, byte[] png, long dateAdded) throws IOException {
        // The bytes go to disk first and the row points at that path; dateAdded sets the order
        // that a date-sorted query returns.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.ImageColumns.SIZE, png.length);
        row.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    // ---------------------------------------------- other users, through the stand-in's API

    /** Logs a user in by SMS code through the stand-in's API; returns the answer (access_token, userId). */
    public static JsonObject loginByApi(String mobile) throws IOException {
        // Asks for an SMS code, then logs in with the code the backend recorded for this mobile;
        // mobile carries its country prefix, as in 86:..., and the other fields are fixed values.
        call("POST", "v1/accounts/sms", null, "{\"mobile\":\"" + mobile + "\",\"source\":9,"
                + "\"geetest_challenge\":\"c\",\"geetest_validate\":\"v\",\"geetest_seccode\":\"s\"}");
        String code = backend().lastSmsCode(mobile);
        return call("POST", "v1/accounts/login", null, "{\"grant_type\":\"code\",\"mobile\":\""
                + mobile + "\",\"code\":\"" + code + "\"}").getAsJsonObject();
    }

    /** A second user, logged in by SMS code through the stand-in's API; returns the access token. */
    public static String otherUser() throws IOException {
        // A 136 number from this class's own counter, with the 86: prefix that loginByApi passes
        // on.
        return loginByApi("86:136" + String.format("%08d", PHONES.incrementAndGet() % 100000000))
                .get("access_token").getAsString();
    }

    /** Posts a moment as the token's user; returns its id. */
    public static String postMoment(String token, String json) throws IOException {
        // The JSON is sent as given; the answer's momentId is returned as a string.
        return call("POST", "v1/moments", token, json).getAsJsonObject().get("momentId").getAsString();
    }

    /** Uploads a file for an upload token of v1/fs/tokens; returns its key. */
    public static String upload(String token, int type, byte[] data) throws IOException {
        // Asks for one token of the given type; its token and key drive the upload.
        JsonObject t = call("GET", "v1/fs/tokens?type=" + type + "&count=1", token, null).getAsJsonObject()
                .getAsJsonArray("tokens").get(0).getAsJsonObject();
        // PUTs the raw bytes to the backend's stub/upload with token and key URL-encoded, and
        // fails the test unless it answers 200.
        HttpURLConnection http = (HttpURLConnection) new URL(backend().baseUrl() + "stub/upload?token="
                + URLEncoder.encode(t.get("token").getAsString(), "UTF-8") + "&key="
                + URLEncoder.encode(t.get("key").getAsString(), "UTF-8")).openConnection();
        http.setRequestMethod("PUT");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = http.getOutputStream()) {
            out.write(data);
        }
        assertEquals(200, http.getResponseCode());
        return t.get("key").getAsString();
    }

    /** The error code the stand-in answers the call with, 0 for a success. */
    public static int code(String method, String path, String token) throws IOException {
        HttpURLConnection http = connect(method, path, token, null);
        // Any 2xx counts as success; otherwise the code field of the JSON error body is returned.
        if (http.getResponseCode() / 100 == 2) return 0;
        return new JsonParser().parse(read(http.getErrorStream())).getAsJsonObject().get("code").getAsInt();
    }

    /** Calls the stand-in's API as the token's user (null: no one); returns the JSON answer, or throws on an error. */
    public static JsonElement call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection http = connect(method, path, token, json);
        // Non-2xx answers become an IOException naming the method, path, status and error body.
        if (http.getResponseCode() / 100 != 2) {
            throw new IOException(method + " " + path + " -> " + http.getResponseCode() + " " + read(http.getErrorStream()));
        }
        return new JsonParser().parse(read(http.getInputStream()));
    }

    private static HttpURLConnection connect(String method, String path, String token, String json) throws IOException {
        // The path is appended to baseUrl as it is, so it must not start with a slash.
        HttpURLConnection http = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        // The token goes into the Authorization header as it is, with no scheme before it.
        if (token != null) http.setRequestProperty("Authorization", token);
        // A body is written only for non-null json, in UTF-8; GETs pass null.
        if (json != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return http;
    }

    private static String read(InputStream in) throws IOException {
        // A missing stream reads as an empty JSON object, so callers still get text to parse or
        // print.
        if (in == null) return "{}";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until the stream ends.
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}

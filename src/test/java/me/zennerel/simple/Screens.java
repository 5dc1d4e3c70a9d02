package me.zennerel.simple;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: the backend stand-in, granting what a user
 * grants, following the activities the app starts, and pictures of what each screen shows.
 */
public final class Screens {

    static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_SMS};

    private static Backend backend;

    /** Starts the backend stand-in once per run; must be called before the application is created. */
    public static synchronized Backend backend() throws IOException {
        if (backend == null) {
            backend = Backend.start(0);
        }
        // Each Robolectric sandbox has its own stand-in; the setting must name the running one.
        System.setProperty("simple.api.base", backend.baseUrl());
        return backend;
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Runs the main looper until the condition holds, letting background threads work. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits for the next activity the app starts, or null. */
    public static Intent nextStarted(long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                millis);
        return next[0];
    }

    /** Creates, starts and shows the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /**
     * Logs a new user in through the app's own screens, from the app's start: Launch -> Welcome ->
     * login screen (phone, send code, the code the backend stand-in sent, agreement, next) ->
     * complete profile (gender 男, nickname) -> main screen. Returns the MainActivity reached;
     * SimpleApp.instance.state then holds the new user's id. Call backend() before the
     * application is created (e.g. in @Before); phone is an 11-digit "1..." number not used
     * before in this run.
     */
    public static Activity loginNewUser(String phone) throws Exception {
        newProcess();
        grantAll();
        Activity welcome = openNext(open(new Intent(Intent.ACTION_MAIN)
                .setClassName("me.zennerel.simple", "me.zennerel.simple.main.activity.LaunchActivity")),
                "me.zennerel.simple.main.activity.WelcomeActivity");
        welcome.findViewById(R.id.tv_login).performClick();
        Activity login = openNext(welcome, "me.zennerel.simple.account.activity.VerificationCodeLoginActivity");
        typeInto(login, R.id.det_phone_number, phone);
        login.findViewById(R.id.tip_words).performClick();
        String[] code = new String[1];
        Backend stub = backend();
        if (!waitFor(() -> (code[0] = stub.lastSmsCode("86:" + phone)) != null, 10000)) {
            throw new AssertionError("no SMS code sent to " + phone);
        }
        typeInto(login, R.id.det_code_number, code[0]);
        login.findViewById(R.id.iv_user_agreement).performClick();
        login.findViewById(R.id.tv_next).performClick();
        Activity profile = openNext(login, "me.zennerel.simple.account.activity.CompleteUserProfileActivity");
        ((android.widget.EditText) profile.findViewById(R.id.et_user_nickname)).setText("u" + phone.substring(5));
        profile.findViewById(R.id.rl_select_user_gender).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null, 2000);
        android.app.Dialog genders = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = ((android.support.v7.app.AlertDialog) genders).getListView();
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
        profile.findViewById(R.id.btn_complete).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != genders, 2000);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Activity main = openNext(profile, "me.zennerel.simple.main.activity.MainActivity");
        // The feed's first page, as the user sees it load: a later refresh is then the only one.
        android.support.v4.widget.SwipeRefreshLayout feed = main.findViewById(R.id.rcv_moments);
        waitFor(() -> feed == null || !feed.isRefreshing(), 10000);
        return main;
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity the app starts next, checks it is the one named, and opens it. */
    public static Activity openNext(Activity from, String className) throws ClassNotFoundException {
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
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

/*
 * Robolectric tests that drive the settings screen, the mine tab, the in-app web page with its
 * JavaScript bridge, and the app update download, each starting from a real login or launch. Every
 * test reaches its screen by tapping through the UI with the Screens helpers, which also serve the
 * backend whose settings endpoint decides whether an update is offered. setUp makes sure that
 * backend is running. tearDown resets the process and posts settings whose versions equal the
 * installed version code, so a later test meets no update dialog unless it posts its own settings
 * first.
 */
package me.zennerel.simple.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import app.cache.db.dao.AccountRepository;
import app.chat.im.FileUtils;
import app.config.UrlConstants;
import app.event.Transformers;
import app.network.api.ApiClient;
import app.startup.UpdateCheckObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import me.zennerel.simple.R;
import me.zennerel.simple.Screens;
import me.zennerel.simple.SimpleApp;
import me.zennerel.simple.core.service.SynchronizeService;
import me.zennerel.simple.h5.activity.GlobalWebViewActivity;
import me.zennerel.simple.main.activity.LaunchActivity;
import me.zennerel.simple.main.activity.MainActivity;
import me.zennerel.simple.setting.model.UpdateInfo;
import me.zennerel.simple.userinfo.activity.UserInfoActivity;

import static me.zennerel.simple.Screens.loginScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, app update, feedback and the in-app web page, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Prefix for the app's activity class names; tests append the rest, such as
     * "main.activity.WelcomeActivity", to compare against started intents.
     */
    private static final String PKG = "me.zennerel.simple.";
    /**
     * Class name of the external feedback activity; both feedback paths assert that the started
     * intent targets it.
     */
    private static final String FEEDBACK_SCREEN = "com.alibaba.sdk.android.feedback.impl.FeedbackActivity";

    @Before
    public void setUp() throws Exception {
        Screens.backend();
    }

    @After
    public void tearDown() throws Exception {
        // Removes the TestScheduler hook that the web page test installs, so later tests run
        // interval timers on the real computation scheduler again.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        Screens.newProcess();
        // Version 10000 is the value the bridge reports as the installed version code, so with min
        // and target both 10000 and forced false, no update is offered; the updateUrl points at
        // the package the backend serves.
        stubSettings("{\"minVersion\":10000,\"targetVersion\":10000,\"forced\":false,\"hided\":false,"
                + "\"updateUrl\":\"" + Screens.backend().baseUrl() + "files/simple-update.apk\"}");
    }

    /** POSTs to the backend stand-in's stub/settings. */
    private static void stubSettings(String json) throws Exception {
        Screens.call("POST", "stub/settings", null, json);
    }

    /**
     * Logs in as far as the login screen and taps its user agreement link, which opens the shared
     * web page activity; several tests start from this page.
     */
    private static GlobalWebViewActivity userAgreementPage() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_user_agreement_url).performClick();
        return (GlobalWebViewActivity) Screens.openNext(login, GlobalWebViewActivity.class.getName());
    }

    // ---------------------------------------------------------------- settings and the mine tab

    /** A new user logged in through the app; returns the mine tab's fragment view, shown. */
    private static View mineTab(Activity main) {
        main.findViewById(R.id.ll_tab_mine).performClick();
        // The condition is never true, so this only waits the full 100 ms, giving the tab switch
        // time to settle before the fragment's view is read.
        Screens.waitFor(() -> false, 100);
        return ((MainActivity) main).getTabMineFragment().getView();
    }

    private static Activity settings(Activity main) throws Exception {
        mineTab(main).findViewById(R.id.fl_setting).performClick();
        // Blocks until the settings activity is started from main and returns it; a failure here
        // means the mine tab's setting row opened nothing.
        return Screens.openNext(main, PKG + "setting.activity.SettingActivity");
    }

    /** Taps log out and confirms; returns the welcome screen's intent that the app starts. */
    private static Intent logOut(Activity settings) {
        settings.findViewById(R.id.tv_mine_logout).performClick();
        // Short pause so the confirm dialog is shown before ShadowDialog is asked for the latest
        // one.
        Screens.waitFor(() -> false, 50);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Logout may first call the server, so up to 10 s is allowed for the welcome screen to be
        // started.
        Intent welcome = Screens.nextStarted(10000);
        assertNotNull("logout went nowhere", welcome);
        assertEquals(PKG + "main.activity.WelcomeActivity", welcome.getComponent().getClassName());
        return welcome;
    }

    /** The system's permission dialog is the only screen started. */
    private static void assertPermissionDialogOnly() {
        Intent next = Screens.nextStarted(200);
        // Comparing the action, or null when nothing started, gives a plain assertion failure
        // instead of a NullPointerException.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next == null ? null : next.getAction());
        // A second started intent would mean the feature went ahead without waiting for the
        // permission.
        assertNull(Screens.nextStarted(200));
    }

    private static File fileOf(File dir, String name, int size) throws Exception {
        File f = new File(dir, name);
        try (OutputStream out = new java.io.FileOutputStream(f)) {
            // Writes size zero bytes, so the file's length is exactly size; the cache sizes
            // asserted later rely on that.
            out.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void settingsShowsAndClearsTheCachesAndOpensAccountInfo() throws Exception {
        Activity main = Screens.loginNewUser("13900000901");
        // 1536 bytes in the audio directory is shown as "1.50KB", because 1536 / 1024 = 1.5.
        File voice = fileOf(FileUtils.audioDir(), "v.mp3", 1536);
        File image = fileOf(FileUtils.imageDir(), "i.jpg", 1024);
        long glide = 0;
        File[] glideFiles = com.bumptech.glide.Glide.getPhotoCacheDir(main).listFiles();
        // listFiles returns null when the directory is missing, so that case counts as zero bytes.
        // Whatever Glide has cached is added to the expected image cache size.
        for (File f : glideFiles == null ? new File[0] : glideFiles) glide += f.length();
        Activity settings = settings(main);
        assertEquals("1.50KB", ((TextView) settings.findViewById(R.id.voice_cache_size)).getText().toString());
        assertEquals(FileUtils.formatByteSize(1024 + glide),
                ((TextView) settings.findViewById(R.id.image_cache_size)).getText().toString());

        settings.findViewById(R.id.fl_voice_clear_cache).performClick();
        assertFalse(voice.exists());
        assertEquals("0KB", ((TextView) settings.findViewById(R.id.voice_cache_size)).getText().toString());
        // The toast text is the app's own confirmation string, compared exactly.
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.fl_image_clear_cache).performClick();
        assertFalse(image.exists());
        assertEquals("0KB", ((TextView) settings.findViewById(R.id.image_cache_size)).getText().toString());

        settings.findViewById(R.id.fl_account_info).performClick();
        Activity account = Screens.openNext(settings, PKG + "setting.activity.AccountInfoActivity");
        // Account info loads the bound phone asynchronously; the wait ends once the text ends with
        // the last four digits of the number used to log in.
        Screens.waitFor(() -> ((TextView) account.findViewById(R.id.tv_bind_phone_status)).getText().toString()
                .endsWith("0901"), 5000);
        assertTrue(((TextView) account.findViewById(R.id.tv_bind_phone_status)).getText().toString().endsWith("0901"));
    }

    @Test
    public void logoutReachesWelcomeWithNoStoredUser() throws Exception {
        Activity settings = settings(Screens.loginNewUser("13900000902"));
        // A positive id proves a user was stored before logout, so the zero checked afterwards
        // shows something changed.
        int userId = SimpleApp.instance.getCurrentUserId();
        assertTrue(userId > 0);
        Intent welcome = logOut(settings);
        // CLEAR_TASK must be set on the welcome intent so the logged-in screens are removed from
        // the back stack.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        assertEquals(0, SimpleApp.instance.getCurrentUserId());
        assertEquals("", SimpleApp.instance.getAccessToken());
        // Gives the repository's asynchronous write time to finish, so blockingFirst reads the
        // stored value after logout rather than before it.
        Screens.waitFor(() -> false, 300);
        assertEquals(Integer.valueOf(0), AccountRepository.INSTANCE.observeLoggedInUserId().blockingFirst());
    }

    @Test
    public void logoutWithTheServerUnreachableStillLogsOutLocally() throws Exception {
        Activity settings = settings(Screens.loginNewUser("13900000903"));
        String base = Screens.backend().baseUrl();
        // Port 1 on loopback refuses connections, so the logout request fails fast. The finally
        // block restores the backend URL so later tests reach the server.
        ApiClient.INSTANCE.setBaseUrl("http://127.0.0.1:1/");
        try {
            logOut(settings);
            assertEquals(0, SimpleApp.instance.getCurrentUserId());
        } finally {
            ApiClient.INSTANCE.setBaseUrl(base);
        }
    }

    @Test
    public void mineTabShowsUnreadFeedbackAndOpensFeedbackAfterCameraPermission() throws Exception {
        // The app reads this property as the unread feedback count; 150 is above 99, so the badge
        // must show "99+". The property is cleared in finally so other tests see no unread count.
        System.setProperty("simple.feedback.unread", "150");
        try {
            Activity main = Screens.loginNewUser("13900000904");
            View mine = mineTab(main);
            TextView badge = mine.findViewById(R.id.tv_feedback_unread);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals("99+", badge.getText().toString());

            // With camera denied, tapping feedback must only ask for the permission, with request
            // code 2310, and start no feedback screen.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
            mine.findViewById(R.id.fl_feed_back).performClick();
            assertEquals(2310, shadowOf(main).getLastRequestedPermission().requestCode);
            assertPermissionDialogOnly();

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            mine.findViewById(R.id.fl_feed_back).performClick();
            Intent feedback = Screens.nextStarted(2000);
            assertEquals(FEEDBACK_SCREEN, feedback.getComponent().getClassName());
            // The extra names the entry point; from the web page it is a different label, checked
            // in the bridge feedback test.
            assertTrue(feedback.getStringExtra("appExtInfo").contains("设置->反馈"));
            // Opening feedback hides the badge at once, before the feedback screen reports
            // anything.
            assertEquals(View.GONE, badge.getVisibility());
            // Running the feedback screen and coming back re-reads the unread count when the tab
            // is shown again.
            Screens.open(feedback);

            // back on the mine tab, the count is read again: nothing unread now
            main.findViewById(R.id.ll_tab_main).performClick();
            mineTab(main);
            assertEquals(View.GONE, badge.getVisibility());
        } finally {
            System.clearProperty("simple.feedback.unread");
        }
    }

    // ---------------------------------------------------------------- in-app web page

    @Test
    public void userAgreementOpensInWebPageWithProgressAndNetworkError() throws Exception {
        GlobalWebViewActivity page = userAgreementPage();
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(UrlConstants.userAgreementUrl, shadow.getLastLoadedUrl());
        ProgressBar bar = page.findViewById(R.id.loading_progress);
        View error = page.findViewById(R.id.iv_network_error);

        // a load that finishes: the bar shows while loading and goes when the page is done
        shadow.getWebViewClient().onPageStarted(web, UrlConstants.userAgreementUrl, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // At progress 100 followed by onPageFinished, the bar must be hidden; both callbacks are
        // fired by hand because the shadow web view loads nothing.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        shadow.getWebViewClient().onPageFinished(web, UrlConstants.userAgreementUrl);
        assertEquals(View.GONE, bar.getVisibility());

        // a load that never finishes: the tick moves the bar, then the error image shows at tick 19
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now runs on this clock, so advanceTimeBy fires the
        // page's one-second ticks without real waiting; tearDown removes the hook.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        shadow.getWebViewClient().onPageStarted(web, UrlConstants.userAgreementUrl, null);
        shadow.getWebChromeClient().onProgressChanged(web, 20);
        assertEquals(View.VISIBLE, bar.getVisibility());
        clock.advanceTimeBy(3, TimeUnit.SECONDS);            // ticks 0,1,2
        // The tick's effect reaches the views asynchronously, so a short wait comes before each
        // read.
        Screens.waitFor(() -> false, 50);
        // Starting from 20, three ticks leave the bar at 30; after tick 15 it reads 76. The error
        // image only appears at tick 19.
        assertEquals(30, bar.getProgress());
        clock.advanceTimeBy(13, TimeUnit.SECONDS);           // tick 15
        Screens.waitFor(() -> false, 50);
        assertEquals(76, bar.getProgress());
        assertEquals(View.GONE, error.getVisibility());
        clock.advanceTimeBy(4, TimeUnit.SECONDS);            // tick 19
        Screens.waitFor(() -> false, 50);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        // tapping the error image reloads
        error.performClick();
        // Tapping the error image must call reload exactly once; the shadow counts the calls.
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());

        // the page reports a failed main-frame load: the error image again
        shadow.getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(UrlConstants.userAgreementUrl); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());

        // an SSL error asks the user; proceeding goes on with the load
        boolean[] proceeded = new boolean[1];
        // A null SslError is passed; the page must still show its dialog, and the positive button
        // must call proceed on this handler.
        shadow.getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            public void proceed() { proceeded[0] = true; }
            public void cancel() { }
        }, null);
        // The cast is needed because getButton is only on the support AlertDialog.
        android.support.v7.app.AlertDialog ssl = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ssl.isShowing());
        ssl.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> false, 50);
        assertTrue(proceeded[0]);
    }

    @Test
    public void jsBridgeCallsReachTheApp() throws Exception {
        GlobalWebViewActivity page = userAgreementPage();
        GlobalWebViewActivity.PageBridge bridge = (GlobalWebViewActivity.PageBridge)
                shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android");
        assertNotNull("no JS bridge named android", bridge);
        // The bridge hands the page the current access token and the version code as a string;
        // "10000" matches the version that tearDown's settings treat as current.
        assertEquals(SimpleApp.instance.getAccessToken(), bridge.getAuthToken());
        assertEquals("10000", bridge.getVersionCode());

        bridge.setWebViewTitle("用户协议");
        bridge.copyToClipper("ID 100001");
        // Title and clipboard changes arrive asynchronously, so a short wait comes before either
        // is read.
        Screens.waitFor(() -> false, 50);
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ID 100001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // a non-numeric id and an empty url are skipped; a numeric id opens the profile
        bridge.goUserPage("abc");
        bridge.openNewWebView("");
        assertNull(Screens.nextStarted(200));
        // The three-argument overload with a numeric id starts the profile screen, passing the id
        // as an int extra named tuid.
        bridge.goUserPage("100001", "me", "2");
        Intent profile = Screens.nextStarted(2000);
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(100001, profile.getIntExtra("tuid", 0));

        // a new page opens in another web page screen, which the page can close
        bridge.openNewWebView("https://m.service.example/simple/help.html");
        // openNewWebView starts a second web page activity from the first, loading the given URL.
        GlobalWebViewActivity second = (GlobalWebViewActivity) Screens.openNext(page, GlobalWebViewActivity.class.getName());
        assertEquals("https://m.service.example/simple/help.html",
                shadowOf((WebView) second.findViewById(R.id.webView)).getLastLoadedUrl());
        ((GlobalWebViewActivity.PageBridge) shadowOf((WebView) second.findViewById(R.id.webView))
                .getJavascriptInterface("android")).closeWebView();
        // closeWebView finishes the second page with RESULT_OK; the wait allows the finish to
        // happen off the calling thread.
        Screens.waitFor(second::isFinishing, 2000);
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());

        // goBrowser hands the url to the browser and closes the page
        bridge.goBrowser("https://m.service.example/simple/");
        // goBrowser starts an ACTION_VIEW intent for the URL and finishes the page.
        Intent browser = Screens.nextStarted(2000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.service.example/simple/", browser.getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackFromWebPageAsksForCameraThenOpensFeedback() throws Exception {
        GlobalWebViewActivity page = userAgreementPage();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        GlobalWebViewActivity.PageBridge bridge = (GlobalWebViewActivity.PageBridge)
                shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android");
        // Camera is denied, so openFeedback must request it with code 2310 and start nothing else.
        bridge.openFeedback();
        Screens.waitFor(() -> false, 50);
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(2310, asked.requestCode);
        assertPermissionDialogOnly();

        // denied: the rationale dialog, and no feedback screen
        page.onRequestPermissionsResult(2310, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // After a denial, a rationale dialog is shown and the feedback screen is not opened.
        assertNull(Screens.nextStarted(200));

        // granted: the feedback screen opens at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted and a granted result, the feedback screen is started
        // straight away.
        page.onRequestPermissionsResult(2310, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent feedback = Screens.nextStarted(2000);
        assertEquals(FEEDBACK_SCREEN, feedback.getComponent().getClassName());
        assertTrue(feedback.getStringExtra("appExtInfo").contains("联系我们->反馈"));
    }

    // ---------------------------------------------------------------- app update

    @Test
    public void forcedUpdateDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        // minVersion 10001 is above the installed 10000 and forced is true. No updateUrl is
        // posted, yet the download URL checked below is the backend's package file.
        stubSettings("{\"minVersion\":10001,\"targetVersion\":10001,\"forced\":true,\"updateTitle\":\"新版本1.0.1\"}");
        Activity login = loginScreen();   // the login screen asks for the version; a forced update shows anyway
        Activity dialog = Screens.openNext(login, PKG + "setting.activity.UpdateAppActivity");
        assertEquals("新版本1.0.1", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The wait button is hidden for a forced update; the optional update test shows it.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_wait).getVisibility());
        dialog.onBackPressed();
        // Back is ignored on a forced update, so the dialog stays open.
        assertFalse("back closes a forced update", dialog.isFinishing());

        dialog.findViewById(R.id.tv_update).performClick();
        // Tapping update swaps the action buttons for the download progress, and the dialog stays
        // open.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_downloading).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_action).getVisibility());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SynchronizeService.Companion.getAction(), start.getAction());
        assertEquals(Screens.backend().baseUrl() + "files/simple-update.apk", start.getStringExtra("apk_url"));

        // Robolectric does not run started services, so the service is built from the recorded
        // intent and onStartCommand is called by hand with start id 1.
        SynchronizeService service = Robolectric.buildService(SynchronizeService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // The download and hand-off may take a while, so up to 10 s is allowed for the installer
        // intent.
        Intent install = Screens.nextStarted(10000);
        assertNotNull("nothing handed to the installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The package is exposed through a content URI under the app's provider authority, not as
        // a file URI.
        assertEquals("me.zennerel.simple.provider", install.getData().getAuthority());
        // The download lands in the temp directory, named from the URL by StringUtils.fileName
        // plus ".apk". Over 64 KiB (65536 bytes) shows a real body was saved, not an empty or
        // error response.
        File apk = new File(app.chat.im.FileUtils.tempDir(),
                app.chat.im.StringUtils.fileName(start.getStringExtra("apk_url")) + ".apk");
        assertTrue(apk.length() > 64 * 1024);
        // The service posts its notification with its own hashCode as id, so that id looks up the
        // success notification.
        Notification done = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(service.hashCode());
        assertEquals("下载成功", shadowOf(done).getContentTitle().toString());
        // The service stops itself once the install intent has been handed off.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void optionalUpdatePopsOnceForANewTargetAndDownloadsInTheBackground() throws Exception {
        // minVersion 10001 is above the installed version but not forced; targetVersion 10002 is
        // the value the dialog is shown once for.
        stubSettings("{\"minVersion\":10001,\"targetVersion\":10002,\"forced\":false}");
        // A fresh process with permissions granted, then a launch intent, brings the app to the
        // welcome screen as a user would start it.
        Screens.newProcess();
        Screens.grantAll();
        Screens.openNext(Screens.open(new Intent(Intent.ACTION_MAIN)
                .setClassName("me.zennerel.simple", LaunchActivity.class.getName())), PKG + "main.activity.WelcomeActivity");
        // the main screen's check (VersionEvent(true)), without AppController's 3-minute throttle
        Runnable check = () -> ApiClient.INSTANCE.getApiService().getVersionInfo()
                .compose(Transformers.Factory.<UpdateInfo>schedulerTransformer())
                .subscribe(new UpdateCheckObserver(SimpleApp.instance.getDataManager(), true));
        // The first check for target 10002 starts the update dialog; the second, with the same
        // target, must start nothing.
        check.run();
        Intent shown = Screens.nextStarted(5000);
        assertNotNull("an optional update for a new target did not pop up", shown);
        check.run();
        assertNull("the same target popped up twice", Screens.nextStarted(1000));

        Activity dialog = Screens.open(shown);
        // The wait button is visible only for an optional update; tapping it closes the dialog and
        // starts no download.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_wait).getVisibility());
        dialog.findViewById(R.id.tv_wait).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // The same intent is opened again for a new dialog, because the first one has finished.
        dialog = Screens.open(shown);
        dialog.findViewById(R.id.tv_update).performClick();
        // Unlike the forced case, update closes the dialog and leaves the download to the service.
        assertTrue("an optional update closes the dialog and downloads in the background", dialog.isFinishing());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Screens.backend().baseUrl() + "files/simple-update.apk", start.getStringExtra("apk_url"));
    }

    /** An unreachable server, and then a package the server does not have (404), each end so. */
    @Test
    public void unreachableOrMissingPackageEndsInFailedNotificationAndNoInstall() throws Exception {
        // The update URL points at port 1 on loopback, so the download fails to connect;
        // targetVersion is left out.
        stubSettings("{\"minVersion\":10001,\"forced\":true,\"updateUrl\":\"http://127.0.0.1:1/simple.apk\"}");
        Activity dialog = Screens.openNext(loginScreen(), PKG + "setting.activity.UpdateAppActivity");
        dialog.findViewById(R.id.tv_update).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        SynchronizeService service = Robolectric.buildService(SynchronizeService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 10 s for the first active notification to carry the failure title; no
        // installer intent may follow.
        assertTrue(Screens.waitFor(() -> nm.getActiveNotifications().length > 0
                && "下载失败".equals(String.valueOf(shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentTitle())), 10000));
        assertNull(Screens.nextStarted(200));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A copy of the start intent with only the URL changed, to a file the backend does not
        // have, so the download gets a 404.
        Intent missing = new Intent(start).putExtra("apk_url", Screens.backend().baseUrl() + "files/no-such.apk");
        SynchronizeService again = Robolectric.buildService(SynchronizeService.class, missing).create().get();
        again.onStartCommand(missing, 0, 1);
        // The second service's notification is looked up by its own hashCode, so the failure shown
        // is from this run, not the earlier one.
        assertTrue(Screens.waitFor(() -> shadowOf(nm).getNotification(again.hashCode()) != null
                && "下载失败".equals(String.valueOf(shadowOf(shadowOf(nm).getNotification(again.hashCode())).getContentTitle())), 10000));
        assertNull(Screens.nextStarted(200));
        assertTrue(shadowOf(again).isStoppedBySelf());
    }
}

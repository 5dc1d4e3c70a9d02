/*
 * Exercises the photo album, its preview and the full-screen image pager with Robolectric, through
 * the taps a user makes. setUp empties the media store and adds 13 PNG files as photos, 3 under
 * DCIM/Camera and 10 under Pictures/Shots, keeping their paths in photos in the order the album
 * lists them. Each test logs a new user in, reaches the album from the post screen or edit profile
 * as a for-result request, and hands the album's result back to the caller with receiveResult.
 * Results are checked as lists of paths taken from photos, so their order matters.
 */
package me.zennerel.simple.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.im.FileUtils;
import app.chat.im.StringUtils;
import me.zennerel.simple.R;
import me.zennerel.simple.Screens;
import me.zennerel.simple.core.common.activity.AlbumCompatActivity;
import me.zennerel.simple.main.activity.MainActivity;

import static me.zennerel.simple.Screens.PNG;
import static me.zennerel.simple.Screens.list;
import static me.zennerel.simple.Screens.nextForResult;
import static me.zennerel.simple.Screens.otherUser;
import static me.zennerel.simple.Screens.postMoment;
import static me.zennerel.simple.Screens.upload;
import static me.zennerel.simple.moments.FeedJobsTest.moment;
import static me.zennerel.simple.moments.FeedJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album (folders, grid, single and multiple choice, camera, compression), its preview
 * and the full-screen image pager, each reached as the app reaches it (the post screen and edit
 * profile for the album, a feed row for the pager; a row's voice is played in FeedJobsTest) after a new user
 * logs in through the app's own screens. The device's photos are rows inserted into the media store
 * through the ContentResolver, with real image files behind them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumJobsTest {

    /**
     * Starts from nanoTime % 1000000, so each run begins at a different counter; login takes the
     * next value for every new user's mobile number.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** Newest first, as the album lists them: 3 in DCIM/Camera, then 10 in Pictures/Shots. */
    private final List<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Screens.backend();
        // The media store is emptied first so the counts asserted below (13 photos, 2 folders, 3
        // in Camera) depend only on what setUp adds.
        Screens.emptyMediaStore();
        File root = Environment.getExternalStorageDirectory();
        // The last argument counts down from newest: the camera files get 2000, 1999, 1998 and the
        // shots 1000 down to 991, so every camera photo comes before every shot, matching the
        // order they are added to photos.
        addPhotos(new File(root, "DCIM/Camera"), "c", 3, 2000);
        addPhotos(new File(root, "Pictures/Shots"), "s", 10, 1000);
    }

    /**
     * Adds n files named prefix plus index, for example "c0.png" to "c2.png", and records the path
     * addPhoto returns so results can be compared with it.
     */
    private void addPhotos(File dir, String prefix, int n, int newest) throws IOException {
        for (int i = 0; i < n; i++) {
            photos.add(Screens.addPhoto(new File(dir, prefix + i + ".png"), PNG, newest - i));
        }
    }

    // ---- pick photos ----

    @Test
    public void albumFoldersGridAndMultipleChoiceBackToThePost() throws Exception {
        Activity post = openPost();
        ShadowActivity.IntentForResult asked = askAlbum(post);
        // The post screen asks for at most 9 photos, the 9 in the "2/9" and "9/9" counters checked
        // later.
        assertEquals(9, asked.intent.getIntExtra("max_select", 0));
        Activity album = Screens.open(asked.intent);
        RecyclerView grid = grid(album);
        // The album opens on the grid of all photos, so its count equals photos.size(), 13.
        assertEquals(photos.size(), grid.getAdapter().getItemCount());

        // From the grid, the home button goes to the folder list, which has one row for each
        // folder.
        shadowOf(album).clickMenuItem(android.R.id.home); // back to the folder page
        RecyclerView folders = list(album, "AlbumFolderAdapter");
        assertEquals(2, folders.getAdapter().getItemCount());
        View camera = null;
        for (int i = 0; i < 2; i++) {
            View row = folders.findViewHolderForAdapterPosition(i).itemView;
            // Folders are matched by name, so the test does not depend on their order.
            if ("Camera".equals(text(row, R.id.tv_album_name))) camera = row;
        }
        assertNotNull("Camera folder listed", camera);
        assertEquals("3", text(camera, R.id.tv_images_count));
        camera.performClick();
        // A 200 ms wait whose condition never holds, only to let the tap move the pager to its
        // grid page, item 1.
        Screens.waitFor(() -> false, 200);
        assertEquals(1, ((ViewPager) album.findViewById(R.id.vp_album)).getCurrentItem());
        // The grid now shows only the Camera folder, so positions 0 and 2 are photos.get(0) and
        // photos.get(2).
        assertEquals(3, grid.getAdapter().getItemCount());

        tick(grid, 0);
        tick(grid, 2);
        // Each tick adds to the counter shown as picked/cap.
        assertEquals("2/9", text(album.getWindow().getDecorView(), R.id.tv_selected_count));
        album.findViewById(R.id.btn_confirm).performClick();
        assertTrue(album.isFinishing());
        // The result lists the paths under "album_result" in the order they were ticked.
        assertEquals(Arrays.asList(photos.get(0), photos.get(2)),
                shadowOf(album).getResultIntent().getStringArrayListExtra("album_result"));
        // The album's code and data go back to the post screen with the request intent it was
        // started with.
        shadowOf(post).receiveResult(asked.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        RecyclerView postGrid = post.findViewById(R.id.recycler_moment_photo);
        // The post grid keeps an add cell after its photos, so 2 picked photos make 3 items.
        assertTrue(Screens.waitFor(() -> postGrid.getAdapter().getItemCount() == 3, 3000)); // 2 photos + add
    }

    @Test
    public void singleChoiceFromEditProfileReturnsTheTappedPhoto() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.ll_tab_mine).performClick();
        View[] mine = new View[1];
        // The mine tab's fragment is found by its simple class name once it has a view; mine is a
        // one-element array so the lambda can store what it found.
        assertTrue(Screens.waitFor(() -> (mine[0] = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("TabMineFragment")).findFirst()
                .map(f -> f.getView()).orElse(null)) != null, 5000));
        mine[0].findViewById(R.id.edit_user).performClick();
        Activity edit = Screens.openNext(main, "me.zennerel.simple.userinfo.activity.UpdateProfileActivity");
        RecyclerView photosList = edit.findViewById(R.id.recycler_photo_list);
        assertTrue(Screens.waitFor(() -> photosList.getAdapter() != null && photosList.getChildCount() > 0, 5000));
        View add = null;
        for (int i = 0; i < photosList.getChildCount() && add == null; i++) {
            // The add cell is the first child whose view type is 1.
            if (photosList.getChildViewHolder(photosList.getChildAt(i)).getItemViewType() == 1) add = photosList.getChildAt(i);
        }
        assertNotNull("add cell", add);
        add.performClick();
        ShadowActivity.IntentForResult asked = nextForResult(edit);
        // Edit profile asks for one photo; with that cap the album hides its action bar and a tap
        // on a photo returns it at once instead of opening the preview.
        assertEquals(1, asked.intent.getIntExtra("max_select", 0));
        Activity album = Screens.open(asked.intent);
        assertEquals(View.GONE, album.findViewById(R.id.fl_actionbar).getVisibility());
        // Position 1 of the all-photos grid is photos.get(1), the second camera photo.
        grid(album).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(Arrays.asList(photos.get(1)),
                shadowOf(album).getResultIntent().getStringArrayListExtra("album_result"));
        shadowOf(edit).receiveResult(asked.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // The returned photo goes on to UCropActivity, again requested for a result.
        assertEquals("com.yalantis.ucrop.UCropActivity", nextForResult(edit).intent.getComponent().getClassName());
    }

    @Test
    public void cameraShotIsCompressedAndReturned() throws Exception {
        Activity post = openPost();
        ShadowActivity.IntentForResult asked = askAlbum(post);
        AlbumCompatActivity album = (AlbumCompatActivity) Screens.open(asked.intent);
        grid(album);
        // Menu item 1 asks the camera for a photo; the request must be ACTION_IMAGE_CAPTURE with
        // an EXTRA_OUTPUT location.
        shadowOf(album).clickMenuItem(1); // 拍照
        ShadowActivity.IntentForResult shot = nextForResult(album);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertNotNull(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // the camera writes its photo where the app asked, wider than the 3000 limit
        File taken = app.lottie.cache.LottieCache.Companion.getTempFile(
                AlbumCompatActivity.Companion.presenterOf(album).getImagePath());
        // The file is found from the presenter's image path, and the test writes the shot there
        // itself; 3200x100 is wider than the 3000 limit, so it must be scaled.
        Bitmap picture = Bitmap.createBitmap(3200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(taken)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // No data intent is passed; the shot exists only in the file written above.
        shadowOf(album).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Polls up to 10 s for the album to finish once compression has written its result.
        assertTrue("compressed and returned", Screens.waitFor(album::isFinishing, 10000));
        List<String> result = shadowOf(album).getResultIntent().getStringArrayListExtra("album_result");
        assertEquals(1, result.size());
        File compressed = new File(result.get(0));
        assertTrue(compressed.getName().endsWith(".jpeg"));
        assertTrue("compressed into a JPEG", compressed.length() > 0);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.getPath(), size);
        // Fitting 3200x100 into 3000x3000 scales by 3000/3200: width 3000, height 100 * 3000 /
        // 3200 = 93.75, kept as 93.
        assertEquals("fitted into 3000x3000", "3000x93", size.outWidth + "x" + size.outHeight);
        // Only the .jpeg copy may remain; the file the camera wrote must be gone.
        assertFalse("the original shot is removed", taken.exists());
        shadowOf(post).receiveResult(asked.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        RecyclerView postGrid = post.findViewById(R.id.recycler_moment_photo);
        // One photo plus the add cell makes 2 items.
        assertTrue(Screens.waitFor(() -> postGrid.getAdapter().getItemCount() == 2, 3000));
    }

    // ---- preview and select ----

    @Test
    public void previewSwipesSelectsGoesBackAndConfirms() throws Exception {
        Activity post = openPost();
        ShadowActivity.IntentForResult asked = askAlbum(post);
        Activity album = Screens.open(asked.intent);
        RecyclerView grid = grid(album);
        // Tapping the image, not the tick mark, opens the preview for a result.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult open = nextForResult(album);
        Activity preview = Screens.open(open.intent);
        ViewPager pager = preview.findViewById(R.id.viewpager_preview);
        // The preview opens on the tapped photo's index in the whole list, 2.
        assertEquals(2, pager.getCurrentItem());
        // Item 3 is photos.get(3); selecting it makes the only selection, so the count reads "1".
        pager.setCurrentItem(3); // swipe
        preview.findViewById(R.id.iv_select_state).performClick();
        assertEquals("1", text(preview.getWindow().getDecorView(), R.id.tv_selected_count));
        shadowOf(preview).clickMenuItem(android.R.id.home); // back keeps the selection
        // Leaving by the home button returns tag_send false, so the album keeps the selection and
        // stays open with "1/9".
        assertFalse(shadowOf(preview).getResultIntent().getBooleanExtra("tag_send", true));
        shadowOf(album).receiveResult(open.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals("1/9", text(album.getWindow().getDecorView(), R.id.tv_selected_count));

        // Scrolling first makes sure position 5 has a view holder before it is tapped.
        scrollTo(grid, 5);
        grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.image).performClick();
        open = nextForResult(album);
        preview = Screens.open(open.intent);
        preview.findViewById(R.id.iv_select_state).performClick();
        // Confirm ends the preview; once its result reaches the album, the album finishes with
        // photos 3 and 5 in the order they were picked.
        preview.findViewById(R.id.tv_confirm).performClick();
        assertTrue(preview.isFinishing());
        shadowOf(album).receiveResult(open.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(album.isFinishing());
        assertEquals(Arrays.asList(photos.get(3), photos.get(5)),
                shadowOf(album).getResultIntent().getStringArrayListExtra("album_result"));
    }

    // ---- the rules: the cap and an empty selection ----

    @Test
    public void selectionStopsAtTheCapInGridAndPreview() throws Exception {
        Activity album = Screens.open(askAlbum(openPost()).intent);
        RecyclerView grid = grid(album);
        // Ten ticks against a cap of 9: the tenth is refused with a toast and the counter stays at
        // "9/9".
        for (int i = 0; i < 10; i++) {
            scrollTo(grid, i);
            tick(grid, i);
        }
        assertEquals("呀，选多了", ShadowToast.getTextOfLatestToast());
        assertEquals("9/9", text(album.getWindow().getDecorView(), R.id.tv_selected_count));
        scrollTo(grid, 9);
        // Position 9 is the tenth, unselected photo; in its preview the select toggle is refused
        // with another toast, the count stays "9" and iv_select_state stays unselected.
        grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.image).performClick();
        Activity preview = Screens.open(nextForResult(album).intent);
        preview.findViewById(R.id.iv_select_state).performClick();
        assertEquals("最多选择9张照片", ShadowToast.getTextOfLatestToast());
        assertEquals("9", text(preview.getWindow().getDecorView(), R.id.tv_selected_count));
        assertFalse(preview.findViewById(R.id.iv_select_state).isSelected());
    }

    @Test
    public void anEmptySelectionCannotBeConfirmedButPreviewSendsTheShownPhoto() throws Exception {
        Activity album = Screens.open(askAlbum(openPost()).intent);
        RecyclerView grid = grid(album);
        View confirm = album.findViewById(R.id.btn_confirm);
        // With nothing selected confirm is disabled; one tick enables it, and a second tick on the
        // same photo clears it again.
        assertFalse(confirm.isEnabled());
        tick(grid, 0);
        assertTrue(confirm.isEnabled());
        tick(grid, 0);
        assertFalse(confirm.isEnabled());
        // At zero the counter is hidden, not shown as "0/9".
        assertEquals(View.GONE, album.findViewById(R.id.tv_selected_count).getVisibility());

        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult open = nextForResult(album);
        Activity preview = Screens.open(open.intent);
        // Confirm in the preview with an empty selection still sends: tag_send is true and the
        // album returns only the photo that was shown, photos.get(4).
        preview.findViewById(R.id.tv_confirm).performClick();
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("tag_send", false));
        shadowOf(album).receiveResult(open.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(Arrays.asList(photos.get(4)),
                shadowOf(album).getResultIntent().getStringArrayListExtra("album_result"));
    }

    // ---- full-screen images ----

    @Test
    public void feedImagesOpenFullScreenSwipeAndSaveTheShownOne() throws Exception {
        String other = otherUser();
        // Another user posts a moment whose images are two uploads of the same PNG, in that order.
        String id = postMoment(other, "{\"content\":\"看图\",\"images\":[\"" + upload(other, 6, PNG) + "\",\""
                + upload(other, 6, PNG) + "\"]}");
        MainActivity main = login();
        View row = row(main, id);
        RecyclerView images = (RecyclerView) ((ViewGroup) row.findViewById(R.id.giv_moment_images)).getChildAt(0);
        // The image grid is measured and laid out on a 1000x1000 area so its first cell has a view
        // holder to tap.
        images.measure(0, 0);
        images.layout(0, 0, 1000, 1000);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity pager = Screens.openNext(main, "me.zennerel.simple.core.common.activity.ImagePagerActivity");
        // The indicator counts from 1: index 0 of 2 shows "1/2", and after the swipe to index 1 it
        // shows "2/2".
        assertEquals("1/2", text(pager.getWindow().getDecorView(), R.id.tv_indicator));
        ((ViewPager) pager.findViewById(R.id.viewpager)).setCurrentItem(1); // swipe
        assertEquals("2/2", text(pager.getWindow().getDecorView(), R.id.tv_indicator));

        // The URL of the image now shown, index 1, is taken from the moment the feed holds.
        String url = moment(main, id).images.get(1).toString();
        pager.findViewById(R.id.iv_save_image).performClick();
        assertTrue("saved", Screens.waitFor(() -> "图片已保存".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The saved file is named by the md5 of that URL plus ".jpg" inside favorImageDir.
        File saved = new File(FileUtils.favorImageDir(), StringUtils.md5(url) + ".jpg");
        // The saved file has exactly as many bytes as the uploaded PNG.
        assertEquals(PNG.length, saved.length());
    }

    // ---- helpers ----

    private static MainActivity login() throws Exception {
        // The mobile is "135" and the counter's last 8 digits, zero-padded: a counter of 412 gives
        // "13500000412".
        return (MainActivity) Screens.loginNewUser("135" + String.format("%08d", PHONES.incrementAndGet() % 100000000));
    }

    /**
     * Logs a new user in and opens the post screen from the create button on the main screen.
     */
    private static Activity openPost() throws Exception {
        Activity main = login();
        main.findViewById(R.id.iv_live_create).performClick();
        return Screens.openNext(main, "me.zennerel.simple.moments.activity.PostMomentsActivity");
    }

    /** Taps the post screen's add cell; returns the album request it makes. */
    private static ShadowActivity.IntentForResult askAlbum(Activity post) {
        RecyclerView grid = post.findViewById(R.id.recycler_moment_photo);
        // Waits up to 3 s for the post grid to show its first cell.
        Screens.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null, 3000);
        // The last item is the add cell, which follows any photos already picked.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowActivity.IntentForResult asked = nextForResult(post);
        // The request must target AlbumCompatActivity.
        assertEquals(AlbumCompatActivity.class.getName(), asked.intent.getComponent().getClassName());
        return asked;
    }

    /**
     * The grid is the list whose adapter is named ImageAdapter, as Screens.list finds it.
     */
    private static RecyclerView grid(Activity album) {
        return list(album, "ImageAdapter");
    }

    private static void tick(RecyclerView grid, int position) {
        // Taps the tick mark, which toggles the selection; tapping the image instead opens the
        // preview.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.selected_tag).performClick();
        Screens.waitFor(() -> true, 0);
    }

    private static void scrollTo(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so this waits up to 2
        // s for the holder after scrolling.
        grid.scrollToPosition(position);
        Screens.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null, 2000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

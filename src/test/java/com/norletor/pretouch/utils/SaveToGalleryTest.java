/*
 * Robolectric tests, in native graphics mode so bitmaps really encode and decode, of the app's
 * gallery, file, Glide and share helpers. SaveBmpOrFileAsync runs inline and the main looper is
 * drained before its callback and the scan broadcast are checked. FileUtils writes, copies,
 * renames and reads are checked against real files in the cache directory. The Glide
 * transformations are subclassed to reach their protected transform, and their disk-cache keys are
 * hashed to be compared. A request's options are read back by reflection from the view's tag, and
 * ShareUtil runs against a shadowed package manager.
 */
package com.norletor.pretouch.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.request.BaseRequestOptions;

import com.norletor.pretouch.callback.SaveCallback;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.utils.glide.GlideRoundTransform;
import com.norletor.pretouch.utils.glide.RotateTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveToGalleryTest {

    /** A saved bitmap lands in the gallery folder, the gallery is told, and the caller gets the file. */
    @Test
    public void savesBitmapAndReportsTheFile() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // An array holds the result because the anonymous callback can only capture effectively
        // final locals.
        File[] saved = new File[1];
        // Runnable::run makes the executor run the task on the test thread; idle() then runs
        // whatever the task posted to the main looper, so the callback has fired before the
        // asserts.
        new SaveBmpOrFileAsync(app).setCallback(new SaveCallback() {
            @Override
            public void onSuccess(File file) {
                saved[0] = file;
            }

            @Override
            public void onFailed(Exception e) {
            }
        }).executeOnExecutor(Runnable::run, bitmap);
        shadowOf(app.getMainLooper()).idle();

        // Constants.PICTURE_IMAGE is compared as a File with the saved file's parent directory,
        // and the decoded file must keep the 8-pixel width.
        assertEquals(Constants.PICTURE_IMAGE, saved[0].getParentFile());
        Bitmap read = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(8, read.getWidth());
        // The first broadcast must be the media-scanner request, and its data path must be the
        // saved file's.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());
    }

    /** A download written to disk reports success only when it was written. */
    @Test
    public void savingADownloadReportsFailure() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ResponseBody body = ResponseBody.create(MediaType.parse("text/plain"), "abc");
        assertTrue(FileUtils.saveFile(dir.getPath(), "ok.txt", body));
        assertEquals("abc", new String(Files.readAllBytes(new File(dir, "ok.txt").toPath())));
        // ok.txt is a regular file, so using its path as a directory makes the save return false.
        File notADir = new File(dir, "ok.txt");
        assertFalse(FileUtils.saveFile(notADir.getPath(), "x.txt", ResponseBody.create(MediaType.parse("text/plain"), "abc")));
    }

    /** Renames and copies keep names without an extension, report a failed rename, and text reads back whole. */
    @Test
    public void fileNamesAndTextComeBackWhole() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "names");
        assertTrue(FileUtils.saveFile(dir.getPath(), "notes", "one"));
        assertTrue(FileUtils.saveFile(dir.getPath() + "/from", "notes", "two"));
        // The copy meets the notes already in dir, so it is expected under the name notes(1).
        assertTrue(FileUtils.copyFileToDir(dir.getPath() + "/from/notes", dir.getPath(), true));
        assertEquals("two", FileUtils.readFile(dir.getPath(), "notes(1)"));
        // FixFileName renames in place and returns the new path; since notes has no extension,
        // memo gets none either.
        assertEquals(dir.getPath() + "/memo", FileUtils.FixFileName(dir.getPath() + "/notes", "memo"));
        assertEquals("one", FileUtils.readFile(dir.getPath(), "memo"));

        assertTrue(FileUtils.saveFile(dir.getPath(), "photo.jpg", "p"));
        assertTrue(new File(dir, "taken.jpg").mkdir());
        // The new name takes the old .jpg extension, and a directory named taken.jpg already holds
        // it, so the rename fails and FixFileName returns null.
        assertNull(FileUtils.FixFileName(dir.getPath() + "/photo.jpg", "taken"));

        // Each é is two bytes in UTF-8, so this text is 2001 bytes, and a read that decodes the
        // bytes in pieces could split a character.
        String text = "a" + "\u00e9".repeat(1000);
        assertTrue(FileUtils.saveFile(dir.getPath(), "text.txt", text));
        assertEquals(text, FileUtils.readFile(dir.getPath(), "text.txt"));
        // A write that fails once the file is open (a full disk) is not reported as saved.
        assertFalse(FileUtils.saveFile("/dev", "full", text));
    }

    /** Each transform turns or rounds by its own value, and its cache key tells the values apart. */
    @Test
    public void glideTransformsUseTheirOwnValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        // The red corner pixel marks the orientation: after a 180-degree turn it must sit at the
        // opposite corner (39, 39).
        source.setPixel(0, 0, Color.RED);
        // The anonymous subclass exposes the protected transform; BitmapPoolAdapter keeps no
        // bitmaps, so every bitmap it hands out is new.
        Bitmap turned = new RotateTransformation(app, 180) {
            Bitmap run(Bitmap b) { return transform(new BitmapPoolAdapter(), b, 40, 40); }
        }.run(source);
        assertEquals(Color.RED, turned.getPixel(39, 39));

        var small = new GlideRoundTransform(app, 1) {
            Bitmap run(Bitmap b) { return transform(new BitmapPoolAdapter(), b, 40, 40); }
        };
        GlideRoundTransform big = new GlideRoundTransform(app, 20);
        // With the value 1, pixel (3, 3) must stay fully opaque, which would not hold if the
        // corners were cut by a larger radius than the one given.
        assertEquals(255, Color.alpha(small.run(source).getPixel(3, 3)));
        // Different values must write different bytes into the disk cache key, or Glide would
        // reuse one transform's cached result for the other.
        assertFalse(Arrays.equals(key(small), key(big)));
        assertFalse(Arrays.equals(key(new RotateTransformation(app, 90)), key(new RotateTransformation(app, 180))));
    }

    /**
     * Hashes whatever the key writes into updateDiskCacheKey, so two keys can be compared as byte
     * arrays.
     */
    private static byte[] key(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    /** A picture loads with or without caching, and no-cache means no disk cache. */
    @Test
    public void glideLoadHonoursTheNoCacheFlag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // none.jpg is never created; only the options of the request are checked, not whether the
        // load succeeds.
        File picture = new File(app.getCacheDir(), "none.jpg");
        ImageView cached = new ImageView(app), fresh = new ImageView(app);
        UIUtils.glideLoadImg(cached, picture, false);
        UIUtils.glideLoadImg(fresh, picture, true);
        assertEquals(DiskCacheStrategy.ALL, options(cached).getDiskCacheStrategy());
        assertEquals(DiskCacheStrategy.NONE, options(fresh).getDiskCacheStrategy());
        assertTrue(options(fresh).isSkipMemoryCacheSet());
    }

    private static BaseRequestOptions<?> options(ImageView view) throws Exception {
        // Glide keeps its request as the view's tag under glide_custom_view_target_tag, and the
        // options are read from that request's requestOptions field.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field field = request.getClass().getDeclaredField("requestOptions");
        field.setAccessible(true);
        return (BaseRequestOptions<?>) field.get(request);
    }

    /** Text shares as plain text; a share the chosen app can't take reports failure. */
    @Test
    public void sharingTextAndFailedShares() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no package and no file, a text share returns true and starts an activity whose type
        // is text/plain.
        assertTrue(ShareUtil.share(activity, ShareUtil.ShareType.SHARE_TYPE_OTHER, ShareUtil.ShareType.SHARE_MSGTYPE_TEXT, null, null));
        assertEquals("text/plain", shadowOf(activity).getNextStartedActivity().getType());

        PackageInfo twitter = new PackageInfo();
        twitter.packageName = ShareUtil.SharePackage.SHARE_TWITTER_PACKAGES;
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        // checkActivities(true) makes startActivity throw when no activity takes the intent, and
        // the installed Twitter package declares none, so the image share has to report false.
        shadowOf(activity.getApplication()).checkActivities(true);
        File picture = new File(activity.getCacheDir(), "shared.jpg");
        Files.write(picture.toPath(), new byte[]{1});
        assertFalse(ShareUtil.share(activity, ShareUtil.ShareType.SHARE_TYPE_TWITTER, ShareUtil.ShareType.SHARE_MSGTYPE_IMG,
                ShareUtil.SharePackage.SHARE_TWITTER_PACKAGES, picture));
    }
}

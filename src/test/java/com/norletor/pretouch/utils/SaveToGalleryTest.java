package com.norletor.pretouch.utils;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.norletor.pretouch.callback.SaveCallback;
import com.norletor.pretouch.utils.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        File[] saved = new File[1];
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

        assertEquals(Constants.PICTURE_IMAGE, saved[0].getParentFile());
        Bitmap read = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(8, read.getWidth());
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
        File notADir = new File(dir, "ok.txt");
        assertFalse(FileUtils.saveFile(notADir.getPath(), "x.txt", ResponseBody.create(MediaType.parse("text/plain"), "abc")));
    }
}
